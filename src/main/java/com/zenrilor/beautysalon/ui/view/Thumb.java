package com.zenrilor.beautysalon.ui.view;

/**
 * Thumb constants (min and max)
 */
enum Thumb {
    /**
     * MIN names the lower-value thumb, MAX the upper-value one.
     */
    MIN, MAX;
}
