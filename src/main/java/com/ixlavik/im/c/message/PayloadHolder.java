/*
 * Pairs one MessageInfo payload with an arbitrary untyped extra object; both start null and are
 * stored by reference.
 */
package com.ixlavik.im.c.message;

public class PayloadHolder {
	private MessageInfo payload;
    private Object extra;


    public MessageInfo getPayload() {
        return payload;
    }

    public void setPayload(MessageInfo payload) {
        this.payload = payload;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }
}
