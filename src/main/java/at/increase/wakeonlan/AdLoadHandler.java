/*
 * Builds a banner ad and attaches it when the handler receives a message, storing the new AdView
 * and its container in fields of the given BaseActivity. Any message starts a load unless the
 * activity's paused flag is set.
 */
package at.increase.wakeonlan;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Handler callback for loading Ads in BaseActivities
 */
final class AdLoadHandler implements Handler.Callback{

    private BaseActivity activity;

    AdLoadHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning true marks the message as handled even when nothing loads, so a message that
        // arrives while paused is dropped, not retried.
        if (activity.paused) return true;
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            activity.adContainer =  (LinearLayout) activity.findViewById(R.id.adViewContainer);

            activity.adView = new AdView(activity);
            // Unit id and size are set before loadAd, which needs both; setting either twice on
            // one view throws IllegalStateException, which the catch below logs.
            activity.adView.setAdUnitId("YOUR_AD_UNIT_ID");
            activity.adView.setAdSize(AdSize.BANNER);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            activity.adView.setLayoutParams(layoutParam);
            activity.adView.loadAd(adRequest);

            activity.adContainer.addView(activity.adView);
        } catch (IllegalStateException e) {
            Log.e("WakeOnLan", "Handled IllegalStateException", e);
        }

        return true;
    }
}
