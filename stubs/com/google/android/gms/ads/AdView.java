// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad server:
// loadAd serves no ad and reports ERROR_CODE_NO_FILL to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view that takes the height of its AdSize and never shows an ad. */
public class AdView extends FrameLayout {

    private AdSize m_adSize;
    private AdListener m_adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        m_adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    /** Reports the failure on the main thread, so a listener set after this call gets it. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_adListener != null) {
                    m_adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL));
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (m_adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.round(m_adSize.m_iHeightDp * density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
