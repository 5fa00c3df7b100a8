/*
 * Stand-in for the Facebook Audience Network SDK (no ad network here). It loads instantly,
 * answers on the main thread and shows nothing of its own.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
