/*
 * Builds, as one string, an HTML page with a dropdown of the undeleted fitness items from the
 * FitnessDiaryItem table, an empty chart div, and JavaScript that draws a line chart from 1px-wide
 * div columns. Chart values reach the page only through setScore and setDate, and nothing is drawn
 * until setGraph runs, which scales the scores and writes the markup into the chart div. Picking
 * an option, and initJs, pass an item id to window.android.chsel.
 */
package com.calretix.FitnessDiaryV2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class StH {
	static MyDBHelper mDBHelper ;
	public static String getH()
	{
		  // A new helper is created on every call and stored in the static field, replacing any
		  // earlier one.
		  mDBHelper = new MyDBHelper(St.mThis,MyDBHelper.dbNm,null,MyDBHelper.dbVer);
	    	
		
		// leading whitespace placed in front of the page
		StringBuilder sb = new StringBuilder();

		// 1000 passes of two space runs each; the markup is appended after this padding at the
		// end.
		for( int i=0; i<1000; i++)
		{
			sb.append("                                            ");
			sb.append("                                            ");
		}
		
		  String html="";
      
        html +="<!DOCTYPE html PUBLIC '-//W3C//Dli XHTML 1.0 Strict//EN' 'http://www.w3.org/TR/xhtml1/Dli/xhtml1-strict.dli'> ";
        html +="<html xmlns='http://www.w3.org/1999/xhtml' lang='ko' xml:lang='ko'> ";
        html +="		<head>";  
		html +="		<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"; 
		html +="		<meta name='viewport' content='user-scalable=yes, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";  
		html +="		<meta name='apple-mobile-web-app-capable' content='yes'>";  
		html +="		<meta name='apple-mobile-web-app-status-bar-style' content='black'>";  
		html +="		<title>Calendar</title>"; 
        
        html +="<style type='text/css'> ";
        
        html +="html, body, div, span, p, a, font, img { ";
        
        html +="    margin:0; padding:0; border:0; ";
        html +="} ";
        html +="body { margin:0 auto; width:100%; padding-bottom:25px; font-size:9pt; font-family:굴림, Gulim, AppleGothic, sans-serif; } ";

        html +="img { border:0px; padding:0; margin:0; } ";
       
        html +="#chart { padding:0; margin:0; } ";
        html +="#chart { width:100%; margin:0 auto; } ";
        html +="#chartPannel {   background-position:left; } ";

        html +=".dot { position:relative; float:left; width:1px; height:1px; } ";
        
        html +="</style> ";
        
        
        html +="<script type='text/javascript'> ";
        
        html +="var max =-10000000000;";
        html +="var min = 10000000000;";
        html +="var main =200 ;";

        html +="function setMax(a)";
        html +="{";
        html +="	for( i=0; i < a.length ; i++)";
        html +="	{";
        html +="		if(a[i] > max) max = a[i];";
        html +="		if(a[i] < min) min = a[i];";
        html +="	}";
        
        // The score range is the scaling divisor; when all scores are equal it is 0, and || 1 puts
        // 1 in its place so the later division stays finite.
        html +="	main = (max - min) || 1 ;";
        html +="}";

        
        html +="var scores = new Array(); ";
        html +="var tDays = new Array(); ";
        
        html +="var os = ''; ";
        
        html +="var pannelWidth = 500 -50 ; ";
        html +="var pannelH = 130; ";
        
        // Set while scores is still empty; setGraph recomputes it with the real count, e.g. 5
        // scores give floor(450/5) = 90 px per segment.
        html +="var cellWidth = Math.floor(pannelWidth/scores.length); ";
        
        html +="var firstPos = scores[0]; ";
        
        html +="var inline  = '';  ";

        html +="function setGraph(g){";
        html +="var color='#3053DE';";
        html +="setMax(scores);";
        html +="inline  = '';  ";
        
        html +="firstPos = scores[0]; ";
        
        html +="cellWidth = Math.floor(pannelWidth/scores.length); ";
        
        html +="inline += '<div style=float:left;width:20px;height:'+pannelH+'px;>&nbsp;</div>'; ";
        
        html +="inline += '<div id=chartPannel style=\\\"float:left; width:95%; height:'+pannelH+'px; border-left:2px solid #b0b0b0; border-bottom:2px solid #b0b0b0\\\">'; ";

        html +="inline += '<div style=position:relative;top:'+pannelH+'px;width:100%;height:1px; >'; ";
        
        html +="for( var idx=1; idx<scores.length; idx++ ) ";
        html +="{  ";
        html +="	firstPosa = scores[idx -1]; ";
        html +="	nextPosa = scores[idx] ; ";
        
        // Worked case: min 50, max 100, so main 50; a score of 100 gives 50*(130/50)/2.5 + 10 =
        // 62, and a score of 50 gives 10.
        html +="    firstPos = parseInt( (scores[idx-1] -min ) * (pannelH / main ) /2.5 ) +10; ";
        html +="    nextPos  = parseInt( (scores[idx]- min )* (pannelH / main ) /2.5 ) +10; ";
        html +="	if(idx==1)";
        html +="	{";
        // The first point's value and date label are written only once, before the first segment;
        // every later label comes from the end of a segment.
        html +="		inline += '<div style=position:relative;top:-'+(firstPos *2 + 30)+'px;left:0px;float:left;width:1px;z-index:5;>'+firstPosa+'</div>'; ";
        html +="  inline += '<div style=z-index:5;position:relative;top:10px;left:0px;float:left;width:0px; ><div style=z-index:7;width:30px; >'+tDays[idx-1]+'</div></div>'; ";
        html +="	}";

        // Height change per pixel column, so the columns step linearly from firstPos to nextPos; a
        // rising line makes it negative.
        html +="    factor = (firstPos-nextPos) / (cellWidth); ";

        html +="    inline += '<div style=position:relative;float:left;width:'+cellWidth+'px; height:95%; >'; ";
       
        html +="  for( var jdx=0; jdx<cellWidth; jdx++ ) ";
        html +="	{ ";
        // Doubled into pixels: with firstPos 62 the first column is 124 px tall, just under the
        // 130 px panel.
        html +="        pixelPos = Math.floor((firstPos-(jdx*factor))*2); ";
      
        html +="		inline += '<div style=float:left;width:1px;height:95%; >';      ";
        // Each dot is moved up by its own height, so it rests on the baseline set by the wrapper
        // at top:pannelH and forms a filled column.
        html +="		inline += '<p class=dot  style=background:'+color+';z-index:-10;top:-'+pixelPos+'px;height:'+(pixelPos)+'px></p>';";
	    html +="		inline += '</div>'; ";
        html +="	} ";
        html +="    inline += '</div>'; ";
        html +="    inline += '<div style=position:relative;top:-'+pannelH+'px;float:left;width:1px;height:'+pannelH+'px;></div>'; ";
        // pixelPos still holds the last column of this segment, so the value of nextPosa is placed
        // near the segment's end.
        html +="	inline += '<div style=z-index:5;position:relative;top:-'+(pixelPos +20)+'px;left:-10px;float:left;width:1px; >'+nextPosa+'</div>'; ";
        html +="  inline += '<div style=z-index:5;position:relative;top:10px;left:-10px;float:left;width:0px; ><div style=z-index:'+(8*(idx+1))+';width:30px; >'+tDays[idx]+'</div></div>'; ";

        html +="} ";
	
        html +="inline += '</div>'; ";

        html +="inline += '</div>'; ";	
        
        // Replaces the chart contents, so each setGraph call redraws the whole chart instead of
        // adding to the old one.
        html +="document.getElementById('chart').innerHTML=inline; ";
        
        html +="} ";
        
        // Writes by index; scores.length follows the highest index set, which fixes how many
        // segments setGraph draws.
        html +="function setScore(k,v)";
        html +="{";
        html +="	scores[k] = v;";
        html +="}";
        
        html +="function setDate(k,v)";
        html +="{";
        html +="	tDays[k] = v;";
        html +="}";
        
        
        html +="</script> ";
        
        html +="</head> ";
        html +="<body> ";
        
        html +="<br>";
        
        html +="<center>";
        // The selected option's _id goes to chsel as a string.
        html +="<select id=sel onchange='window.android.chsel(this.value)'>";
	    SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // Only rows with delYN 'N' are listed, in itemSeq order.
        Cursor cursor = db.rawQuery("SELECT _id , itemSeq, itemNm , itemUnit , delYN FROM FitnessDiaryItem WHERE  delYN ='N' order by itemSeq ", null);
        int i = 0;
        int selId=-1;
        while (cursor.moveToNext()) {
 		   // selId stays -1 when no undeleted item exists.
 		   if( i==0 ) selId=cursor.getInt(0);
 		   String itemNm = cursor.getString(2);
 		   // Item names are HTML-escaped before they become option text.
 		   html +="<option value='"+cursor.getInt(0)+"'>"+(itemNm == null ? null : TextUtils.htmlEncode(itemNm))+"</option>";
 		   i++;
        }

	    // The cursor and database are closed once the options are written; the rest of the page
	    // needs no database.
	    cursor.close();
	    db.close();
		html +="</select>";

		html +="<br><br>";
		html +="<div id='chart'></div> ";
		html +="<center>";
		html +="</center>";
		
		html +="<script>";
		html +="function initJs()";
		html +="{";
		// Sends the first listed item's id, or -1, through the same callback the dropdown uses.
		html +="	window.android.chsel('"+selId+"');";
		html +="}";
		html +="</script>";
		
		html +="</body> ";
		html +="</html> ";
		
		// The page goes after the padding, so the returned string starts with the whitespace.
		sb.append(html);
		
		return sb.toString();
	}

}
