/*
 * Event carrying a list of Long ids, held by reference.
 */
package com.zenrilor.beautysalon.session;

import java.util.List;

public class IdListEvent {

    public List<Long> ids;

    public IdListEvent(List<Long> ids) {
        this.ids = ids;
    }
}
