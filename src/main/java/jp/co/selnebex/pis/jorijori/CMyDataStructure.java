/*
 * Mutable holder for one touched-spot image: its image view, touch position, size and two
 * counters, with every field public.
 */
package jp.co.selnebex.pis.jorijori;

import android.widget.ImageView;

public class CMyDataStructure extends Object {
    public int g_iDarkCount;    //! 濃淡カウンター
    public int g_iGrowCount;    //! 成長カウンター
    public int g_iX;            //! ｘ座標（タッチされた場所）
    public int g_iY;            //! ｙ座標（タッチされた場所）
    public int g_iSize;         //! 大きさ（タッチされた場所）
    public ImageView g_ivMou;
}
