/*
 * Stand-in for the Audience Network ad SDK, which cannot run on the JVM here. Facebook's ad
 * service is out of reach, so every load answers no fill.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
