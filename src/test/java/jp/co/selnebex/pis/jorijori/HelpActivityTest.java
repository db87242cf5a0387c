/*
 * Opens HelpActivity with a help flag, checks that both QR messages are filled in, and checks that
 * tapping the QR icon asks the system to view the app's store page.
 */
package jp.co.selnebex.pis.jorijori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsBothMessagesAndTheQrIconOpensTheStorePage() {
        // The flag value 10 is the one MainActivity's store link sends; setup() runs the activity
        // through create, start and resume.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class,
                new Intent().putExtra(CMyCommonUtility.EXTRA_DATA_HELP_FLG_KEY, 10)).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tvQRMessage)).getText().toString().contains("[アプリ紹介]"));
        assertTrue(((TextView) activity.findViewById(R.id.tvQRMessage2)).getText().toString().startsWith("　情報は随時更新"));

        activity.findViewById(R.id.ivQRIcon).performClick();
        // Robolectric records the started intent instead of launching it, so its action and data
        // can be read back.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.selnebex.pis.jorijori", intent.getDataString());
    }
}
