package com.callalin.core.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 각종 유틸리티 관련 Date Util
 */
public class NXDateUtil {
    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy.MM.dd";

    /**
     * 입력한 시간만큼 더한 날짜 Date 값 리턴
     *
     * @param input_date String 날짜 값
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @param added_hour time spand 로 사용할 시간 (h)
     * @return Date 변경된 시간 Date 값
     */
    public static Date addHour(String input_date, String format, int added_hour) {
        // The date is parsed in the default time zone, and the Calendar only does the hour
        // arithmetic. Returns null when input_date does not match format.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);

        try {
            DateFormat dateFormat = new SimpleDateFormat(format);
            Date date = dateFormat.parse(input_date);
            calendar.setTime(date);
            // A negative added_hour subtracts. Calendar carries over days, so 23:00 plus 2 hours
            // becomes 01:00 of the next day.
            calendar.add(Calendar.HOUR_OF_DAY, added_hour);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        return  calendar.getTime();
    }

    /**
     * 입력한 날짜 시간 포맷에 시간만큼을 더하거나 또는 변경 시킨 후 SimpleDateFormat로 지정된 포맷 형태로 날짜로 변경하여
     * 해당 날짜를 표시하는 String 값을 리턴
     *
     * @param input_date String 날짜 값
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @param added_hour 더하고자 하는 시간
     * @return String 시간이 더해진 후 SimpleDateFormat 포맷으로 재 표시되는 String 값
     */
    public static String changeHour(String input_date, String format, int added_hour) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(timeZone);
        DateFormat dateFormat = new SimpleDateFormat(format);

        // Without an input date the current UTC time is used. Only this branch switches the
        // formatter to UTC, so a supplied date is parsed and reformatted in the default zone.
        if (NXStringUtil.isNull(input_date))
        {
            dateFormat.setTimeZone(timeZone);
            input_date = dateFormat.format(calendar.getTime());
        }

        try {
            // The value passes through format on both sides, so anything the pattern omits (e.g.
            // minutes with "yyyy.MM.dd HH") is dropped before the hours are added. A parse failure
            // returns an empty string.
            Date date = dateFormat.parse(input_date);
            calendar.setTime(date);
            calendar.add(Calendar.HOUR_OF_DAY, added_hour);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return  dateFormat.format(calendar.getTime());
    }

    /**
     * 주어진 날짜 문자열의 포맷을 변경하여 문자열로 리턴
     *
     * @param input_date String 날짜 값
     * @param input_format SimpleDateFormat에 사용된 입력 포맷 형태의 String
     * @param output_format SimpleDateFormat에 사용된 출력 포맷 형태의 String
     * @return String 출력 포맷으로 지정된 문자열
     */
    public static String formattedDate(String input_date, String input_format, String output_format) {
        DateFormat asisdateFormat = new SimpleDateFormat(input_format);
        DateFormat todateFormat = new SimpleDateFormat(output_format);
        Date rcvDate;

        try {
            rcvDate = asisdateFormat.parse(input_date);
        }
        catch(ParseException e)
        {
            // Unparseable input returns an empty string.
            e.printStackTrace();
            return "";
        }

        return todateFormat.format(rcvDate);
    }

    /***
     * 주어진 밀리초 형태의 시간 값을 format 포맷 형태의 문자열로 리턴
     * @param milliseconds long 타입의 밀리초 형태의 시간 값
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @return string 포맷팅된 시간 문자열
     */
    public static String formattedMillisTime(long milliseconds, String format)
    {
        // Negative values return an empty string instead of a pre-epoch time.
        if (milliseconds < 0)
        {
            return "";
        }

        String formattedTime;

        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, which is turned into an empty string.
        try {
            DateFormat df = new SimpleDateFormat(format);
            formattedTime = df.format(milliseconds);
        } catch(IllegalArgumentException e)
        {
            formattedTime = "";
            e.printStackTrace();
        }

        return formattedTime;
    }

    /***
     * 현재 시간 조회
     * yy,MM,dd,kk
     */
    public static String getCurrentTimeFormat(String format)
    {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        SimpleDateFormat sdfNow = new SimpleDateFormat(format);

        return sdfNow.format(date);
    }

    /**
     * 현재 시간을 주어진 형태로 포맷팅 후 해당 포멧에 따라 리턴
     *
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @param timezoneId Timezone ID (예 : Asia/Seoul)
     * @return String 출력 포맷으로 지정된 문자열
     */
    public static String getCurrentTimeWithTimeZoneFormat(String format, String timezoneId)
    {
        Date date = new Date();
        // An unknown ID makes TimeZone.getTimeZone fall back to GMT instead of failing.
        TimeZone zone = TimeZone.getTimeZone(timezoneId);
        DateFormat df = new SimpleDateFormat(format);
        df.setTimeZone(zone);

        return df.format(date);
    }

    /**
     * 현재 타임존의 Offset 값을 string으로 리턴
     *
     * @return 현재 타임존의 offset 값을 string 형태로 출력
     */
    public static String getCurrentTimeZoneOffset()
    {
        // The offset in effect now, daylight saving included, in whole hours: integer division
        // drops the minutes, so +05:30 is 19800000 ms and gives "5", and -03:30 gives "-3".
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600 / 1000);
    }

    /**
     * 입력한 날짜 포맷에 따라 오늘 날짜 값을 문자열로 리턴
     *
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @return String 출력 포맷으로 지정된 문자열
     */
    public static String getTodayDateString(String format)
    {
        Date now = Calendar.getInstance().getTime();

        DateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(now);
    }

    /***
     * 주어진 밀리초 형태의 시간 값을 format 포맷 형태의 문자열로 리턴
     * @param milliseconds long 타입의 밀리초 형태의 시간 값
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @param timezoneId 시간 형태에 사용할 타임 존
     * @return string 포맷팅된 시간 문자열
     */
    public static String formattedMillisTime(long milliseconds, String format, String timezoneId)
    {
        if (milliseconds < 0)
        {
            return "";
        }

        String formattedTime;

        try {
            // An unknown ID falls back to GMT here as well.
            TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
            DateFormat df = new SimpleDateFormat(format);
            df.setTimeZone(timeZone);
            formattedTime = df.format(milliseconds);
        } catch(IllegalArgumentException e)
        {
            formattedTime = "";
            e.printStackTrace();
        }

        return formattedTime;
    }

    /**
     * 주어진 날짜 문자열의 포맷을 변경하여 문자열로 리턴 (Output Locale Config)
     *
     * @param input_date String 날짜 값
     * @param input_format SimpleDateFormat에 사용된 입력 포맷 형태의 String
     * @param output_format SimpleDateFormat에 사용된 출력 포맷 형태의 String
     * @param outputLocal 출력 로케일
     * @return String 출력 포맷으로 지정된 문자열
     */
    public static String formattedDate(String input_date, String input_format, String output_format, Locale outputLocal) {
        DateFormat asisdateFormat = new SimpleDateFormat(input_format);
        DateFormat todateFormat = new SimpleDateFormat(output_format, outputLocal);

        Date rcvDate;

        try {
            rcvDate = asisdateFormat.parse(input_date);
        }
        catch(ParseException e)
        {
            // This returns an empty string as in the three-argument overload. Only the
            // output uses outputLocal, while the input is parsed with the default locale.
            e.printStackTrace();
            return "";
        }

        return todateFormat.format(rcvDate);
    }

    /**
     * 주어진 날짜를 포맷값에 맞게 문자열로 리턴
     *
     * @param date 포맷팅 해야 하는 날짜
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @return format에 맞게 출력된 날짜 문자열
     */
    public static String formattedDate(Date date, String format)
    {
        // A null date, or a format that NXStringUtil.isNull rejects, yields "" instead of
        // throwing.
        if (null == date){
            return "";
        }

        if (NXStringUtil.isNull(format))
        {
            return "";
        }

        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 주어진 날짜를 포맷값에 맞게 해당 로캘 기준으로 문자열로 리턴
     *
     * @param date 포맷팅 해야 하는 날짜
     * @param format SimpleDateFormat에 사용된 포맷 형태의 String
     * @param locale 출력 형태의 언어 설정
     * @return format 및 locale에 맞게 출력된 날짜 문자열
     */
    public static String formattedDate(Date date, String format, Locale locale)
    {
        if (null == date){
            return "";
        }

        if (NXStringUtil.isNull(format))
        {
            return "";
        }

        SimpleDateFormat df = new SimpleDateFormat(format, locale);
        return df.format(date);
    }
}
