/*
 * Builds a complete HTML page as one Java string for an item-entry screen. The page has inline CSS
 * from CSS.getH, a script holding item arrays and functions, and a body with delete/save/cancel
 * buttons, date and time buttons, an item list and a memo box. The script exposes functions that
 * fill the page (addArrayItem, then insertList, setDate, setTime, setMemo, hiddenDel). Its buttons
 * call back through the object exposed as window.android.
 */
package com.calretix.FitnessDiaryV2;

public class AddItemH 
{
	public AddItemH()
	{}
	
	public static String getH()
	{
		// Prepends 1000 × 88 = 88,000 spaces ahead of the markup, since the page string is
		// appended after them at the end.
		StringBuilder sb = new StringBuilder(); 
		for(int i = 0; i < 1000; i++)
		{
			sb.append("                                            ");sb.append("                                            ");
		}    	
    	
		String s = "";
		s+="<html>";
		s+="    	<head>";
		s+="    	<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"; 
		s+="    	<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
		s+="    	<meta name='apple-mobile-web-app-capable' content='yes'>";
		s+="    	<meta name='apple-mobile-web-app-status-bar-style' content='black'>";    	
		s+="		<link rel='stylesheet' type='text/css' href='css.css'>"; 
		s+="    	<title>Add Item</title>";
		s+= "		<style>";
		// The shared stylesheet is inlined here in addition to the linked css.css, so classes such
		// as myButton and myButton2 come from CSS.getH.
		s+= CSS.getH();
		s+= "</style>"; 
		s+="    	  </HEAD>";
		s+= "<script language='JavaScript'> ";
		
		// Four parallel arrays in which the same index holds one item's id, name, unit and value;
		// addArrayItem keeps them aligned by appending at one shared index.
		s+= "var arrItemId = new Array();";
		s+= "var arrItemNm = new Array();";
		s+= "var arrItemUnit = new Array();";
		s+= "var arrItemValue = new Array();";		
		
		s+= "function addArrayItem(sid,nm,unit,val){";
		s+= "var i = arrItemId.length; ";
		s+= "arrItemId[i]= sid;";
		s+= "arrItemNm[i]= nm;";
		s+= "arrItemUnit[i]= unit;";
		s+= "arrItemValue[i]= val;";
		s+= "}";

		// Updates every entry whose id matches, so duplicate ids all receive the value, while an
		// unknown id changes nothing.
		s+="function setArrayItemValue(sid, val)";
		s+="{";		
		s+="	for(var i=0; i < arrItemId.length; i++)";
		s+="	{";		
		s+="		if(arrItemId[i] == sid) ";		
		s+="		{";		
		s+="			arrItemValue[i]= val;";		
		s+="		}";		
		s+="	}";	
		s+="}";	
		
		// Keypress filter that blocks any key code outside 48–57 (digits) except 46 ('.'), and
		// blocks a second '.' once the value already contains one.
		s+= "function num_only(v){ ";
		 s+= "if(v.indexOf('.') > -1 && event.keyCode == 46) event.returnValue=false;"; 
		 s+= "if(((event.keyCode<48) || (event.keyCode>57)) && (event.keyCode != 46)) { ";
		 s+= "event.returnValue=false; ";
		 s+= "} ";
		 s+= "}";
		 
		// Rebuilds divList from the arrays on each call, so calling it again after the user has
		// typed resets every input to arrItemValue.
		s+="function insertList()";
		s+="{";
		s+="	str ='';";
		s+="	for(var i=0; i < arrItemId.length ; i++)";
		s+="	{";
		s+="		str+='<br><div style=width:100%;float:left;>';";		

		s+="		str+='			<span style=float:left;width:50%;text-align:right >'+";
		// The escaped quotes reach the script as backslash-quote, which inside the single-quoted
		// string yields a plain double quote around the value attribute.
		s+="arrItemNm[i]+'&nbsp;&nbsp;<input type=hidden id=itemId style=width:100%;text-align:right value=";
		s+="\\\"'+arrItemId[i]+'\\\"></span>';";
		
		s+="		str+='			<span style=float:left;width:30%;text-align:left>";
		s+="<input type=tel onkeypress=num_only(this.value)  id=itemValue style=width:100%;text-align:right value=";
		s+="\\\"'+arrItemValue[i]+'\\\"></span>';";
		
		s+="		str+='			<span style=float:left;width:20%;text-align:left>&nbsp;'+arrItemUnit[i]+'</span>';";
		  
		
		s+="		str+='</div>';";		
		s+="	}";
		s+="	divList.innerHTML = str;";
		
		s+="}";
		 
		// Sends the memo first, then one anSaveItem call per array entry, then anCancel to leave
		// the page.
		s+= "function anSave()";
		s+= "{";
		s+= "if(document.all.memo.value==''){}";
		s+= "	window.android.anSaveDiary(document.all.memo.value);";
		s+= "	for(var i=0; i < arrItemId.length ; i++)";
		s+= "	{	";		
		s+= "		window.android.anSaveItem(arrItemId[i] , arrItemNm[i], arrItemUnit[i] , ";
		// The index is offset by one because the hidden itemValue input in the body comes before
		// divList and so takes index 0 of the itemValue collection.
		s+= "document.all.itemValue[i+1].value);";
		s+= "	}	";
		s+= "	window.android.anCancel();";
		s+= "}";
		
		s+= "function anDelDiary()";
		s+= "{";
		s+= "	window.android.anDelDiary();";
		s+= "}";
		
		s+= "function anCancel()";
		s+= "{";
		s+= "	window.android.anCancel();";
		s+= "}";
		
		s+= "function anEditItem()";
		s+= "{";
		s+= "	window.android.anEditItem();";
		s+= "}";
		
		s+= "function setTime(sTime)";
		s+= "{";
		s+= "	document.all.wTime.value = sTime;";
		s+= "}";

		s+= "function setDate(sDate)";
		s+= "{";
		s+= "	document.all.wDate.value = sDate;";
		s+= "}";
		
		s+= "function popTime()";
		s+= "{";
		
		s+= "	window.android.popTime();";
		s+= "}";
		
		s+= "function popDate()";
		s+= "{";
		s+= "	window.android.popDate();";
		s+= "}";
		
		s+= "function hiddenDel()";
		s+= "{";
		s+= "	document.all.btnDel.style.display = 'none';";
		s+= "}";		
		
		s+="function setMemo(v)";
		s+="{";
		s+=" document.all.memo.value=v";
		s+="}";
		
		s+= "</script>";
    	
    	s+="    	";
    	s+="<BODY   topmargin=0  >";

    	s+="<br>";
    	// With these hidden inputs present, the itemValue input of row i sits at collection index
    	// i+1, which anSave relies on.
    	s+="<input type=hidden id=itemId>";
    	s+="<input type=hidden id=itemValue>";
    	
    	s+="<div width='95%'>";
    	
    	s+= "	<div  style='width:100%'  align=center>";
    	s+= "		<div style='float:left;width:30%;color:;text-align:left' style=display:none> ";
    	s+= "			<input type=button class=myButton value='항목 편집' onclick=anEditItem() style=display:none>  </div>";
    	
    	s+= "		<div style='float:left;width:100%;color:;text-align:right' >";
    	// Button labels come from AddItem.mThis resources, so getH throws NullPointerException
    	// unless AddItem.mThis is already set.
    	s+= "		<input type=button class=myButton value='"+AddItem.mThis.getResources().getString(R.string.sDel)+"' id='btnDel' onclick=anDelDiary()>   <input type=button class=myButton value='"+AddItem.mThis.getResources().getString(R.string.sSave)+"' onclick=anSave()>  <input type=button class=myButton value='"+AddItem.mThis.getResources().getString(R.string.sCancel)+"' onclick=anCancel() >";
    	s+= "		</div>";
    	s+= "	</div>";
    	    	
    	s+= "	";
    	s+= "	<br>	";
    	
    	s+= "	<br>	";
    	s+= "	<div  style='width:100%'  align=center>";
    	
    	// Date and time buttons start with blank padded labels of 20 and 10 spaces; setDate and
    	// setTime overwrite their values, and clicks call popDate and popTime on the host.
    	s+= "		<div style='float:center;width:100%'><input id=wDate type=button class=myButton2 value='"+
    	                  "                    "+
    			"' onclick=popDate()>"+
    	         " <input id=wTime class=myButton2  type=button value='"+
    	                  "          "+
                    "' onclick=popTime()></div>";
    	s+="<div>";
    	
    	s+="	"; 
    	s+="	<div id=divList  style='width:100%' >";
    	s+="		";
    	s+="	</div>";
    	s+="	<br>	";
    	
    	s+="	<div  style='float:left;width:100%' >";
    	s+="		<div style='float:left;width:10%;color:;text-align:right'>✎&nbsp;&nbsp;</div>";
    	s+="		<div style='float:left;width:90%'><textarea id=memo style='width:100%' rows='3'></textarea></div>";
    	
    	s+="	<div>";
    	
    	s+="</div>";      	
    	s+="</BODY>";
    	s+="</html>"; 
    	 
    	sb.append(s);
    	return sb.toString(); 
	}
}
