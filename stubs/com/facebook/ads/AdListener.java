/*
 * Stand-in for the Facebook Audience Network SDK (no ad network here). It loads instantly,
 * answers on the main thread and shows nothing of its own.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
