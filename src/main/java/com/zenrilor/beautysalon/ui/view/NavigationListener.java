/*
 * Callbacks for forward and backward navigation, one per direction.
 */
package com.zenrilor.beautysalon.ui.view;

public interface NavigationListener {
    void onNext();

    void onPrevious();
}
