// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public class AdSize {

    final int m_iHeightDp;

    AdSize(int heightDp) {
        m_iHeightDp = heightDp;
    }

    /** An anchored banner fills the width it is given; its height is a plain banner's 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }
}
