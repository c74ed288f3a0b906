// Stand-in for the page-view analytics SDK: records nothing.
package com.analytics.tracking;

public class PageTracker {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
