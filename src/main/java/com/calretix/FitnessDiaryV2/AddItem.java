/*
 * Activity that creates or edits one diary entry (date, time, memo and item values) through a
 * local HTML page in a WebView. initWebView registers the bridge and loads the page, and once the
 * page finishes, initJs reads the database and pushes the item list, any saved values, the date
 * and the time into the page with javascript: URLs. The page calls back through the bridge on a
 * WebView background thread, and each callback posts to a Handler so that dialogs, database writes
 * and finishing run on the main thread. pID chooses between inserting a new entry (-1) and editing
 * an existing one. The page must send anSaveDiary before any anSaveItem, because the diary save
 * clears the entry's old item rows and, for a new entry, inserts the memo row whose max _id the
 * items then use.
 */
package com.calretix.FitnessDiaryV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class AddItem extends Activity implements View.OnClickListener {
    /**
     * Static so that the static goUrl and the nested client and bridge classes can reach the same
     * view.
     */
    public static WebView webViewAdd;
    Calendar c;
    /**
     * Kept as the Context for the Intent built in handlerEditItem.
     */
    static AddItem mThis;
    /**
     * Set by the bridge's anSaveDiary on the WebView thread and read later by the anSaveDiary
     * Handler on the main thread.
     */
    String gMemo = "";
    /**
     * Set by the bridge's anAlert and shown by the anAlert Handler; a second call made before the
     * first is handled overwrites it.
     */
    String sAlert = "";
    DateFormat dateFormat;
    DateFormat timeFormat;
    MyDBHelper mDBHelper;
    /**
     * -1 means a new entry; any other value is the _id of the FitnessDiaryMemo row being edited,
     * and its item rows in FitnessDiaryList share it as pid.
     */
    int pID;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.additem);
        mThis = this;
        AdAdmob.loadBanner(this);
        initWebView();
        // One shared Calendar, reset from the m* fields each time a date or time is formatted for
        // the page.
        c = Calendar.getInstance();
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        // Calendar months are 0-based, so January is kept as 1 in mMonth.
        mMonth = now.get(Calendar.MONTH) + 1;
        mDay = now.get(Calendar.DAY_OF_MONTH);
        mHour = now.get(Calendar.HOUR_OF_DAY);
        mMinute = now.get(Calendar.MINUTE);
        // With no "pID" extra the default -1 opens the screen for a new entry.
        pID = getIntent().getIntExtra("pID", -1);
        // A value of -1 in Common means unset and keeps today's value. sM is compared against the
        // 1-based mMonth, so it must be 1-based too.
        if (Common.sY > -1) {
            mYear = Common.sY;
        }
        if (Common.sM > -1) {
            mMonth = Common.sM;
        }
        if (Common.sD > -1) {
            mDay = Common.sD;
        }
    }

    /**
     * Runs on the main thread through handlerInitJs after the page has loaded. Every value it
     * sends becomes a JavaScript call, so the page's functions must already be defined.
     */
    public void initJs() {

        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String sql = "SELECT _id , itemNm , itemUnit   "
                + "  FROM FitnessDiaryItem "
                + " WHERE  delYN ='N' order by itemSeq, _id ";
        Cursor cursor = db.rawQuery(sql, null);
        // Only items not marked deleted (delYN 'N') are sent, in itemSeq order with _id breaking
        // ties; the fourth argument is always empty, and saved values are applied later with
        // setArrayItemValue.
        while (cursor.moveToNext()) {
            String itemId = "" + cursor.getInt(0);
            String itemNm = jsString("" + cursor.getString(1));
            String itemUnit = jsString("" + cursor.getString(2));
            webViewAdd.loadUrl("javascript:addArrayItem( '"
                    + itemId + "' ,'" + itemNm
                    + "'  , '" + itemUnit + "' , '' );");
        }
        cursor.close();
        // A new entry has nothing to delete, so the page hides its delete control.
        if (pID == -1) {
            webViewAdd.loadUrl("javascript:hiddenDel();");
        } else {
            String sql2 = "SELECT yy ,mm,dd,hh,mi , memo "
                    + "  FROM FitnessDiaryMemo "
                    + " WHERE _id='" + pID + "'";
            Cursor c2 = db.rawQuery(sql2, null);
            String memo;
            // When the row is found, its saved date and time replace today's defaults; when it is
            // not, the defaults stay and no memo or values are sent.
            if (c2.moveToNext()) {
                mYear = c2.getInt(0);
                mMonth = c2.getInt(1);
                mDay = c2.getInt(2);
                mHour = c2.getInt(3);
                mMinute = c2.getInt(4);
                memo = c2.getString(5);
                // escape the memo so it stays inside the JavaScript string literal
                if (memo != null) {
                    memo = memo.replace("\\", "\\\\").replace("\"", "\\\"")
                            .replace("\n", "\\n").replace("\r", "\\r");
                }
                webViewAdd.loadUrl("javascript:setMemo(\"" + memo + "\");");
                // Loads the entry's active item values so the page can fill in what was saved
                // before.
                String sql3 = "SELECT itemId , itemValue  "
                        + "  FROM FitnessDiaryList "
                        + " WHERE pid='" + pID + "' and delYN ='N' ";
                Cursor c3 = db.rawQuery(sql3, null);
                while (c3.moveToNext()) {
                    String itemId = "" + c3.getInt(0);
                    String itemValue = jsString("" + c3.getString(1));
                    webViewAdd.loadUrl("javascript:setArrayItemValue( '"
                            + itemId + "' , '" + itemValue + "' );");
                }
                c3.close();
            }
            c2.close();
        }
        db.close();
        // mMonth is 1-based and Calendar is 0-based, so March, stored as 3, is set as 2. This
        // runs after the database load so an existing entry shows its saved date and time.
        c.set(mYear, mMonth - 1, mDay, mHour, mMinute);
        // Called only after every addArrayItem and setArrayItemValue call has been queued.
        webViewAdd.loadUrl("javascript:insertList();");
        webViewAdd.loadUrl("javascript:setDate('" + dateFormat.format(c.getTime()) + "');");
        webViewAdd.loadUrl("javascript:setTime('" + timeFormat.format(c.getTime()) + "');");

    }

    /**
     * The backslash is replaced first so the backslashes added by the later replacements are not
     * doubled again; for example it's becomes it\'s. U+2028 and U+2029 are escaped because older
     * JavaScript engines treat them as line breaks, which would end the quoted literal early.
     */
    static String jsString(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    public void initWebView() {
        webViewAdd = findViewById(R.id.webViewAdd);
        webViewAdd.setWebViewClient(new HelloWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient();

        webViewAdd.setWebChromeClient(webChromeClient);
        webViewAdd.setWillNotCacheDrawing(true);
        webViewAdd.getSettings().setJavaScriptEnabled(true);
        webViewAdd.getSettings().setUseWideViewPort(false);
        webViewAdd.getSettings().setBuiltInZoomControls(false);
        webViewAdd.getSettings().setLoadsImagesAutomatically(true);
        webViewAdd.getSettings().setDomStorageEnabled(true);

        webViewAdd.getSettings().setAllowFileAccess(true);

        // Its methods are exposed to the page as the object "android"; the WebView calls them off
        // the main thread.
        final class JavaScriptExtention {

            @SuppressLint("ShowToast")
            @JavascriptInterface
            public String getValue(String keyData) {
                SQLiteDatabase db = new MyDBHelper(AddItem.this, MyDBHelper.dbNm, null, MyDBHelper.dbVer).getWritableDatabase();
                String returnValue = mDBHelper.getKeyData(db, keyData);
                db.close();
                // Returns an empty string instead of null, so the page always gets a string.
                return returnValue == null ? "" : returnValue;
            }
            @SuppressLint("ShowToast")
            @JavascriptInterface
            public void goParams(String keyData) {

            }

            @SuppressLint("ShowToast")
            @JavascriptInterface
            public void popDate() {
                // Dialogs must be created on the main thread, so the request is handed to a
                // Handler instead of being acted on here.
                Message msg = popDate.obtainMessage();
                popDate.sendMessage(msg);
            }

            @SuppressLint("ShowToast")
            @JavascriptInterface
            public void popTime() {
                Message msg = popTime.obtainMessage();
                popTime.sendMessage(msg);
            }

            @SuppressLint("ShowToast")
            @JavascriptInterface
            public void anEditItem() {
                Message msg = handlerEditItem.obtainMessage();
                handlerEditItem.sendMessage(msg);
            }

            @JavascriptInterface
            public void anAlert(String sMsg) {
                sAlert = sMsg;
                Message msg = anAlert.obtainMessage();
                anAlert.sendMessage(msg);
            }

            @JavascriptInterface
            public void anDelDiary() {
                Message msg = anDelDiary.obtainMessage();
                anDelDiary.sendMessage(msg);
            }

            @JavascriptInterface
            public void anCancel() {
                Message msg = anCancel.obtainMessage();
                anCancel.sendMessage(msg);
            }

            @JavascriptInterface
            public void anSaveDiary(String pMemo) {
                // Only the memo travels through a field; the date and time are already held in the
                // m* fields.
                gMemo = pMemo;
                Message msg = anSaveDiary.obtainMessage();
                anSaveDiary.sendMessage(msg);
            }

            @JavascriptInterface
            public void anSaveItem(String pItemId, String pItemNm, String pItemUnit, String pItemVal) {
                Message msg = anSaveDiary.obtainMessage();
                // Each item's values travel in the message's own Bundle, so several items sent one
                // after another do not overwrite each other as the shared gMemo field would.
                Bundle bundle = new Bundle();
                bundle.putString("gItemId", pItemId);
                bundle.putString("gItemVal", pItemVal);
                bundle.putString("gItemUnit", pItemUnit);
                bundle.putString("gItemNm", pItemNm);
                msg.setData(bundle);
                anSaveItem.sendMessage(msg);
            }
        }
        // Registered before goUrl because an interface added to a WebView becomes visible to the
        // page only on its next load.
        webViewAdd.addJavascriptInterface(new JavaScriptExtention(), "android");
        goUrl();
    }
    public static void goUrl() {
        webViewAdd.loadUrl("file:///android_asset/c.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3: // end
                finish();
                break;
        }
    }

    public void end() {
        MainActivity.setDClick(mYear, mMonth, mDay);
        finish();
    }

    public void end2() {
        MainActivity.setDDClick();
        finish();
    }

    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside the same WebView instead of being passed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (failingUrl.equals("에러 url")) {
                Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Writes the string from AddItemH.getH() into the page inside a double-quoted
            // JavaScript literal.
            webViewAdd.loadUrl("javascript:document.write(\"" + AddItemH.getH() + "\")");

            // A one-shot Timer delays initJs by 100 ms. The task runs on the Timer's own thread,
            // so it posts to handlerInitJs to get back to the main thread, then cancels the timer
            // so that thread ends.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    Message msg = handlerInitJs.obtainMessage();
                    handlerInitJs.sendMessage(msg);
                    timer.cancel();
                }
            };
            timer.schedule(task, 100);  // 0.1초 후에 Run
        }
    }


    /**
     * Ids understood by createDialog; the delete confirmation uses the literal 2.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;
    /**
     * mMonth is 1-based, unlike Calendar and DatePicker, which count January as 0.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMinute = minute;
            // All five fields are applied so the time is formatted together with the date
            // currently chosen.
            c.set(mYear, mMonth - 1, mDay, mHour, mMinute);
            webViewAdd.loadUrl("javascript:setTime( '" + timeFormat.format(c.getTime()) + "');");
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // The picker reports months from 0, so choosing March gives 2, which is stored as 3.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            // The three-argument set changes only the date and keeps the hour and minute already
            // in c.
            c.set(mYear, mMonth - 1, mDay);
            webViewAdd.loadUrl("javascript:setDate( '" + dateFormat.format(c.getTime()) + "');");

        }
    };

    final Handler popDate = new Handler() {
        public void handleMessage(Message msg) {
            Dialog dialog = createDialog(DATE_DIALOG_ID);
            dialog.show();
        }
    };

    final Handler popTime = new Handler() {
        public void handleMessage(Message msg) {
            Dialog dialog = createDialog(TIME_DIALOG_ID);
            dialog.show();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Opens the EditItem screen on top of this one.
     */
    final Handler handlerEditItem = new Handler() {
        public void handleMessage(Message msg) {
            Intent ni = new Intent(mThis, EditItem.class);
            startActivity(ni);
        }
    };

    final Handler anDelDiary = new Handler() {
        public void handleMessage(Message msg) {
            // Asks for confirmation before anything is deleted; the delete itself happens in
            // createDialog's OK button.
            Dialog dialog = createDialog(2);
            dialog.show();
        }
    };

    final Handler anCancel = new Handler() {
        public void handleMessage(Message msg) {
            // end passes the current date to MainActivity before finishing.
            end();
        }
    };

    final Handler anAlert = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(getApplicationContext(), sAlert, Toast.LENGTH_SHORT).show();
        }
    };
    String tm;
    String dt;
    final Handler anSaveDiary = new Handler() {
        public void handleMessage(Message msg) {
            // Single quotes become backticks so the memo fits inside the quoted SQL literal; for
            // example Tom's run is stored as Tom`s run.
            gMemo = gMemo.trim();
            gMemo = gMemo.replaceAll("'", "`");
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            if (pID == -1) {
                // A new row takes the next id from a subquery, max(_id) + 1, computed within the
                // same statement.
                db.execSQL("insert into  FitnessDiaryMemo "
                        + " (_id,yy ,mm,dd,hh,mi ,  memo) "
                        + " values  "
                        + " ( (select max(_id) +1 from FitnessDiaryMemo), '"
                        + mYear + "', '" + mMonth + "', '" + mDay + "', '" + mHour + "', '" + mMinute + "', "
                        + "'" + gMemo.replaceAll("'", "`") + "') " + " ;");
            } else {
                db.execSQL("update  FitnessDiaryMemo "
                        + " set  yy = '" + mYear + "', mm = '" + mMonth + "', dd = '" + mDay + "', hh = '" + mHour + "'"
                        + " , mi = '" + mMinute + "', " + "memo = '" + gMemo.replaceAll("'", "`") + "' "
                        + " where _id =" + pID + ";");
            }

            // Removes the entry's existing item rows, so the anSaveItem messages that follow
            // rebuild the whole list instead of adding duplicates.
            db.execSQL(" delete from FitnessDiaryList where pid = '" + pID + "' ");

            db.close();
        }
    };

    final Handler anSaveItem = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            int ID = pID;
            // For a new entry the id is taken as the largest memo _id, which is the row just
            // inserted by anSaveDiary; this depends on that message being handled first.
            if (pID == -1) {
                String sql = "SELECT max(_id) FROM FitnessDiaryMemo ";
                Cursor c = db.rawQuery(sql, null);
                if (c.moveToNext()) {
                    ID = c.getInt(0);
                }
                c.close();
            }
            // Each item row copies the entry's date and time and is marked active (delYN 'N'), so
            // initJs lists it the next time the entry is opened.
            db.execSQL("insert into  FitnessDiaryList "
                    + " (_id, pid , yy ,mm,dd,hh,mi,   itemId , itemNm ,  itemUnit, itemValue , delYN) "
                    + " values  "
                    + " ( (select max(_id) +1 from FitnessDiaryList), '"
                    + ID
                    + "', '"
                    + mYear
                    + "', '"
                    + mMonth
                    + "', '"
                    + mDay
                    + "', '"
                    + mHour
                    + "', '"
                    + mMinute
                    + "', "
                    + "'"
                    + bundle.getString("gItemId").replaceAll("'", "`")
                    + "', "
                    + "'"
                    + bundle.getString("gItemNm").replaceAll("'", "`")
                    + "', "
                    + "'"
                    + bundle.getString("gItemUnit").replaceAll("'", "`")
                    + "', "
                    + "'"
                    + bundle.getString("gItemVal").replaceAll("'", "`")
                    + "', "
                    + "'N'"
                    + ")");
            db.close();
        }
    };

    final Handler handlerInitJs = new Handler() {
        public void handleMessage(Message msg) {
            initJs();
        }
    };

    protected Dialog createDialog(int id) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        switch (id) {

            case DATE_DIALOG_ID:
                // DatePickerDialog counts months from 0, so the 1-based mMonth is lowered by one.
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);
            case TIME_DIALOG_ID:
                // The last argument false shows the picker in 12-hour format.
                return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
            case 2:
                ad.setTitle("Notice");
                ad.setMessage(getResources().getString(R.string.s1));
                ad.setPositiveButton(getResources().getString(R.string.sOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deletes the memo row and then every item row that points to it, then
                        // leaves with end2.
                        SQLiteDatabase db = mDBHelper.getWritableDatabase();
                        db.execSQL("delete from FitnessDiaryMemo   where _id =" + pID + ";");
                        db.execSQL("delete from FitnessDiaryList where pid = ?", new Object[] { pID });
                        db.close();
                        end2();
                    }
                });

                ad.setNegativeButton(getResources().getString(R.string.sCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
                return ad.create();
        }
        // Any other id gets an empty AlertDialog.
        return ad.create();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, and in onResume it is resumed only after
        // super.onResume.
        AdAdmob.adPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdAdmob.adResume(this);
    }

    /**
     * Destroy ads when the activity terminates.
     */
    @Override
    public void onDestroy() {
        AdAdmob.adDestroy(this);
        super.onDestroy();
    }
}
