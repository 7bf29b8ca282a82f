/*
 * Static helpers for the storage-write permission. checkAgree sends the user to Alert0 until
 * agreement is stored, and checkMPermission requests the runtime permission with request code
 * PERMISSION. createDialog builds the dialog shown after refusal, offering either a retry or the
 * app's settings page.
 */
package com.calretix.FitnessDiaryV2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CPermission
{

    public static void checkMPermission(final Context context) {
        // The context must be an Activity or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.requestPermissions(PERMISSION_STORAGE, PERMISSION);
    }
    
    static final int DATE_DIALOG_ID_APPS = 99;
    static final int PERMISSION = 1;
    static int actType = 1;
    /**
     * Only id PERMISSION gets a message and buttons; any other id returns a dialog with neither.
     */
    protected static Dialog createDialog(int id, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        switch (id) {
            case PERMISSION:
            	
            	builder.setMessage(context.getResources().getString(R.string.sNoAgree));
            	
                    // True when the user denied before without choosing not to be asked again, so
                    // re-requesting can still show the system prompt; otherwise the settings page
                    // is offered instead.
                    if( ((Activity) context).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ){
                    	builder.setPositiveButton(context.getResources().getString(R.string.retry), new DialogInterface.OnClickListener() {
                    		@Override
                            public void onClick(DialogInterface dialog, int which) {
                            	checkMPermission(context);
                            }
                        });
                    }else{
                    	builder.setPositiveButton(context.getResources().getString(R.string.sSetting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            	goPermissionSetting(context);
                            }
                        });
                    }
                    
	                builder.setNeutralButton(context.getResources().getString(R.string.sCancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogp, int which) {
							// Only dismisses the dialog.
						}
					});   
            break;
        }

    	return builder.create();
    }

    public static void goPermissionSetting(Context context)
    {
        // The package name is a literal, so it must match the installed application id for its
        // details page to open.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + "com.calretix.FitnessDiaryV2"));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		context.startActivity(intent);	        	
    }
    
    public static void checkAgree(final Context context, MyDBHelper dbHelper)
    {
    	SQLiteDatabase db = dbHelper.getWritableDatabase();
	       	String key = dbHelper.getKeyData(db,"agreePermissions");
       	db.close();
    	// A missing key or any value other than "Y" counts as not agreed; Alert0 is started and
    	// the caller is finished, so context must be an Activity here.
    	if(key == null || !key.equals("Y"))
    	{
	        Intent it = new Intent(context,Alert0.class);
	        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      	context.startActivity(it);	
	      	
	      	((Activity)context).finish();
    	}
    }
}
