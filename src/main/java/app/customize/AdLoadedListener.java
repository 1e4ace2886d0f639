/*
 * Callback for a loaded native ad. It gives the settings view's ad template a white main
 * background and hands the ad to that template for display.
 */
package app.customize;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.views.SettingsView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final SettingsView settingsView;

    public AdLoadedListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Log.d("sample_log", "native ad was loaded...");
        ColorDrawable d = new ColorDrawable(Color.WHITE);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(d).build();
        // Each load looks up ad_template_view inside the settings view, so that view must already
        // hold the template; the styles are set before the ad is bound.
        TemplateView templateView = settingsView.findViewById(R.id.ad_template_view);
        templateView.setStyles(styles);
        templateView.setNativeAd(nativeAd);
    }
}
