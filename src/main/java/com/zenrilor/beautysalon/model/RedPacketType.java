/*
 * Maps integer identifiers to red packet type constants, with UNKNOWN as the fallback.
 */
package com.zenrilor.beautysalon.model;

public enum RedPacketType {
    /**
     * 未知的红包类型
     */
    UNKNOWN(0),
    /**
     * 可用类型
     */
    USABLE(1),
    /**
     * 可转发类型
     */
    SHARABLE(2),;

    private int identifer;

    RedPacketType(int identifer) {
        this.identifer = identifer;
    }

    public int getIdentifer() {
        return identifer;
    }

    /**
     * Does a linear search over values(). An unmatched code such as 5 returns UNKNOWN rather than
     * null.
     */
    public static RedPacketType getType(int identifer) {
        for (RedPacketType type : RedPacketType.values()) {
            if (type.getIdentifer() == identifer) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
