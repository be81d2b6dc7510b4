/*
 * Relays generic results to native code and tags each call with the result type given at
 * construction. onResult serializes the result to JSON and rewrites it according to the concrete
 * result class. It then calls the native OnResult with the pointer, the type and the text.
 * finalize hands a still-nonzero pointer to the native Finalize, and setIsNeedFree(true) makes the
 * first delivery zero the pointer so later results are ignored.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.npaccount.auth.result.NXToyFriendsResult;
import kr.co.callalin.npaccount.auth.result.NXToyLeaderboardScoreResult;
import kr.co.callalin.npaccount.auth.result.NXToyNexonSNResult;
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.toy.listener.NPListener;

public class NXPListenerJNISupport implements NPListener {
    private long nativePtr;
    /**
     * An opaque code passed through unchanged on every OnResult call and not read anywhere else
     * here.
     */
    private int resultType;
    private boolean isNeedFree = false;

    public static native void OnResult(long native_ptr, int result_type, String result);

    public static native void Finalize(long native_ptr);

    public NXPListenerJNISupport(long native_ptr, int result_type) {
        this.nativePtr = native_ptr;
        this.resultType = result_type;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (this.nativePtr != 0L) {
                Finalize(this.nativePtr);
            }
        } finally {
            super.finalize();
        }
    }

    @Override
    public void onResult(NXToyResult result) {
        if (result == null) return;
        if (this.nativePtr == 0L) return;
        String string_json = null;
        try {
            string_json = NXJsonUtil.toJsonString(result);
        } catch (Exception exception) {
            ToyLog.d("Failed to convert result to json string : " + result);
            exception.printStackTrace();
            string_json = "{}";
        }

        // Only the first matching class applies, and classes not listed keep the NXJsonUtil
        // output. Key lookups are case-sensitive, so each exact key spelling needs its own call.
        if(result instanceof ToyLoginResult) {
            //데이터 중에 number 인데 String("") 값으로 들어와야 할 데이터가 number 로 들어가는 경우가 있음
            //문제가 될만한 데이터 예외처리

            string_json = replaceNumberToString(string_json, "\"npSN\":");
        }else if(result instanceof NXToyUserInfoResult) {
            string_json = replaceNumberToString(string_json, "\"npsn\":");
            string_json = replaceNumberToString(string_json, "\"NexonSN\":");
        }else if(result instanceof NXToyLeaderboardScoreResult) {
            string_json = replaceNumberToString(string_json, "\"rank\":");
            string_json = replaceNumberToString(string_json, "\"rawScore\":");
            string_json = replaceNumberToString(string_json, "\"timestampMillis\":");
        }else if(result instanceof NXToyNexonSNResult) {
            string_json = replaceNumberToString(string_json, "\"nexonSN\":");
        }else if(result instanceof NXToyFriendsResult) {
            // Friends results are serialized again with the shared default serializer from
            // NXPToyResultListenerJNISupport. This replaces the NXJsonUtil text, including the
            // empty-object fallback after a failure.
            string_json = NXPToyResultListenerJNISupport.sharedDefaultGson().toJson(result);
        }

        OnResult(this.nativePtr, this.resultType, string_json);
        if (this.isNeedFree) {
            this.nativePtr = 0L;
        }
    }

    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }

    /**
     * Quotes the numeric value after the first match of targetString. For example, {"rank":12}
     * becomes {"rank":"12"} and "rawScore":-5 becomes "rawScore":"-5". The key must be followed
     * directly by its value. JSON without the key and values that are already quoted come back
     * unchanged.
     */
    public String replaceNumberToString(String jsonString, String targetString) {
        int rawScoreIdx = jsonString.indexOf(targetString);
        if (rawScoreIdx < 0) {
            return jsonString;
        }
        // This is the first character after the key's colon: for {"rank":12} and the key "rank":
        // the key starts at index 1, its length is 7, so this is index 8, the '1'.
        int rawScoreValueIdx = rawScoreIdx + targetString.length();

        char rawScoreValueChar = jsonString.charAt(rawScoreValueIdx);
        if(rawScoreValueChar == '\"') {
            return jsonString;
        }

        // A leading minus or digit starts the scan, which begins one past it and stops at the
        // first non-digit. For 12} nextValueIdx moves from 9 to 10, the '}', so score is "12".
        if((rawScoreValueChar == '-') || Character.isDigit(rawScoreValueChar)) {
            int nextValueIdx = rawScoreValueIdx + 1;
            while (true) {
                if (Character.isDigit(jsonString.charAt(nextValueIdx))) {
                    ++nextValueIdx;
                } else {
                    break;
                }
            }

            String score = jsonString.substring(rawScoreValueIdx, nextValueIdx);
            String from = targetString + score;
            String to = targetString + "\"" + score + "\"";
            // from holds only a quoted key, a colon, an optional minus and digits, none of them
            // regex metacharacters, so replaceAll matches it literally and quotes every place that
            // text appears.
            return jsonString.replaceAll(from, to);
        }
        // Any other first character, such as a space, brace or letter, leaves the JSON unchanged.
        return jsonString;
    }
}
