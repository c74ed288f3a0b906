/*
 * Empty package-private class with no members or behaviour.
 */
package com.zenrilor.beautysalon.ui.adapter;

class PlaceholderHolder {
}
