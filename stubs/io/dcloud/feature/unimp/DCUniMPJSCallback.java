/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): the answer to a mini-program's event.
 */
package io.dcloud.feature.unimp;

public interface DCUniMPJSCallback {
    void invoke(Object data);
}
