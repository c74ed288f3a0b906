/*
 * Declares an empty final class with no members or behavior.
 */
package com.zenrilor.beautysalon;

public final class Placeholder {
}
