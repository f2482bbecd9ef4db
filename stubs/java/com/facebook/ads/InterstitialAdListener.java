/*
 * The SDK's listener also has click, impression, displayed and dismissed callbacks, which are
 * absent here.
 */
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial listener. The stand-in never fills,
 * so only onError is ever called.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
