/*
 * Reads the app's own manifest and meta-data and answers two runtime questions about the app. The
 * manifest reader opens the compiled AndroidManifest.xml from the package's assets with a pull
 * parser and rebuilds an indented text of its opening tags and attributes, returning an error text
 * instead of throwing. The typed meta-data getters all go through one private helper that loads
 * ApplicationInfo with its meta-data bundle and picks a Bundle getter by a type code; each public
 * wrapper then unboxes the result and falls back to a fixed default. The remaining methods read
 * the app label and decide whether the app is in the foreground from the screen state and the
 * running process list.
 */
package com.callalin.core.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.PowerManager;

import com.callalin.core.toylog.ToyLog;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/***
 * Application Manifest 정보를 읽기 위해 사용되는 유틸리티
 */
public class NXApplicationUtil {
    /**
     * AndroidManifest 파일의 Meta Data를 가져오기 위해 사용
     */
    private static final int APP_INFO_META_TYPE_INT = 0;
    /**
     * These codes only select which Bundle getter getAppMetaData calls, so they just need to be
     * distinct.
     */
    private static final int APP_INFO_META_TYPE_STRING = 1;
    private static final int APP_INFO_META_TYPE_BOOLEAN = 2;
    private static final int APP_INFO_META_TYPE_DOUBLE = 3;
    private static final int APP_INFO_META_TYPE_FLOAT = 4;

    /**
     * get/installed 장소에서 AndroidManifest.xml 파일에 대한 문자열을 가져온다.
     */
    public static String getAndroidManifest(Activity activity) {
        try {
            // A package context for the app's own package name gives an AssetManager whose
            // openXmlResourceParser can read the compiled binary manifest.
            Context ctx = activity.getApplicationContext().createPackageContext(activity.getPackageName(), 0);
            AssetManager am = ctx.getAssets();

            XmlResourceParser xml = am.openXmlResourceParser("AndroidManifest.xml");
            StringBuilder out = new StringBuilder();
            String text = "";
            // indent grows by four spaces on each start tag and shrinks by four on each end tag,
            // so it follows the nesting depth.
            String indent = "";
            String tagName = "";

            while (true) {
                int eventType = xml.nextToken();
                if (eventType == XmlResourceParser.END_DOCUMENT) {
                    break;
                }

                // A tag's text is held back until the next start tag, because its attributes are
                // appended further down on the same event. Only then, or at the end of the
                // document, is it closed with ">" and written to out.
                if (eventType == XmlResourceParser.START_TAG) {
                    if (text.length() > 0) {
                        out.append(text + ">\n");
                    }

                    // Because indent grows before the first tag is written, the root tag sits
                    // after 4 spaces, its children after 8 and grandchildren after 12.
                    indent += "    ";
                    tagName = xml.getName();
                    text = indent + "<" + tagName;
                }

                // 속성 줄바꿈 시 태그 이름 길이만큼 들여쓰기
                String space = " ";
                // space is one blank longer than the tag name, so continuation lines line up under
                // the first attribute: for "manifest" (8 characters) it is 9 blanks, and indent +
                // 9 blanks + " android:" puts android: in the same column as indent + "<manifest
                // android:".
                for (int i = 0; i < tagName.length(); i++) {
                    space += " ";
                }

                // The pull parser reports -1 attributes for any event other than a start tag, so
                // this loop only adds text on start tags, right after the tag name was set above.
                for (int i = 0; i < xml.getAttributeCount(); i++) {
                    if (i > 0) {
                        text += (indent + space + " android:" + xml.getAttributeName(i) + "=\"" + xml.getAttributeValue(i));
                    } else {
                        // Every attribute name is written with the android: prefix and its value
                        // inside quotes.
                        text += (" android:" + xml.getAttributeName(i) + "=\"" + xml.getAttributeValue(i));
                    }

                    // Only the last attribute ends without a line break, so the ">" added later
                    // closes the tag on that same line.
                    if (i == xml.getAttributeCount() - 1) {
                        text += "\"";
                    } else {
                        text += "\"\n";
                    }
                }

                if (eventType == XmlResourceParser.END_TAG) {
                    // Clamped at 0 so an indent shorter than four spaces cannot give a negative
                    // substring end; end tags themselves are never written, so the output holds
                    // only opening tags.
                    int position = indent.length() > 3 ? indent.length() - 4 : 0;
                    indent = indent.substring(0, position);
                }
            }

            // The last start tag is still held in text when the document ends and is written here.
            if (text.length() > 0) {
                out.append(text + ">\n");
            }

            xml.close();

            return out.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Manifest Read fail." + e.toString();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return "Manifest Read fail." + e.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "Manifest Read fail." + e.toString();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "Manifest Read fail." + e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "Manifest Read fail." + e.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return "Manifest Read fail. " + e.toString();
        }
    }


    /**
     * ApplicationInfo로부터 Meta-data 를 type별로 읽어오기 위해 사용
     */
    private static Object getAppMetaData(Context context, int type, String options) {
        try {
            // GET_META_DATA makes the package manager fill info.metaData; without this flag the
            // bundle stays null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data entries has a null bundle, which comes back as null for
            // every type code.
            if (info.metaData == null) {
                return null;
            }

            switch (type) {
                case APP_INFO_META_TYPE_INT:
                    // The Bundle getters return a default when the key is absent or holds another
                    // type (0, false, 0.0, or null for a string), so a missing key inside an
                    // existing bundle gives, for example, Integer 0 rather than null.
                    return info.metaData.getInt(options);
                case APP_INFO_META_TYPE_STRING:
                    return info.metaData.getString(options);
                case APP_INFO_META_TYPE_BOOLEAN:
                    return info.metaData.getBoolean(options);
                case APP_INFO_META_TYPE_DOUBLE:
                    return info.metaData.getDouble(options);
                case APP_INFO_META_TYPE_FLOAT:
                    return info.metaData.getFloat(options);
                // An unknown type code falls through to the final null.
                default:
                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /***
     * AndroidManifest.xml에서 입력된 meta-data에 따른 Boolean 값 가져오기
     */
    public static boolean getAppMetaDataTypeBoolean(Context context, String options) {
        boolean returnValue = false;

        try {
            // A null from the helper makes the unboxing cast throw, which is caught here and
            // yields false; the double, float and integer wrappers below use -1 the same way.
            returnValue = (Boolean) getAppMetaData(context, APP_INFO_META_TYPE_BOOLEAN, options);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }

        return returnValue;
    }

    /***
     * AndroidManifest.xml에서 입력된 meta-data에 따른 double 값 가져오기
     */
    public static double getAppMetaDataTypeDouble(Context context, String options) {
        double returnValue = -1;

        try {
            returnValue = (Double) getAppMetaData(context, APP_INFO_META_TYPE_DOUBLE, options);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = -1;
        }

        return returnValue;
    }

    /***
     * AndroidManifest.xml에서 입력된 meta-data에 따른 float 값 가져오기
     */
    public static float getAppMetaDataTypeFloat(Context context, String options) {
        float returnValue = -1;

        try {
            returnValue = (Float) getAppMetaData(context, APP_INFO_META_TYPE_FLOAT, options);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = -1;
        }

        return returnValue;
    }

    /***
     * AndroidManifest.xml에서 입력된 meta-data에 따른 integer 값 가져오기
     */
    public static int getAppMetaDataTypeInteger(Context context, String options) {
        int returnValue = -1;

        try {
            // Example: a bundle without the key gives Integer 0 and so 0, while an app with no
            // meta-data at all gives null, a caught exception and -1.
            returnValue = (Integer) getAppMetaData(context, APP_INFO_META_TYPE_INT, options);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = -1;
        }

        return returnValue;
    }

    /***
     * AndroidManifest.xml에서 입력된 meta-data에 따른 String 값 가져오기
     */
    public static String getAppMetaDataTypeString(Context context, String options) {
        String returnValue = null;

        // No exception handling is needed here: the helper catches its own lookup failure, and the
        // instanceof test turns a null or non-String result into null.
        Object returnObject = getAppMetaData(context, APP_INFO_META_TYPE_STRING, options);

        if (returnObject instanceof String) {
            returnValue = (String) returnObject;
        }

        return returnValue;
    }

    /***
     * AndroidManifest.xml에서 Application Name 값 가져오기
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();

        // Returns an empty string instead of failing when the context has no ApplicationInfo.
        if (null == applicationInfo) {
            return "";
        }

        return applicationInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Foreground 여부를 리턴
     * @param context 컨텍스트
     * @return boolean Foreground일 경우 true, 그 외 false
     */
    public static boolean isRunningForeground(Context context) {
        ToyLog.d("isRunningForeground. build version:" + Build.VERSION.SDK_INT);
        // 스크린이 켜져 있는 경우로 확인
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With the screen not interactive the app counts as background without looking at any
        // process.
        if (!powerManager.isInteractive()) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // A null or empty process list is treated as not foreground.
        if (procInfos != null && procInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                // Only processes at exactly IMPORTANCE_FOREGROUND count; every other importance
                // level is skipped.
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    continue;
                }

                // pkgList holds the package names running in that process, so a match with this
                // app's package name means the app is in the foreground.
                for(String pid : processInfo.pkgList) {
                    if (pid.equals(context.getPackageName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
