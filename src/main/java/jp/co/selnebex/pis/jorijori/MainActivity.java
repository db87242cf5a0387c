/*
 * Runs a one-screen touch game in which a spinner picks a level, that level's number of tiny item
 * images is scattered over a tap area, and dragging the pointer image over them is hit-tested
 * against each item. In shaver mode a hit lowers the item's darkness, shown as its alpha, until
 * none is left. A one-second handler timer counts elapsed time and regrows darkness now and then.
 * Setup of the items waits for the first window focus, because it needs the measured tap-area
 * height. The item array, mode flags, timer count and last-regrowth time are shared by the touch
 * handler, the timer runnable and the dialogs. Reaching zero stops the timer, saves a five-slot
 * ranking and the unlock flags in SharedPreferences, rebuilds the spinner with any newly unlocked
 * level and offers a restart.
 */
package jp.co.selnebex.pis.jorijori;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    //広告ユニットID
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Item count per level, indexed by spinner position, from 125 on the first level to 1000 on
     * the fourth. The loops index m_cmyStruct up to the selected count, so no entry may exceed
     * that array's length of 1000.
     */
    private static int[] m_aiMouList = {125, 250, 500, 1000};
    /**
     * Level labels, parallel to m_aiMouList. Unlocked labels are added to the adapter in this
     * order, so an adapter position can be used directly as an index into the level arrays.
     */
    private static String[] m_asMouLevelList = {
            "イージー", "ノーマル", "ハード", "スーパー"

    };

    /**
     * Negative darkness given to a shaved item whose darkness is smaller than the per-hit step,
     * indexed by level. Regrowth adds to darkness, so a more negative value keeps the item counted
     * as cleared for longer: -60 on the first level against -10 on the last.
     */
    private static int[] m_aiMouGrowSpeedList = {
            -60, -30, -20, -10
    };


    //タイマー用ハンドラ
    private Handler m_handler = new Handler();

    //タイマー用
    private int m_iTimeCount;   //タイマーカウンター
    /**
     * Tick length in milliseconds. Each tick adds one to the count, so with the 1000 set in
     * onCreate the count is elapsed seconds.
     */
    private  int m_iPeriod;   //タイマー周期指定
    /**
     * Formats count times period, so 75 ticks of 1000 ms display as 01:15.
     */
    private SimpleDateFormat dataFormat;    //タイマーフォーマット "mm:ss"

    //コモン
    private CMyCommonUtility m_cmyUtil = new CMyCommonUtility();

    //ベースレイアウトデータ
    private LinearLayout m_llMain;

    //タップレイアウトデータ
    private FrameLayout m_flTapLayout;      //タップ可能範囲（タップエリア）
    /**
     * Help overlay, shown on first launch after the logo and on a long press of the icon, and
     * hidden again by its close button.
     */
    private FrameLayout m_flHelp;           //ヘルプページ
    private Button m_btnHelpClose;          //ヘルプ閉じるボタン
    /**
     * Finger and shaver buttons both go through a confirmation dialog before the mode changes.
     */
    private Button m_btnFinger;             //指選択ボタン
    private Button m_btnShaver;             //シェーバー選択ボタン
    /**
     * Banner height (or dummy image height) plus the hit counter height, reserved at the bottom
     * when the tap area is sized.
     */
    private float m_fAdHeight;              //Adエリア高さ
    /**
     * Vertical range in pixels below the tap layout's top edge that item Y positions are drawn
     * from.
     */
    private int m_iTapScreenHeight;         //タップエリアの幅（高さ）
    /**
     * Gou-mode buttons are cross-faded as a pair, and a click on either toggles m_iGouMode.
     */
    private Button m_btnGouOn;              //ごう目ボタン
    private Button m_btnGouOff;              //ごう目ボタン
    //ごう目モード
    //０：弱　１：強
    private int m_iGouMode;

    //アイコン
    public ImageView m_ivIcon;
    /**
     * Window size in pixels, read once in onCreate. The width bounds random item X positions.
     */
    private int m_iScreenWidth, m_iScreenHeight;    //画面サイズをもつ
    /**
     * Shows the remaining count, refreshed after every hit scan and every regrowth.
     */
    private TextView m_tvHit;
    /**
     * Shows the level total with a leading slash.
     */
    private TextView m_tvMaxCount;
    private TextView m_tvPolicy;            //プライバシーリンク
    private TextView m_tvRanking;           //ランキングリンク
    private TextView m_tvAppInfo;           //アプリ・作者情報リンク
    private TextView m_tvStoreLink;         //ストアへリンク


    //毛データ
    public CMyDataStructure[] m_cmyStruct = new CMyDataStructure[1000];

    //シェーバー用ImageView
    private ImageView m_ivShaver;       //タップエリアにあるシェーバーイメージビュー
    /**
     * Event time of the last hit scan, used so rapid move events scan the items at most once per
     * 10 ms.
     */
    private long m_lEventTime;
    /**
     * Time of the last regrowth, shared by the touch handler and the timer runnable. Both compare
     * it with uptime-based clocks, so a regrowth from either source restarts the wait for both.
     */
    private long m_lOldEventTime;       //毛が生える処理
    /**
     * Event time of the current move, compared with the last regrowth time.
     */
    private long m_lNowEventTime;


    //シェーブモード
    //０：指モード　１：シェーブモード
    private int m_iShaveMode;

    //クリア、スコア記録関連
    private boolean m_bClearFlg;         //対象データは無くなったか本体フラグ
    /**
     * Unlock flags read by myGetUserDataMode. Each one gates the next level label in the spinner
     * adapter.
     */
    private boolean m_bClearEasy;         //イージークリアフラグ
    private boolean m_bClearNormal;         //ノーマルクリアフラグ
    private boolean m_bClearHard;         //ハードクリアフラグ
    /**
     * True until the first window focus runs item setup. While it is set, the spinner listener
     * ignores selections because the item array is not filled yet.
     */
    private boolean m_bInitialize;      //初回起動判定
    /**
     * Keeps the clear dialog to one per clear. Both dialog buttons reset it.
     */
    private boolean m_bEndDialogFlg;

    //タップレイアウト(フラグメントレイアウト)
    private LinearLayout m_llTimer;     //タイマー
    /**
     * Timer and hit-counter rows are hidden in finger mode and shown in shaver mode.
     */
    private LinearLayout m_llHit;       //ヒットカウンター

    //アドビュー
    private AdView m_adView;
    /**
     * Fallback image in the ad frame. It is hidden once a banner loads, and shown and tinted by
     * error code when loading fails. A click opens the all-apps info dialog.
     */
    private ImageButton m_ibDummyAd;   //ダミーAd
    /**
     * Last ad load error code, stored on each failure.
     */
    private int m_iDummyAdErrorCode;
    /**
     * Frame that holds both the banner and the dummy image.
     */
    private FrameLayout m_flAdView;    //アドビューレイアウト

    //BGM
    private boolean m_bMusic;         //音楽再生フラグ

    //HIT用
    private boolean m_bHitIFlg;
    /**
     * Id returned by SoundPool.load. It is replaced each time the pool is rebuilt and is played by
     * myHitSound.
     */
    private int m_iShaveSoundId;

    //オーディオ・サウンド
    private MediaPlayer m_mediaPlayer;
    /**
     * Hit-sound pool. It is null after myEndAudioAndSound, which makes myHitSound skip playback.
     */
    private SoundPool m_soundPool;


    //バイブレーション用
    private boolean m_bVibration;        //バイブレーション
    /**
     * Used for the 50 ms vibration on each hit.
     */
    private Vibrator m_vibrator;


    //スタートロゴ用
    private ImageView m_ivStartLogo;    //スタート画像
    /**
     * Full-screen logo frame, hidden when the logo animation chain ends and again when the
     * countdown finishes.
     */
    private FrameLayout m_flStartLogo;
    /**
     * Lets the first countdown tick start the logo animation once.
     */
    private boolean m_bStartLogo;

    //スピナー用
    private Spinner m_spnMouList;  //スピナー取得
    /**
     * Holds only the unlocked level labels and is rebuilt after each clear.
     */
    ArrayAdapter<String> m_adapter;
    /**
     * Kept as a field so it can be detached and reattached around setSelection calls made by the
     * code.
     */
    AdapterView.OnItemSelectedListener m_spnLisner;

    //インストール日時
    private String m_sInstallDateTime;
    private float m_fDefBirghtness;

    /**
     * A double tap on the icon opens the version and credits dialog. The detector receives events
     * from the icon's touch listener set in onCreate.
     */
    private final GestureDetector.SimpleOnGestureListener gdIconSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {   //ダブルタップ
            myInformationAlertDialog();
            return super.onDoubleTap(e);
        }
    };
    private GestureDetector m_gdIcon;



    /**
     * Binds views, resets game state and reads the unlock flags and install date. It fills the
     * spinner with unlocked levels, starts audio, the logo countdown and the banner, and wires
     * every button. Item placement is left to onWindowFocusChanged, because view sizes are still
     * zero here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //ベースレイアウト
        m_llMain = findViewById(R.id.llMain);
        //タップレイアウト
        m_flTapLayout =findViewById(R.id.tapLayout);
        m_llTimer = findViewById(R.id.llTimer);
        m_llHit = findViewById(R.id.llHitCount);

        // スピナー・アイコンの初期化
        m_spnMouList = findViewById(R.id.spnMouList);
        m_spnMouList.getBackground().setColorFilter(getResources().getColor(R.color.spinner_down_color), PorterDuff.Mode.SRC_ATOP);
        m_ivIcon = findViewById(R.id.ivIcon);

        m_tvHit = findViewById(R.id.tvHit);
        m_tvMaxCount = findViewById(R.id.tvMaxCount);
        m_tvPolicy = findViewById(R.id.tvPolicy);
        m_tvRanking = findViewById(R.id.tvRanking);
        m_tvAppInfo = findViewById(R.id.tvAppInfo);
        m_tvStoreLink = findViewById(R.id.tvStoreLink);
        m_btnFinger = findViewById(R.id.btnFinger);
        m_btnShaver = findViewById(R.id.btnShaver);

        //初期化
        m_ivShaver = null;
        // Music and vibration are on by default. Mode 0 is the finger, so the game starts with no
        // shaver sound and no darkness changes.
        m_bMusic = true;
        m_bVibration = true;
        m_lEventTime = 0;
        m_iShaveMode = 0;
        m_bClearFlg = false;
        m_bClearEasy = false;
        m_bClearNormal = false;
        m_bClearHard = false;
        // Set here and cleared on the first window focus, after the items exist.
        m_bInitialize = true;
        // -1 so that the first runnable tick shows 00:00.
        m_iTimeCount = -1;
        m_iPeriod = 1000;
        dataFormat = new SimpleDateFormat("mm:ss");
        m_tvTime = findViewById(R.id.tvTime);
        // Formatting 0 ms shows 00:00 before any timer runs.
        m_tvTime.setText(  dataFormat.format(0));
        m_lOldEventTime = 0;
        m_lNowEventTime = 0;
        m_bHitIFlg = false;
        m_flHelp = findViewById(R.id.flHelp);
        m_btnGouOn = findViewById(R.id.btnGouOn);
        m_btnGouOff = findViewById(R.id.btnGouOff);

        //ごう目モード
        m_iGouMode = 0;

        //初期化処理
        myStickyImmersiveMode();

        //ナビゲーションバー隠蔽
        hideSystemUI();

        //画面サイズの取得（帯状Adの高さが必要）
        Display disp = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); //ディスプレイ
        // Read before layout. Only the width is used later, as the range for item X positions.
        Point pt = new Point();
        disp.getSize(pt);
        m_iScreenWidth = pt.x;
        m_iScreenHeight = pt.y;

        //ユーザー設定情報の取得
        m_gdIcon = new GestureDetector(this, gdIconSimpleOnGestureListener);
        // Loads the three unlock flags before the adapter below is filled from them.
        myGetUserDataMode();

        //インストール完了日時の取得
        SharedPreferences spUser = getSharedPreferences("user_data", MODE_PRIVATE);
        //未保存の場合は初期値が返ってくる
        m_sInstallDateTime = spUser.getString(CMyCommonUtility.USER_DATA_INSTALL_DATE_KEY, CMyCommonUtility.INITIAL_DATE_TIME);


        //スピナー用
        m_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The first level is always offered, and each later level only when the one before it was
        // cleared. Because the checks are nested, a missing earlier flag hides every later level
        // even if its own flag is set.
        m_adapter.add(m_asMouLevelList[0]);
        if(m_bClearEasy) {
            m_adapter.add(m_asMouLevelList[1]);
            if(m_bClearNormal){
                m_adapter.add(m_asMouLevelList[2]);
                if(m_bClearHard){
                    m_adapter.add(m_asMouLevelList[3]);
                }
            }
        }

        // Attaching the adapter selects position 0.
        m_spnMouList.setAdapter(m_adapter);

        //リスナーの無効化SettSelectionする前に行うこと
        m_spnLisner = new AdapterView.OnItemSelectedListener() {
            // Runs when the user picks a level. It removes every item view, resets the counter to
            // the new level's count, scatters new items and rebuilds the pointer image. With the
            // shaver active it also restarts the timer from zero and the audio. It returns early
            // before the first layout and while a clear is pending, when the clear dialog handles
            // the reset.
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                //レベルの数字が変更された。
                Spinner spinner = (Spinner) parent;
                // 選択されたアイテムを取得します
                int iIndex = spinner.getSelectedItemPosition();

                if(m_bInitialize || m_bClearFlg ) return;

                //表示されている画像を削除
                for(int i=0; i<m_cmyStruct.length; i++){
                    if(m_cmyStruct[i].g_ivMou != null){
                        m_flTapLayout.removeView(m_cmyStruct[i].g_ivMou);
                    }
                }

                // The spinner index matches m_aiMouList because labels were added in level order.
                mySetMouCountText( m_aiMouList[iIndex] );               //ヒットカウンター
                myGetTargetPosition();                                  //対象の位置取得
                myChangeShaveImage();                                   //Shaverチェンジ

                //すでにスタートなら対象再配置してスタート
                if(m_iShaveMode != 0) {
                    // myEndTimer resets the count to -1 before myStartTimer posts the first tick,
                    // so the new level's time starts at 00:00.
                    myEndTimer();
                    myStartTimer();

                    //音楽再開
                    myChangeShaveMusic();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        //レベル選択リスナーセット
        m_spnMouList.setSelection(0, false);
        // The listener is attached after setSelection(0, false), so the starting selection does
        // not trigger a reset.
        m_spnMouList.setOnItemSelectedListener(m_spnLisner);

        //オーディオ　サウンド
        myShaveSoundSetup();
        // In finger mode audioPlay creates the player and then releases it again, so music only
        // plays once the shaver is chosen.
        audioPlay();

        //バイブレーション
        m_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //スタートロゴ
        m_flStartLogo = findViewById(R.id.startLogoFrame);
        m_ivStartLogo = findViewById(R.id.ivStartLogo);

        // The countdown runs 3500 ms, longer than the 1750 ms logo chain. Its finish hides the
        // logo frame even if the chain has not done so.
        m_bStartLogo = true;
        //ロゴアニメーション表示
        new CountDownTimer(3500, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag is cleared on the first tick, so later ticks do not restart the
                // animation.
                if(m_bStartLogo){
                    m_bStartLogo = false;
                    //画像アニメーション
                    myStartLogoAnim();
                }
            }

            @Override
            public void onFinish() {
                m_flStartLogo.setVisibility(View.GONE);
            }
        }.start();

        ///広告///
        //バナーアドビューレイアウト
        m_flAdView  = findViewById(R.id.flAdView);
        m_ibDummyAd = findViewById(R.id.idDummyAdFrameImage);

        if (!ADMOB_AD_UNIT_ID.equals("")) {
            // The result of initialization is not used. The banner is created and requested right
            // after this call.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });
            m_adView = new AdView(this);
            m_adView.setAdUnitId(ADMOB_AD_UNIT_ID);

            //FrameLayout*の初期化 ダミーのアドは残す
            for(int i = 0; i < m_flAdView.getChildCount(); i++ ){
                View view = m_flAdView.getChildAt(i);
                // Keeps only children tagged dummyAd, so the fallback image stays in the frame
                // under the banner added next.
                if( view.getTag()==null || !view.getTag().toString().equals("dummyAd")){
                    m_flAdView.removeView(view);
                }
            }

            m_flAdView.addView(m_adView);
            //広告サイズをセットする
            AdSize adSize = myGetAdSize();
            // The size must be set before loadAd. It is an anchored adaptive size based on the
            // screen width in dp.
            m_adView.setAdSize(adSize);

            //AdRequest オブジェクトを作成する
            AdRequest adRequest = new AdRequest.Builder().build();
            m_adView.loadAd(adRequest);
            m_adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A loaded banner hides the fallback image behind it.
                    Log.d("[debug]","ad onAdLoaded");
                    //広告表示時逆に非表示
                    m_ibDummyAd.setVisibility(View.GONE);

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    int iErrorCode = loadAdError.getCode();
                    // Each known error code tints the dummy image a different colour, and no-fill
                    // makes it transparent. Any other code leaves the current colour and still
                    // shows the image.
                    switch (iErrorCode){

                        //INTERNAL_ERROR　 内部のエラーが発生しました
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            m_ibDummyAd.setBackgroundColor(getResources().getColor(R.color.alphaBlue));
                            break;
                        //INVALID_REQUEST　 広告リクエストが無効です
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            m_ibDummyAd.setBackgroundColor(getResources().getColor(R.color.alphaRed));
                            break;
                        //NETWORK_ERROR　  ネットワークエラーです
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            m_ibDummyAd.setBackgroundColor(getResources().getColor(R.color.alphaOrange));
                            break;
                        //NO_FILL 広告在庫切れです
                        case AdRequest.ERROR_CODE_NO_FILL:
                            m_ibDummyAd.setBackgroundColor(getResources().getColor(R.color.transparent));

                            break;
                    }
                    //ダミーアドの表示
                    m_ibDummyAd.setVisibility(View.VISIBLE);
                    // The code is kept after the image is shown.
                    m_iDummyAdErrorCode = iErrorCode;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
        }

        //ダミーアドのクリックリスナーセット
        m_ibDummyAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 0 makes the dialog's Yes button open the all-apps page.
                myAppInfoAlertDialog(0);
            }
        });

        //指選択ボタンリスナーセット
        m_btnFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sData = getResources().getString(R.string.finger_message);
                //すでに指選択なら処理しない
                if(m_iShaveMode != 0){
                    // Only asks when the shaver is active, so choosing the finger again does
                    // nothing.
                    myChangeShaverAlertDialog(sData, 0);
                }
            }
        });

        //シェーバー選択ボタンリスナーセット
        m_btnShaver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sData = getResources().getString(R.string.shaver_message);
                // Always asks, even when the shaver is already active. Confirming then resets and
                // restarts the round.
                myChangeShaverAlertDialog(sData, 1);

            }
        });

        //アイコンにリスナーセット（ダブルタップリスナー）
        m_ivIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return  m_gdIcon.onTouchEvent(motionEvent);

            }
        });
        //アイコンにリスナーセット（長押しリスナー）
        m_ivIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press shows the help overlay. Returning false leaves the long click
                // unconsumed.
                myDispHelp();
                return false;
            }
        });

        //ランキングリンク
        String sRanking = m_tvRanking.getText().toString();
        m_tvRanking.setPaintFlags(m_tvPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_tvRanking.setText(sRanking);
        m_tvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the latest run and the top five for the selected level.
                myRankingAlertDialog();
            }
        });

        //アプリ・作者情報リンク設定
        String sAppInfo = m_tvAppInfo.getText().toString();
        // Adds the underline flag while keeping the view's other paint flags.
        m_tvAppInfo.setPaintFlags(m_tvAppInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_tvAppInfo.setText(sAppInfo);

        //アプリ・作者情報のクリックリスナーセット
        m_tvAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //アプリ情報Alert出力
                myAppInfoAlertDialog(1);
            }
        });

        String sPolicy = m_tvPolicy.getText().toString();
        m_tvPolicy.setPaintFlags(m_tvPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_tvPolicy.setText(sPolicy);

        //プライバシーポリシーのクリックリスナーセット
        m_tvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opens only after the user confirms in the dialog.
                myPolicyAlertDialog();

            }
        });

        //「ストアへリンク」リンク
        String sStoreLink = m_tvStoreLink.getText().toString();
        m_tvStoreLink.setPaintFlags(m_tvStoreLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_tvStoreLink.setText(sStoreLink);

        //「ストアへリンク」のクリックリスナーセット
        m_tvStoreLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HelpActivity with the store-link flag as its extra.
                myIntentActivity( CMyCommonUtility.TARGET_QR_FLG );

            }
        });

        //ごう目ボタンリスナー
        m_btnGouOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons toggle the same mode. After the cross-fade only the visible button
                // is enabled.
                myChangeGouMouButton();
            }
        });

        //ごう目ボタンリスナー
        m_btnGouOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myChangeGouMouButton();
            }
        });

        //キャンセルボタン
        m_btnPower = findViewById(R.id.btnPower);
        m_btnPowerOff = findViewById(R.id.btnPowerOff);

        m_btnPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The power button runs the same close sequence as the back key.
                myCloseProcess();
            }
        });

        //ヘルプ閉じるボタン
        m_btnHelpClose = findViewById(R.id.btnHelpClose);
        // Closing help only hides the overlay and does not change game state.
        m_btnHelpClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                m_flHelp.setVisibility(View.GONE);

            }
        });

    }//onCleate(END)

    //フォーカス変化イベント当たり判定取得
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again whenever the window regains focus.
        if (hasFocus) {
            hideSystemUI();
        }
        //Adエリアの高さ＋ヒットカウンター＋タイマーを取得しAdエリアの上部のエリア表示領域を取得する。
        if( m_adView != null) {
            // With a banner, the reserved bottom height is the banner plus the hit counter. When
            // no banner was created, the dummy image height is used instead.
            m_fAdHeight = m_adView.getHeight() + m_tvHit.getHeight();
        }
        else{
            m_fAdHeight = m_ibDummyAd.getHeight() +  m_tvHit.getHeight();

        }
        // Tap height is root height minus the tap layout's top minus the reserved bottom: 2000 -
        // 300 - 250 gives 1750 px for item Y positions.
        m_iTapScreenHeight = findViewById(R.id.activity_main).getHeight()
                            - (int)m_flTapLayout.getY() - (int)m_fAdHeight ;
        //INIT処理
        if( m_bInitialize){

            // Cleared before setup, so later focus changes never rebuild the item array.
            m_bInitialize = false;

            // Needs m_iTapScreenHeight from above, which is why setup waits for focus instead of
            // running in onCreate.
            myInitDataStructure();
            // The counter starts at the selected level's count, 125 for the first level.
            mySetMouCountText(myGetNowSelectMouCount());
        }

        //シェーバーImageViewの作成　フラグメントレイアウトのImageViewのインスタンス取得
        float x;
        float y;
        float width;
        float height;
        // The pointer image is created once, at the centre of the tap layout. Later switches go
        // through myChangeShaveImage, which keeps the image's centre.
        if(m_ivShaver == null){

            x = m_flTapLayout.getX();
            y = m_flTapLayout.getY();
            width = m_flTapLayout.getWidth();
            height = m_flTapLayout.getHeight();
            //ShaverImageViewの作成とフラグメントタップレイアウトへ配置
            if(m_iShaveMode == 0 ) {
                m_ivShaver = mySetFinger(x + (width / 2.0f), y + (height / 2.0f));

            }
            else{
                m_ivShaver = mySetShaver(x + (width / 2.0f),y + (height / 2.0f));
            }

        }
    }




    //タップイベント
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Handles touches that reach the activity. On a down event the pointer image jumps under
        // the finger. On a move it follows and, at most every 10 ms, its box is tested against the
        // items, with regrowth when it is due. Touches outside the tap area's vertical band are
        // ignored. The method returns false for every action.
        float fX;
        float fY;

        // These stay at zero and are only added to the pointer translation.
        float fLeftAdjust = 0f;   //座標の調整 hit対象の位置の調整
        float fTopAdjust = 0f;

        // In shaver mode these offsets line the 100 by 40 hit box up with part of the 128 by 48
        // image. Finger mode uses the image's own top-left.
        float fAdjustX = 14; //シェーバーを使った時の毛との位置合わせ
        float fAdjustY = 4;

        if(m_iShaveMode == 0){
            fAdjustX = 0;
            fAdjustY = 0;
        }
        //フラグメントレイアウト の位置（Y）がスクリーン座標 m_flTopで取得されるため
        //onWindowFocusChangedのターゲットレイアウトの高さからの計算ができない
        float fTop = m_flTapLayout.getY();

        // Same band as the tap height in onWindowFocusChanged, but only the banner height is
        // subtracted.
        int iHeight = findViewById(R.id.activity_main).getHeight()
        - (int)m_flTapLayout.getY() - m_adView.getHeight() ;

        //タップ座標を取得
        fX = event.getX();

        //フラグメントのY位置を基準に変更
        fY = event.getY() - fTop;

        switch (event.getAction()) {

            //タップ開始
            case MotionEvent.ACTION_DOWN:

                //タップエリア内のみ処理対象
                if( event.getY() <= m_flTapLayout.getY()){
                    break;
                }
                // Touches at or above the tap layout's top, or at or below the end of the band,
                // leave the pointer where it is.
                if( event.getY() >= m_flTapLayout.getY() + iHeight ){
                    break;
                }

                //トップレフト調整
                m_ivShaver.setTranslationX(fX - (m_ivShaver.getWidth()/2) + fLeftAdjust );
                // Together with the X translation, this centres the image on the touch. An X of
                // 500 with a 128-wide image gives a translation of 436, and Y is first made
                // relative to the tap layout's top.
                m_ivShaver.setTranslationY(fY - (m_ivShaver.getHeight()/2) + fTopAdjust );
                break;

            //タップ中…
            case MotionEvent.ACTION_MOVE:

                //時間差を見て処理するか否かを決める。
                long lEventTime = event.getEventTime();
                // Time since the last hit scan, compared with 10 ms below.
                long lIntervalTime = lEventTime - m_lEventTime;

                // Stored for the regrowth interval check further down.
                m_lNowEventTime = event.getEventTime();

                if( event.getY() <= m_flTapLayout.getY()){
                    break;
                }
                if( event.getY() >= m_flTapLayout.getY() + iHeight ){
                    break;
                }

                //シェーバーImageを移動
                m_ivShaver.setTranslationX(fX - (m_ivShaver.getWidth()/2) + fLeftAdjust);
                m_ivShaver.setTranslationY(fY - (m_ivShaver.getHeight() / 2 )+ fTopAdjust );

                //当たり判定
                float fShaverImageX = m_ivShaver.getX()  + fAdjustX;
                // Hit box top-left, taken from the pointer's position in the tap layout. The
                // shaver box is shifted 14 px right and 4 px up.
                float fShaverImageY = m_ivShaver.getY() - fAdjustY;

                //一定時間ごとに毛が生える
                if(m_iShaveMode == 0) {
                    // Finger mode never regrows darkness on moves.
                    m_bHitIFlg = false;
                }
                else{

                    // In shaver mode, once MOU_MOVE_EXTEND_TIME seconds, scaled to ms, have passed
                    // since the last regrowth, the flag makes the next scan darken every scanned
                    // item. The regrowth time is then moved up so the wait starts again.
                    long lInterval = (m_lNowEventTime - m_lOldEventTime);
                    if(lInterval >= CMyCommonUtility.MOU_MOVE_EXTEND_TIME * 1000){
                        m_bHitIFlg = true;
                        m_lOldEventTime  = m_lNowEventTime;
                    }
                    else{
                        m_bHitIFlg = false;
                    }
                }

                //シェーバー（指）の当たり判定
                if(lIntervalTime >= 10) {
                    if(m_iShaveMode == 0) {
                        // The finger box is the whole 128 by 128 image, and the shaver box is 100
                        // by 40.
                        myCheckHit(fShaverImageX, fShaverImageY, 128f, 128f);
                    }
                    else{
                        myCheckHit(fShaverImageX, fShaverImageY, 100f, 40f);

                    }
                    // Only a move that actually ran a scan moves the throttle time up.
                    m_lEventTime = lEventTime;

                    //ヒットカウントのチェック
                    myCheckRemainCount();

                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returns false so the event is not reported as consumed.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("[debug]","onStart");

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("[debug]","onRestart");

        //音楽再開
        if(!(m_iShaveMode == 0)){
            // Music was released in onStop, so it is restarted here only when the shaver is
            // active.
            myChangeShaveMusic();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("[debug]","onResume");

        //タイマー再開
        if(m_bTimerRun){
            // m_bTimerRun survives the pause, so the timer resumes only if it was running. The
            // first tick comes one period later rather than at once.
            m_handler.postDelayed(runnable, m_iPeriod);
        }
    }

    @Override
    protected void onPause() {

        // Releases the sound pool and music player and removes pending ticks, but leaves
        // m_bTimerRun set for onResume.
        Log.d("[debug]","onPause");

        //音楽停止
        myEndAudioAndSound();
        //タイマー一時停止（onResumeで再開）
        m_handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onStop() {

        Log.d("[debug]","onPause");

        //音楽停止
        myEndAudioAndSound();

        // myEndAudioAndSound checks each object for null, so calling it again after onPause does
        // nothing.
        super.onStop();

    }

    //バックボタンでも終了
    @Override
    public void onBackPressed() {
        //AlertDiag呼び出し
        myCloseProcess();

    }

    //データ構造体処理
    private void myInitDataStructure(){

        // Allocates every entry with size 4, full darkness and zero growth count. Only the first n
        // entries get a random position and an image view, where n is the level count in shaver
        // mode or every entry in finger mode. The rest keep a null view.
        int i;
        int size;
        int iMouCount;
        int iX;
        int iY;
        int iNowSelectItem = m_spnMouList.getSelectedItemPosition();
        iMouCount = myGetNowSelectMouCount();
        //現在時刻取得
        int iNowMilliSec = myGetNowDateMilliSec();

        // m_iShaveMode starts at 0, so setup at the first focus places all 1000 entries unless the
        // shaver was chosen earlier.
        if(m_iShaveMode == 0){
            iMouCount = m_cmyStruct.length;
        }
        for(i=0; i<m_cmyStruct.length; i++){

            m_cmyStruct[i] = new CMyDataStructure();

            size = 4;
            m_cmyStruct[i].g_iSize = size;
            // 濃さの代入
            m_cmyStruct[i].g_iDarkCount = CMyCommonUtility.MOU_DARKNESS;            //毛濃さ初期化

            m_cmyStruct[i].g_iGrowCount = 0; //成長カウント初期化

            //位置の代入
            //フィールドの割合で位置を決める
            if(iMouCount > i) {
                // X is drawn over the screen width, and Y over the measured tap height.
                iX = myCalcTargetPosition(iNowSelectItem,
                        m_iScreenWidth, m_iScreenWidth, m_iScreenHeight, iNowMilliSec);
                m_cmyStruct[i].g_iX = iX;

                iY = myCalcTargetPosition(iNowSelectItem,
                        m_iTapScreenHeight, m_iScreenWidth, m_iTapScreenHeight, iNowMilliSec);
                m_cmyStruct[i].g_iY = iY;

                //毛をセット
                m_cmyStruct[i].g_ivMou = mySetTargetImage(
                        m_cmyStruct[i].g_iX, m_cmyStruct[i].g_iY, m_cmyStruct[i].g_iSize);
            }
            else {
                // Entries beyond the count have no view, and the removal loops skip null views.
                m_cmyStruct[i].g_ivMou =null;
            }

        }

    }



    /**
     * Re-scatters the first n entries, where n is the level count, or every entry in finger mode.
     * It resets darkness and growth count, picks a new position, adds a new image view and scales
     * it by gou mode. Callers remove the old views first, and entries past n are left as they are.
     * The array must already be filled by myInitDataStructure.
     */
    private void myGetTargetPosition(){


        int i;
        int iMouCount = 0;
        int iNowSelectItem = m_spnMouList.getSelectedItemPosition();
        iMouCount = myGetNowSelectMouCount();
        //現在時刻取得
        int iNowMilliSec = myGetNowDateMilliSec();

        if(m_iShaveMode == 0){
            iMouCount = m_cmyStruct.length;
        }

        for(i=0; i<iMouCount; i++){


            // 濃さの代入
            m_cmyStruct[i].g_iDarkCount = CMyCommonUtility.MOU_DARKNESS;            //毛濃さ初期化
            m_cmyStruct[i].g_iGrowCount = 0; //成長カウント初期化

            //位置の代入
            int iX = myCalcTargetPosition(iNowSelectItem,
                    m_iScreenWidth, m_iScreenWidth, m_iScreenHeight, iNowMilliSec);
            m_cmyStruct[i].g_iX = iX;

            int iY = myCalcTargetPosition(iNowSelectItem,
                    m_iTapScreenHeight, m_iScreenWidth, m_iTapScreenHeight, iNowMilliSec);
            m_cmyStruct[i].g_iY = iY;

            m_cmyStruct[i].g_ivMou = mySetTargetImage(m_cmyStruct[i].g_iX, m_cmyStruct[i].g_iY, m_cmyStruct[i].g_iSize);

            //ごう目
            if(m_iGouMode == 0){
                // Gou mode 1 doubles the drawn size only. The 4 px hit box used by myCheckHit
                // stays the same.
                m_cmyStruct[i].g_ivMou.setScaleX(1.0f);
                m_cmyStruct[i].g_ivMou.setScaleY(1.0f);
            }
            else{
                m_cmyStruct[i].g_ivMou.setScaleX(2.0f);
                m_cmyStruct[i].g_ivMou.setScaleY(2.0f);
            }

        }
    }
    /**
     * シェーバー変更処理
     */
    //選択された指/シェーバーとの交換
    private void myChangeShaveImage(){

        //現在のImageViewの位置、サイズを取得
        float x, y;
        float width, height;
        // Keeps the pointer's centre. A finger at x 100 with width 128 has its centre at 164, so a
        // shaver created there gets x 164 - 64 = 100. Nothing happens before the first pointer
        // exists.
        if(m_ivShaver != null) {
            x = m_ivShaver.getX();
            y = m_ivShaver.getY();
            width = m_ivShaver.getWidth();
            height = m_ivShaver.getHeight();

            //ImageViewの削除
            m_flTapLayout.removeView(m_ivShaver);

            //フラグメントタップレイアウトにシェーバー配置
            if(m_iShaveMode == 0) {
                m_ivShaver = mySetFinger(x + (width / 2.0f), y + (height / 2.0f));

            }
            else{
                m_ivShaver = mySetShaver(x + (width / 2.0f),y + (height / 2.0f));
            }
        }

    }

    //音楽再開
    private void myChangeShaveMusic(){

            //指を選択しているなら音楽停止して戻る
            if(m_iShaveMode == 0) {
               // Finger mode releases both audio objects. The shaver rebuilds the sound pool and
               // starts the looping music.
               myEndAudioAndSound();

            }
            else{
                myShaveSoundSetup();
                audioPlay();
            }

    }

    /**
     * Creates a square item image of the given size, centred on (iX, iY) in tap-layout
     * coordinates: size 4 at (100, 50) is placed at (98, 48). The view is added to the tap layout
     * and returned for the caller to store.
     */
    private ImageView mySetTargetImage(int iX, int iY, int iImageSize){
        //呼び出し元でタップレイアウトの高さをとる。


        ImageView iv = new ImageView(getApplicationContext());
        iv.setImageDrawable(null);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.mou4x4));

        iv.setLayoutParams(new LinearLayout.LayoutParams(iImageSize, iImageSize));

        //イメージビューはセンターなので半径引いた数をセットするる
        iX = iX - (iImageSize/2);
        iY = iY - (iImageSize/2);

        iv.setX(iX);
        iv.setY(iY);
        m_flTapLayout.addView(iv);
        return iv;


    }


    //当たり判定と毛の濃さの変更
    private void myCheckHit(float fBrushX, float fBrushY, float fBrushWidth, float fBrushHeight) {


        // Tests the pointer box against each of the first n items whose darkness is above zero,
        // where n is the level count, or every entry in finger mode. In shaver mode a hit lowers
        // darkness by 10, or by 5 in gou mode 1. A value too small for the full step becomes the
        // level's negative grow speed. Every hit vibrates, and it plays the shaver sound only in
        // shaver mode, so finger hits only vibrate. When m_bHitIFlg is set, every scanned item
        // also regrows.
        int iDestSize;
        int iDestX, iDestY; //毛（画像）の座標データ

        int iNowSelectItem = m_spnMouList.getSelectedItemPosition();


        int iMouCount = myGetNowSelectMouCount();
        if(m_iShaveMode == 0){
            iMouCount = m_cmyStruct.length;
        }


        //毛の数の分繰り返す
        for(int i=0; i<iMouCount; i++){

            //データの中心点を取得
            iDestX = m_cmyStruct[i].g_iX;
            iDestY = m_cmyStruct[i].g_iY;
            iDestSize = m_cmyStruct[i].g_iSize;

            //濃さが０のものは当たり判定しない
            if( m_cmyStruct[i].g_iDarkCount > 0) {

                // The item box is its centre plus or minus half its size. For size 4 at (100, 50)
                // that is 98 to 102 by 48 to 52.
                RectF r1 = new RectF(iDestX - (iDestSize / 2), iDestY - (iDestSize / 2),

                        iDestX + (iDestSize / 2), iDestY + (iDestSize / 2));

                RectF r2 = new RectF(fBrushX, fBrushY, (fBrushX + fBrushWidth), (fBrushY + fBrushHeight));

                RectF r3 = new RectF();


                if( RectF.intersects(r1, r2) ) {

                    if(m_iShaveMode == 1) {
                        if(m_iGouMode == 1){
                            //濃さが５未満の場合は成長値（負数）にする
                            if( m_cmyStruct[i].g_iDarkCount >= 5){
                                // Example with the normal step of 10: darkness 25 becomes 15, then
                                // 5, then the level's speed, such as -20 on the third level. The
                                // item then needs several regrowths to rise above zero again.
                                m_cmyStruct[i].g_iDarkCount = m_cmyStruct[i].g_iDarkCount -5;
                            }
                            else{
                                m_cmyStruct[i].g_iDarkCount = m_aiMouGrowSpeedList[iNowSelectItem];
                            }
                        }
                        else {
                            //濃さが１０未満の場合は成長値（負数）にする
                            if (m_cmyStruct[i].g_iDarkCount >= 10) {
                                m_cmyStruct[i].g_iDarkCount = m_cmyStruct[i].g_iDarkCount - 10;
                            } else {
                                m_cmyStruct[i].g_iDarkCount = m_aiMouGrowSpeedList[iNowSelectItem];
                            }
                        }
                        //濃さの変更処理 濃さは最大１００　０に近いほど薄い
                        BigDecimal decimal = BigDecimal.valueOf(0);
                        if(m_cmyStruct[i].g_iDarkCount >= 0) {
                            decimal = BigDecimal.valueOf(m_cmyStruct[i].g_iDarkCount);
                        }
                        // Alpha is darkness moved two decimal places, so 37 gives 0.37. Any
                        // negative darkness shows as 0.
                        BigDecimal b1 = decimal.scaleByPowerOfTen(-2);  //0.00に変える
                        m_cmyStruct[i].g_ivMou.setAlpha(b1.floatValue());
                    }
                    myHitSound();
                    myHitVibrator(50L);
                }

            }
            if( m_bHitIFlg ){
                // Regrowth adds MOU_MOVE_EXTEND_VALUE to every scanned item, hit or not, including
                // those at zero or below, capped at MOU_DARKNESS.
                m_cmyStruct[i].g_iDarkCount = m_cmyStruct[i].g_iDarkCount + CMyCommonUtility.MOU_MOVE_EXTEND_VALUE;
                if( m_cmyStruct[i].g_iDarkCount > CMyCommonUtility.MOU_DARKNESS){
                    m_cmyStruct[i].g_iDarkCount = CMyCommonUtility.MOU_DARKNESS;
                }

                //濃さの変更処理
                BigDecimal decimal = BigDecimal.valueOf(0);
                if(m_cmyStruct[i].g_iDarkCount >=0 ){
                    decimal = BigDecimal.valueOf(m_cmyStruct[i].g_iDarkCount);
                }
                BigDecimal b1 = decimal.scaleByPowerOfTen(-2);  //0.00に変える
                m_cmyStruct[i].g_ivMou.setAlpha(b1.floatValue());

            }

        }

    }

    //自動で毛を生やす処理
    private void myExtendMou(){

        // Timer-driven regrowth over the selected level's count. Each item below MOU_DARKNESS
        // gains MOU_EXTEND_VALUE, capped at MOU_DARKNESS, and its alpha is refreshed the same way
        // as in myCheckHit.
        int iGrowCount = CMyCommonUtility.MOU_EXTEND_VALUE;

        int iMaxCount = myGetNowSelectMouCount();

        //毛の数の分繰り返す
        for(int i=0; i<iMaxCount; i++){
            //濃度を変える
            if(m_cmyStruct[i].g_iDarkCount < CMyCommonUtility.MOU_DARKNESS) {
                // Negative values rise toward zero first, so a shaved item stays invisible and
                // counted as cleared until it passes zero.
                m_cmyStruct[i].g_iDarkCount = m_cmyStruct[i].g_iDarkCount + iGrowCount;
                if( m_cmyStruct[i].g_iDarkCount > CMyCommonUtility.MOU_DARKNESS){
                    m_cmyStruct[i].g_iDarkCount = CMyCommonUtility.MOU_DARKNESS;
                }
                //濃さの変更処理
                BigDecimal decimal = BigDecimal.valueOf(0);
                if(m_cmyStruct[i].g_iDarkCount >=0 ){
                    decimal = BigDecimal.valueOf(m_cmyStruct[i].g_iDarkCount);
                }
                BigDecimal b1 = decimal.scaleByPowerOfTen(-2);  //0.00に変える
                m_cmyStruct[i].g_ivMou.setAlpha(b1.floatValue());
            }
        }

        //ヒットカウンター残数チェック
        myCheckRemainCount();
    }
    ///バイブレーション
    private void myHitVibrator(long lMils){
        // API 26 and above uses a one-shot effect at default amplitude. Older devices use the call
        // that takes only a duration.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            VibrationEffect effect = VibrationEffect.createOneShot(lMils,VibrationEffect.DEFAULT_AMPLITUDE);
            m_vibrator.vibrate(effect);
        }
        else {
            m_vibrator.vibrate(lMils);
        }

    }

    ///Sound
    private void myHitSound(){
        // Plays only in shaver mode and while the pool exists: full volume on both channels,
        // priority 0, no loop, normal rate.
        if(m_soundPool != null && m_iShaveMode == 1) {
            m_soundPool.play(m_iShaveSoundId, 1f, 1f, 0, 0, 1);
        }

    }
    //毛の位置をランダム決定
    private int myCalcTargetPosition(int iItemPos, int iPocition,
                                     int iMaxWidth, int iMaxHeight, int iNowMilliSec){

        // Returns a random coordinate in the range margin to range minus margin, exclusive at the
        // top. The margin is a fraction of the range chosen by level in shaver mode, and zero in
        // finger mode. Example: range 1080 on the third level gives margin 108 and nextInt(864) +
        // 108, so values from 108 to 971. The range must be larger than twice the margin, or
        // nextInt throws.
        final float[] fMouPositionRate = new float[]
                {0.3f, 0.2f, 0.1f, 0.0f};

        Random r = new Random();
        int iAdjustValue;
        //指モードの場合は全体が対象
        if(m_iShaveMode == 0){
            iAdjustValue = (int)(iPocition * fMouPositionRate[3]);
        }
        else{
            iAdjustValue = (int)(iPocition * fMouPositionRate[iItemPos]);
        }

        return r.nextInt(iPocition - (iAdjustValue *2)) + iAdjustValue;
    }

    /**
     * Returns the millisecond part of the current time, 0 to 999, by formatting the time with the
     * SSS pattern and parsing the result.
     */
    private static Integer myGetNowDateMilliSec() {
        SimpleDateFormat sdf = new SimpleDateFormat("SSS");
        Date date = new Date(System.currentTimeMillis());
        return Integer.parseInt(sdf.format(date));
    }

    /**
     * Declared here but bound in onCreate before it is first used.
     */
    private TextView m_tvTime;      //タイム表示用TextView

    //毛の残数確認
    private void myCheckRemainCount(){

        // Called after each hit scan and each timer regrowth. The first time the count reaches
        // zero, it sets m_bClearFlg, stops the timer while keeping the count for the score, and
        // opens the clear dialog. The two flags stop repeats until a dialog button clears them.
        int iCount = myCountRemainCount();
        mySetRemainCountText(iCount);
        if( !m_bClearFlg && iCount==0){
            //全ての毛で濃さが０なので終了判定
            m_bClearFlg = true;
            myStopTimer();
            //クリアメッセージ出力　停止判定設定

            if( !m_bEndDialogFlg ) {
                m_bEndDialogFlg = true;
                myShowClearMessage();
            }
        }
    }


    private void mySetRemainCountText(int iPlotCount){
        m_tvHit.setText( String.valueOf(iPlotCount));
    }

    /**
     * Sets both the remaining and the total display to the level count, for example 250 and /250.
     */
    private void mySetMouCountText(int iMouCount){
        Log.d("[debug]","mySetMouCountText");
        m_tvHit.setText( String.valueOf(iMouCount));
        m_tvMaxCount.setText("/" +  String.valueOf(iMouCount));
    }


    /**
     * Counts items among the level's count with darkness above zero. Items pushed negative by
     * shaving count as cleared.
     */
    private int myCountRemainCount(){
        int iCount = 0;

        int iMaxCount = myGetNowSelectMouCount();
        for(int i=0; i<iMaxCount; i++){
            if( m_cmyStruct[i].g_iDarkCount > 0){
                iCount++;
            }
        }
        return iCount;

    }

    //ボタンアニメーション（第一引数の対象を指定した時間でフェードアニメーションを行う
    private void myButtonAnim(final Button btn, float fStartAlpha, float fEndAlpha, final boolean isFlg, long lTime){

        //終了するまでリスナーを無効にしとく
        btn.setVisibility(View.VISIBLE);
        // The button is made visible at the start alpha and disabled while it fades. At the end it
        // is enabled only when isFlg is true, so the faded-out button of a pair stays unclickable.
        btn.setAlpha(fStartAlpha);
        btn.setEnabled(  false );
        ViewCompat.animate(btn)
                .setDuration(lTime)
                .alpha(fEndAlpha)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }
                    @Override
                    public void onAnimationEnd(View view) {
                        btn.setEnabled( true );
                        //クリックリスナー無効（オンオフの場合オフボタンの時）
                        if( !isFlg){
                            btn.setEnabled(  false );
                        }
                    }
                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });

    }

    //オーディオ・サウンドの後始末
    private void myEndAudioAndSound(){
        //サウンドのクローズ処理
        if(m_soundPool != null){
            // Setting the field to null makes myHitSound skip playback until the pool is rebuilt.
            m_soundPool.release();
            m_soundPool = null;

        }
        if( m_mediaPlayer != null) {
            // audioStop releases the player and sets the field to null.
            audioStop();
        }

    }

    /**
     * 終了処理
     */
    private void myCloseProcess(){

        //フェードアニメーション
        myButtonAnim(m_btnPower, 1.0f, 0.0f, true,  1000L);
        myButtonAnim(m_btnPowerOff, 0.0f, 1.0f, true, 1000L);

        // myStopTimer keeps the elapsed count, so choosing No continues the same run's time.
        myStopTimer();
        myEndAudioAndSound();
        myCloseAlertDialog(m_btnPower, m_btnPowerOff);

    }

    /**
     * Yes finishes the activity. No reverses the button fade, restarts audio in shaver mode and
     * reposts the timer in either mode. Because the dialog is not cancelable, one of the buttons
     * must be chosen.
     */
    private void myCloseAlertDialog( final Button btnPower, final Button btnPowerOff ) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.finish_message_title)
                .setMessage(R.string.finish_message)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //FINISH
                        finish();

                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //フェードインアニメーション
                        myButtonAnim(btnPowerOff, 1.0f, 0.0f, false, 3000L);
                        myButtonAnim(btnPower, 0.0f, 1.0f, true, 3000L);

                        if(m_iShaveMode != 0) {
                            //音楽再開
                            myShaveSoundSetup();
                            audioPlay();
                        }
                        //再スタート
                        myStartTimer();

                    }
                })
                //バックや外をタップしてもダイア外れないようにしたい
                .show().setCancelable(false);

    }


    //キャンセルボタン
    private Button m_btnPower, m_btnPowerOff;

    //タイマー動作中フラグ（画面の一時停止中も保持）
    private boolean m_bTimerRun;

    private void myStartTimer(){
        // Posts the first tick at once, and the runnable then reposts itself every m_iPeriod ms.
        // Each caller ends or stops the timer first, because every post starts its own reposting
        // chain.
        m_handler.post(runnable);
        m_bTimerRun = true;
    }

    private void myEndTimer(){

        // Unlike myStopTimer, this also resets the display to 00:00 and the count to -1, so the
        // next tick starts from zero.
        m_handler.removeCallbacks(runnable);
        m_bTimerRun = false;

        m_tvTime.setText(dataFormat.format(0));
        m_iTimeCount = -1;
    }

    private void myStopTimer(){
        // Pauses without touching the count, which the score and the clear dialog still read.
        m_handler.removeCallbacks(runnable);
        m_bTimerRun = false;
    }
    /**
     * Each tick adds one to the count, shows count times period and reposts itself before any
     * regrowth. On ticks where the count is a multiple of MOU_EXTEND_TIME, items regrow if that
     * many seconds have passed since m_lOldEventTime. That time also counts regrowth done by touch
     * moves. At launch it is 0, so the first qualifying tick regrows at once.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //タイムのカウントアップと画面表示
            m_iTimeCount++;
            m_tvTime.setText(dataFormat.format(m_iTimeCount * m_iPeriod));
            m_handler.postDelayed(this, m_iPeriod);

            //１０回に一回毛を生やす
            if(m_iTimeCount % CMyCommonUtility.MOU_EXTEND_TIME == 0){
                long lNowEventTime = SystemClock.uptimeMillis();
                long lIntervalTime = lNowEventTime - m_lOldEventTime;
                if( lIntervalTime >= CMyCommonUtility.MOU_EXTEND_TIME * 1000 ){
                    //毛生える処理
                    myExtendMou();
                    m_lOldEventTime = lNowEventTime;
                }
            }

        }
    };

    //ロゴをアニメーション表示
    private void  myStartLogoAnim(){

        // Chains three animations through end listeners: a fade-in over 1000 ms, a hold at full
        // alpha for 500 ms and a fade-out over 250 ms. Only after the last one does it show help
        // and save the install date on first launch, then hide the logo frame.
        final int DUR_START_TIME =  1000;   //START
        final int DUR_DISP_STAY_TIME = 500;   //STAY
        final int DUR_ALPHA_END_TIME =  250;  //END（アルファ＝０へ）



        // アニメーションロゴ開始
        m_ivStartLogo.setAlpha(0f);
        //開始からアルファ＝１までフェード0.0-->1.0
        ViewCompat.animate(m_ivStartLogo)
                .setDuration(DUR_START_TIME)
                .alpha(1.0f)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        //一定時間表示 stay
                        ViewCompat.animate(m_ivStartLogo)
                                .setDuration(DUR_DISP_STAY_TIME)
                                .alpha(1.0f)
                                .setListener(new ViewPropertyAnimatorListener() {
                                    @Override
                                    public void onAnimationStart(View view) {
                                    }
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        //表示半透明から消える
                                        ViewCompat.animate(m_ivStartLogo)
                                                .setDuration(DUR_ALPHA_END_TIME)
                                                .alpha(0.0f)
                                                .setListener(new ViewPropertyAnimatorListener() {
                                                    @Override
                                                    public void onAnimationStart(View view) {
                                                    }
                                                    @Override
                                                    public void onAnimationEnd(View view) {
                                                        //初回起動時は必ず説明画面を表示する インストール完了日時が入ってたら説明画面を表示しない
                                                        if(m_sInstallDateTime.equals(CMyCommonUtility.INITIAL_DATE_TIME)) {
                                                            //ヘルプ表示
                                                            myDispHelp();
                                                            //インストール日時を設定
                                                                m_sInstallDateTime = CMyCommonUtility.myGetNowDateTime();
                                                                // Saving the current date replaces the initial
                                                                // marker, so help opens by itself only on the first
                                                                // launch. commit writes synchronously before the
                                                                // frame is hidden.
                                                                SharedPreferences.Editor editor = getSharedPreferences("user_data", MODE_PRIVATE).edit();
                                                                editor.putString(CMyCommonUtility.USER_DATA_INSTALL_DATE_KEY, m_sInstallDateTime);
                                                                editor.commit();
                                                            }


                                                        // アニメーション停止後全体のレイアウトを消す
                                                        m_flStartLogo.setVisibility(View.GONE);
                                                    }
                                                    @Override
                                                    public void onAnimationCancel(View view) {
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onAnimationCancel(View view) {
                                    }
                                });

                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                });

    }



    /***
     * プライバシーポリシー
     */
    private void myDispPivacyPolicy(){

        Uri uri = Uri.parse( "http://company.example/app/Policy/pp_std.htm" );
        // Opens the page in whatever app handles ACTION_VIEW for the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    private void myPolicyAlertDialog(){

        // Yes opens the policy page, and No only closes the dialog.
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.message_title_policy)
                .setMessage(R.string.message_policy)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        myDispPivacyPolicy();
                    }

                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();


    }

    private void myDispHelp(){

        // Shows the help overlay, and its close button hides it again.
        m_flHelp.setVisibility(View.VISIBLE);
    }

    private void myIntentActivity(int iFrom){
        // Activity遷移
        Intent intent = new Intent(getApplicationContext(), HelpActivity.class);

        //インテントデータ
        intent.putExtra(CMyCommonUtility.EXTRA_DATA_HELP_FLG_KEY, iFrom );
        // iFrom is stored under the help-flag extra key. The only caller passes the store-link
        // flag.
        startActivity(intent);

    }

    /**
     * On Yes it stores the mode, hides the level controls for the finger or shows them and clears
     * the pending clear for the shaver. It then removes all item views, resets and restarts the
     * timer, re-scatters the items, swaps the pointer image and starts or stops audio. No leaves
     * everything as it was.
     */
    private void myChangeShaverAlertDialog( final String sData, final int iShaveMode ) {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.shaver_change_message_title)
                .setMessage(sData)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_iShaveMode = iShaveMode;

                        //表示切替
                        if(m_iShaveMode == 0) {
                            // Finger mode hides the spinner, timer and counter, but the timer is
                            // still restarted below and keeps running hidden.
                            m_spnMouList.setVisibility(View.INVISIBLE);
                            m_llTimer.setVisibility(View.INVISIBLE);
                            m_llHit.setVisibility(View.INVISIBLE);
                        }
                        else{
                            m_bClearFlg = false;

                            m_spnMouList.setVisibility(View.VISIBLE);
                            m_llTimer.setVisibility(View.VISIBLE);

                            m_llHit.setVisibility(View.VISIBLE);

                        }
                        //すべてのmouデータを削除する
                        for(int i=0; i<m_cmyStruct.length; i++) {
                            // Removes views from every entry, not only the current count, so views
                            // left from a larger count are also cleared.
                            if(m_cmyStruct[i].g_ivMou != null) {
                                m_flTapLayout.removeView(m_cmyStruct[i].g_ivMou);
                            }
                        }

                        //カウンタークリア
                        myEndTimer();

                        //再スタート（位置の切り替え）
                        myGetTargetPosition();
                        // myEndTimer just above reset the count, so the time starts again from
                        // zero.
                        myStartTimer();

                        //画像変更
                        myChangeShaveImage();
                        myChangeShaveMusic();

                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

    }

    private void myShaveSoundSetup(){

        //既存のサウンドは解放してから作り直す
        if(m_soundPool != null){
            // The old pool is released before the field is overwritten by the new one.
            m_soundPool.release();
        }
        // SoundPool
        if(Build.VERSION.SDK_INT >= 21){
            // Android 5.0（APIレベル21）以降の場合
            AudioAttributes attributes =
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
            // With one stream, at most one hit sound plays at a time.
            m_soundPool =
                    new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1).build();

        } else
        {
            // Android 5.0（APIレベル21）より前の場合
            m_soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // The returned id is what myHitSound plays.
        m_iShaveSoundId = m_soundPool.load(getApplicationContext(), R.raw.jyo_0r2sec, 1);

    }

    //オーディオ・サウンドの設定
    private boolean myAudioSetup() {
        // Creates the player from the raw resource and sends the volume keys to the music stream.
        m_mediaPlayer = MediaPlayer.create(this, R.raw.bibiri_10sec2);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        return true;
    }

    private void audioPlay() {

        // Creates the player if needed and makes it loop by restarting it from its completion
        // listener. It starts the player only when music is enabled and the shaver is active, and
        // otherwise releases it.
        if(m_mediaPlayer == null ){
            if (!myAudioSetup()) {
                Toast.makeText(getApplication(), "Error: read audio file", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                m_mediaPlayer.start();
            }});

        if(m_bMusic && (m_iShaveMode == 1)){
            m_mediaPlayer.start();
        }
        else{
            //既に設定されていたら初期化して解放
            if( m_mediaPlayer != null){
                // Outside shaver mode a freshly created player is released at once, leaving the
                // field null.
                audioStop();
            }
        }
    }
    /** Stop Audio. */
    private void audioStop() {

        // Needs a non-null player, and each caller checks first. Setting the field to null lets
        // audioPlay create a fresh one.
        m_mediaPlayer.stop();
        m_mediaPlayer.reset();
        m_mediaPlayer.release();
        m_mediaPlayer = null;

    }


    private void myInformationAlertDialog(  ) {

        // The title is the development-title string followed by a full-width space and the version
        // name with the code in parentheses. The span shows that appended part at half size.
        String sData = "\u3000";
        sData += CMyCommonUtility.myGetVersionName(this);
        sData += "(" + m_cmyUtil.myGetVersionCode(this) + ")";

        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.menu_develop_title));
        int start = ssb.length();

        ssb.append(sData);
        int end = ssb.length();
        ssb.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //会社名
        sData = "";
        sData += getResources().getString(R.string.company_name) + "\n";
        //プロデューサー
        sData += getResources().getString(R.string.producer) + "\n";
        //開発会社名
        sData += "\n";
        sData += getResources().getString(R.string.company_pis_name) + "\n";
        //マネージャー
        sData += getResources().getString(R.string.manager) + "\n";
        //デベロッパー
        sData += getResources().getString(R.string.developer) + "\n";
        //デザイナー
        sData += getResources().getString(R.string.designer) + "\n";

        //スペシャルサンクス
        sData += "\n";
        sData += getResources().getString(R.string.special_thanks) + "\n";
        sData += getResources().getString(R.string.special_thanks_name) + "\n";

        //コピーライト
        sData += "\n\n";
        sData += getResources().getString(R.string.copyright);

        AlertDialog al = new AlertDialog.Builder(this)
                .setTitle(ssb)
                .setMessage(sData)
                .setIcon(R.drawable.mjori2_icon_144x144)
                .setPositiveButton("OK", null)
                .create();
        // The not-focusable flag is set before show, so the dialog window does not take input
        // focus from the activity window.
        al.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        al.show();
        //テキストサイズの設定
        TextView textView = al.findViewById(android.R.id.message);
        // The message view is looked up after show, once the dialog's content exists, and set to
        // 12 sp.
        textView.setTextSize(12.0f);
    }


    /////////////////////////////////////////////////
    ///シェーバー画像
    private ImageView mySetShaver(float fX, float fY ) {
        //画像を作る
        //タップエリア自体の高さはonWindowFocusChanged イベントで取得し、m_iTapScreenHeightにセットしている
        ImageView iv = new ImageView(getApplicationContext());
        iv.setImageResource(R.drawable.shaver_128x48);
        // The image is 128 by 48 px. Subtracting 64 and 24 centres it on the point, so (400, 300)
        // places it at (336, 276).
        iv.setLayoutParams(new LinearLayout.LayoutParams(128, 48));

        //画像半径分
        fX = fX - 64;
        fY = fY - 24;

        iv.setX(fX);
        iv.setY(fY);
        m_flTapLayout.addView(iv);
        return iv;
    }

    private ImageView mySetFinger(float fX, float fY ) {
        ImageView iv = new ImageView(getApplicationContext());
        iv.setImageResource(R.drawable.yubi_128x128);
        iv.setLayoutParams(new LinearLayout.LayoutParams(128, 128));


        // Half of the 128 by 128 image is taken off both axes, so the finger is centred on the
        // point.
        fX = fX - 64;
        fY = fY - 64;

        iv.setX(fX);
        iv.setY(fY);
        m_flTapLayout.addView(iv);
        return iv;
    }

    //毛アイテム選択時変更
    private int myGetNowSelectMouCount(){
        // Maps the spinner position straight into m_aiMouList, which relies on labels being added
        // in level order.
        int iIndex = m_spnMouList.getSelectedItemPosition();
        return m_aiMouList[iIndex];
    }

    /**
     * クリア画面表示
     */
    private void myShowClearMessage(){

        //score記録処理をし、次のレベルに挑戦するか聞くアラートダイアログを表示する処理
        final int iIndex = m_spnMouList.getSelectedItemPosition();

        //スコアー登録
        mySetUserData();

        //アダプタリスト更新
        myChangeSelectItem();

        //メッセージ判定
        String sMsg = getResources().getString(R.string.clear_message);
        // The index is read before mySetUserData and myChangeSelectItem run, so it stays the level
        // just cleared even after the adapter gains a newly unlocked label. Clearing the last
        // level shows a different message.
        if(iIndex == m_aiMouList.length - 1){
            sMsg += "\n最後のステージクリアです！\n上部の選択ボックスからお好きなステージを選択してお遊びください♪";
        }
        else{
            sMsg += "\n次のステージに挑戦できます。\n\n挑戦しますか？";
        }

        new AlertDialog.Builder(MainActivity.this, R.style.CustomDialog)
                .setTitle(R.string.clear_title)
                .setMessage(sMsg)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //スピナーのアイテムを変更する
                        int iAdapterCount = m_adapter.getCount();

                        // The next index is clamped to the adapter size. A first clear of the
                        // first level adds the second label, so 0 moves to 1. On the last level, 3
                        // + 1 is clamped back to 3.
                        int iNextIndex = iIndex + 1;
                        //取得したアイテムの数を超える場合は最後のものに移行
                        if( iNextIndex > iAdapterCount - 1) {
                            iNextIndex = iAdapterCount - 1;
                        }

                        // The listener is detached so this selection change does not also run the
                        // spinner's reset, which this handler does itself below.
                        m_spnMouList.setOnItemSelectedListener(null);
                        m_spnMouList.setSelection( iNextIndex, false);
                        m_spnMouList.setOnItemSelectedListener(m_spnLisner);

                        // Both flags are cleared here so the next round can reach a clear and open
                        // a dialog again.
                        m_bEndDialogFlg = false;
                        m_bClearFlg = false;
                        m_tvTime.setText(dataFormat.format(0));
                        m_iTimeCount = -1;

                        //表示されている画像を削除
                        for(int i=0; i<m_cmyStruct.length; i++){
                            if(m_cmyStruct[i].g_ivMou != null){
                                m_flTapLayout.removeView(m_cmyStruct[i].g_ivMou);
                            }
                        }


                        //ここで毛の出現処理
                        int iNowSelectItem = m_spnMouList.getSelectedItemPosition();
                        // The index is read again after setSelection, so the counter and items
                        // follow the new level.
                        mySetMouCountText( m_aiMouList[iNowSelectItem] );       //ヒットカウンター表示更新
                        myGetTargetPosition();                                  //対象位置の取得
                        myChangeShaveImage();                             //Shaverイメージの表示

                        //カウンタークリア
                        myEndTimer();
                        // myEndTimer resets the count that myStopTimer kept, then the new round
                        // starts at 00:00.
                        myStartTimer();

                    }
                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No restarts the same level with the same reset steps as Yes, but without
                        // changing the selection.
                        m_bEndDialogFlg = false;
                        m_bClearFlg = false;
                        m_tvTime.setText(dataFormat.format(0));
                        m_iTimeCount = -1;
                        //表示されている画像を削除
                        for(int i=0; i<m_cmyStruct.length; i++){
                            if(m_cmyStruct[i].g_ivMou != null){
                                m_flTapLayout.removeView(m_cmyStruct[i].g_ivMou);
                            }
                        }
                        //ここで毛の出現処理
                        int iNowSelectItem = m_spnMouList.getSelectedItemPosition();
                        mySetMouCountText( m_aiMouList[iNowSelectItem] );
                        myGetTargetPosition();
                        myChangeShaveImage();                             //Shaverイメージの表示

                        //カウンタークリア
                        myEndTimer();
                        myStartTimer();


                    }
                })
                //バックや外をタップしてもダイア外れないようにしたい
                .show().setCancelable(false);

    }



    /**
     * スピナーアイテムの更新
     */
    public void myChangeSelectItem(){

        //現在選択されているインデックスを保存
        int iNowIndex = m_spnMouList.getSelectedItemPosition();

        // Rebuilds the adapter from freshly read unlock flags, then restores the previous position
        // with the listener detached so no reset runs.
        m_adapter.clear();
        //クリアチェックもう一度
        myGetUserDataMode();

        m_adapter.add(m_asMouLevelList[0]);
        if(m_bClearEasy) {
            m_adapter.add(m_asMouLevelList[1]);

            if(m_bClearNormal){
                m_adapter.add(m_asMouLevelList[2]);
                if(m_bClearHard){
                    m_adapter.add(m_asMouLevelList[3]);
                }
            }
        }

        m_spnMouList.setAdapter(m_adapter);
        //タイミングの問題でリスナーが外されていないみたいなのでリスナー幾つか無効化
        //１フレーム毎にモードが変更されてしまう
        m_spnMouList.setOnItemSelectedListener(null);
        //iNowIndex関係なくIndex０になって戻ってしまう
        m_spnMouList.setSelection( iNowIndex, false);

        m_spnMouList.setOnItemSelectedListener(m_spnLisner);
    }



    /**
     *  スコアーの登録
     */
    public void mySetUserData() {

        // Saves the clear flag for the selected level and the latest run's count, time text, date
        // and level name under one set of latest-run keys shared by all levels. It then merges
        // this run into a five-slot ranking for the level.
        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        int [] iScoreTime;
        String[] sScoreTimeNew;
        String[] sScoreClearDate;

        //現在選択されているインデックスを取得
        int iIndex = m_spnMouList.getSelectedItemPosition();
        String sModeName = m_spnMouList.getSelectedItem().toString();
        String sNowDate = CMyCommonUtility.myGetNowDateTime();

        //クリア判定処理
        editor.putBoolean(CMyCommonUtility.USER_DATA_CLEAR_FLG[iIndex], true);
        // The clear flag is committed before anything else, so the unlock holds even if the
        // ranking writes below fail.
        editor.commit();

        //（足切り）今回記録のテンポラリ入力　モードを変えたときに表示するので関係ない情報は記録しない
        editor.putInt(CMyCommonUtility.USER_DATA_NEW_TIME_COUNT, m_iTimeCount);
        // The time text is the display string, which matches m_iTimeCount because the timer is
        // stopped.
        editor.putString(CMyCommonUtility.USER_DATA_NEW_TIME, m_tvTime.getText().toString());
        editor.putString(CMyCommonUtility.USER_DATA_NEW_CLEAR_DATE, sNowDate);
        editor.putString(CMyCommonUtility.USER_DATA_NEW_CLEAR_MODE, sModeName);
        editor.commit();

        int iMaxDataCount = 5;
        //データ配列作成
        iScoreTime = new int[iMaxDataCount];
        sScoreTimeNew = new String[iMaxDataCount];
        sScoreClearDate = new String[iMaxDataCount];

        //データの取得
        for( int i=0; i<iScoreTime.length; i++){

            // Slot keys are the level's key prefix plus the slot index 0 to 4. A slot that was
            // never saved reads as a count of -1 and empty strings.
            iScoreTime[i] = sp.getInt(CMyCommonUtility.USER_DATA_SCORE_TIME_COUNT[iIndex].toString() + String.valueOf(i), -1);
            sScoreTimeNew[i] = sp.getString(CMyCommonUtility.USER_DATA_SCORE_TIME[iIndex].toString() + String.valueOf(i), "");
            sScoreClearDate[i] = sp.getString(CMyCommonUtility.USER_DATA_SCORE_CLER_DATE[iIndex].toString() + String.valueOf(i), "");
        }

        //今回のスコアーを順位の位置に挿入する
        for( int i=0; i<iScoreTime.length; i++){
            // Inserts before the first empty slot or the first slower time, shifting later slots
            // down and dropping the fifth. Example: stored 30, 45, -1, -1, -1 and a run of 40 give
            // 30, 40, 45, -1, -1. An equal time goes after the existing one, and a run slower than
            // five stored times is not inserted.
            if(iScoreTime[i] == -1 || iScoreTime[i] > m_iTimeCount){
                for (int j=iScoreTime.length-1; j >= (i+1); j--) {

                    iScoreTime[j] = iScoreTime[j-1];
                    sScoreTimeNew[j] = sScoreTimeNew[j-1];
                    sScoreClearDate[j] = sScoreClearDate[j-1];
                }
                //入れ替え
                iScoreTime[i] = m_iTimeCount;
                sScoreTimeNew[i] = m_tvTime.getText().toString();
                sScoreClearDate[i] = sNowDate;
                break;
            }
        }


        //スコアーデータを保存する
        for( int i=0; i<iScoreTime.length; i++){
            //その回保存
            editor.putInt(CMyCommonUtility.USER_DATA_SCORE_TIME_COUNT[iIndex].toString() + String.valueOf(i) , iScoreTime[i]);
            editor.putString(CMyCommonUtility.USER_DATA_SCORE_TIME[iIndex].toString() + String.valueOf(i), sScoreTimeNew[i]);
            editor.putString(CMyCommonUtility.USER_DATA_SCORE_CLER_DATE[iIndex].toString() + String.valueOf(i), sScoreClearDate[i]);
            // All five slots are written back each time, including unchanged ones.
            editor.commit();

        }

    }
    public void myGetUserDataMode() {

        // Reads only the first three clear flags, which is enough to decide which of the four
        // levels are offered.
        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);

        //各クリアフラグ
        m_bClearEasy = sp.getBoolean(CMyCommonUtility.USER_DATA_CLEAR_FLG[0], false);
        m_bClearNormal = sp.getBoolean(CMyCommonUtility.USER_DATA_CLEAR_FLG[1], false);
        m_bClearHard = sp.getBoolean(CMyCommonUtility.USER_DATA_CLEAR_FLG[2], false);



    }
    //スコアー一覧AlertDialog
    private void myRankingAlertDialog() {

        // Shows the latest run from any level, or a not-played line when no time was saved. Then
        // it shows the top five for the currently selected level, with a dash for empty slots. The
        // dialog can only be closed with its button.
        SharedPreferences sp = getSharedPreferences( "user_data", MODE_PRIVATE);

        int iIndex = m_spnMouList.getSelectedItemPosition();
        String sMode = m_spnMouList.getSelectedItem().toString();

        // The latest run is stored once for all levels, so it may belong to a different level than
        // the ranking shown below.
        String sMyScoreTime = sp.getString(CMyCommonUtility.USER_DATA_NEW_TIME, "");
        String sMyScoreClearDate = sp.getString(CMyCommonUtility.USER_DATA_NEW_CLEAR_DATE, "");
        String sMyScoreClearMode = sp.getString(CMyCommonUtility.USER_DATA_NEW_CLEAR_MODE, "");


        String sMsg = "";


        int iMaxDataCount = 5;
        //データ配列作成
        int iScoreTime[] = new int[iMaxDataCount];
        String sScoreTimeNew[] = new String[iMaxDataCount];
        String sScoreClearDate[] = new String[iMaxDataCount];

        //データの取得
        for( int i=0; i<sScoreTimeNew.length; i++){
            iScoreTime[i] = sp.getInt(CMyCommonUtility.USER_DATA_SCORE_TIME_COUNT[iIndex].toString() + String.valueOf(i), -1);
            sScoreTimeNew[i] = sp.getString(CMyCommonUtility.USER_DATA_SCORE_TIME[iIndex].toString() + String.valueOf(i), "");
            sScoreClearDate[i] = sp.getString(CMyCommonUtility.USER_DATA_SCORE_CLER_DATE[iIndex].toString() + String.valueOf(i), "");
        }

        //最新の記録を表示
        sMsg += "＜" + getResources().getString(R.string.view_last_score) + "＞" + "\n";
        if(sMyScoreTime.equals("")){
            sMsg += "未実施" + "\n";
        }
        else{
            sMsg += "モード：" + sMyScoreClearMode + "\n";
            sMsg += "　" + sMyScoreTime + "(" + sMyScoreClearDate + ")" + "\n";
        }
        sMsg += "\n";

        //ランキング情報を表示
        sMsg += "＜" + getResources().getString(R.string.view_ranking) + "＞" + "\n";
        sMsg += "モード：" + sMode + "\n";

        for( int i=0; i<iScoreTime.length; i++){
            //初期はカウント数「ー」スコアーデータがある場合はＴＩＭＥ表示
            if(iScoreTime[i] == -1){
                // A count of -1 marks an empty slot and prints a dash instead of a time.
                sMsg += "　" + String.valueOf(i+1) + ": - " +  "\n";

            }
            else{
                sMsg += "　" + String.valueOf(i+1) + ":"  + sScoreTimeNew[i] +  "(" + sScoreClearDate[i] + ")"+ "\n";
            }

        }

        new AlertDialog.Builder(MainActivity.this)
            .setTitle(R.string.ranking_title)
            .setMessage(sMsg)
            .setPositiveButton(R.string.dialog_yes, null)

        //バックや外をタップしてもダイア外れないようにしたい
            .show().setCancelable(false);

    }

    /**
     *  アプリ・作者情報のダイアログ
     *  flag 0:全アプリ案内へ 1:本アプリ案内へ
     */
    private void myAppInfoAlertDialog( int flag) {


        // On Yes, flag 0 opens the all-apps page and flag 1 this app's page. The listener captures
        // flag, so it must stay effectively final.
        AlertDialog al = new AlertDialog.Builder(MainActivity.this)
                .setTitle(R.string.message_title)
                .setMessage(R.string.message_app_info)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(flag == 0){
                            myDispAppInfoAll();
                        }
                        else{
                            myDispAppInfo();
                        }

                    }

                })
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {


                    }
                })
                .create();
        // Set before show, as in the credits dialog, so the dialog does not take input focus.
        al.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        al.show();
    }

    /***
     * アプリ・作者情報
     */
    public void myDispAppInfo(){

        Uri uri = Uri.parse( "http://company.example/app/Oshinagaki/oshinagaki.htm#jorijori" );
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void myDispAppInfoAll(){

        Uri uri = Uri.parse( "http://company.example/app/Oshinagaki/oshinagaki.htm" );
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    //ボタン文字色の変更
    //iIndex = 0 オフの色
    public void myChangeButtonTextColor( Button btnData, int iIndex){

        // Index 0 applies the off colour, and any other value the on colour.
        if(iIndex == 0) {
            btnData.setTextColor(getResources().getColor(R.color.button_font_color_off));
        }
        else {
            btnData.setTextColor(getResources().getColor(R.color.button_font_color_on));

        }
    }

    //画面の輝度を変更
    private void mySetBrightness(float screenBrightness) {
        //アプリの輝度を設定
        WindowManager.LayoutParams layout = this.getWindow().getAttributes();
        //0.0〜1.0の値に設定
        layout.screenBrightness = screenBrightness;
        // The value applies only to this window. Per the platform, a negative value goes back to
        // the user's brightness setting.
        this.getWindow().setAttributes(layout);
    }
    private void myChangeGouMouButton(){
        //弱->強
        if(m_iGouMode == 0){
            // Going from weak to strong, the on button fades out and ends disabled, and the off
            // button fades in and ends enabled. The else branch mirrors this.
            m_iGouMode = 1;
            myButtonAnim(m_btnGouOn, 1f
                    , 0f
                    ,false, 500);
            myButtonAnim(m_btnGouOff, 0f
                    , 1f
                    ,true, 500);
        }
        else{

            m_iGouMode = 0;
            myButtonAnim(m_btnGouOff, 1f
                    , 0f
                    ,false, 500);
            myButtonAnim(m_btnGouOn, 0f
                    , 1f
                    ,true, 500);
        }

        // The existing items are rescaled right away rather than on the next placement.
        myChangeGouMou();
    }

    private void myChangeGouMou(){

        // Rescales the existing item views to 2x or 1x. In finger mode it covers every entry, the
        // same range the items were placed over.
        int iMouCount = myGetNowSelectMouCount();

        if(m_iShaveMode == 0) {
            iMouCount = m_cmyStruct.length;
        }

        if(m_iGouMode == 0){
            for(int  i=0;i < iMouCount; i++){
                m_cmyStruct[i].g_ivMou.setScaleX(1.0f);
                m_cmyStruct[i].g_ivMou.setScaleY(1.0f);
            }
        }
        else{
            for(int  i=0;i < iMouCount; i++){
                m_cmyStruct[i].g_ivMou.setScaleX(2.0f);
                m_cmyStruct[i].g_ivMou.setScaleY(2.0f);
            }
        }
    }

    private void myStickyImmersiveMode(){

        // Enables sticky immersive mode.
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars. Sticky immersive lets a swipe show them for a
        // moment without clearing these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    Log.d("debug", "The system bars are visible");
                } else {
                    Log.d("debug", "The system bars are NOT visible");
                }
            }
        });

    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // Adds layout flags so content is laid out as if the bars were hidden and does not shift
        // when they appear. Its listener replaces the one set by myStickyImmersiveMode and also
        // only logs.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Note that system bars will only be "visible" if none of the
                // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    Log.d("debug", "The system bars are visible");
                } else {
                    Log.d("debug", "The system bars are NOT visible");
                }
            }
        });
    }

    /**
     * 広告の大きさ取得
     */
    private AdSize myGetAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The banner width in dp is pixels divided by density: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
