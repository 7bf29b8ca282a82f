package com.calretix.FitnessDiaryV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Graph screen: StH's page, its item dropdown, and the chosen item's values over time.
 */
@SuppressLint("SetJavaScriptEnabled")
public class St extends Activity {
    public static WebView webViewSt;
    /** Set in onCreate before the page loads, because StH.getH reads it. */
    static St mThis;
    MyDBHelper mDBHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st);
        mThis = this;
        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

        webViewSt = findViewById(R.id.webViewSt);
        webViewSt.setWebViewClient(new HelloWebViewClient());
        webViewSt.getSettings().setJavaScriptEnabled(true);

        // Page script calls this on a WebView background thread, so it only posts to a Handler.
        final class JavaScriptExtention {
            @JavascriptInterface
            public void chsel(String itemId) {
                Message msg = handlerChsel.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                msg.setData(bundle);
                handlerChsel.sendMessage(msg);
            }
        }
        webViewSt.addJavascriptInterface(new JavaScriptExtention(), "android");
        webViewSt.loadUrl("file:///android_asset/c.html");
    }

    class HelloWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webViewSt.loadUrl("javascript:document.write(\"" + StH.getH() + "\")");
            webViewSt.loadUrl("javascript:initJs();");
        }
    }

    /**
     * Sends the item's values of the entries that still stand, oldest first, and draws them. An
     * item without values draws nothing.
     */
    final Handler handlerChsel = new Handler() {
        public void handleMessage(Message msg) {
            // Another item starts from empty scores, dates and bounds, so only its values are drawn.
            webViewSt.loadUrl("javascript:scores = new Array(); tDays = new Array(); max = -10000000000; min = 10000000000;"
                    + " document.getElementById('chart').innerHTML = '';");
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT l.itemValue, m.mm, m.dd FROM FitnessDiaryList l, FitnessDiaryMemo m"
                    + " WHERE l.pid = m._id AND l.itemId = ? AND l.delYN = 'N' AND l.itemValue <> ''"
                    + " ORDER BY m.yy, m.mm, m.dd, m.hh, m.mi", new String[] { msg.getData().getString("itemId") });
            int k = 0;
            while (c.moveToNext()) {
                webViewSt.loadUrl("javascript:setScore(" + k + ", parseFloat('" + AddItem.jsString(c.getString(0)) + "'));"
                        + " setDate(" + k + ", '" + c.getInt(1) + "/" + c.getInt(2) + "');");
                k++;
            }
            c.close();
            db.close();
            if (k > 0) {
                webViewSt.loadUrl("javascript:setGraph();");
            }
        }
    };
}
