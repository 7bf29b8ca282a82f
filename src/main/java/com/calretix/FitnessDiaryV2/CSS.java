/*
 * Returns one CSS string that AddItemH inlines into its style element. It defines tab styles, a
 * bordered list-table style, and two gradient button classes: orange myButton for the action
 * buttons and grey myButton2 for the date and time buttons.
 */
package com.calretix.FitnessDiaryV2;

public class CSS 
{
	public CSS()
	{
	}
	
	public static String getH()
	{
		// sb only wraps s, so the returned string equals s.
		StringBuilder sb = new StringBuilder(); 
		String s = "";
		/*위*/
		s+= "#tabs {margin:0;  height:30px; border-bottom:1px solid #05154B;}";
	    // Tabs form a 30px strip with a bottom rule, with floated 45%-wide items and an active tab
	    // marked by a thicker 4px underline.
	    s+= "#tabs li {margin:0; padding:0; display:block; float:left; list-style-type:none; width:45%; height:15px; text-align:center;}";
	    s+= "#tabs a {float:left; line-height:16px; font-weight:bold; width:45%; height:26px; text-decoration:none; font-family:\ufffd\ufffd\ufffd\ufffd, \ufffd\ufffd\ufffd\ufffd\u00fc;font-size:14px; color:#4168F1;}";
	    s+= ".active  {border-bottom:4px solid #05154B; color:#071E6B;}";
		/*위*/
	    
	    /*list*/
	    s+= "table.ListStyle";
	    s+= "{";
	    s+= "    border-collapse: collapse;";
	    s+= "    border: solid 0px;";
	    s+= "    border-color: #E3E3E3; ";
	    s+="	font-size:12px;";
	    // The table draws only its top and left borders (top right bottom left = 1 0 0 1) while
	    // each cell draws its right and bottom, so with collapsed borders every edge is drawn
	    // once.
	    s+= "    border-width: 1px 0px 0px 1px;";
	    s+= "    width: 100%;";
	    s+= "}";
	    s+= "table.ListStyle td, table.ListStyle th";
	    s+= "{";
	    s+= "    min-height: 18px;";
	    s+= "    padding-left: 3px;";
	    s+= "    border-width: 0px 1px 1px 0px;";
	    s+= "    border-style: solid;";
	    s+= "    border-color: #E3E3E3;";
	    s+= "}";
	    s+= "table.ListStyle th";
	    s+= "{";
	    // Header cells get a light background and normal weight instead of bold.
	    s+= "    background-color: #FAFAFA;";
	    s+= "    font-weight: normal;";
	    s+= "}";
	    s+= "table.ListStyle td";
	    s+= "{";
	    // Body cells are centred and drop to 10px, overriding the 12px set on the table.
	    s+="	text-align:center;";
	    s+="	font-size:10px;";
	    s+= "}";
	    
	    s+="";
	    s+="";
	    s+="";	    
	    /*list*/
	    
	    /* 버튼 */
	    s+=".myButton {";
	    s+="	-moz-box-shadow:inset 0px 1px 0px 0px #fce2c1;";
	    s+="	-webkit-box-shadow:inset 0px 1px 0px 0px #fce2c1;";
	    s+="	box-shadow:inset 0px 1px 0px 0px #fce2c1;";
	    // Vendor-prefixed gradients come first and the unprefixed linear-gradient last, so engines
	    // that know the standard form use it; colours run from #ffc477 at 5% to #fb9e25 at the
	    // bottom.
	    s+="	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ffc477), color-stop(1, #fb9e25));";
	    s+="	background:-moz-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
	    s+="	background:-webkit-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
	    s+="	background:-o-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
	    s+="	background:-ms-linear-gradient(top, #ffc477 5%, #fb9e25 100%);";
	    s+="	background:linear-gradient(to bottom, #ffc477 5%, #fb9e25 100%);";
	    // Gradient filter for older Internet Explorer engines, using the same two colours.
	    s+="	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ffc477', endColorstr='#fb9e25',GradientType=0);";
	    // background-color only sets the colour layer beneath the gradient image, so it shows
	    // where no gradient declaration is understood.
	    s+="	background-color:#ffc477;";
	    s+="	-moz-border-radius:6px;";
	    s+="	-webkit-border-radius:6px;";
	    s+="	border-radius:6px;";
	    s+="	border:1px solid #eeb44f;";
	    s+="	display:inline-block;";
	    s+="	cursor:pointer;";
	    s+="	color:#ffffff;";
	    s+="	font-family:arial;";
	    s+="	font-size:10px;";
	    s+="	font-weight:bold;";
	    s+="	padding:6px 12px;";
	    s+="	text-decoration:none;";
	    s+="	text-shadow:0px 1px 0px #cc9f52;";
	    s+="}";
	    // Hover swaps the two colour stops, turning the gradient upside down.
	    s+=".myButton:hover {";
	    s+="	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #fb9e25), color-stop(1, #ffc477));";
	    s+="	background:-moz-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
	    s+="	background:-webkit-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
	    s+="	background:-o-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
	    s+="	background:-ms-linear-gradient(top, #fb9e25 5%, #ffc477 100%);";
	    s+="	background:linear-gradient(to bottom, #fb9e25 5%, #ffc477 100%);";
	    s+="	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#fb9e25', endColorstr='#ffc477',GradientType=0);";
	    s+="	background-color:#fb9e25;";
	    s+="}";
	    // Pressing moves the button down 1px for a pushed look.
	    s+=".myButton:active {";
	    s+="	position:relative;";
	    s+="	top:1px;";
	    s+="}";
	    
	    // Same structure as myButton in greys (#ededed to #dfdfdf), with larger 15px text and
	    // wider 15px side padding.
	    s+=".myButton2 {";
	    s+="	-moz-box-shadow:inset 0px 1px 0px 0px #ffffff;";
	    s+="	-webkit-box-shadow:inset 0px 1px 0px 0px #ffffff;";
	    s+="	box-shadow:inset 0px 1px 0px 0px #ffffff;";
	    s+="	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #ededed), color-stop(1, #dfdfdf));";
	    s+="	background:-moz-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
	    s+="	background:-webkit-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
	    s+="	background:-o-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
	    s+="	background:-ms-linear-gradient(top, #ededed 5%, #dfdfdf 100%);";
	    s+="	background:linear-gradient(to bottom, #ededed 5%, #dfdfdf 100%);";
	    s+="	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#ededed', endColorstr='#dfdfdf',GradientType=0);";
	    s+="	background-color:#ededed;";
	    s+="	-moz-border-radius:6px;";
	    s+="	-webkit-border-radius:6px;";
	    s+="	border-radius:6px;";
	    s+="	border:1px solid #dcdcdc;";
	    s+="	display:inline-block;";
	    s+="	cursor:pointer;";
	    s+="	color:#777777;";
	    s+="	font-family:arial;";
	    s+="	font-size:15px;";
	    s+="	font-weight:bold;";
	    s+="	padding:6px 15px;";
	    s+="	text-decoration:none;";
	    s+="	text-shadow:0px 1px 0px #ffffff;";
	    s+="}";
	    // Hover again reverses the stops.
	    s+=".myButton2:hover {";
	    s+="	background:-webkit-gradient(linear, left top, left bottom, color-stop(0.05, #dfdfdf), color-stop(1, #ededed));";
	    s+="	background:-moz-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
	    s+="	background:-webkit-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
	    s+="	background:-o-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
	    s+="	background:-ms-linear-gradient(top, #dfdfdf 5%, #ededed 100%);";
	    s+="	background:linear-gradient(to bottom, #dfdfdf 5%, #ededed 100%);";
	    s+="	filter:progid:DXImageTransform.Microsoft.gradient(startColorstr='#dfdfdf', endColorstr='#ededed',GradientType=0);";
	    s+="	background-color:#dfdfdf;";
	    s+="}";
	    // Same 1px press offset as myButton.
	    s+=".myButton2:active {";
	    s+="	position:relative;";
	    s+="	top:1px;";
	    s+="}";
		
		
	    /* 버튼 */
	    
    	sb.append(s);
    	return sb.toString(); 
	}
}
