/*
 * Stand-in for the Audience Network ad SDK, which cannot run on the JVM here. Facebook's ad
 * service is out of reach, so every load answers no fill.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
