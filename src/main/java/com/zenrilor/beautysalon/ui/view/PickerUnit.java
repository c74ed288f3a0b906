/*
 * Identifies which picker column a list shows; OrderDateScrollListener reads it from the list's
 * tag.
 */
package com.zenrilor.beautysalon.ui.view;

enum PickerUnit {
    DATE, HALFDAY, HOUR, MINUTE
}
