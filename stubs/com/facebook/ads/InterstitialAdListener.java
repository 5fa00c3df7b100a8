/*
 * Stand-in for the Facebook Audience Network SDK (no ad network here). It loads instantly,
 * answers on the main thread and shows nothing of its own.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
