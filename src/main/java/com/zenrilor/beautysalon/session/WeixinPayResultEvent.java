/*
 * Event object that hands a WeChat Pay errCode to whoever receives it.
 */
package com.zenrilor.beautysalon.session;

/**
 * Carries the errCode of a WeChat Pay result, as WXPayEntryActivity receives it.
 */
public class WeixinPayResultEvent {

    public int errCode;

    public WeixinPayResultEvent(int errCode) {
        this.errCode = errCode;
    }
}
