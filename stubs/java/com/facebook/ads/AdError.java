package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad error.
 */
public class AdError {
    /** The no-fill error that every load of the stand-in ends in. */
    public static final AdError NO_FILL = new AdError();
}
