/*
 * Static string helpers: blank and empty checks, email and digit tests, Base64 encoding and
 * decoding of UTF-8 text, query-string parsing into a map, a CharSequence substring search, and
 * masking of email addresses and phone numbers. The helpers build on each other. isNull underlies
 * several blank checks, isValidEmail combines isNullOrEmpty with indexOf, and getMaskedEmail
 * starts from isValidEmail. Most methods answer null or blank input with false or an empty string.
 * parseQueryString and the String overload of base64EncodeStr need a non-null argument.
 */
package com.callalin.core.util;

import android.util.Base64;

import com.callalin.core.toylog.ToyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NXStringUtil {
    public static boolean containsEmail(String string) {
        if(isNull(string))
            return false;

        Pattern pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);

        return matcher.find();
    }

    /**
     * If the format is invalid or the arguments do not fit it, the exception is logged and the
     * unformatted format string is returned as is.
     */
    public static String formatString(String format, Object... args) {
        String formattedString = format;

        try {
            formattedString = String.format(format, args);
        } catch (Exception e) {
            ToyLog.e("formattedString exception:" + e);
            return formattedString;
        }
        return formattedString;
    }

    /**
     * 문자열 NULL 체크
     *
     * @param value
     * @return
     */
    public static boolean isNull(String value) {
        // Whitespace-only text counts as null, e.g. "  " gives true.
        return (value == null || value.trim().length() == 0);
    }

    /**
     * Accepts only non-blank strings in which every char passes Character.isDigit, which also
     * accepts non-ASCII digits. A sign, a decimal point or a surrounding space makes the result
     * false.
     */
    public static boolean isDecimal(String str) {

        if(isNull(str)) return false;

        int strLength = str.length();
        for (int i = 0; i < strLength; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }

    /**
     * Joins the values with the delimiter, e.g. {"a","b"} with "," gives "a,b". An empty array
     * gives "", and a null element is appended as "null".
     */
    public static String convertStringArrayToString(String[] values, String delimiter) {
        StringBuilder resultString = new StringBuilder();
        for (String value : values) {
            resultString.append(value).append(delimiter);
        }
        // Drops the trailing delimiter of the joined string.
        return resultString.substring(0, Math.max(0, resultString.length() - delimiter.length()));
    }


    public static String base64DecodeStr(String string) {
       return base64DecodeStr(string, Base64.DEFAULT);
    }

    /**
     * Blank input returns "" without decoding, and the decoded bytes are read as UTF-8.
     * Base64.decode throws IllegalArgumentException on malformed input, and that exception is not
     * caught here.
     */
    public static String base64DecodeStr(String string, int flag) {

        if(isNull(string)) {
            return "";
        }

        byte[] dataBody = Base64.decode(string.getBytes(), flag);

        String decodeingStr = "";
        try {
            decodeingStr = new String(dataBody, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodeingStr;
    }

    public static String base64EncodeStr(String data) {
        return base64EncodeStr(data, Base64.DEFAULT);
    }

    public static String base64EncodeStr(String data, int base64Type) {
        return base64EncodeStr(data.getBytes(), base64Type);
    }

    /**
     * Null data gives "". Any encoding exception is logged together with the bytes and also gives
     * "".
     */
    public static String base64EncodeStr(byte[] data, int base64Type) {

        if(data == null) {
            return "";
        }

        try {
            return Base64.encodeToString(data, base64Type);
        } catch (Exception e) {
            ToyLog.e("base64EncodeStr exception:" + e + ", data:" + Arrays.toString(data));
            return "";
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        // Checks only for a non-empty value that contains "@", so "@" alone passes. containsEmail
        // applies the stricter pattern.
        return !isNullOrEmpty(target) && indexOf(target, "@", 0) > -1;
    }

    public static boolean isNullOrEmpty(CharSequence target) {
        return target == null || target.length() == 0;
    }

    public static Map<String, String> parseQueryString(String text) {
        Map<String, String> map = new HashMap<String, String>();

        // text must be non-null. split drops trailing empty strings, so "a=1&&" yields only a=1,
        // and an empty middle piece, as in "a=1&&b=2", is skipped as a pair without "=".
        String[] pairs = text.split("&");

        for (String pair : pairs) {
            // Pairs without an "=" or with an empty value, such as "a" or "a=", are skipped, while
            // "=b" is kept under an empty key. Only the first "=" separates key and value. Only
            // values are URL-decoded, and a repeated key keeps its last value.
            String[] keyPair = pair.split("=", 2);

            if(keyPair.length != 2 || keyPair[1].length() == 0) {
                ToyLog.d("keyPair size:" + keyPair.length);
                continue;
            }

            // A malformed percent escape such as "%zz" throws IllegalArgumentException, and only
            // that pair is left out of the map.
            try {
                map.put(keyPair[0], URLDecoder.decode(keyPair[1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                ToyLog.e("encodingException message:" + e);
            } catch (IllegalArgumentException e) {
                ToyLog.e("decodeException message:" + e);
            }
        }

        return map;
    }

    /**
     * A start past the end finds only an empty substring, which is reported at the sequence
     * length. A negative start is treated as 0, and an empty substring is found at the start
     * index.
     */
    public static int indexOf(CharSequence sequence, CharSequence subString, int startIndex) {
        int sequenceLength = sequence.length();
        int subStringLength = subString.length();
        if (startIndex >= sequenceLength) {
            return (subStringLength == 0 ? sequenceLength : -1);
        }

        if (startIndex < 0) {
            startIndex = 0;
        }

        if (subStringLength == 0) {
            return startIndex;
        }

        char firstChar = subString.charAt(0);
        // max is the last position at which the substring still fits, e.g. 3 for a 5-char sequence
        // and a 2-char substring.
        final int max = (sequenceLength - subStringLength);

        for (int i = startIndex; i <= max; i++) {
            // Look for first character.

            if (sequence.charAt(i) != firstChar) {
                while (++i <= max && sequence.charAt(i) != firstChar) ;
            }

            // Found first character, now look at the rest of the substring
            if (i <= max) {
                // j walks the sequence and k the substring, both from their second char. Reaching
                // end means every remaining char matched. On a mismatch the outer loop moves i on
                // by one and searches again.
                int j = i + 1;
                int end = j + subStringLength - 1;
                for (int k = 1; j < end && sequence.charAt(j) == subString.charAt(k); j++, k++)
                    ;

                if (j == end) {
                    // Found whole string.
                    return i;
                }
            }
        }

        return -1;
    }



    public static String getMaskedEmail(String email) {
        if(!isValidEmail(email))
            return "";

        String[] id_and_domain = email.split("@");

        int l = (int) Math.ceil((id_and_domain.length > 0 ? id_and_domain[0].length() : 0)/2.0);
        email =  email.replaceAll("(^[^@]{"+ l +"}|(?!^)\\G)[^@]", "$1*");

        return email;
    }


    public static boolean isNotEmpty(CharSequence str) {
        return !isNullOrEmpty(str);
    }

    public static String getOrEmpty(String str) {
        return getOrDefault(str, "");
    }

    public static String getOrDefault(String str, String defaultVal) {
        if (str == null) {
            return defaultVal;
        }
        return str;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isNullOrBlank(str);
    }

    public static boolean isNullOrBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        return trim(str).length() == 0;
    }

    /**
     * Strips chars at or below ' ', which are control chars and space, from both ends. When
     * nothing is removed, it returns the same instance instead of a subsequence.
     */
    public static CharSequence trim(CharSequence str) {
        int len = str.length();
        int st = 0;

        while ((st < len) && (str.charAt(st) <= ' ')) {
            st++;
        }
        while ((st < len) && (str.charAt(len - 1) <= ' ')) {
            len--;
        }
        return ((st > 0) || (len < str.length())) ? str.subSequence(st, len) : str;
    }


    /**
     * Masks every char at an even index, e.g. "123456" becomes "*2*4*6", so only the odd-indexed
     * chars stay visible.
     */
    public static String getMaskedPhoneNumber(String str) {
        if(isNull(str))
            return "";

        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            // 짝수번째 마다 마스킹 처리
            if (i % 2 == 0) {
                sb.append("*");
            } else {
                sb.append(str.charAt(i));
            }
        }

        str = sb.toString();
        return str;
    }
}
