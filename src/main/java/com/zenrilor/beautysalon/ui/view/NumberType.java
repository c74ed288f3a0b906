/*
 * Maps a boxed number's exact wrapper class to a constant, then rebuilds a value of that same
 * class from a double, so code that computes in doubles can hand results back in the caller's
 * type.
 */
package com.zenrilor.beautysalon.ui.view;

import java.math.BigDecimal;

/**
 * Number classes supported for conversion to and from double values.
 */
 enum NumberType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    /**
     * Matches exact wrapper classes only; any other Number, such as BigInteger, throws
     * IllegalArgumentException, and a null argument fails with NullPointerException while the
     * message is built.
     */
    public static <E extends Number> NumberType of(E number) {
        if (number instanceof Long) {
            return LONG;
        } else if (number instanceof Double) {
            return DOUBLE;
        } else if (number instanceof Integer) {
            return INTEGER;
        } else if (number instanceof Float) {
            return FLOAT;
        } else if (number instanceof Short) {
            return SHORT;
        } else if (number instanceof Byte) {
            return BYTE;
        } else if (number instanceof BigDecimal) {
            return BIG_DECIMAL;
        } else {
            throw new IllegalArgumentException("Number class '" + number.getClass().getName() + "' is not supported");
        }
    }

    /**
     * The casts truncate toward zero, so 2.9 becomes 2 as INTEGER; short and byte narrow through
     * int first, so 40000.0 as SHORT wraps to -25536.
     */
    public Number toNumber(double value) {
        switch (this) {
            case LONG:
                return (long) value;
            case DOUBLE:
                return value;
            case INTEGER:
                return (int) value;
            case FLOAT:
                return (float) value;
            case SHORT:
                return (short) value;
            case BYTE:
                return (byte) value;
            case BIG_DECIMAL:
                // Built from the exact binary value of the double, so 0.1 gives a long decimal
                // expansion rather than 0.1.
                return new BigDecimal(value);
        }
        throw new InstantiationError("can't convert " + this + " to a Number object");
    }
}
