/*
 * Shared conversion helpers: JSON encoding and decoding through one static Gson instance, and
 * formatting or parsing of epoch-millisecond timestamps in UTC. Each timestamp pattern has its own
 * ThreadLocal SimpleDateFormat, because that class is not thread-safe, so each thread lazily
 * builds its own formatter on first use. The lenient helpers catch failures, log them through
 * NPALogger and return null, 0 or the input. fromListJson, parseToList and parseToMap let Gson
 * exceptions propagate. parseToMultiCollection and parseToPrimitiveValue inspect the first
 * character to decide how to parse.
 */
package com.callalin.datasdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NPAConvertUtil {
    private static final String NX_LOG_DATE_PATTERN = "yyyy-MM-dd";
    private static final String NX_LOG_TIME_DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String NX_LOG_TIME_RFC3339_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Built once per thread on the first get(); UTC plus Locale.US keep the output independent of
     * the default time zone and locale.
     */
    private static final ThreadLocal<SimpleDateFormat> dateDefaultFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(NPAConvertUtil.NX_LOG_TIME_DEFAULT_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };
    /**
     * The Z is a quoted literal, which is correct only because the zone is fixed to UTC; for
     * example, 0 formats as 1970-01-01T00:00:00.000Z.
     */
    private static final ThreadLocal<SimpleDateFormat> dateRFC3339Format = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(NPAConvertUtil.NX_LOG_TIME_RFC3339_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateSimpleFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            SimpleDateFormat format = new SimpleDateFormat(NPAConvertUtil.NX_LOG_DATE_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    };
    /**
     * disableHtmlEscaping writes characters such as <, > and & literally instead of as unicode
     * escapes, and serializeNulls keeps map entries whose value is null instead of dropping them.
     * Map targets are read through NPAMapDeserializer. The field is public and non-final, so
     * reassigning it changes every helper here.
     */
    public static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .registerTypeAdapter(Map.class, new NPAMapDeserializer())
            .serializeNulls()
            .create();

    /**
     * Writes one compact JSON object per line, with newlines only between records: three maps
     * yield two newlines and no trailing one. An empty list gives an empty string and null gives
     * null.
     */
    public static String convertJsonToNdjson(List<Map<String, Object>> body) {
        if (body == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 1;
        for (Map<String, Object> map : body) {
            stringBuilder.append(gson.toJson(map));
            if (i < body.size()) {
                stringBuilder.append("\n");
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * Null and empty maps both return null, never an empty JSON object.
     */
    public static synchronized String convertMapToString(Map<String, Object> detail) {
        synchronized (NPAConvertUtil.class) {
            if (detail == null || detail.isEmpty()) {
                return null;
            }
            String json = gson.toJson(detail);
            return json;
        }
    }

    /**
     * Accepts any object through toString, so Boolean true and the string TRUE both give true;
     * anything else, null included, gives false.
     */
    public static boolean convertToBoolean(Object value) {
        if (value == null) {
            return false;
        }
        return Boolean.parseBoolean(value.toString());
    }

    /**
     * Expects a Double, and any other non-null type throws ClassCastException. The fraction is
     * truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2; null gives 0.
     */
    public static int convertToInt(Object value) {
        if (value == null) {
            return 0;
        }
        return ((Double) value).intValue();
    }

    /**
     * Same contract as convertToInt but keeps the long range; for example, 1.7E12 becomes
     * 1700000000000.
     */
    public static long convertToLong(Object value) {
        if (value == null) {
            return 0;
        }
        return ((Double) value).longValue();
    }

    /**
     * Returns null instead of throwing when formatting fails; both caught exceptions are only
     * logged.
     */
    public static String convertToSimpleDateString(long unixTime) {
        String dateTime = null;
        try {
            dateTime = dateSimpleFormat.get().format(Long.valueOf(unixTime));
        } catch (IllegalArgumentException e) {
            NPALogger.e("convertToSimpleDateString(), IllegalArgumentException : " + e.getMessage());
        } catch (NullPointerException e2) {
            NPALogger.e("convertToSimpleDateString(), NullPointerException : " + e2.getMessage());
        }
        return dateTime;
    }

    public static String convertToTimeString(long unixTime) {
        String dateTime = null;
        try {
            dateTime = dateRFC3339Format.get().format(Long.valueOf(unixTime));
        } catch (IllegalArgumentException e) {
            NPALogger.e("convertToTimeString(), IllegalArgumentException : " + e.getMessage());
        } catch (NullPointerException e2) {
            NPALogger.e("convertToTimeString(), NullPointerException : " + e2.getMessage());
        }
        return dateTime;
    }

    /**
     * Parses the default pattern in UTC; for example, 1970-01-01 00:00:01.000 gives 1000. Any
     * failure, including a null or malformed string, is logged and yields 0.
     */
    public static long convertToUnixTime(String dateTimeString) {
        try {
            return dateDefaultFormat.get().parse(dateTimeString).getTime();
        } catch (Exception e) {
            NPALogger.e("convertToUnixTime : " + e.getMessage());
            return 0L;
        }
    }

    /**
     * Unlike the parse helpers below, this catches every exception and returns null; Gson also
     * returns null for null or empty input.
     */
    public static Map<String, Object> fromJson(String json) {
        try {
            return gson.fromJson(json, Map.class);
        } catch (Exception e) {
            NPALogger.e("convert string to map exception : " + e.getMessage());
            return null;
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type; malformed JSON throws
     * instead of returning null.
     */
    public static List<Map<String, Object>> fromListJson(String json) {
        return (List) gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    public static List<?> parseToList(String jsonStr) {
        return (List) gson.fromJson(jsonStr, ArrayList.class);
    }

    public static Map parseToMap(String jsonStr) {
        return gson.fromJson(jsonStr, Map.class);
    }

    /**
     * Only the first character picks the route: [ goes to a list, { goes to a map, and anything
     * else comes back unchanged as the string. Malformed JSON is logged and also returns the
     * original string, so callers must check the result type. An empty string throws
     * StringIndexOutOfBoundsException, which is not caught.
     */
    public static Object parseToMultiCollection(String jsonStr) {
        try {
            char first = jsonStr.charAt(0);
            if (first == '[') {
                return parseToList(jsonStr);
            }
            if (first == '{') {
                return parseToMap(jsonStr);
            }
            return jsonStr;
        } catch (JsonSyntaxException e) {
            String str = "Can't parse jsonStr : ";
            NPALogger.e(str + jsonStr + ", JsonSyntaxException : " + e.getMessage());
            return jsonStr;
        }
    }

    /**
     * Tries a long first, then a double, and only when the first character is a digit; otherwise
     * the input is returned as is. For example, 42 gives Long 42, 3.5 fails as a long and gives
     * Double 3.5, 7abc fails both and stays a String, and -5 stays a String because the minus sign
     * is not a digit. Empty input throws StringIndexOutOfBoundsException.
     */
    public static Object parseToPrimitiveValue(String input) {
        Object oldValue = input;
        char first = input.charAt(0);
        try {
            if (isBetween(first, '0', '9')) {
                return Long.valueOf(Long.parseLong(input));
            }
        } catch (NumberFormatException e) {
        }
        try {
            if (isBetween(first, '0', '9')) {
                oldValue = Double.valueOf(Double.parseDouble(input));
            }
        } catch (NumberFormatException e2) {
        }
        return oldValue;
    }

    /**
     * Inclusive on both ends.
     */
    public static boolean isBetween(char c, char min, char max) {
        return min <= c && c <= max;
    }
}
