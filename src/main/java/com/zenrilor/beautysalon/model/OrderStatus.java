/*
 * Maps the integer status codes found in order JSON to named states.
 */
package com.zenrilor.beautysalon.model;

public enum OrderStatus {

    UNKNOWN(-1),
    WAIT_PAY(0),
    WAIT_SERVICE(1),
    FINISHED(2),
    WAIT_REVIEW(3),
    CANCELED(4),
    WAIT_REFUND(5),
    REFUND_VERIFY_FAIL(6),
    REFUND_FAIL(7);

    private int identifer;

    public int getIdentifer() {
        return identifer;
    }

    private OrderStatus(int identifer) {
        this.identifer = identifer;
    }

    /**
     * Linear search over all values; any code without a match, such as 9, returns UNKNOWN, as does
     * -1 itself.
     */
    public static OrderStatus getType(int identifer) {
        for (OrderStatus type : OrderStatus.values()) {
            if (type.getIdentifer() == identifer) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
