/*
 * Stand-in for the Audience Network ad SDK, which cannot run on the JVM here. Facebook's ad
 * service is out of reach, so every load answers no fill.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
