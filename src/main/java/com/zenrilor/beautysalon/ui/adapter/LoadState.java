/*
 * States a list footer can show, passed to setFooterState and setError.
 */
package com.zenrilor.beautysalon.ui.adapter;

public enum LoadState {
    HAS_MORE, HAS_NO_MORE, ERROR_ON_REFRESH, ERROR_ON_APPEND, EMPTY
}
