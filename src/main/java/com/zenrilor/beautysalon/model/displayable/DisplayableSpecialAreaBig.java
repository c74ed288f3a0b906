/*
 * Wraps a SpecialArea as a big-style display item; the reference is stored as passed, with no null
 * check.
 */
package com.zenrilor.beautysalon.model.displayable;

import com.zenrilor.beautysalon.model.SpecialArea;

public class DisplayableSpecialAreaBig {
    SpecialArea area;

    public DisplayableSpecialAreaBig(SpecialArea area) {
        this.area = area;
    }

    public SpecialArea getSpecialArea() {
        return area;
    }
}
