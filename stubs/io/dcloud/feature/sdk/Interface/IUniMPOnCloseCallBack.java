/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): a mini-program was closed.
 */
package io.dcloud.feature.sdk.Interface;

public interface IUniMPOnCloseCallBack {
    void onClose(String appId);
}
