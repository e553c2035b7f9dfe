/*
 * Static text helpers for display: building SpannableStrings that enlarge and tint a number placed
 * before or after a label, masking strings with "***", converting full-width characters to
 * half-width and tidying brackets, and measuring length with CJK ideographs counted double. The
 * methods share no state. ToDBC hands its result to stringFilter, and getLength relies on
 * isEmptyRoNull for its empty case.
 */
package com.jalsalor.hponline.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * The pattern accepts zero digits, so an empty string returns true. Any sign, dot or space
	 * makes it false, e.g. "-1" or "1.5".
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	/**尾部备注**/
	public static SpannableString setNumColorAndSize1(String remark, String s,
			float size, int color) {
		// An empty number is shown as "0", so the styled range is never zero-length. For example,
		// s "12" and remark "元" give "12元" with only the first 2 chars resized and tinted. A size
		// of 0 or a color of 0 skips that span.
		if(TextUtils.isEmpty(s)){
			s="0";
		}
		SpannableString ss = new SpannableString(s + remark);
		int len = s.length();
		if (0 != size && !TextUtils.isEmpty(s)) {
			ss.setSpan(new RelativeSizeSpan(size), 0, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (color != 0 && !TextUtils.isEmpty(s)) {
			ss.setSpan(new ForegroundColorSpan(color), 0, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * 前置
	 */
	public static SpannableString setNumColorAndSize2(String s, String str,
			float size, int color) {
		// The text is str followed by s. The size span covers only str, but the color span covers
		// the whole text, including s. Nothing is styled when str is empty.
		SpannableString ss = new SpannableString(str + s);
		if (0 != size && !TextUtils.isEmpty(str)) {
			int len = str.length();
			ss.setSpan(new RelativeSizeSpan(size), 0, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (color != 0 && !TextUtils.isEmpty(str)) {
			ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	/**
	 * 小数点前后分别设置字号
	 */
	public static SpannableString setNumColorAndSize3(String moneyRemark,
			String money, float size, int color) {
		if(TextUtils.isEmpty(money)){
			money="0";
		}
		SpannableString ss = new SpannableString(money + moneyRemark);
		int len = money.length();
		if (0 != size && !TextUtils.isEmpty(money)) {
			// Splits at the last dot: the integer part gets size, and the dot with the fraction
			// gets a fixed 0.98 scale. For example, "12.50元" resizes 0–2 with size and 2–5 with
			// 0.98, then tints 0–5, leaving the label unstyled.
			int endIndex = money.lastIndexOf(".");
			if (-1 == endIndex) {
				ss.setSpan(new RelativeSizeSpan(size), 0, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				ss.setSpan(new RelativeSizeSpan(size), 0, endIndex,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new RelativeSizeSpan((float) 0.98), endIndex, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (color != 0 && !TextUtils.isEmpty(money)) {
			ss.setSpan(new ForegroundColorSpan(color), 0, len,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
	
	
	  /**
     * 字符串脱敏处理,保留首尾字符,中间以***代替
     */
	 public static String setreplace(String strPhone){
    	 String phone="";
    	 if(TextUtils.isEmpty(strPhone)){
    		 phone="";
    		 return phone;
    	 }
    	 // Input that already contains "***" counts as masked and is returned as is. Otherwise the
    	 // kept ends shrink with length. Over 7 chars keeps 3 on each side ("abcdefgh" →
    	 // "abc***fgh"). 5 to 7 keeps 2 ("abcde" → "ab***de"). Up to 4 keeps 1, so "a" becomes
    	 // "a***a".
    	 if(strPhone.contains("***")){
    		 return strPhone;
    	 }else{
    		 if(strPhone.length()>7){
    			 phone=phone+strPhone.substring(0, 3);
    			 phone=phone+"***";
    			 phone=phone+strPhone.substring(strPhone.length()-3);
    		 }else  if(strPhone.length()>4){
    			 phone=phone+strPhone.substring(0, 2);
    			 phone=phone+"***";
    			 phone=phone+strPhone.substring(strPhone.length()-2);
    		 }else{
    			 phone=phone+strPhone.substring(0, 1);
    			 phone=phone+"***";
    			 phone=phone+strPhone.substring(strPhone.length()-1);
    		 }
    	 }
    	 return phone;
     } 
	   public static String setreplace0(String strPhone){
	    	 String phone="";
	    	 // Empty input yields the fixed text "1***".
	    	 if(TextUtils.isEmpty(strPhone)){
	    		 phone="1***";
	    		 return phone;
	    	 }
	    	 if(strPhone.contains("***")){
	    		 return strPhone;
	    	 }else{
	    		 // Longer than 3 chars keeps only the last 3 ("abcdef" → "***def"). Up to 3 chars
	    		 // keeps only the first ("ab" → "a***").
	    		 if(strPhone.length()>3){
	    			 phone=phone+"***";
	    			 phone=phone+strPhone.substring(strPhone.length()-3);
	    		 }else{
	    			 phone=phone+strPhone.substring(0, 1);
	    			 phone=phone+"***";   		   		 
	    		 }
	    	 }
	    	 return phone;
	     } 	
	    // 全角转半角
	    public  static String ToDBC(String input) {  
	        char[]c  =  input.toCharArray();  	  
	        for   (int  i  =  0;  i <  c.length;  i++)  {  
	            // Code 12288 is the full-width space and becomes ASCII space 32. Chars 65281 to
	            // 65374 shift down by 65248 onto ASCII 33 to 126, e.g. 65281 → 33, "!".
	            if  (c[i]  ==  12288)  {  
	                c[i]  =  (char)  32;  	             	              
	                continue;  
	            }  
	              
	            if (c[i]> 65280&& c[i]< 65375)  
	               {   c[i] =(char) (c[i]  -  65248);
	               }  
	        } 	        
	        // Full-width ！ and ： are already ASCII by this point, so stringFilter's replacements
	        // of them only take effect when it is called directly.
	        return stringFilter(new  String(c)); 	        
	    }  
	    
	    public static String stringFilter(String str)   
	    {  
	        String regEx="[『』]"; //清除掉特殊字符  
	        // Order matters: 【 and 】 become "[" and "] " first, then 『 and 』 are deleted, and trim
	        // drops the trailing space left when 】 ends the text.
	        str  =  str.replaceAll("【", "[").replaceAll("】","] ").replaceAll("！","! ").replaceAll("：",":");  
	        Pattern p  =  Pattern.compile(regEx);    
	        Matcher m  =  p.matcher(str);    
	        str  =  m.replaceAll("").trim();  
	        return str;    
	    } 
	    
	    public static boolean isEmptyRoNull(String str) {
	    	if (str == null || "".equals(str) ) {
	    		return true;
	    	}
	    	return false;
	    }
	    
	    public static int getLength(String s) {
	    	// Null or empty gives -1 rather than 0, so callers can tell it apart from a real
	    	// length.
	    	if (isEmptyRoNull(s)) {
	    		return -1;
	    	} else {
	    		int valueLength = 0;
		        // Each char in U+4E00–U+9FA5 counts 2 and every other char counts 1, e.g. "ab中" →
		        // 4. A surrogate pair is two chars, so it counts 2.
		        String chinese = "[\u4e00-\u9fa5]";
		        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		        for (int i = 0; i < s.length(); i++) {
		            // 获取一个字符
		            String temp = s.substring(i, i + 1);
		            // 判断是否为中文字符
		            if (temp.matches(chinese)) {
		                // 中文字符长度为2
		                valueLength += 2;
		            } else {
		                // 其他字符长度为1
		                valueLength += 1;
		            }
		        }
		        return valueLength;
	    	}
	        
	    }
}
