/*
 * String validators for account and contact input. validatUserNameType classifies a login name by
 * trying the phone, email, custom-name and ten-digit one-click checks in that order. It returns
 * the constant of the first check that passes, or INVALID_NAME. The other methods are standalone
 * boolean checks, plus ellipsesTel, which masks the middle of a phone number for display.
 */
package com.oblalio.core.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidatorUtil {

    /**
     * Return codes of validatUserNameType; INVALID_NAME means no check matched.
     */
    public static final int INVALID_NAME = -1;
    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int CUSTOM_NAME = 3;
    public static final int ONE_CLICK = 4;

    /**
     * The lookaheads reject all-digit and all-letter strings, so the name must mix letters and
     * digits in 6 to 12 characters; "abc123" matches, "abcdef" does not.
     */
    private final static String regexCustomName = "^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
    private final static String emailRegex = "^[a-zA-Z0-9]*([-_\\.][a-zA-Z0-9]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";

    private final static Pattern phoneNumPattern = Pattern
            .compile("^((13[0-9])|(15[^4, 0-9])|(18[0,5-9]))[0-9]{8}$");
    private final static Pattern emailPattern = Pattern
            .compile("^[a-zA-Z0-9]*([-_\\.][a-zA-Z0-9]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$");
    private final static Pattern customPattern = Pattern
            .compile(regexCustomName);

    public static int validatUserNameType(String name) {

        // Order matters: an 11-digit string starting with 1 is reported as PHONE_NUMBER before the
        // later checks run.
        if (validatePhoneNum(name)) {
            return PHONE_NUMBER;
        } else if (validateEmail(name)) {
            return EMAIL;
        } else if (validateCustomUserName(name)) {
            return CUSTOM_NAME;
        }
        else if (validateOneClickName(name)) {
            return ONE_CLICK;
        }

        return INVALID_NAME;
    }

    public static boolean validateOneClickName(String name) {

        // Accepts exactly ten characters that Long.parseLong can parse, for example "1234567890".
        if (name.length() != 10){
            return false;
        }
        try {
            Long.parseLong(name);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("validateOneClickName: " + name + ", is not a valid one_click_user name");
            return false;
        }

        return true;
    }

    public static boolean validateUserName(String name) {
        // Pattern.matches must match the whole string: 6 to 32 ASCII letters or digits.
        return Pattern.matches("[0-9a-zA-Z]{6,32}", name);
    }

    public static boolean validatePassword(String str) {
        if (str == null){
            return false;
        }
        // Only the length is checked, so any six or more characters pass, spaces included.
        if (str.length() >= 6){
            return true;
        }
        return false;
    }

    public static boolean validateEmail(String email) {

        if (email == null){
            return false;
        }
        // Quick check for an '@' before the full emailPattern match.
        if (!Pattern.matches(".*@.*", email)) {
            return  false;
        }

        boolean is_email = emailPattern.matcher(email).matches();
        LogUtil.d("validateEmail: " + email +", is " + is_email);
        return is_email;
    }

    public static boolean validatePhoneNum(String phoneNum) {

        if (phoneNum == null || phoneNum.length() != 11) {
            return false;
        }
        try {
            // The first character must parse as the digit 1; a non-digit throws
            // NumberFormatException, which the catch below turns into false. Long.parseLong then
            // checks the whole string, and 11 digits always fit in a long.
            int begin = Integer.valueOf(phoneNum.substring(0,1));
            LogUtil.d("begin: " + begin);
            if (begin != 1) {
               return false;
            }
            Long.parseLong(phoneNum);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("validatePhoneNum: " + phoneNum +", is not number");
            return false;
        }
        return true;

    }

    public static boolean validateCustomUserName(String name) {
        if (name == null){
            return false;
        }
        int length = name.length();
        if (length < 6 || length > 12){
            return false;
        }

        // The first character must be a letter, so "a12345" passes here and matches customPattern,
        // while "1abcde" fails at this step.
        if (!Pattern.matches("[a-zA-Z]", name.substring(0,1))){
            return false;
        }

        return customPattern.matcher(name).matches();

    }

    public static boolean isNotContainSpace(String name) {
        Pattern pattern = Pattern.compile("^[^\\s]+$");
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }
    public static boolean validateSMSCode(String code) {
        if(code == null || code.isEmpty() || code.trim().isEmpty()){
            return false;
        }
        // Exactly six digits; the checks above reject null, empty and whitespace-only input first.
        return  Pattern.compile("^([0-9]{6})$").matcher(code).matches();
    }

    public static String ellipsesTel(String phoneNum){
       // Keeps the first 3 and last 4 characters with four asterisks between, so "12345678901"
       // becomes "123****8901". Null, empty or up to 7 characters give "".
       return !TextUtils.isEmpty(phoneNum) && phoneNum.length() > 7 ? phoneNum.substring(0,3)+"****"+phoneNum.substring(phoneNum.length()-4,phoneNum.length()):"";
    }

    public static boolean isIDCard(String str) {
        // Accepts 15 digits, or 17 digits followed by a digit or an uppercase X; no check digit is
        // computed.
        return str.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

}
