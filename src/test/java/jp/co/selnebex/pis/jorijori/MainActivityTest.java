/*
 * Drives MainActivity end to end under Robolectric: each test launches it, taps views or
 * dispatches touch events, advances the main looper by set times, then checks views, stored
 * preferences, sounds, vibration and started intents. The helpers share the controller and
 * activity fields that launch() fills, so launch() must run before any of them. Time moves only
 * when idle() runs the looper, which is how the tests stop at exact timer values. The later tests
 * pin the ranking, regrowth, unlock and hair placement rules that the feature tests rely on.
 */
package jp.co.selnebex.pis.jorijori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that lifecycle steps such as pause, stop, restart and resume can be driven after
     * launch.
     */
    private ActivityController<MainActivity> m_controller;
    private MainActivity m_activity;

    @Before
    public void setUp() {
        // Every data source gets empty media info, so the activity's MediaPlayer can open its
        // music; the shadow player fails on a source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Not a first launch unless a test says so
        prefs().edit().putString("install_date_key", "2026/01/01 00:00:00").commit();
    }

    // Launches as the start does and runs past the 3.5 s logo
    private void launch() {
        // setup() runs create, start and resume; window focus is then delivered as a real start
        // would deliver it.
        m_controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        // Each call builds a new activity while preferences persist, so a second launch in one
        // test sees the data the first one saved.
        m_activity = m_controller.get();
        idle(4000);
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    private void idle(long lMillis) {
        // Runs every main-looper task due within the given span of virtual time; the timer, the
        // logo and the fades advance only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
    }

    private <T extends View> T view(int iId) {
        return m_activity.findViewById(iId);
    }

    private String text(int iId) {
        return ((TextView) view(iId)).getText().toString();
    }

    private AlertDialog dialog() {
        // Returns the most recently shown dialog; the cast assumes the activity builds androidx
        // AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void answer(int iWhich) {
        // The short idle lets the work that the click posts to the looper run before the test
        // checks its effects.
        dialog().getButton(iWhich).performClick();
        idle(20);
    }

    private void toShaver() {
        // The shaver button asks first; answering with the positive button enters shaver mode.
        view(R.id.btnShaver).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private CMyDataStructure hair(int i) {
        // Reads the activity's hair array directly.
        return m_activity.m_cmyStruct[i];
    }

    // A finger or shaver stroke (down, then move) over a hair
    private void stroke(CMyDataStructure hair) {
        // Runs pending looper work first, so the stroke lands on the current layout.
        idle(20);
        long lNow = SystemClock.uptimeMillis();
        // Adds tapLayout's top to the hair's y to reach the activity's coordinates; x is passed as
        // it is.
        float fY = view(R.id.tapLayout).getY() + hair.g_iY;
        for (int iAction : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            // Down and move share one time and point, so the move arrives right after the touch
            // starts.
            MotionEvent event = MotionEvent.obtain(lNow, lNow, iAction, hair.g_iX, fY, 0);
            m_activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    // Leaves one hair of the round at 10 and shaves it, clearing the level
    private void clearRound() {
        // The count label reads like "/125", so dropping the first character gives 125 hairs in
        // play.
        int iCount = Integer.parseInt(text(R.id.tvMaxCount).substring(1));
        for (int i = 0; i < iCount; i++) {
            // With every other hair at 0 and hair 0 at 10, one stroke (10 per stroke on easy, as
            // the shaving test shows) empties the last hair and ends the round.
            hair(i).g_iDarkCount = i == 0 ? 10 : 0;
        }
        stroke(hair(0));
    }

    private <T> T field(String sName) {
        // Reads a private field by name through reflection; the caller's type parameter picks the
        // cast.
        return ReflectionHelpers.getField(m_activity, sName);
    }

    private boolean musicPlaying() {
        MediaPlayer player = field("m_mediaPlayer");
        // A null player counts as not playing, since the player is released while the activity is
        // stopped.
        return player != null && player.isPlaying();
    }

    private boolean vibrating() {
        // Reads Robolectric's record of the vibrator rather than a real device.
        return shadowOf((Vibrator) m_activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private Intent nextStarted() {
        return shadowOf(m_activity).getNextStartedActivity();
    }

    @Test
    public void launchHidesLogoAndShowsHelpOnFirstLaunchOnly() {
        // Cleared preferences leave no install date, which makes this a first launch.
        prefs().edit().clear().commit();
        launch();
        assertEquals(View.GONE, view(R.id.startLogoFrame).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.flHelp).getVisibility());
        // The first launch stores an install date, so the next launch counts as a later one and
        // keeps help hidden.
        assertNotEquals("", prefs().getString("install_date_key", ""));

        launch();
        assertEquals(View.GONE, view(R.id.flHelp).getVisibility());
    }

    @Test
    public void longPressOnIconShowsHelpAndCloseHidesIt() {
        launch();
        view(R.id.ivIcon).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.flHelp).getVisibility());
        view(R.id.btnHelpClose).performClick();
        assertEquals(View.GONE, view(R.id.flHelp).getVisibility());
    }

    @Test
    public void shaverStartsATimedRoundOnEasy() {
        launch();
        toShaver();
        assertEquals(View.VISIBLE, view(R.id.spnMouList).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.llTimer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.llHitCount).getVisibility());
        // Easy starts with 125 hairs, all still counted as left.
        assertEquals("125", text(R.id.tvHit));
        assertEquals("/125", text(R.id.tvMaxCount));
        assertEquals("00:00", text(R.id.tvTime));
        // 3.5 s shows as 00:03, so the timer counts whole seconds.
        idle(3500);
        assertEquals("00:03", text(R.id.tvTime));
        assertTrue(musicPlaying());
    }

    @Test
    public void shavingThinsHairWithSoundAndVibration() {
        launch();
        toShaver();
        stroke(hair(0));
        // One shaver stroke on easy takes 10 from a full 100, and alpha follows darkCount / 100,
        // so 90 gives 0.9.
        assertEquals(90, hair(0).g_iDarkCount);
        assertEquals(0.9f, hair(0).g_ivMou.getAlpha(), 0.001f);
        SoundPool soundPool = field("m_soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.jyo_0r2sec));
        assertTrue(vibrating());
        // The hit count falls only when a hair reaches 0, so a partial stroke leaves 125.
        assertEquals("125", text(R.id.tvHit));

        hair(0).g_iDarkCount = 10;
        // From 10, one stroke reaches 0, so the hair counts as shaved and 124 remain.
        stroke(hair(0));
        assertEquals(0, hair(0).g_iDarkCount);
        assertEquals("124", text(R.id.tvHit));
    }

    @Test
    public void clearStoresTheRecordAndOffersTheNextLevel() {
        launch();
        toShaver();
        // 2.5 s on the timer is recorded as 00:02 and stored as 2 whole seconds in the first easy
        // slot.
        idle(2500);
        clearRound();
        assertTrue(prefs().getBoolean("clear_key_easy", false));
        assertEquals("イージー", prefs().getString("score_new_clear_mode", ""));
        assertEquals("00:02", prefs().getString("score_new_time_new", ""));
        assertEquals(2, prefs().getInt("score_time_count_easy_0", -1));
        Spinner spinner = view(R.id.spnMouList);
        // Clearing easy adds the next level to the spinner at index 1.
        assertEquals("ノーマル", spinner.getAdapter().getItem(1));
        assertTrue(dialogMessage().startsWith(m_activity.getString(R.string.clear_message)));
        // The timer stays stopped while the clear dialog is up.
        idle(3000);
        assertEquals("00:02", text(R.id.tvTime));

        // The negative answer replays easy: the selection stays at 0, with 125 hairs and a timer
        // from 00:00.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals("/125", text(R.id.tvMaxCount));
        assertEquals("00:00", text(R.id.tvTime));

        clearRound();
        // The positive answer moves to level 1, which has 250 hairs.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("250", text(R.id.tvHit));
        assertEquals("/250", text(R.id.tvMaxCount));
        assertEquals("00:00", text(R.id.tvTime));
        idle(1500);
        assertEquals("00:01", text(R.id.tvTime));
    }

    @Test
    public void yesAfterTheLastLevelsClearStartsItAfreshAndKeepsOneRecord() {
        // With the three earlier levels cleared, the spinner offers four levels, and index 3 holds
        // 1000 hairs.
        prefs().edit().putBoolean("clear_key_easy", true).putBoolean("clear_key_normal", true)
                .putBoolean("clear_key_hard", true).commit();
        launch();
        toShaver();
        Spinner spinner = view(R.id.spnMouList);
        spinner.setSelection(3);
        idle(2500);
        clearRound();
        // On the last level, the positive answer restarts that level instead of moving on.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, spinner.getSelectedItemPosition());
        assertEquals("1000", text(R.id.tvHit));
        idle(1500);
        assertEquals("00:01", text(R.id.tvTime));
        // A single stroke on a fresh full hair must not clear the round again, so only slot 0
        // holds a time and slot 1 reads the -1 default.
        stroke(hair(0));
        assertEquals(2, prefs().getInt("score_time_count_super_0", -1));
        assertEquals(-1, prefs().getInt("score_time_count_super_1", -1));
    }

    @Test
    public void choosingALevelRelaysHairAndRestartsTheTimer() {
        prefs().edit().putBoolean("clear_key_easy", true).commit();
        launch();
        toShaver();
        idle(3000);
        ((Spinner) view(R.id.spnMouList)).setSelection(1);
        // Choosing a level mid-round relays that level's hair and restarts the timer, even after 3
        // s have run.
        idle(20);
        assertEquals("/250", text(R.id.tvMaxCount));
        // 250 hairs and the shaver
        assertEquals(251, ((ViewGroup) view(R.id.tapLayout)).getChildCount());
        assertEquals("00:00", text(R.id.tvTime));
    }

    @Test
    public void gouModeDoublesHairAndHalvesTheStroke() {
        launch();
        toShaver();
        view(R.id.btnGouOn).performClick();
        // 600 ms of idling lets the gou change finish before the checks.
        idle(600);
        assertEquals(View.VISIBLE, view(R.id.btnGouOff).getVisibility());
        assertEquals(0f, view(R.id.btnGouOn).getAlpha(), 0f);
        // Hair is drawn at twice its scale in gou mode.
        assertEquals(2f, hair(0).g_ivMou.getScaleX(), 0f);
        stroke(hair(0));
        // A gou stroke takes 5 instead of 10, so a full hair falls from 100 to 95.
        assertEquals(95, hair(0).g_iDarkCount);

        view(R.id.btnGouOff).performClick();
        idle(600);
        assertEquals(1f, view(R.id.btnGouOn).getAlpha(), 0f);
        assertEquals(1f, hair(0).g_ivMou.getScaleX(), 0f);
    }

    @Test
    public void fingerModeCoversTheAreaAndOnlyVibrates() {
        launch();
        view(R.id.btnFinger).performClick();
        // Right after launch, the finger button opens no dialog, while in shaver mode it asks
        // first.
        assertNull(ShadowDialog.getLatestDialog());

        toShaver();
        Dialog shaverDialog = dialog();
        view(R.id.btnFinger).performClick();
        assertNotEquals(shaverDialog, dialog());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Finger mode hides the level, timer and count rows but keeps their space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, view(R.id.spnMouList).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.llTimer).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.llHitCount).getVisibility());
        // 1000 hairs and the finger
        assertEquals(1001, ((ViewGroup) view(R.id.tapLayout)).getChildCount());
        assertFalse(musicPlaying());

        int i = 0;
        while (hair(i).g_iY == 0) i++;
        stroke(hair(i));
        assertTrue(vibrating());
        // The finger only vibrates: darkCount stays at a full 100.
        assertEquals(100, hair(i).g_iDarkCount);
    }

    @Test
    public void shavedHairGrowsBackAtTheTimersTenSecondStep() {
        launch();
        toShaver();
        hair(0).g_iDarkCount = 50;
        stroke(hair(0));
        assertEquals(40, hair(0).g_iDarkCount);
        // The timer's ten-second step grows the hair back by 10, from 40 to 50, and alpha follows
        // to 0.5.
        idle(10500);
        assertEquals(50, hair(0).g_iDarkCount);
        assertEquals(0.5f, hair(0).g_ivMou.getAlpha(), 0.001f);
    }

    @Test
    public void rankingShowsNoRecordThenTheClear() {
        launch();
        view(R.id.tvRanking).performClick();
        assertTrue(dialogMessage().contains("未実施"));
        // Splitting on ": - " and subtracting one counts that marker: five with no record, four
        // once easy has a time.
        assertEquals(5, dialogMessage().split(": - ").length - 1);
        answer(DialogInterface.BUTTON_POSITIVE);

        toShaver();
        idle(2500);
        clearRound();
        answer(DialogInterface.BUTTON_NEGATIVE);
        view(R.id.tvRanking).performClick();
        assertFalse(dialogMessage().contains("未実施"));
        // The clear's 2 seconds show both under the mode heading and as rank 1, each followed by
        // text in parentheses.
        assertTrue(dialogMessage().contains("モード：イージー\n　00:02("));
        assertTrue(dialogMessage().contains("1:00:02("));
        assertEquals(4, dialogMessage().split(": - ").length - 1);
    }

    @Test
    public void linksOpenTheirPagesOnlyOnYes() {
        launch();
        view(R.id.tvPolicy).performClick();
        // Each link asks first; the negative answer starts no activity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());

        view(R.id.tvPolicy).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://company.example/app/Policy/pp_std.htm", intent.getDataString());

        view(R.id.tvAppInfo).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://company.example/app/Oshinagaki/oshinagaki.htm#jorijori", nextStarted().getDataString());

        view(R.id.idDummyAdFrameImage).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://company.example/app/Oshinagaki/oshinagaki.htm", nextStarted().getDataString());

        // The store link opens HelpActivity directly, without a dialog, and passes help flag 10.
        view(R.id.tvStoreLink).performClick();
        intent = nextStarted();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra(CMyCommonUtility.EXTRA_DATA_HELP_FLG_KEY, 0));
    }

    @Test
    public void doubleTapOnIconShowsCreditsWithTheVersion() {
        launch();
        View icon = view(R.id.ivIcon);
        long lNow = SystemClock.uptimeMillis();
        int[] aiActions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < aiActions.length; i++) {
            // Four events 60 ms apart, down-up-down-up at one point, form a double tap.
            MotionEvent event = MotionEvent.obtain(lNow, lNow + i * 60, aiActions[i], 10, 10, 0);
            icon.dispatchTouchEvent(event);
            event.recycle();
        }
        TextView title = dialog().findViewById(androidx.appcompat.R.id.alertTitle);
        // The title joins the version name 1.0 and the version code 1.
        assertEquals("アプリ情報　1.0(1)", title.getText().toString());
        assertTrue(dialogMessage().contains(m_activity.getString(R.string.special_thanks_name)));
    }

    // Asks to exit with the timer and music paused; いいえ resumes one timer and the music
    private void exitAndAnswerNo(Runnable exit) {
        exit.run();
        // Asking to exit stops the music at once, and the time shown must not move while the
        // dialog is open.
        assertFalse(musicPlaying());
        String sPaused = text(R.id.tvTime);
        idle(3000);
        assertEquals(sPaused, text(R.id.tvTime));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(musicPlaying());
        // The buttons fade back over 3 s, then 5 s move the time on by 5 s
        idle(3500);
        int iSeconds = seconds();
        idle(5500);
        // Had the answer started a second timer, the time would move about 10 s in those 5.5 s
        // instead of 5.
        assertEquals(iSeconds + 5, seconds());
    }

    private int seconds() {
        // Reads "mm:ss"; for example, "01:05" gives 5 + 60 * 1 = 65 seconds.
        return Integer.parseInt(text(R.id.tvTime).substring(3)) + 60 * Integer.parseInt(text(R.id.tvTime).substring(0, 2));
    }

    @Test
    public void exitByPowerOrBackAsksWithTheTimerPausedAndNoResumesOneTimer() {
        launch();
        toShaver();
        idle(2500);
        exitAndAnswerNo(() -> view(R.id.btnPower).performClick());
        // Both exit paths must leave only one timer running, even when they are used one after the
        // other.
        exitAndAnswerNo(m_activity::onBackPressed);

        m_activity.onBackPressed();
        // The positive answer finishes the activity.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(m_activity.isFinishing());
    }

    @Test
    public void adStandInServesNoAdSoTheDummyBannerShows() {
        launch();
        View dummyAd = view(R.id.idDummyAdFrameImage);
        assertEquals(View.VISIBLE, dummyAd.getVisibility());
        // The ad view reports no fill, so the dummy banner stays visible with a transparent (color
        // 0) background.
        assertEquals(0, ((ColorDrawable) dummyAd.getBackground()).getColor());
    }

    @Test
    public void leavingPausesTheTimerAndReleasesTheSoundsAndComingBackResumesBoth() {
        launch();
        toShaver();
        idle(2500);
        // Pausing and stopping release the player and the sound pool, as the null fields show.
        m_controller.pause().stop();
        assertNull(field("m_mediaPlayer"));
        assertNull(field("m_soundPool"));
        idle(5000);
        // 5 s while stopped leave the time at 00:02, so the timer pauses with the activity.
        assertEquals("00:02", text(R.id.tvTime));
        m_controller.restart().resume();
        assertTrue(musicPlaying());
        idle(1500);
        // After resuming, 1.5 s move the time from 2 to 3 seconds, so counting continues from the
        // paused value.
        assertEquals("00:03", text(R.id.tvTime));
    }

    // Rules the jobs rest on

    @Test
    public void rankingKeepsTimesInOrderAndAnEqualTimeAfterTheStoredOne() {
        // Three stored easy times of 1, 2 and 3 s, each with its own date marker.
        prefs().edit()
                .putInt("score_time_count_easy_0", 1).putString("score_clear_date_easy_0", "a")
                .putInt("score_time_count_easy_1", 2).putString("score_clear_date_easy_1", "b")
                .putInt("score_time_count_easy_2", 3).putString("score_clear_date_easy_2", "c")
                .commit();
        launch();
        toShaver();
        idle(2500);
        clearRound();
        int[] aiTimes = new int[5];
        for (int i = 0; i < 5; i++) {
            aiTimes[i] = prefs().getInt("score_time_count_easy_" + i, 0);
        }
        // The new 2 s time goes after the stored 2, which pushes 3 down and leaves the empty fifth
        // slot at -1.
        assertEquals("[1, 2, 2, 3, -1]", Arrays.toString(aiTimes));
        assertEquals("b", prefs().getString("score_clear_date_easy_1", ""));
        // Dates move with their times: "b" stays in slot 1 and "c" moves to slot 3.
        assertEquals("c", prefs().getString("score_clear_date_easy_3", ""));
    }

    @Test
    public void strokeBelowOneStepSetsTheLevelsRegrowthValue() {
        launch();
        toShaver();
        hair(0).g_iDarkCount = 5;
        stroke(hair(0));
        // From 5, a 10-point stroke would drop below 0, so the hair is set to the level's regrowth
        // value of -60 instead, with alpha 0 and the hair counted as shaved.
        assertEquals(-60, hair(0).g_iDarkCount);
        assertEquals(0f, hair(0).g_ivMou.getAlpha(), 0f);
        assertEquals("124", text(R.id.tvHit));
    }

    @Test
    public void levelsUnlockOnlyInOrder() {
        prefs().edit().putBoolean("clear_key_normal", true).commit();
        launch();
        // Normal cleared without easy unlocks nothing beyond the first level.
        assertEquals(1, ((Spinner) view(R.id.spnMouList)).getAdapter().getCount());
    }

    @Test
    public void easyHairLiesInTheMiddleFortyPercent() {
        launch();
        toShaver();
        int iWidth = m_activity.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < 125; i++) {
            // The bounds keep x in the middle 40%: a width of 320 px allows 96 to 223.
            assertTrue(hair(i).g_iX >= (int) (iWidth * 0.3f) && hair(i).g_iX < iWidth - (int) (iWidth * 0.3f));
        }
    }
}
