/*
 * Opens the app's SQLite database and defines its schema: a key/value config table, an item table
 * seeded with five items, a memo table and a per-item list table. onCreate builds the schema, and
 * onUpgrade drops all four tables and calls onCreate, so any version change starts over with only
 * the seeded items. The key/value methods share one rule: each apostrophe in a key or value is
 * stored as a backtick, and lookups apply the same replacement. Seeding reads string resources
 * through MainActivity.mThis, which must be set before the database is first created.
 */
package com.calretix.FitnessDiaryV2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
	public static String PageNm ="FitnessDiaryV2";
	public static String dbNm = "eonFitnessDiary.db";
	public static String tbMemo = "FitnessDiaryMemo";
	public static String tbConfig = "FitnessDiaryConfig";
	
	public static String tbItem = "FitnessDiaryItem";

	public static String tbList = "FitnessDiaryList";
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
	 * discards every stored row.
	 */
	public static int dbVer = 1;
	
    public MyDBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) 
    {
       super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql1 = "CREATE TABLE "+tbConfig+"("
                + "_id INTEGER PRIMARY KEY "
                + ",  key TEXT"
                + ", data TEXT  "
                + ");";
        db.execSQL(sql1);

        String sql2 = "CREATE TABLE "+tbItem+"  "
                + "(_id INTEGER PRIMARY KEY "
                + ", itemSeq INTEGER "
                + ",itemNm varchar(255) "
                + ",itemUnit varchar(255) "
                + ",delYN char(1) "
                + ");";
        db.execSQL(sql2);
        
        // Seed rows pass null for _id so SQLite assigns it; itemSeq 1 to 5 fixes the drop-down
        // order, and names and some units come from string resources, so they follow the device
        // language at creation time.
        String sql3 = "insert into "+tbItem+"  " +
        		" values ( " +
        		"null, " +
        		"'1' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.dbWeight)+"' , " +
        		"'Kg' , " +
        		"'N'  " +
        				"); "; 
        db.execSQL(sql3);

        sql3 = "insert into "+tbItem+"  " +
        		" values ( " +
        		"null, " +
        		"'2' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.dbCal)+"' , " +
        		"'Kcal' , " +
        		"'N'  " +
        				"); "; 
        db.execSQL(sql3);

        sql3 = "insert into "+tbItem+"  " +
        		" values ( " +
        		"null, " +
        		"'3' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.dbRunning)+"' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.sMin)+"' , " +
        		"'N'  " +
        				"); "; 
        db.execSQL(sql3);

        sql3 = "insert into "+tbItem+"  " +
        		" values ( " +
        		"null, " +
        		"'4' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.dbWTraining)+"', " +
        		"'set' , " +
        		"'N'  " +
        				"); "; 
        db.execSQL(sql3);

        sql3 = "insert into "+tbItem+"  " +
        		" values ( " +
        		"null, " +
        		"'5' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.dbPushUp)+"' , " +
        		"'"+MainActivity.mThis.getResources().getString(R.string.sTime)+"' , " +
        		"'N'  " +
        				"); "; 
        db.execSQL(sql3);


        String sql4 = "CREATE TABLE "+tbMemo+"  "
                + "(_id INTEGER PRIMARY KEY "
                + ", yy INTEGER(4) "
                + ",mm INTEGER(2)"
                + ",dd INTEGER(2)"
                + ",hh INTEGER(2)"
                + ",mi INTEGER(2)"
                + ",ss INTEGER(2)"
                + ",pic varchar(500)"
                + ",f1 varchar(300)"
                + ",f2 varchar(300)"
                + ", memo text"
                + ");";
        db.execSQL(sql4);

        String sql5 = "CREATE TABLE "+tbList+"  "
                + "(_id INTEGER PRIMARY KEY "
                + ",  pid INTEGER "
                + ",yy INTEGER(4) "
                + ",mm INTEGER(2)"
                + ",dd INTEGER(2)"
                + ",hh INTEGER(2)"
                + ",mi INTEGER(2)"
                + ",ss INTEGER(2)"
                + ",itemId INTEGER "  //item의 idx를 갖는다
                + ",itemNm varchar(255) "
                + ",itemUnit varchar(255) "
                + ",itemValue varchar(255) "
                + ",delYN char(1) "
                + ");";
        db.execSQL(sql5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped before onCreate runs, because its CREATE TABLE statements
        // have no IF NOT EXISTS and would fail on an existing table.
        String sql1 = "DROP TABLE IF EXISTS "+tbConfig+";";
        db.execSQL(sql1);
        String sql2 = "DROP TABLE IF EXISTS "+tbMemo+";";
        db.execSQL(sql2);
        String sql4 = "DROP TABLE IF EXISTS "+tbList+";";
        db.execSQL(sql4);
        String sql5 = "DROP TABLE IF EXISTS "+tbItem+";";
        db.execSQL(sql5);

        onCreate(db);
    }

    /**
     * Adds a row without checking whether the key already exists; putKeyData is the path that
     * keeps one row per key. A value written with an apostrophe reads back with a backtick in its
     * place.
     */
    public void insertData(SQLiteDatabase db , String key , String data) {

        String sql1 = "insert into "+tbConfig+" (key ,data) " +
                "values  " +
                "( '"+key.replaceAll("'", "`")+"' , '"+data.replaceAll("'", "`")+"' )" +
                ";";
        db.execSQL(sql1);


    }

    public void putKeyData(SQLiteDatabase db , String key , String data) {

        // keys are stored with ' replaced by `, so look them up the same way
        Cursor c1 = db.rawQuery("SELECT data FROM "+tbConfig+" WHERE key=?", new String[] { key.replaceAll("'", "`") });
        // No matching row means insert; otherwise the update rewrites data on every row with that
        // key.
        if(c1.getCount() ==0)
            insertData(db ,key,data);
        else
        {
            String sql2 = "update "+tbConfig+" set " +
                    "data = '"+data.replaceAll("'", "`")+"' " +
                    " where key ='"+key.replaceAll("'", "`")+"'  " +
                    "";
            db.execSQL(sql2);
        }
        c1.close();

    }


    public String getKeyData(SQLiteDatabase db, String key) {
        // Returns null when the key is absent, else the data of the first row the cursor yields,
        // exactly as stored after the apostrophe replacement.
        Cursor c2 = db.rawQuery("SELECT data FROM "+tbConfig+" WHERE key=?", new String[] { key.replaceAll("'", "`") });

        if(c2.getCount()==0)
        {
            c2.close();
            return null;
        }

        c2.moveToNext();
        String ret = c2.getString(0);
        c2.close();
        return ret;

    }

}
