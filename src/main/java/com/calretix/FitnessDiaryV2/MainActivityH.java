/*
 * Builds one HTML string for a month-calendar page whose embedded script talks to the host app
 * through a window.android object. getH reads the undeleted diary items from SQLite to fill an
 * item drop-down, writes localized month abbreviations into the script, and puts a long run of
 * spaces in front of the markup. In the page, initJs must run first: it builds the sY and sM year
 * and month selects that showCalendar writes into, then calls setThisDay. Every navigation
 * function ends in showCalendar, which redraws the grid and asks the host for that month's data.
 * The page never calls setDivMonth or setDetail itself; they are left for outside callers to fill
 * day cells and the detail list.
 */
package com.calretix.FitnessDiaryV2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivityH 
{
	
	/**
	 * Reassigned on every call to getH, so it holds only the helper from the latest call.
	 */
	static MyDBHelper mDBHelper ; 
	public static String getH() 
	{
		// A new helper is built on every call.
		mDBHelper = new MyDBHelper(MainActivity.mThis ,MyDBHelper.dbNm, null, MyDBHelper.dbVer);

		Calendar cal = Calendar.getInstance();
		// The pattern uses the device's default locale, so the month options built below show
		// local abbreviated names.
		SimpleDateFormat ym = new SimpleDateFormat("MMM");

		StringBuilder sb = new StringBuilder();
		
		// leading padding placed in front of the page
		for( int i = 0 ; i< 1000 ;i++)
		{
			sb.append("                                            ");
			sb.append("                                            ");
		}
		String strSpace = sb.toString() ;
		
		
		sb = new StringBuilder();
		sb.append("");
		sb.append("<html>");
		sb.append("\t\t<head>");
		sb.append("\t\t<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>");
        sb.append("\t\t<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>");
	    sb.append("\t\t<meta name='apple-mobile-web-app-capable' content='yes'>");
		sb.append("\t\t<meta name='apple-mobile-web-app-status-bar-style' content='black'>");
		sb.append("\t\t<title>Calendar</title>");
		sb.append("\t\t<style>"+CSS.getH()+"</style>");  

		sb.append("    \t");
		
		
		sb.append("\t\t");


		sb.append("</head> ");
		sb.append("<body> ");

	    sb.append("<table border=0 width=100%  cellspacing=0 cellpadding=0 >");
		sb.append("<tr><td width=100% style='text-align:center; vertical-align: middle;' bgcolor='' ");
	    sb.append(" bgcolor='#C0C0C0' height=32 align=center  ");
		sb.append("bordercolorlight='#000000' bordercolordark='#000000'>");
		
		sb.append("<table   align=center cellspacing=1 cellpadding=1 >");
		sb.append("<tr>");
		sb.append("<td><input type=button onclick='setAddYM(-1 , 0)'  class=myButton  value='<<' style='display:none'></td>");
		sb.append("<td><input type=button onclick='setAddYM(0, -1)'    class=myButton  value='\u25c0'></td>");
		sb.append("<td><span id='divYM'></span></td>");
		sb.append("<td><input type=button onclick='setAddYM(0 , 1)'    class=myButton value='\u25b6'></td>");
		sb.append("<td><input type=button onclick='setAddYM(1,0)'    class=myButton value='>>' style='display:none'></td>");
		sb.append("<td><input type=button onclick='setThisDay()' value='\u2714'  class=myButton></td>");
		sb.append("</tr></table>");
		

		
		// Picking an item asks the host for that item's values in the month on screen; the prompt
		// option carries -1, the same item value showCalendar sends.
		sb.append("<select id=itemId onchange='getItemContent(this.value)'>");
		sb.append("<option value='-1'>"+MainActivity.mThis.getResources().getString(R.string.sSelectItem)+"</option>");
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		// Only rows with delYN 'N' are listed, in itemSeq order; each option's value is the row
		// _id, names are HTML-escaped so markup in a name shows as text, and a null name appears
		// as the word null.
		Cursor c0 = db.rawQuery("SELECT _id , itemSeq, itemNm , itemUnit , delYN FROM FitnessDiaryItem WHERE  delYN ='N' order by itemSeq " , null);
		while (c0.moveToNext()) 
		{
			String itemNm = c0.getString(2);
			sb.append("<option value='"+c0.getInt(0)+"'>"+(itemNm == null ? "null" : TextUtils.htmlEncode(itemNm))+"</option>");
		}
		c0.close();
		// Cursor and database are both closed here; nothing later in getH reads the database.
		db.close();
		sb.append("</select>");
		
		sb.append("</td></tr>");
		
		sb.append("</table><br>");
		sb.append("<div id='calendarDiv' style='font-family:Gulim;font-size:9pt;'></div>");
		sb.append("<div id='detail'></div>");
		sb.append("</body> ");
		sb.append("</html>");

		sb.append("<script>");
		sb.append("today = new Date() ;");
		sb.append("var year = today.getFullYear() ;");
		sb.append("var month = today.getMonth() +1 ;");
		sb.append("var date = today.getDate() ;");
		
		sb.append("var setY = year;");
		sb.append("var setM = month;");
		
		sb.append("function setDDClick() { ");
		sb.append("\tshowCalendar(setY, setM);");
		sb.append("}");
		
		sb.append("function replaceAll (str, pattern, newStr) { return str.split(pattern).join(newStr); }");
		
		sb.append("function showCalendar(y, m) { ");
		sb.append("\tsetY = y;");
		sb.append("\tsetM =m;");
		
		sb.append("\tcolcnt =0; ");
		
		sb.append("    var text = '<table border=1 cellpadding=0 cellspacing=0 width=100% height=60% bordercolor=#F5F5F5>';  ");
		sb.append("    text += ''; ");
		// d1 is the grid column (0 to 6) that day 1 of month m falls on; earlier cells stay blank
		// and cell i shows day i+1-d1.
		sb.append("    var d1 = (y+( y-y % 4)/4-(y-y % 100)/100+(y - y % 400)/ 400 + m * 2 + (m * 5 - m * 5 % 9)/ 9 -(m < 3 ? y % 4 || y % 100==0 && y % 400 ? 2:3:4))%7; ");
		sb.append("    for (i = 0; i < 42; i++) { ");
	    sb.append("        if (i!=0 && i%7==0) text += '</tr>'; ");
	    // Of the 42 cells (six rows), only i=35 passes this test, so the sixth row is dropped when
	    // its first cell already lies past the month's last day.
	    sb.append("        if (i%7==0  && i > 28 ){  ");
	    // Month length is 30 plus 1 for 31-day months, or 28/29 for February: for m=1, (9-9%8)/8%2
	    // is 1, giving 31; for m=4, (36-4)/8%2 is 0, giving 30; February gets 29 only when y%4 is
	    // 0 and either y%100 is nonzero or y%400 is 0.
	    sb.append("        if (i < d1 || i >= d1 + (m * 9 - m * 9 % 8)/8 % 2 +( m==2 ? y % 4 || y % 100==0 && y % 400 ? 28:29:30)) ");
	    sb.append("           break; ");
	    sb.append("       }  ");
	    sb.append("        if (i%7==0 ) {text += '<tr>'; if (i!=0) colcnt++;} ");
	    sb.append("        if (i < d1 || i >= d1 + ( m * 9 -m * 9 % 8 )/ 8 % 2 +( m==2 ? y % 4 || y % 100==0 && y % 400 ? 28:29:30)) ");
		sb.append("            text += '<td width=10%>&nbsp;</td>'; ");
		sb.append("        else ");
		sb.append("\t\t{");
		sb.append("\t\t\tvar col ='';");
		sb.append("\t\t\tif(i%7==0) col='red';");
		sb.append("\t\t\tif(i%7==6) col='blue';");
		// Cells get ids td_y_m_d and divKg_y_m_d, the exact ids setSelectDay and setDivMonth
		// build, so those formats must change together.
		sb.append("            text += '<td  style=height:16.6%;vertical-align:top; valign=top width=10% id=td_'+y+'_'+m+'_'+(i+1-d1)+' onclick=setSelectDay('+y+','+m+','+(i+1-d1)+')  ><font color='+col+'>' + (i+1-d1) + '</font>' ;");
		sb.append("       \t    text += ' <br><div width=100% ALIGN=RIGHT ><font color=gray><small id=divKg_'+y+'_'+m+'_'+(i+1-d1)+' ></small>&nbsp;</font></div></td>'; ");
		sb.append("\t\t}");
		sb.append("    } ");
		
		sb.append("   if(colcnt <5) text = replaceAll(text, '16.6%','20%'); "); // 마지막줄의 부학실한 조정
		
		sb.append("    document.getElementById('calendarDiv').innerHTML = text + '</tr></table>'; ");
		// sY and sM exist only after initJs has built them; setting them keeps the selects in step
		// with the month shown.
		sb.append("\tsY.value = setY;");
		sb.append("\tsM.value = setM;");
	
		
		sb.append("    detail.innerHTML ='' ; ");
		// The detail list is cleared and the host is asked for the month's entries with item -1.
		sb.append("    window.android.getFitnessDiaryMemoList(setY, setM , -1); ");
		sb.append("} ");
		
		sb.append("function setDivMonth(ssY,ssM,ssD , itemValue)");
		sb.append("{\t");
		sb.append("\tif( document.all['divKg_'+ssY+'_'+ssM+'_'+ssD] !=null)");
		sb.append("\tdocument.all['divKg_'+ssY+'_'+ssM+'_'+ssD].innerText= itemValue;");
		sb.append("}");
		
		sb.append("var strY ='';");
		sb.append("var strM ='';");

		sb.append("function initJs()");
		sb.append("{");
		sb.append("\tstrY = '<table><tr><td><select id=sY onchange=chYM() >';");
		// Year options run from setY-100 to setY+99, fixed at the moment initJs runs.
		sb.append("\tfor( i = -100 ; i <100 ;i++)");
		sb.append("\t{");
		sb.append("\t\tvar yyy = setY + i ; ");
		sb.append("\t\tstrY += '<option value='+ yyy +'>'+ yyy +'</option>';");
		sb.append("\t}");
		sb.append("\tstrY += '</select></td>';");
		
		sb.append("\tstrM = '<td><select id=sM onchange=chYM() >';");
		for( int i = 1 ; i < 13;i++)
		{
			// Year 2001 and day 1 just give a valid date in every month; only the formatted month
			// name is used.
			cal.set(2001, i-1 , 1 , 1,1 );
			sb.append("\t\tstrM += \'<option value="+i+" >"+ym.format(cal.getTime())+"</option>';");
		}
		sb.append("\tstrM += '</select></td></tr></table>';");
		
		
		sb.append("\tdivYM.innerHTML  =  strY + strM;");
		
		sb.append("\tsY.value = setY;");
		sb.append("\tsM.value = setM;");
		sb.append("\tsetThisDay();\t");
		sb.append("}");
		
		
		sb.append("function chYM()");
		sb.append("{\t");
		sb.append("\tshowCalendar(parseInt(sY.value), parseInt(sM.value)) ;");
		sb.append("}");
		
		sb.append("var selectY;");
		sb.append("var selectM;");
		sb.append("var selectD;");
		
		sb.append("function setSelectDay(ssY,ssM,ssD)");
		sb.append("{\t");
		// The previous highlight is cleared first; on the first call selectY and the others are
		// undefined, the lookup finds nothing and the check skips it.
		sb.append("\tif( document.all['td_'+selectY+'_'+selectM+'_'+selectD] !=null)");
		sb.append("\tdocument.all['td_'+selectY+'_'+selectM+'_'+selectD].style.background='';");
		sb.append("\tdocument.all['td_'+ssY+'_'+ssM+'_'+ssD].style.background='#C4F0CD';");
		sb.append("\tselectY = ssY;");
		sb.append("\tselectM = ssM;");
		sb.append("\tselectD = ssD;");
		
		// 여기서 상세정보를 가져온다
		sb.append("    detail.innerHTML ='' ; ");
		sb.append("    window.android.getFitnessDiaryMemo(ssY, ssM, ssD); ");

		sb.append("}");	
		
		sb.append("function setThisDay()");
		sb.append("{");
		sb.append("\tshowCalendar(year, month);");
		sb.append("\tsetSelectDay(year,month,date);");
		
		sb.append("}");	

		sb.append("function setAddYM(yy, mm)");
		sb.append("{");
		sb.append("\tvar y = parseInt(setY) + yy;");
		sb.append("\tvar m = parseInt(setM)  + mm;");
		// Month steps wrap at the ends: from setM 1, a step of -1 gives m 0, which becomes month
		// 12 of the previous year, and m 13 becomes month 1 of the next year.
		sb.append("\tif(m == 0) ");
		sb.append("\t{");
		sb.append("\t\ty--;");
		sb.append("\t\tm =12;");
		sb.append("\t}");
		sb.append("\tif(m ==13)");
		sb.append("\t{");
		sb.append("\t\ty++;");
		sb.append("\t\tm=1;");
		sb.append("\t}");
		sb.append("\tshowCalendar(y,m) ;");

		sb.append("}");	

		
		
		// Each call appends one entry to the detail div, inserting tm, list and memo into the
		// markup as given; the edit button passes pid to window.android.modify.
		sb.append("function setDetail( dt ,tm,memo,pid, list)");
		sb.append("{");
		
		sb.append(" var scal =''; ");
		
		sb.append("\tvar str ='';");
		sb.append("\tstr +='';");
		sb.append("\tstr +='<div style=width:100%;height:1px; ></div>';");
		sb.append("\tstr +='<table width=100% bgcolor=#F5F5F5  border=0 cellpadding=0 cellspacing=0 >';");
		sb.append("\tstr +='<tr height=0><td width=80%><font color=gray><small>'+tm+'</small></font><br><small color=#BEBEBE>'+list+'</small></td>'; ");
		sb.append("\tstr +='<td><input  class=myButton type=button value=\u270e onclick=window.android.modify('+pid+')></td>'; ");
		sb.append("\tstr +='</tr>'; ");
		sb.append("\tstr +='<tr height=0><td colspan=2 height=20 valign=middle ><small color=#e8e8e8>'+memo+'</small></td>'; ");
		sb.append("\tstr +='</tr>'; ");
		sb.append("\tstr +='<tr><td colspan=2 bgcolor=#ffffff height=2> </td></tr>'; ");
		sb.append("    str +='</table>';");

		sb.append("\tdetail.innerHTML +=str;");
		sb.append("}");
		
		sb.append("function getItemContent(v)");
		sb.append("{ ");
		sb.append("    window.android.getFitnessDiaryMemoList(setY, setM , v); ");
		sb.append("}");
		sb.append("</script> ");
		
		// The padding built at the start is joined ahead of the page markup and script.
		return strSpace + sb.toString() ;
	}


}
