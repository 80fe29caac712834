/*
 * Process-wide token that JsonCallback.onStart attaches to each request when it is not null.
 */
package com.welvidor.lib_base.http;

public class Token {
    public static String value = null;
}
