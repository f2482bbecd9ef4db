package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ad type, which the listener is given.
 */
public interface Ad {
}
