/*
 * Checks a batch of stored logs before sending and sorts each one into a pass list or a fail list.
 * A log fails when its contents are null, when its string form alone is over BULK_MAX_SIZE bytes,
 * when a required common field is missing or empty, or when it has no Map-valued body entry.
 * Passing logs get "type" and the body key aligned so that one names the other. The result map
 * always holds both lists, under "successLogModels" and "failedLogModels".
 */
package com.callalin.datasdk.core;

import com.callalin.datasdk.storage.NPALogModel;
import com.callalin.datasdk.util.NPAConvertUtil;
import com.callalin.datasdk.util.NPALogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 전송시 문제가될 수 있는 로그는 제거하기 위해 전송전 verify를 진행한다.
 *
 */

public class NPALogVerify {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NPALogVerify instance = null;
    public static final int BULK_MAX_SIZE = 1 * 1024 * 1024;//1MB

    public static NPALogVerify getInstance() {
        if (instance == null) {
            instance = new NPALogVerify();
        }
        return instance;
    }

    /**
     * Splits a batch into "successLogModels" and "failedLogModels". A log larger than
     * BULK_MAX_SIZE (1,048,576 bytes) on its own fails. Once a log would push the
     * total past BULK_MAX_SIZE, that log and all later ones go into neither
     * list, so they stay stored for a later pass. Logs that pass may have their contents changed
     * in place.
     */
    public Map<String, List<NPALogModel>> logVerify(
            List<NPALogModel> npaLogModelList) {

        List<NPALogModel> successLogModels = new ArrayList<>();
        List<NPALogModel> failedLogModels = new ArrayList<>();

        long byteSum = 0;
        for (NPALogModel logModel : npaLogModelList) {
            Map<String, Object> logContents = logModel.getLogContents();

            if (logContents == null) {
                failedLogModels.add(logModel);
                continue;
            }

            // Size is the byte length of the map's string form, the same measure used for the
            // running total.
            long logByteSize = NPAConvertUtil.convertMapToString(logContents).getBytes().length;
            if (logByteSize > BULK_MAX_SIZE) {
                NPALogger.e("Single log exceeds maximum transferable log size.");
                failedLogModels.add(logModel);
                continue;
            }
            // Example: three logs of 400,000 bytes bring the total to 400,000 and then 800,000;
            // the third would make 1,200,000, over 1,048,576, so the loop stops there.
            long newByteSum = byteSum + logByteSize;
            if (newByteSum > BULK_MAX_SIZE) {
                NPALogger.d("Maximum transferable log size exceeded.");
                break;
            }

            boolean hasKeyType = logContents.containsKey("type");

            // "type" only has to be present here; its value may be null or empty and is filled in
            // below.
            if (!this.isVerifyRequiredCommonKey(logContents)) {
                NPALogger.e("필수 공통 항목 값이 정상적이지 않아, 해당 로그는 제거됩니다. : " + logContents);
                failedLogModels.add(logModel);
                continue;
            }

            String typeValue = "";
            if (hasKeyType) {
                typeValue = this.getTypeValue(logContents.get("type"));
            }
            String logBodyKey = this.getLogBodyKey(logContents, typeValue);

            if (this.isNullOrNotMapLogBody(logContents, logBodyKey)) {
                NPALogger.e("logBody 값이 정상적이지 않아, 해당 로그는 제거됩니다.");
                failedLogModels.add(logModel);
                continue;
            }

            // A null or empty type takes the body key's name; for example, a body under "login"
            // with type "" ends up with type "login".
            if (typeValue.isEmpty() && logBodyKey.isEmpty()) {
                NPALogger.e("typeValue 값과 logBodyKey 값이 둘 다 공백으로, 해당 로그는 제거됩니다.");
                failedLogModels.add(logModel);
                continue;
            } else if (typeValue.isEmpty()) {
                logContents.put("type", logBodyKey);
            } else if (logBodyKey.isEmpty()) {
                // Works on a copy because the loop walks logContents, and changing a map while
                // iterating its key set would throw. Every Map-valued entry is put under
                // typeValue, so when there are several only the last one put remains.
                Map<String, Object> modifyLogContents = new HashMap<>(logContents);
                for (String key : logContents.keySet()) {
                    Object map = logContents.get(key);
                    if (map instanceof Map) {
                        modifyLogContents.remove(key);
                        modifyLogContents.put(typeValue, map);
                    }
                }
                logModel.setLogContents(modifyLogContents);
            }

            successLogModels.add(logModel);
            // only logs that passed verification count toward the bulk size
            byteSum = newByteSum;
        }

        Map<String, List<NPALogModel>> resultMap = new HashMap<>();
        resultMap.put("successLogModels", successLogModels);
        resultMap.put("failedLogModels", failedLogModels);

        return resultMap;
    }

    /**
     * The key must exist; for "type" presence is enough, and for other keys the value must be
     * non-null with a non-empty toString().
     */
    public boolean verifyResult(Map<String, Object> contents, String key) {
        if (!contents.containsKey(key)) {
            NPALogger.e("not exist key : " + key);
            return false;
        }
        if(key.equals("type")) return true;

        Object objectValue = contents.get(key);
        if (objectValue == null || objectValue.toString().isEmpty()) {
            NPALogger.e("null or empty value : " + key);
            return false;
        }
        return true;
    }

    /**
     * True means the log fails: no body key, a null value or a value that is not a Map, and any
     * exception while reading also counts as a failure.
     */
    public boolean isNullOrNotMapLogBody(Map<String, Object> contents, String logBodyKey) {
        if (logBodyKey == null) {
            return true;
        }

        try {
            Object objectLogBody = contents.get(logBodyKey);
            if (objectLogBody == null || !(objectLogBody instanceof Map)) {
                return true;
            }
        } catch (NullPointerException e) {
            NPALogger.e("isNullOrNotMapLogBody(), NullPointerException : " + e.getMessage());
            return true;
        } catch (Exception e) {
            NPALogger.e("isNullOrNotMapLogBody(), Exception : " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Prefers typeValue when it names an existing entry; otherwise takes the last Map-valued key
     * met in the map's iteration order, or null when no value is a Map.
     */
    public String getLogBodyKey(Map<String, Object> contents, String typeValue) {
        String logBodyKey = null;

        if (!typeValue.equals("") && contents.containsKey(typeValue)) {
            logBodyKey = typeValue;
        } else {
            for (String key : contents.keySet()) {
                if (contents.get(key) instanceof Map) {
                    logBodyKey = key;
                }
            }
        }
        return logBodyKey;
    }

    /**
     * Turns a null or empty-string value into "" and anything else into its toString().
     */
    public String getTypeValue(Object objectValue) {
        if (objectValue != null && !objectValue.toString().isEmpty()) {
            return objectValue.toString();
        }

        return "";
    }

    /**
     * Checks in a fixed order and stops at the first failure, so only the first missing or empty
     * field is logged.
     */
    public boolean isVerifyRequiredCommonKey(Map<String, Object> contents) {
        if (!this.verifyResult(contents, "type")) return false;
        if (!this.verifyResult(contents, "createdate")) return false;
        if (!this.verifyResult(contents, "serviceid")) return false;
        if (!this.verifyResult(contents, "sessionid")) return false;
        if (!this.verifyResult(contents, "sequenceno")) return false;
        if (!this.verifyResult(contents, "typeseqno")) return false;
        return true;
    }
}
