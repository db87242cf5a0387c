/*
 * Shows the help screen. It inflates the layout, fills two text views with HTML-formatted
 * introductory text, and makes the icon open the app's store page. Tapping the icon sends an
 * ACTION_VIEW intent, so the system picks which app shows the page.
 */
package jp.co.selnebex.pis.jorijori;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    // クラスの実体化
    CMyCommonUtility m_cmyUtil = new CMyCommonUtility();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups below would return null and
        // the setText calls would fail.
        setContentView(R.layout.activity_help);

        //紹介メッセージ表示
        TextView tvTarget_View = findViewById(R.id.tvQRMessage);
        TextView tvTarget_View2 = findViewById(R.id.tvQRMessage2);

        // fromHtml turns the br tags into line breaks and applies the bold and font color markup;
        // passing the raw string would show the tags as literal text.
        tvTarget_View.setText(Html.fromHtml("　「サンプル・スタジオ」が公開しているアプリを紹介しています。<br>" +
                "　詳しくはメイン画面下部の<br>" +
                "<b><font color=\"#00aa33\">　　　[アプリ紹介]</font></b><br>" +
                "リンクより是非ご覧下さい。<br>"));

        tvTarget_View2.setText(Html.fromHtml("　情報は随時更新しております。<br>" +
                "　もし、気になるアプリがありましたら、是非インストールしてご利用下さい。<br>" +
                "　また、気に入って頂けましたら、ご家族やご友人へご紹介いただければ幸いです。"));


        ImageView ivTarget_icon = findViewById(R.id.ivQRIcon);
        // The click handler is attached once in onCreate and builds a fresh intent on each tap.
        ivTarget_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.selnebex.pis.jorijori");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri); // ACTION_VIEWとしてインテントを作成。URIにはブラウザで開きたいURLを文字列として渡す
                startActivity(intent); // アプリの選択肢が表示され、選んだアプリでURLが開く
             }
        });

    }
}
