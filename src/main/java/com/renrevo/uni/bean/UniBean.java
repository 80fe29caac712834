/*
 * Serializable code and URL pair that Gson fills from JSON by field name.
 */
package com.renrevo.uni.bean;

import java.io.Serializable;

public class UniBean implements Serializable {

    public String code;
    public String url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
