// Stand-in for MaterialRangeBar's OnRangeBarChangeListener under its obfuscated name.
package com.appyvet.rangebar;

public interface i {
    void a(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
}
