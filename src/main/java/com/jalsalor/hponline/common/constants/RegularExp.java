/*
 * Static regex checks for user input. Each method compiles its pattern on every call and returns
 * Matcher.matches(), so the whole string must fit the pattern, not just a part of it. A null
 * argument makes matcher throw NullPointerException.
 */
package com.jalsalor.hponline.common.constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExp 
{

	
	/**
	 * 判断字符串是否是数字
	 * @param Nubmer
	 * @return
	 */
    public static boolean patternNubmer(String Nubmer) 
    {  
        // An empty string fails because + needs at least one digit.
        Pattern patterm = Pattern.compile("^\\d+$");  
        Matcher m = patterm.matcher(Nubmer);  
        return m.matches();  
    }
    /**  
     * 密码至少6位,必须包含字母和数字  
     * @param password  
     * @return  
     */  
    public static boolean patternPassword(String password){ 
    	
        // The two lookaheads demand at least one letter and at least one digit. The final class
        // limits the length to 6 to 16 letters or digits, so "abc123" passes while "abcdef" and
        // "abc_123" fail.
        String passwordReg = "(?=[A-Za-z0-9]*[a-zA-Z])(?=[A-Za-z0-9]*[0-9])[A-Za-z0-9]{6,16}";  
        Pattern patterm = Pattern.compile(passwordReg);  
        Matcher m = patterm.matcher(password);  
        return m.matches();  
    }  
    /**
     * 判断身份证号
     * @param idcard
     * @return
     */
    public static boolean patternIdcard(String idcard)
    {
         // \w accepts letters, digits and underscore, so apart from the character class only the
         // length of 18 or 15 is checked.
         Pattern patterm = Pattern.compile("(^\\w{18}$)|(^\\w{15}$)");  
         Matcher m = patterm.matcher(idcard);  
         return m.matches(); 
    }
    /**
     * 手机号验证
     * @param phone
     * @return
     */
    public static boolean patternPhone(String phone){
        // The string must be 11 characters in total: a 1, one character from the bracketed set,
        // then nine digits.
        Pattern patterm = Pattern.compile("1[3|5|7|8|4][0-9]{9}");  
        Matcher m = patterm.matcher(phone);  
        return m.matches();  
    }
    /**
     * 手机号或固定电话(可带区号和分机号)验证
     * @param phone
     * @return
     */
    public static boolean Regularphone1(String phone){
        // Accepts any 11 digits, or a 7-8 digit number with an optional 3-4 digit prefix and
        // hyphen and an optional hyphen plus a 1-4 digit suffix. For example, "12345678",
        // "010-12345678" and "010-12345678-123" all match.
        Pattern patterm = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");  
        Matcher m = patterm.matcher(phone);  
        return m.matches();  
    }
    /**
     * 验证邮箱
     * @param email
     * @return
     */
    public static boolean patternEmai(String email){
        Pattern patterm = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");  
        Matcher m = patterm.matcher(email);  
        return m.matches();  
    }
    
    public static boolean patternFloat(String floatstr)
    {
    	// Accepts a run of digits with an optional dot and at most two digits after it. "12",
    	// "12." and "3.14" match, but "3.145" does not.
    	Pattern patterm = Pattern.compile("(^\\d+(\\.\\d{0,2})?$)|(\\d+$)"); //最多小数点两位 
    	Matcher m = patterm.matcher(floatstr);  
    	return m.matches();
    }
    
    
}
