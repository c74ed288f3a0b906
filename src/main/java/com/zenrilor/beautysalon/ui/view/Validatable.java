/*
 * Single check reporting whether an object's current state is valid.
 */
package com.zenrilor.beautysalon.ui.view;

public interface Validatable {
    boolean isValid();
}
