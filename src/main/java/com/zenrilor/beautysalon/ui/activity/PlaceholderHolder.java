/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrilor.beautysalon.ui.activity;

class PlaceholderHolder {
}
