/*
 * Carries a response body that lacks outer JSON brackets; it sets no exception message.
 */
package com.welvidor.lib_base.http;

public class MyStringException extends IllegalStateException {

    public String errorString;

    public MyStringException(String result) {
        errorString = result;
    }

    public String getErrorString() {
        return errorString;
    }

}
