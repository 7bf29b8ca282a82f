/*
 * Hosts the diary's main screen: a WebView loads a bundled HTML calendar page and exposes a
 * JavaScript bridge named "android" to it. onCreate first reads the stored "agreePermissions" key,
 * and unless it is "Y" it hands off to Alert0 and finishes before any view is set up. Bridge
 * methods run off the main thread, so they put their arguments in fields or a Message and post to
 * Handlers. Those Handlers query the FitnessDiaryMemo and FitnessDiaryList tables on the main
 * thread and send the results back to the page as javascript: URLs. Static mThis, mDBHelper and
 * webView let the static helpers reach the current page.
 */
package com.calretix.FitnessDiaryV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener {


	
	/**
	 * Only createDialog checks this id; it builds the notice dialog with the two buttons.
	 */
	static final int DATE_DIALOG_ID_APPS = 99;

	ImageView btn0, btn1;

	static MyDBHelper mDBHelper;
	Cursor cursor,cursor2; 
	/**
	 * Assigned first thing in onCreate, so it always refers to the most recently created instance;
	 * handlers, bridge methods and intents use it as their context.
	 */
	public static MainActivity mThis;
	public static WebView webView;  
	
	Calendar gCalender ;
	public static TextView  tv1;
	private DateFormat dateFormat;
	private DateFormat timeFormat;
	public static String  mKey ;
	public static String  mValue ;
	int mId ;

	int nPos = 0;
	
	
	/**
	 * Year and month of the latest monthly list request from the page; they stay -1 until the
	 * first getFitnessDiaryMemoList call.
	 */
	int sYY = -1;
	int sMM = -1;
	int sDD = -1;

	int itemId  = -1;
	/**
	 * Entry id the page asked to edit. The bridge method modify writes it and handlerModify reads
	 * it on the main thread.
	 */
	int spid  = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content);
		
 
		mThis = this;
		
		AdAdmob.initAdmob(mThis);
		AdAdmob.loadBanner(MainActivity.this);
		
		 
		/* DB 생성 */
		mDBHelper = new MyDBHelper(MainActivity.mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		// The agreement flag must be known before any UI is built, so the database is opened and
		// closed again right here.
		SQLiteDatabase db = mDBHelper.getWritableDatabase();   
		String keyAgree = mDBHelper.getKeyData( db ,"agreePermissions");
		db.close();
		// 사용권한 체크 
		if( keyAgree!=null && keyAgree.equals("Y")){}
		else{
			// 해당 액티비티는 보이지 않음 
			Intent intent = new Intent(this, Alert0.class )     ;
			// finish and return follow at once, so none of the view, WebView or bridge setup below
			// runs for this instance.
			intent.addFlags(
			        Intent.FLAG_ACTIVITY_CLEAR_TOP |
			        Intent.FLAG_ACTIVITY_NEW_TASK  | 
			        Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 startActivity(intent) ; 
			finish();
			return ;
		}

		
		
		// handlerMemo reuses this Calendar to turn each row's fields into a date; both formats
		// follow the device locale (medium date, short time).
		gCalender= Calendar.getInstance();
		dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM); 
		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
   
		
		/*버튼*/
		btn0 = findViewById(R.id.button0);
		btn0.setOnClickListener(this);

		btn1 = findViewById(R.id.button1);
		btn1.setOnClickListener(this);
			 
		/* 웹뷰 */
		webView = findViewById(R.id.webView1);
		webView.setWebViewClient (new HelloWebViewClient());
		
		 WebChromeClient wc = new WebChromeClient();
	        webView.setWebChromeClient(wc);
	        
	    webView.setWillNotCacheDrawing(true);

		// JavaScript must be on for both the bridge and every javascript: URL this class loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setBuiltInZoomControls (false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAllowFileAccess(true);
        
        
		// Only the @JavascriptInterface methods below can be called from the page, as
		// window.android.<name>.
		final class JavaScriptExtention{
			// 웹 페이지에서 접근하는 키/값 저장소
			@JavascriptInterface
			public String getValue( String key ) {
				 
				// A fresh helper opens the connection, but the lookup goes through mDBHelper with
				// that connection passed in; a missing key returns "", so the page never receives
				// null.
				SQLiteDatabase db = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer).getWritableDatabase();    
			 
				String keyValue = mDBHelper.getKeyData(db,key);
				db.close(); 
				
				if( keyValue ==null )   {
					return "";
				}else{
					return keyValue ;
				}
			}
			
			@JavascriptInterface
			public void setValue( String key , String value ) {
				
				SQLiteDatabase db = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer).getWritableDatabase();    
		 
				// Writes through the same pattern as getValue; the connection is closed after each
				// single write.
				mDBHelper.putKeyData(db,key, value );
				db.close(); 
				
			}

			@JavascriptInterface
			public void goParams( String id ) {
				 
				
			}
			
			
			@JavascriptInterface
			public void getFitnessDiaryMemo( int iYy  ,   int iMm , int iDd ) { 
				  
				 
				Common.sY = iYy;  
	         	Common.sM      = iMm;
	         	Common.sD       = iDd;
	         	
				
				
				// obtainMessage(what, arg1, arg2, obj) boxes the day into obj, and handlerMemo
				// casts it back to Integer. For example, (y, 3, 15) gives arg1=y, arg2=3 and
				// obj=15.
				Message msg = handlerMemo.obtainMessage(0, iYy, iMm, iDd);
				handlerMemo.sendMessage(msg);
				 
			}  		 
			
						
			// 모두 GET.
			@JavascriptInterface
			public void getFitnessDiaryMemoList( int iYy  ,   int iMm, String iitemId  ) { 
				 

		         	sYY = iYy;  
		         	sMM      = iMm;
					
				Message msg = handlerMemoList.obtainMessage();
				Bundle b = new Bundle();
				// The values travel as strings inside the message, so handlerMemoList reads them from the
				// bundle rather than from the fields.
				b.putString("sssY", sYY + "" );
				b.putString("sssM", sMM + "" );
				b.putString("iitemId", iitemId + "" );
				msg.setData( b );
				
				handlerMemoList.sendMessage(msg);
				 
			}  
			

			@JavascriptInterface
			public void modify( int iitem ) {    

         	// The id reaches handlerModify only through this field, because the posted message
         	// carries no data.
         	spid = iitem;
         	
				Message msg = handlerModify.obtainMessage();
				handlerModify.sendMessage(msg);

				
			}
			
			@JavascriptInterface
			public void getGraph() {    

				
				Message msg = handlerGraph.obtainMessage();
				handlerGraph.sendMessage(msg);

				
			}
			 
		}
	
			
	 
		// The interface is registered before goUrl, so it already exists when the page first runs
		// its scripts.
		webView.addJavascriptInterface(    new JavaScriptExtention() , "android");  
		 
	 
		goUrl();
	}
		
	final Handler handlerGraph = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent= new Intent(mThis, St.class );
		 	startActivity(intent); 
		}
	};
	
	final Handler handlerModify = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent= new Intent(mThis, AddItem.class );
			// The id travels to AddItem as the "pID" extra and is read here, on the main thread.
			intent.putExtra("pID", spid ) ;
			startActivity(intent); 
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		clickMenu(item);
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shared by the options menu and the popup menu; unmatched ids do nothing.
	 */
	public void clickMenu( MenuItem item ) {
		switch ( item.getItemId() ) {
		
			case R.id.menu_settings_edit:
				startActivity(new Intent(mThis, EditItem.class ));
				break;
		
			case R.id.menu_settings_bak:
				startActivity(new Intent(mThis, Recovery.class ));
				break; 
				
			case R.id.menu_settings_st:
				startActivity(new Intent(mThis, St.class ));
				break; 	
				
				
			case R.id.menu_settings_about :
				// 해당 액티비티 다시 보이기 
				Intent intent = new Intent(this, Alert0.class )     ;
				// The launch from onCreate adds no extra; this one adds "ParamID" = "C".
				intent.putExtra("ParamID", "C" ) ;
				intent.addFlags(
				        Intent.FLAG_ACTIVITY_CLEAR_TOP |
				        Intent.FLAG_ACTIVITY_NEW_TASK  | 
				        Intent.FLAG_ACTIVITY_SINGLE_TOP);
				 startActivity(intent) ; 
				break ;	 
					
		 
	
		}
	}
	

	/**상세 
	 * @param year
	 * @param month
	 * @param date	 */
	public  static void setDClick(  int year , int month , int date ) {
		// Two scripts run in order: showCalendar switches the page to the month, then setSelectDay
		// marks the day. The numbers are spliced into the script text, so (y, 3, 15) becomes
		// showCalendar( parseInt(y ), parseInt(3 )).
		webView.loadUrl("javascript:showCalendar( parseInt("+  year  + " ), parseInt("+ month   + " ));");
		webView.loadUrl("javascript:setSelectDay( parseInt( " + year + ") , parseInt("+month+") ,  parseInt("+ date  + ")  );");
		 
	}
	
	/**월 트리거**/
	public static void setDDClick() {
		webView.loadUrl("javascript:setDDClick();");
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		
			case R.id.button0:
				Intent intent= new Intent(MainActivity.this, AddItem.class );
				intent.putExtra("ParamID", mId ) ;
				startActivity(intent); 
				break; 
			
			case R.id.button1:
				// PopupMenu exists only from Honeycomb on; older devices open the options menu
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					PopupMenu popup = new PopupMenu(this, v);
					getMenuInflater().inflate(R.menu.activity_main, popup.getMenu());
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							clickMenu(item);
							return true;
						}
					});
					popup.show();
				}else{
					mThis.openOptionsMenu();
	            }
				break; 
				
		}
	}
 
 
	
	
	final Handler handlerMemo = new Handler() {
		
		@Override
		public void handleMessage(Message msg) { 
			
			// Counts the rows sent to the page, so the empty-day branch below knows whether the
			// selected day had any entries.
			int noCnt = 0 ;
			Common.sY = msg.arg1; Common.sM = msg.arg2; Common.sD = (Integer) msg.obj;
			SQLiteDatabase db = mDBHelper.getWritableDatabase();    

			
				// Selects every memo of the chosen day; the three values are spliced into quoted
				// SQL literals.
				Cursor cursor1 = db.rawQuery("SELECT yy ,mm,dd,hh,mi,   memo  , _id FROM FitnessDiaryMemo " +
					" WHERE yy='" + Common.sY + "'  and mm = '" + Common.sM + "' and dd ='" + Common.sD + "'  " ,
					null);
				 
			 
					while (cursor1.moveToNext()) {   
							 
								// 값 
								int yyV 		= cursor1.getInt(0);
								int mmV 	= cursor1.getInt(1);
								int ddV 		= cursor1.getInt(2); 
								int hhV = cursor1.getInt(3);
								int mmiV 		= cursor1.getInt(4);
								String memoV      = cursor1.getString(5);
								int pIdV 		= cursor1.getInt(6);
								
								// Backslashes are doubled before quotes get their escape
								// backslash; the other order would double those new backslashes
								// too. For example, it's becomes it\'s inside the single-quoted
								// JavaScript argument.
								memoV = memoV.replaceAll("\n", "<br>");
								// 자바스크립트 문자열 리터럴용 이스케이프
								memoV = memoV.replace("\\", "\\\\").replace("'", "\\'");
								 
								// Calendar months count from 0, so a stored month of 3 becomes
								// index 2.
								gCalender.set( yyV ,  mmV-1 ,   ddV ,  hhV , mmiV);
								String strD = dateFormat.format(gCalender.getTime() );
								String strT = timeFormat.format(gCalender.getTime() );
								
								// Item rows are linked to a memo by pid = memo _id. Rows with an
								// empty value are skipped, and each other row adds one HTML line
								// with its value in bold blue.
								Cursor cursor2 = db.rawQuery("SELECT itemNm, itemUnit , itemValue  FROM FitnessDiaryList " +
									" WHERE pid = " + pIdV + "  " ,
									null);
								String strItem = "";
								 
								while (cursor2.moveToNext()) {  
									
									String itemNmV     = cursor2.getString(0);   
									String itemUnitV     = cursor2.getString(1);  
									String itemValueV     = cursor2.getString(2);  
									
									if( itemValueV.equals("") ) continue ; 
									
									strItem    +=  itemNmV +  ": <b><font color=blue>"+  itemValueV +  "</font></b> "  + itemUnitV +  "<br>"      ; 
								}
								cursor2.close();
								// The item block gets the same escaping as the memo text, because
								// it also ends up inside single quotes.
								strItem = strItem.replace("\\", "\\\\").replace("'", "\\'");
								 
								// setDetail is called once per memo row, so a day with three
								// entries produces three calls.
								webView.loadUrl("javascript:setDetail( '" + strD + "' , '" +  strT  + "' ,   '" + memoV + "'  , '"+  pIdV+ "' , '" +   strItem +  "');");
								
								noCnt++ ;
					}
					cursor1.close();
				 
			 
			db.close();  
					
			 
			
			
			/* 오늘날짜 check */
			if( noCnt  == 0  )   {
				
				Calendar mC = Calendar.getInstance();
				int yOrg = mC.get(Calendar.YEAR);	
		 		int mOrg =mC.get(Calendar.MONTH)+1;
		 		int dOrg = mC.get(Calendar.DATE);
		 		
				if(  Common.sY !=yOrg  || Common.sM!=mOrg ||     Common.sD!=dOrg   )	{
				 
						Intent intent= new Intent(MainActivity.mThis, AddItem.class );
						startActivity( intent);   
		    		    
					 
				}  
	
			}
			
		}
	};
	
	
	final Handler handlerMemoList = new Handler() {
		
		@Override
		public void handleMessage(Message msg) { 
			

			// Takes year, month and item id from the bundle as strings, exactly as the bridge
			// method stored them.
			Bundle b = msg.getData(); 
			String sssY = b.getString("sssY");
			String sssM = b.getString("sssM");
 
			String iitemId = b.getString("iitemId");
			
			SQLiteDatabase db = mDBHelper.getWritableDatabase();    
			// Reads all memos of the month in time order; each row produces one setDivMonth call,
			// so a day with several entries is sent several times.
			Cursor cursor1 = db.rawQuery("SELECT  yy ,mm,dd,hh,mi,   memo , _id  FROM FitnessDiaryMemo " +
					" WHERE yy='" + sssY + "'  and mm = '" + sssM  + "' order by yy, mm , dd, hh ,mi  " ,
					null);
				 
			
			
			while (cursor1.moveToNext()) {   
			 
				// 값 
				int yyV 		= cursor1.getInt(0);
				int mmV 	= cursor1.getInt(1);
				int ddV 		= cursor1.getInt(2); 
				String memoV      = cursor1.getString(5);
				int pIdV 		= cursor1.getInt(6);
				
				memoV = memoV.replaceAll("\n", "<br>");
				
			 
				// Bound parameters limit the lookup to this memo, the requested item id and rows
				// with delYN 'N'; only the first match is used.
				Cursor cursor2 = db.rawQuery("SELECT   _id , itemUnit ,  itemValue FROM FitnessDiaryList " +
						" WHERE pid = ? and itemId = ? and delYN ='N'  " ,
						new String[] { "" + pIdV, iitemId });
				String itemValueV 			= "";
			 
				if (cursor2.moveToNext()) { 
					itemValueV        = cursor2.getString(2);
				}
				cursor2.close();
				
				 
				// If no row matches or its value is empty, the "★" marker is sent instead of a
				// value.
				if(  itemValueV==null  ||  itemValueV.equals("") ){
					itemValueV = "★";
				}
				webView.loadUrl("javascript:setDivMonth( '" +  yyV + "' , '" +  mmV+ "' ,  '" +  ddV + "' , '"+ AddItem.jsString(itemValueV) +"');");
			
				 
			}
			cursor1.close();

			db.close();  
			
			
		}
	};
	
	


	/** 메인 페이지 로드 */
	public static void goUrl(  ) {
		webView.loadUrl("file:///android_asset/a.html");
	}
	
	
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Asset pages load inside the WebView. Any other URL goes to an ACTION_VIEW intent and
			// is dropped without notice if no app handles it. Both paths return true, so the
			// WebView never navigates on its own.
			if (isAppAssetUrl(url)) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
			return true; 
		} 

		private boolean isAppAssetUrl(String url) {
			if (url == null) return false;
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			return "file".equalsIgnoreCase(uri.getScheme())
					&& path != null
					&& path.startsWith("/android_asset/")
					&& !path.contains("..");
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			// Shows a toast only when the failing URL equals this exact literal; all other load
			// errors pass silently.
			if( failingUrl.equals("에러 url") ){
				Toast.makeText(getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page load: it writes MainActivityH.getH() into the
			// document and then calls initJs.
			webView.loadUrl("javascript:document.write(\""+MainActivityH.getH()+"\")");
			webView.loadUrl("javascript:initJs();");
		}	
	} 

	 

	/**다이얼로그 
	 * @param id
	 * @return  */
	protected Dialog createDialog(int id) {
		// Id DATE_DIALOG_ID_APPS gets a title, a message, a "Cancel" button that cancels and an
		// "OK" button with an empty handler; any other id gets a bare dialog.
		AlertDialog.Builder dialog;
		dialog = new AlertDialog.Builder(this);
		
		
		if (id == DATE_DIALOG_ID_APPS) {
			dialog.setTitle("Notice");
			dialog.setMessage("Google Play : Developer's Apps");
			dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface de, int arg1) {
					de.cancel();
 
				}
			});
			dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface de, int arg1) {
					 
				} 
			});

		}  
		
		return dialog.create();
	}
	

	/**처리 
	 * @param arg0
	 * @return  */
	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		// Returns true without inflating a menu resource.
		return true;
	} 
	
	@Override
	public void onPause() {
		// Ads pause before super.onPause and resume after super.onResume, and they are destroyed
		// before super.onDestroy.
		AdAdmob.adPause(MainActivity.this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdAdmob.adResume(MainActivity.this);
	}

	@Override
	public void onDestroy() {
		AdAdmob.adDestroy(MainActivity.this);
		super.onDestroy();
	}
}
