// Stand-in for the billing library's result: a response code and a debug message.
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;
    private final String debugMessage;

    d_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    // getDebugMessage
    public String a() {
        return debugMessage;
    }

    // getResponseCode
    public int b() {
        return responseCode;
    }
}
