/*
 * filter1 pairs a URL fragment at index 0 with an error-code string at index 1, and isFilter reads
 * both.
 */
package com.welvidor.lib_base.http;

public class NetworkFilter {
    public static String[] filter1 = {
            "index/version", "2000"
    };

    public static boolean isFilter(String url, String code) {
        // 接口地址与错误码同时命中过滤规则时返回 true
        return url.contains(filter1[0]) &&
                filter1[1].equals(code);
    }
}
