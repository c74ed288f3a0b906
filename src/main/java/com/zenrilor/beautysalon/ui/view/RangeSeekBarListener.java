package com.zenrilor.beautysalon.ui.view;

/**
 * Receives a {@link RangeSeekBar} together with its two selected values.
 */
public interface RangeSeekBarListener<T>
{


    /**
     * Called with the bar and both selected values, lower first.
     */
    void onValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

}
