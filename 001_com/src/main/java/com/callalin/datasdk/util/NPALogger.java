package com.callalin.datasdk.util;

import android.content.Context;

/**
 * Static facade. Each method passes its message unchanged to the matching NXDLogger.INSTANCE
 * method, so callers need no instance.
 */
public class NPALogger {

    public static void initLogcatLevel(Context context) {
        NXDLogger.INSTANCE.initLogcatLevel(context);
    }

    /**
     * 특정 개체의 유형과 값에 대한 세부적인 정보를 출력하는 함수
     */
    public static void v(String message) {
        NXDLogger.INSTANCE.v(message);
    }

    /**
     * 개발 과정이나 운영 과정에서 수행하는 디버깅 시 프로그램의 상태를 기록하는 함수
     */
    public static void d(String message) {
        NXDLogger.INSTANCE.d(message);
    }

    /**
     * 프로그램이 실행 중에 발생하는 일반적인 정보를 출력하는 함수
     */
    public static void i(String message) {
        NXDLogger.INSTANCE.i(message);
    }

    /**
     * 에러는 아니지만 주의할 필요성이 있는 경고를 기록하는 함수
     */
    public static void w(String message) {
        NXDLogger.INSTANCE.w(message);
    }

    /**
     * 실행에 영향을 끼치는 에러 발생 시 오류내용을 기록하는 용도로 사용하는 함수
     */
    public static void e(String message) {
        NXDLogger.INSTANCE.e(message);
    }
}
