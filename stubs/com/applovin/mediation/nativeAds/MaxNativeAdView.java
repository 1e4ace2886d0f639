/* Stand-in for AppLovin MAX's MaxNativeAdView (applovin-sdk, not served here): a plain "Ad" box. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view of a loaded native ad.
 */
public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(Context context, String title) {
        super(context);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
