package com.zenrilor.beautysalon;

/**
 * All fields are static final constants and are never reassigned at runtime.
 */
public final class AppConstants {

    public static final Boolean FLAG_ONE = false;
    public static final Boolean FLAG_TWO = false;

    public static final Boolean FLAG_THREE = true;
    public static final Boolean FLAG_FOUR = true;

    public static final Integer DEFAULT_LIMIT = 1000;
}
