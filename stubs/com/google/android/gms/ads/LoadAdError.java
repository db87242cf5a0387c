// Stand-in for the Google Mobile Ads SDK, which no registry here serves.
package com.google.android.gms.ads;

public class LoadAdError {

    private final int m_iCode;

    LoadAdError(int code) {
        m_iCode = code;
    }

    /** One of AdRequest's ERROR_CODE_ constants. */
    public int getCode() {
        return m_iCode;
    }
}
