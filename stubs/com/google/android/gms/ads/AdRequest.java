/*
 * Stand-in for the Google Mobile Ads SDK (no ad network here). It loads instantly, answers on the
 * main thread and shows nothing of its own.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
