/*
 * Names the year, month and day parts of a date.
 */
package com.zenrilor.beautysalon.ui.view;

enum DatePart {
    YEAR, MONTH, DAY
}
