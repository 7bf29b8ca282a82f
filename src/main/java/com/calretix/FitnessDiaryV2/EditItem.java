/*
 * Runs the exercise-item editor: a WebView page built by EditItemH is filled with the
 * FitnessDiaryItem rows whose delYN is 'N', and edits are written back to SQLite. The path is
 * onCreate, then initWebView, then the asset page load and onPageFinished, which replaces the page
 * with document.write and, after a 100 ms timer, posts to handlerInitJs so initJs can push in the
 * rows. The page reaches the app through the android JavaScript interface. Each of its methods
 * only stores its arguments in a field or a Bundle and posts a message, so database, dialog and
 * toast work runs in the Handlers.
 */
package com.calretix.FitnessDiaryV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class EditItem extends Activity implements View.OnClickListener
{

  /**
   * Set in onCreate. EditItemH.getH reads string resources through it, so it must be assigned
   * before the page finishes loading.
   */
  static EditItem mThis;
  MyDBHelper mDBHelper;
  String gMemo ="";
	/**
	 * Written by the bridge's anDelItem and read later by the delete dialog's OK button, so the
	 * dialog acts on the most recent id the page sent.
	 */
	String delId ="";
	int pID =-1;
	String sAlert ="";
  /**
   * mThis and mDBHelper are assigned before initWebView starts the page load, because the load's
   * callbacks use both.
   */
  @Override
  /** Called when the activity is first created. */
  	public void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);

			setContentView(R.layout.edititem);
			EditItem.mThis = this;
			mDBHelper = new MyDBHelper( this , MyDBHelper.dbNm, null, MyDBHelper.dbVer );
			initWebView();
    }
 
 
  /**
   * Runs on the UI thread after the generated page exists. Each loadUrl call runs addArrayItem in
   * the page, so items arrive ordered by itemSeq and then _id, and initList then renders them all
   * at once.
   */
  public void initJs()
  {
		SQLiteDatabase db = mDBHelper.getWritableDatabase();




		Cursor c;
		c = db.rawQuery( " SELECT _id , itemSeq , itemNm , itemUnit   " +
				 "  FROM FitnessDiaryItem" +
				 " WHERE  delYN ='N' " +
				 " order by itemSeq, _id " ,null );

		while ( c.moveToNext() )
		{
			// Ids and sequence numbers are ints, so they can go into the quoted JavaScript
			// arguments without escaping.
			String vId = c.getInt(0)+"";
			String vItemSeq = c.getInt(1)+"";
			// The page puts them into quoted input values, so they are HTML-encoded, then escaped for the literal.
			String vItemNm =AddItem.jsString(TextUtils.htmlEncode(c.getString(2)+""));
			String vUnit =AddItem.jsString(TextUtils.htmlEncode(c.getString(3)+""));
			webViewEdit.loadUrl( "javascript:addArrayItem( '"+vId+"', '"+vItemSeq +"' ,'"+vItemNm+"'  , '"+vUnit+"'   );");
		}
		c.close();
		db.close();


		webViewEdit.loadUrl( "javascript:initList();");
	  

	}



  public void initWebView()
    {
      webViewEdit = findViewById(R.id.webViewEdit);

      webViewEdit.setWebViewClient(new HelloWebViewClient() );
      WebChromeClient wc = new WebChromeClient();
      webViewEdit.setWebChromeClient(wc);
      
      webViewEdit.setWillNotCacheDrawing(true);
      webViewEdit.getSettings().setJavaScriptEnabled(true);
      webViewEdit.getSettings().setUseWideViewPort(false);
      
      webViewEdit.getSettings().setBuiltInZoomControls(false);
      webViewEdit.getSettings().setLoadsImagesAutomatically(true);

      webViewEdit.getSettings().setDomStorageEnabled(true);
      webViewEdit.getSettings().setAllowFileAccess( true );
    
      
      // The page's script calls these methods on a WebView thread rather than the UI thread, so
      // each one only records its arguments and posts a message.
      class JavaScriptExtention 
      {
		    @JavascriptInterface
		    public void goParams(String strParam)
		    {
		      
		    }
			
		    @JavascriptInterface
		    public void anDelItem(String vId)
		    {
		  	  	delId =vId;
					Message msg = EditItem.this.anDelItem.obtainMessage();
					EditItem.this.anDelItem.sendMessage(msg);
		    } 		

				@JavascriptInterface
				public void anAlert( String vAlert)
				{
					sAlert = vAlert;
					Message msg = EditItem.this.anAlert.obtainMessage();
					EditItem.this.anAlert.sendMessage(msg);
				}				
				
		    @JavascriptInterface
		    public void anCancel()
		    {
		  	  Message msg = EditItem.this.anCancel.obtainMessage();
		  	  EditItem.this.anCancel.sendMessage(msg);
		    } 		    
		    

		    
				/**
				 * Passes the values in the message's own Bundle, so rapid calls from the page's
				 * anSave loop each keep their own row.
				 */
				@JavascriptInterface
				public void anSaveItem( String vItemId , String vItemSeq, String vItemNm,String vItemUnit)
				{		  	  
					Message msg = EditItem.this.anSaveItem.obtainMessage();
					Bundle bun = new Bundle();
				    bun.putString("gItemId", vItemId );
				    bun.putString("gItemSeq", vItemSeq );
				    bun.putString("gItemUnit", vItemUnit );
				    bun.putString("gItemNm", vItemNm );
					msg.setData(bun);
					EditItem.this.anSaveItem.sendMessage(msg);
				}		    
		    
      }
      // Exposed to the page as window.android. It is registered before goUrl, so it exists when
      // the page loads.
      webViewEdit.addJavascriptInterface( new JavaScriptExtention(), "android");
      
      goUrl();
    }
    public static void goUrl()
    {
      webViewEdit.loadUrl("file:///android_asset/c.html");
    }  
    
    /**
     * Static, so goUrl and the handlers act on the WebView of the most recently created EditItem.
     */
    public static WebView webViewEdit;
    
    class HelloWebViewClient extends WebViewClient
    {
      /**
       * Loads every navigation in this same WebView and returns true so the URL is not handed
       * elsewhere.
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
          view.loadUrl(url);
          return true;
      }
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
        // A toast appears only when the failing URL equals this fixed literal; other load errors
        // pass silently.
        if( failingUrl.equals("에러 url"))
          Toast.makeText( getApplicationContext(), "Oh no! " + failingUrl, Toast.LENGTH_SHORT).show();
      }
      @Override
      public void onPageFinished(WebView view, String url) 
      {
          super.onPageFinished(view, url);

          // Replaces the asset page with the markup from EditItemH.getH. A timer thread cannot
          // touch the WebView, so after 100 ms it posts to handlerInitJs and cancels itself after
          // that single run.
          webViewEdit.loadUrl( "javascript:document.write(\""+EditItemH.getH()+"\")");  

          
        final Timer t = new Timer();
        final TimerTask tt = new TimerTask()
        {
        public void run()
          {

    				Message msg = handlerInitJs.obtainMessage();
    				handlerInitJs.sendMessage(msg);
    				t.cancel();

          };
        };
        t.schedule( tt , 100);
      }
   }

		/**
		 * Created in a field initializer while the activity is constructed, so it and the handlers
		 * below are bound to the UI thread's looper.
		 */
		final Handler handlerInitJs = new Handler( )
		{           
			public void handleMessage(  Message msg ) 
			{        
				initJs();
			};
		};

		final Handler handlerEditItem = new Handler( )
		{           
			public void handleMessage(  Message msg ) 
			{     
			};
		};	
		
		final Handler anCancel = new Handler( )
		{           
			public void handleMessage(  Message msg ) 
			{               
				end();
			};
		};		
		
		final Handler anDelItem = new Handler( )
		{           
			public void handleMessage(  Message msg ) 
			{       
				// Asks for confirmation first; nothing is deleted until OK is pressed.
				createDialog(2).show();
			};
		};	

		final Handler anAlert = new Handler( )
		{           
			public void handleMessage(  Message msg ) 
			{
				Toast.makeText( getApplicationContext() , sAlert, Toast.LENGTH_SHORT).show();

			};
		};	
		

		
		final Handler anSaveItem = new  Handler()
		{           
			public void handleMessage( Message msg ) 
			{    

				Bundle b = msg.getData();
	  	  
				SQLiteDatabase db = mDBHelper.getWritableDatabase();
	
				// A missing or empty id marks a row added in the page. It is inserted with _id
				// computed in SQL as max(_id) + 1 and delYN 'N'. Apostrophes in name, unit and
				// sequence become backticks.
				if ( b.getString("gItemId") == null || b.getString("gItemId").equals(""))
				{
					db.execSQL( " insert into  FitnessDiaryItem  (   _id ,  itemNm ,  itemUnit, itemSeq , delYN)  values  (" +
					"  (select max(_id) +1 from FitnessDiaryItem) , ?, ?, ?, 'N')",
					new Object[] { b.getString("gItemNm").replaceAll( "'", "`"), b.getString("gItemUnit").replaceAll( "'", "`"), b.getString("gItemSeq").replaceAll( "'", "`") }
					 );
				}
				else
				{
					db.execSQL( " update  FitnessDiaryItem "+
					" set itemNm= ?,itemUnit ="+
					"  ?,itemSeq = ?" +
					" where _id = ? ",
					new Object[] { b.getString("gItemNm").replaceAll( "'", "`"), b.getString("gItemUnit").replaceAll( "'", "`"), b.getString("gItemSeq").replaceAll( "'", "`"), b.getString("gItemId") }
					);	
					
					// Copies the new name and unit into every FitnessDiaryList row with this
					// itemId, so entries already logged show the edit; itemSeq is not copied. For
					// example, renaming item 3 updates all list rows whose itemId is 3.
					db.execSQL( " update  FitnessDiaryList "+
					" set itemNm= ?,itemUnit ="+
					"  ? " +
					" where itemId = ? ",
					new Object[] { b.getString("gItemNm").replaceAll( "'", "`"), b.getString("gItemUnit").replaceAll( "'", "`"), b.getString("gItemId") }
					);						
				}									
				
				db.close();


			}; 
		};

	
	@Override
    public void onClick(View v) 
    {

		// Finishes only for button3; other views are ignored.
		switch (v.getId())
		{
			case R.id.button3:
				finish();
			break;   	
		}
    }
 
    public void end()
    {

			finish();

    }
 
    public void end2()
    {

				finish();

    } 

	
	/**
	 * Only type 2 gets a title, message and buttons; any other type returns an empty dialog.
	 */
	protected Dialog createDialog(int type) 
	{

	    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

	    if ( type ==2)
	    {
	    alert_confirm.setTitle("Notice");
	    alert_confirm.setMessage(getResources().getString( R.string.s101) );
	    alert_confirm.setPositiveButton( getResources().getString( R.string.sOK) ,

	            new DialogInterface.OnClickListener()
	            {
						public void onClick(DialogInterface dialog, int which)
						{
							SQLiteDatabase db = mDBHelper.getWritableDatabase();
							// Marks the item as deleted instead of removing the row, so initJs no
							// longer loads it. addDel then removes the page row that holds the
							// button with id btn_ plus delId.
							db.execSQL( " update  FitnessDiaryItem  set delYN ='Y'   where _id = ?;", new Object[] { delId });
							db.close();
							webViewEdit.loadUrl( "javascript:addDel(document.all.btn_"+delId+")");	
						}
            });
	    alert_confirm.setNegativeButton( getResources().getString( R.string.sCancel),

	            new DialogInterface.OnClickListener()
	            {
	                public void onClick(DialogInterface dialog, int which)
	                {

	                    dialog.cancel();
	                }
	            });
	    }
	    return alert_confirm.create();
	}    


    /**
     * Returns true without adding items, so the menu is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return true;
    }

}
