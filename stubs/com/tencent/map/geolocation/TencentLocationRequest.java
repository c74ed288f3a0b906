// Stand-in for the Tencent Location SDK's request.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;
    private boolean allowCache;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Only kept for toString here; Tencent uses the level to decide how much address detail a fix
     * carries.
     */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    @Override
    public String toString() {
        return "TencentLocationRequest{interval=" + interval + ", requestLevel=" + requestLevel + ", allowCache=" + allowCache + "}";
    }
}
