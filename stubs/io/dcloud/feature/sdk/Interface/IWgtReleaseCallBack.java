/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): the outcome of releasing a wgt (code 1 on success).
 */
package io.dcloud.feature.sdk.Interface;

public interface IWgtReleaseCallBack {
    Object onCallBack(int code, Object data);
}
