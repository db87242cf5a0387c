/*
 * Holds shared constants and small helpers for the app. The constants are preference keys for the
 * install date, the latest clear result, and per-level clear flags, times, counts and dates, plus
 * a few tuning numbers. The helper methods return the current time as text, read the package
 * version, and convert between dp and px. The four key arrays share an index order, so one level
 * index picks matching keys in each. The time and version-name helpers are static, while the
 * version-code and conversion methods need an instance.
 */
package jp.co.selnebex.pis.jorijori;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CMyCommonUtility extends Object {

    // 追加データ用Key
    public static final String EXTRA_DATA_HELP_FLG_KEY = "EXTRA_DATA_HELP_FLG";


    public static final String USER_DATA_INSTALL_DATE_KEY = "install_date_key";
    // 最新クリアレベル
    public static final String USER_DATA_NEW_CLEAR_MODE = "score_new_clear_mode";
    public static final String USER_DATA_NEW_TIME= "score_new_time_new";
    public static final String USER_DATA_NEW_TIME_COUNT= "score_new_time_count_time";
    public static final String USER_DATA_NEW_CLEAR_DATE= "score_new_clear_date";
//    レベル選択フラグ
//    パズルクリア常時有無フラグ
    public static final String[] USER_DATA_CLEAR_FLG= {
            "clear_key_easy",
            "clear_key_normal",
            "clear_key_hard",
            "clear_key_super",
    };
//    1-15_1:120 など（ステージ：クリア時間sec）
    public static final String[] USER_DATA_SCORE_TIME= {
            "score_time_easy_",
            "score_time_normal_",
            "score_time_hard_",
            "score_time_super_",
    };
//    1-15_1:20 など（ステージ：クリア回数）
    public static final String[] USER_DATA_SCORE_TIME_COUNT= {
            "score_time_count_easy_",
            "score_time_count_normal_",
            "score_time_count_hard_",
            "score_time_count_super_",
    };
//    ステージ：クリア日時
    public static final String[] USER_DATA_SCORE_CLER_DATE= {
            "score_clear_date_easy_",
            "score_clear_date_normal_",
            "score_clear_date_hard_",
            "score_clear_date_super_",
    };

    public static final String INITIAL_DATE_TIME ="1900/01/01/ 00:00:00";


    public static final int MOU_EXTEND_VALUE = 10;
    public static final int MOU_EXTEND_TIME = 10;
    public static final int MOU_MOVE_EXTEND_VALUE = 30;
    public static final int MOU_MOVE_EXTEND_TIME = 30;
    public static final int MOU_DARKNESS = 100;

    //    対象QRフラグ
    public static final int TARGET_QR_FLG = 10;

    /**
     * Formats the current system time in the default time zone as yyyy/MM/dd HH:mm:ss, with a
     * 24-hour clock and zero-padded fields. A new formatter is built on each call because
     * SimpleDateFormat is not thread-safe, so sharing one across threads could garble the output.
     */
    public static String myGetNowDateTime(){
        SimpleDateFormat sdfDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date dateNow = new Date(System.currentTimeMillis());

        return sdfDateTime.format(dateNow);
    }

    /**
     * Reads versionCode from this app's own package info. If the lookup throws
     * NameNotFoundException, the trace is printed and the initial 0 is returned.
     */
    public int myGetVersionCode(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;

        try {
            // Flags of 0 ask for only the basic package info, which is enough for the version
            // fields.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0 );
            versionCode = packageInfo.versionCode;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Works like myGetVersionCode but returns the versionName string, falling back to the initial
     * empty string if the package lookup fails.
     */
    public static String myGetVersionName(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String versionName = "";

        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0 );
            versionName = packageInfo.versionName;
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Divides pixels by display density and keeps the fraction through float division. For
     * example, at density 2.0, 30 px gives 15.0 dp and 3 px gives 1.5 dp.
     */
    public float myConvertPx2Dp(int iTarget_value, Context context ){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return iTarget_value / displayMetrics.density;
    }

    /**
     * Inverse of myConvertPx2Dp: multiplies by density without rounding. For example, 10 dp at
     * density 3.0 gives 30.0 px and 2.5 dp gives 7.5 px, so callers that need whole pixels must
     * round.
     */
    public float myConvertDp2Px(float fTarget_value, Context context ){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return fTarget_value * displayMetrics.density ;
    }
}
