/*
 * Activity that asks the user to accept permissions and records acceptance through MyDBHelper as
 * the key agreePermissions = "Y", which CPermission.checkAgree reads. Launched without a ParamID
 * extra, it opens MainActivity after acceptance. With ParamID "C" it shows only a relabelled OK
 * button.
 */
package com.calretix.FitnessDiaryV2;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Alert0 extends Activity implements android.view.View.OnClickListener{
    static Alert0 mThis;
    final int PERMISSION = 1;
    Button ButtonOK,ButtonReject;
    TextView alertText;
    String ParamID;
    MyDBHelper mDBHelper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert0);
        // Exposes the latest created instance through the static field mThis.
        mThis = this;
        Intent it = getIntent();
        
        ParamID = it.getStringExtra("ParamID");
        
        mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);

        ButtonOK = findViewById(R.id.ButtonOK);
        ButtonOK.setOnClickListener(this);
        ButtonReject = findViewById(R.id.ButtonReject);
        ButtonReject.setOnClickListener(this);
        alertText = findViewById(R.id.alertText);
        
        // Mode "C" hides the reject button and the text, leaving a single confirmation button.
        if(ParamID != null && ParamID.equals("C"))
        {
        	ButtonReject.setVisibility(View.GONE);
        	alertText.setVisibility(View.GONE);
        	
        	ButtonOK.setText(getResources().getString(R.string.alert009));
        }
        
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ButtonOK:
            	SQLiteDatabase db = mDBHelper.getWritableDatabase();
            	mDBHelper.putKeyData(db, "agreePermissions", "Y");  
	           	 db.close();
	           	 // A launch without ParamID, as from checkAgree, continues to MainActivity;
	           	 // otherwise the activity just closes after storing agreement.
	           	 if(ParamID == null)
	           	 {
	           		goContent();
	           	 }
                finish();
                break;
            case R.id.ButtonReject:
                finish();
                break;
        }
    }
    
    public void goContent() {
        Intent it = new Intent(this,MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes
        // activities above it instead of stacking a new copy.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	startActivity(it);
     }

}
