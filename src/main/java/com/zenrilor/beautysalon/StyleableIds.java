/*
 * Holds the attribute-id arrays that custom views use to read their styled attributes. A view
 * reads attribute k at index k, so reordering an array changes which value each index returns.
 */
package com.zenrilor.beautysalon;

/**
 * Attribute arrays of the custom views, each in the order its view reads the indices.
 */
public final class StyleableIds {

    /**
     * Indices 0–5 are: text, icon, selected icon, text size, text colour, selected text colour.
     */
    public static final int[] BadgeActionView = {
            R.attr.actionText, R.attr.actionIcon, R.attr.actionSelectedIcon,
            R.attr.actionTextSize, R.attr.actionTextColor, R.attr.actionSelectedTextColor};

    public static final int[] FixedAspectRatioView = {R.attr.aspectRatio, R.attr.aspectMode};

    public static final int[] SimpleCheckedTextView = {
            R.attr.uncheckedBackgroundColor, R.attr.checkedBackgroundColor};
}
