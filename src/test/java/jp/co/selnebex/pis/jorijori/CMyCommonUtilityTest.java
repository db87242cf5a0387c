/*
 * Checks three CMyCommonUtility helpers under Robolectric: conversion between pixels and dp at a
 * fixed density, the version name and code, and the shape of the current time string.
 */
package jp.co.selnebex.pis.jorijori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CMyCommonUtilityTest {

    private final CMyCommonUtility m_cmyUtil = new CMyCommonUtility();

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsBetweenPxAndDpAtTheDisplayDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // xhdpi gives a density of 2, so 300 px divides to 150 dp and 24 dp multiplies to 48 px;
        // the zero delta demands exact values.
        assertEquals(150f, m_cmyUtil.myConvertPx2Dp(300, context), 0f);
        assertEquals(48f, m_cmyUtil.myConvertDp2Px(24f, context), 0f);
    }

    @Test
    public void readsTheVersionFromTheManifest() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1.0", CMyCommonUtility.myGetVersionName(context));
        assertEquals(1, m_cmyUtil.myGetVersionCode(context));
    }

    @Test
    public void formatsTheNowDateTime() {
        // Only the form yyyy/MM/dd HH:mm:ss is checked, since the value changes with the clock.
        assertTrue(CMyCommonUtility.myGetNowDateTime().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
