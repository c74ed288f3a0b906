/*
 * Empty package-private class declaring no fields or methods.
 */
package com.zenrilor.beautysalon.ui.adapter;

class PlaceholderHolder2 {
}
