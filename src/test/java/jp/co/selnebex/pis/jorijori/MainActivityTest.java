package jp.co.selnebex.pis.jorijori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> m_controller;
    private MainActivity m_activity;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    // Launches as the start does and runs past the 3.5 s logo
    private void launch() {
        m_controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        m_activity = m_controller.get();
        idle(4000);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    private void idle(long lMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
    }

    private <T extends View> T view(int iId) {
        return m_activity.findViewById(iId);
    }

    private String text(int iId) {
        return ((TextView) view(iId)).getText().toString();
    }

    @Test
    public void launchHidesLogoAndShowsHelpOnFirstLaunchOnly() {
        launch();
        assertEquals(View.GONE, view(R.id.startLogoFrame).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.flHelp).getVisibility());
        assertNotEquals("", prefs().getString("install_date_key", ""));

        launch();
        assertEquals(View.GONE, view(R.id.flHelp).getVisibility());
    }
}
