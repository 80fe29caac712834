/*
 * Serializable model of the app version-check response: a status code, a message and a nested
 * DataBean describing the latest build. MainActivity reads it only when code is 0, and passes the
 * DataBean to UpdateActivity as an Intent extra, which is why both classes implement Serializable.
 */
package com.renrevo.uni.bean;

import java.io.Serializable;

public class AndroidBean implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Latest-build details: url is the APK download address, and desc is shown with each full stop
     * turned into a line break.
     */
    public static class DataBean implements Serializable {

        public String version_num;
        public String version_num_code;
        /**
         * MainActivity opens the forced-update screen only when this is 1; any other value
         * continues to the mini program package check.
         */
        public int is_force;
        public String desc;
        public String url;

        public String getVersion_num() {
            return version_num;
        }

        public String getVersion_num_code() {
            return version_num_code;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public void setVersion_num(String version_num) {
            this.version_num = version_num;
        }

        public void setVersion_num_code(String version_num_code) {
            this.version_num_code = version_num_code;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
