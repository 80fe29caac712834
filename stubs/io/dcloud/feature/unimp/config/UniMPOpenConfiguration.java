/*
 * Stand-in for the mini-program runtime SDK (a host runtime, not rebuilt): how to open a mini-program.
 */
package io.dcloud.feature.unimp.config;

public class UniMPOpenConfiguration {
    /** The IDCUniMPAppSplashView class shown while the mini-program opens. */
    public Class splashClass;
}
