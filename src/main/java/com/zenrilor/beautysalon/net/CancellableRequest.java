/*
 * Lets holders of a request stop it and ask whether it was stopped.
 */
package com.zenrilor.beautysalon.net;

public interface CancellableRequest<T> {
    void cancel();

    Boolean isCanceled();
}
