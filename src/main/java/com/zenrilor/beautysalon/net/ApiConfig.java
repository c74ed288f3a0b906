/*
 * Holds the service's base address as a mutable static string.
 */
package com.zenrilor.beautysalon.net;

public class ApiConfig {

    public static String BASE_URL = "https://service.example";

}
