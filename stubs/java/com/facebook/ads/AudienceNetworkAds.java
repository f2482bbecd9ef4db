package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network SDK's start: it does nothing.
 */
public class AudienceNetworkAds {
    /**
     * The Audience Network SDK starts its setup here, whereas this body runs nothing.
     */
    public static void initialize(Context context) {
    }
}
