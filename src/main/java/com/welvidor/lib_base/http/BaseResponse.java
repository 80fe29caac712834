/*
 * Generic envelope of a numeric status code, a message and a typed payload, filled from JSON by
 * field name.
 */
package com.welvidor.lib_base.http;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
