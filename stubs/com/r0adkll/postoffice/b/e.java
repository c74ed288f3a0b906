// Stand-in for PostOffice's ListStyle.OnItemAcceptedListener.
package com.r0adkll.postoffice.b;

public interface e<T> {
    void a(T item, int position);
}
