/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): an event that a mini-program sends to the host.
 */
package io.dcloud.feature.sdk.Interface;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback);
}
