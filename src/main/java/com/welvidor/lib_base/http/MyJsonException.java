/*
 * Carries a BaseResponse with a non-zero code and uses its message as the exception message.
 */
package com.welvidor.lib_base.http;

public class MyJsonException extends IllegalStateException {

    public BaseResponse errorBean;

    public MyJsonException(BaseResponse errorBean) {
        super(errorBean.getMsg());
        this.errorBean = errorBean;
    }

    public BaseResponse getErrorBean() {
        return errorBean;
    }
}
