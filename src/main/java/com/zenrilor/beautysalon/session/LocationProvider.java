/*
 * Lists the two location SDKs that LocationHelper can start a lookup with.
 */
package com.zenrilor.beautysalon.session;

enum LocationProvider {
    BAIDU,
    TENCENT
}
