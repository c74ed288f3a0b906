/*
 * Holds fixed app-wide switches and the splash delay as boxed constants.
 */
package com.zenrilor.beautysalon;

public final class AppConstants {

    public static final Boolean DEBUG = false;
    public static final Boolean CR_ENABLED = false;

    public static final Boolean CRASH_HANDLER_ENABLED = true;
    public static final Boolean SSL_CERTIFICATE_CHECK_ENABLED = true;

    public static final Integer SPLASH_DELAY_MS = 1000;
}
