/*
 * Builds the whole HTML page, styles and script for the item editor as one string, which EditItem
 * writes into its WebView with document.write. The script keeps four parallel arrays filled by
 * addArrayItem and turns them into one row of inputs per item in initList. It also lets the user
 * add, delete and save rows, sending saves and deletes to the app through window.android. Labels
 * come from string resources read through EditItem.mThis, so that field must be set before getH
 * runs.
 */
package com.calretix.FitnessDiaryV2;

public class EditItemH 
{
  public static String getH()
  {
  	  StringBuilder sb=new StringBuilder(); 
  	  
  	  // Builds a run of spaces from 1000 iterations of two all-space strings; it is returned ahead
  	  // of the html tag.
  	  for (int i=0; i < 1000 ; i++)
  	  {
  		  sb.append("                                            ");
  		  sb.append("                                            ");
  	  }  	  
  	  
  	  String str = "";
   	  str+="<html>";
   	  str+="    	<head>";
   	  str+="    	<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>";
   	  str+="    	<meta name='viewport' content='user-scalable=no, initial-scale=1.0, maximum-scale=1, minimum-scale=1, width=device-width'>";
   	  str+="    	<meta name='apple-mobile-web-app-capable' content='yes'>";
   	  str+="    	<meta name='apple-mobile-web-app-status-bar-style' content='black'>";
   	  str+="		<link rel='stylesheet' type='text/css' href='css.css'>";
   	  str+="    	<title>Edit Item</title>";
   	  str+="		<style>"+CSS.getH()+"</style>";
   	  str+="    	  </HEAD>"; 

   	  str+="<script>";

      str +="var arrItemId = new Array();";
      str +="var arrItemNm = new Array();";
      str +="var arrItemUnit = new Array();";
      str +="var arrItemSeq = new Array();";
      
      // Stores one item at the same index in all four arrays, so index i describes a single item.
      str +="function addArrayItem(sid,seq ,nm,unit){";
      str +="var i = arrItemId.length; ";
          str +="arrItemId[i]= sid;";
          str +="arrItemSeq[i]= seq;";
          str +="arrItemNm[i]= nm;";
          str +="arrItemUnit[i]= unit;";
      str +="}";

      // Rebuilds divList in a single innerHTML assignment. Each row's delete button gets id btn_
      // plus the item id, which EditItem uses to remove the row after a delete.
      str +="function initList()";
      str +="{";

      str +="	str ='';";
      str +="	for(var i=0; i < arrItemId.length ; i++)";
      str +="	{";
	    
      str +="		str+='<div style=width:100% >';";
      // In Java the escape sequence here yields a backslash and a quote, which the double-quoted
      // document.write literal turns into a plain double quote, so each value sits in a
      // double-quoted attribute.
      str +="		str+='			<div style=float:left;width:15%;text-align:center ><input type=hidden id=itemId value=\\\"'+arrItemId[i]+'\\\" ><input type=number id=itemSeq value=\\\"'+arrItemSeq[i]+'\\\" style=width:95%;text-align:center></div>';";            
      str +="		str+='			<div style=float:left;width:50%;text-align:center ><input type=text id=itemNm value=\\\"'+arrItemNm[i]+'\\\" style=width:95%;text-align:left></div>';";
      str +="		str+='			<div style=float:left;width:20%;color:;text-align:center><input type=text id=itemUnit style=width:95%;text-align:left value=\\\"'+arrItemUnit[i]+'\\\"></div> ';";
      
      str +="		str+='			<div style=float:left;width:15%;color:;text-align:center><input type=button class=myButton2 value="+EditItem.mThis.getResources().getString( R.string.ssDel)+" onclick=anDelItem('+arrItemId[i]+') id=btn_'+arrItemId[i]+' ></div> ';";
     
      
      str +="		str+='	<hr width=100%>';";
      str +="		str+='		</div>';";
      
      str +="	}";

      str +="	divList.innerHTML = str;";
      str +="}";

      // Appends an empty row whose sequence starts one above the current maximum; for example,
      // sequences 1, 2 and 5 give 6.
      str +="function addList()";
      str +="{	";
      str +="	maxSeq= parseInt(getMaxSeq()) +1;";
	    
      str +="	str ='';";
      str +="	str+='<div style=width:100% >';";

      // The hidden itemId input has no value, which anSaveItem treats as a new item to insert.
      str +="	str+='			<div style=float:left;width:15%;text-align:center ><input type=hidden id=itemId  ><input type=number id=itemSeq  style=width:95%;text-align:center value='+maxSeq+'></div>';";            
      str +="	str+='			<div style=float:left;width:50%;text-align:center ><input type=text id=itemNm  style=width:95%;text-align:left></div>';";
      str +="	str+='			<div style=float:left;width:20%;color:;text-align:center><input type=text id=itemUnit style=width:95%;text-align:left ></div> ';";
      
      // A new row has no database id yet, so its delete button only removes it from the page.
      str +="	str+='			<div style=float:left;width:15%;color:;text-align:center><input type=button class=myButton2 value="+EditItem.mThis.getResources().getString( R.string.ssDel)+" onclick=addDel(this)></div> ';";
     
      
      str +="	str+='	<hr width=100%>';";
      str +="	str+='		</div>';";
      
      str +="  var addDiv = document.createElement('div'); ";
      str +="  addDiv.id = 'addDiv'+maxSeq ;";
      str +="  divList.appendChild(addDiv);";
      str +="  document.all['addDiv'+maxSeq].innerHTML = str; ";
      

      str +="}";

      // The hidden itemSeq input in the body has an empty value that parses to NaN. A comparison
      // with NaN is false, so it never raises the maximum, and with no rows the result is 0.
      str +="function getMaxSeq()";
      str +="{";
      str +="	var maxSeq =0;";
      str +="	for(var i=0; i < document.all.itemSeq.length;i++)";
      str +="	{";
      str +="		if(parseInt(document.all.itemSeq[i].value ) > parseInt(maxSeq) ) maxSeq = parseInt( document.all.itemSeq[i].value); ";
      str +="	}";
	    
      str +="	return maxSeq;";
      str +="}";
	    
      // Checks every name first, and the first empty one gets an alert and focus with nothing
      // saved. Then each row is sent to anSaveItem, followed by the saved notice and anCancel.
      // These messages are queued on the UI thread in call order, so the saves are processed
      // before the screen closes.
      str +="function anSave()";
      str +="{";
      
      // Index 0 is the hidden itemId input placed in the body before divList, so the loop starts
      // at 1.
      str +="	for(var i=1; i < document.all.itemId.length ; i++)";
      str +="	{	";
      str +="		if(document.all.itemNm[i].value =='')";
      str +="		{";
      str +="			window.android.anAlert('"+EditItem.mThis.getResources().getString( R.string.sNmInput  )+"');";
      str +="			document.all.itemNm[i].focus();";
      str +="			return;";
      str +="		}";
      str +="	}	";
      
      str +="	for(var i=1; i < document.all.itemId.length ; i++)";
      str +="	{	";
      str +="		window.android.anSaveItem(document.all.itemId[i].value  , document.all.itemSeq[i].value , document.all.itemNm[i].value  , document.all.itemUnit[i].value);";
      str +="	}	";
      str +="			window.android.anAlert('"+EditItem.mThis.getResources().getString( R.string.sSaved )+"');";
      str +="			window.android.anCancel();;";
      str +="}";


	    
      str +="function anDelItem(iId)";
      str +="{	";
      str +="	window.android.anDelItem(iId);";
      str +="}";
	
	  // The button's parent is its cell div, and that div's parent is the whole row, which is
	  // removed.
	  str +="function addDel(obj)";
      str +="{";

      str +="	var target = obj.parentNode.parentNode; ";
      str +="	target.parentNode.removeChild(target); ";


		
      str +="}";

      str +="function anCancel()";
      str +="{";
      str +="	window.android.anCancel();";
      str +="}";
      
      str +="</script>";
      
      
      
      str +="    	";
      
   	  str +="<BODY   topmargin=0  >";


   	  
      str +="<input type=hidden id=itemSeq>";
      str +="<input type=hidden id=itemId>";
      str +="<input type=hidden id=itemNm>";
      str +="<input type=hidden id=itemUnit>";

       str +="<br>";	
   	   str +="<div width='93%'>";
   	   
   	   str +="	<div width='100%' align=right>";
   	   
 	   str +="	<input type=button class=myButton value='"+EditItem.mThis.getResources().getString(R.string.sSave)+"' onclick=anSave()> <input type=button class=myButton value='"+EditItem.mThis.getResources().getString(R.string.sCancel)+"' onclick=anCancel()>";

   	   str +="	</div>";
   	   str +="	<hr width=100%>";

	   str +="	";
	    
   	   str +="	<div width='100%' align=center>";
   	   str +="		";
   	   str +="	</div>";
	    	   	   
   	   str +="		";
   	   str +="	<div style=width:100%;align:center>";
   	   str +="			<div style=float:left;width:15%;color:;text-align:center >"+EditItem.mThis.getResources().getString( R.string.sSeq)+"</div>";   	   
   	   str +="			<div style=float:left;width:50%;color:;text-align:center >"+EditItem.mThis.getResources().getString( R.string.sItemName)+"</div>";
   	   str +="			<div style=float:left;width:20%;color:;text-align:center>"+EditItem.mThis.getResources().getString( R.string.sUnit)+"</div> ";
   	   str +="			<div style=float:left;width:15%;color:;text-align:center:valign=middle><input type=button class=myButton2 value='+' onclick=addList()></div> ";

   	   str +="		</div>";   	   
   	   str +="	<hr width=100%>";
	    
	   str +="	<div id=divList>";
	   str +="	</div>";
	    	   	   
   	   str +="	";   	   

   	   str +="</div>";

   	  str +="</BODY>";
   	  str +="</html>";

   	  
   	 return sb+str;
  }
}
