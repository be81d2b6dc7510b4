package com.callalin.nexonanalyticssdk.core;

import com.callalin.nexonanalyticssdk.storage.NxLogModel;
import com.callalin.nexonanalyticssdk.util.NxLogcat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for Verifying Log Contents read from storage
 *
 */
public class NxLogVerify {
    private static NxLogVerify instance;

    /**
     * Created on first use and shared afterwards.
     */
    public static NxLogVerify getInstance() {
        if (instance == null)
            instance = new NxLogVerify();
        return instance;
    }

    /**
     * This method takes a list of NxLogModel objects and verifies them.
     * The verification process involves checking for a key "type" in the log's contents.
     * If the key exists, its value is stored in typeValue; otherwise, typeValue remains empty.
     * It then uses the getLogBodyKey function to fetch logBodyKey.
     * If isVerifyRequiredCommonKey returns false, or if isNullOrNotMapLogBody indicates that logBodyKey's value is null or not a map,
     * the method continues to the next log without adding the current log to the results.
     * If typeValue and logBodyKey are both empty, it also continues to the next log.
     * If typeValue is empty and logBodyKey contains a non-empty value, it adds the key "type" to the log's contents map with logBodyKey as its value and adds the log to the results.
     * If logBodyKey is empty and typeValue contains a non-empty value, it creates a copy of the contents map, and for each entry with a Map value
     * it removes the entry from the copy and re-inserts it with typeValue as the key.
     * NxLogModel의 logContents 값을 필수값이 부여되어있는지 확인 작업
     *
     * @param logModelList
     * @return List<NxLogModel> verf
     */
    public List<NxLogModel> logVerify(List<NxLogModel> logModelList) {
        // Only logs that pass are returned. Logs that pass may have their contents changed in
        // place or replaced.
        List<NxLogModel> verf = new ArrayList<>();
        for (NxLogModel eachLog : logModelList) {
            Map<String, Object> logContents = eachLog.getLogContents();
            String typeValue = "";
            if (logContents.containsKey("type")) {
                typeValue = getTypeValue(logContents.get("type"));
            }
            // May return null. The null is rejected by isNullOrNotMapLogBody before the isEmpty()
            // checks below, so those checks must stay after it.
            String logBodyKey = getLogBodyKey(logContents, typeValue);
            // This requires the "type" key to exist. So an empty typeValue below means the key is
            // present with a null or empty value.
            if (!isVerifyRequiredCommonKey(logContents)) {
                NxLogcat.e("필수 공통 항목 값이 정상적이지 않아, 해당 로그는 제거됩니다.");
                continue;
            }
            if (isNullOrNotMapLogBody(logContents, logBodyKey)) {
                NxLogcat.e("logBody 값이 정상적이지 않아, 해당 로그는 제거됩니다.");
                continue;
            }
            if (typeValue.isEmpty() && logBodyKey.isEmpty()) {
                NxLogcat.e("typeValue 값과 logBodyKey 값이 둘 다 공백으로, 해당 로그는 제거됩니다.");
                continue;
            }
            // Example: {"type": "", "login": {...}} gets "type" set to "login".
            if (typeValue.isEmpty()) {
                logContents.put("type", logBodyKey);
                verf.add(eachLog);
                continue;
            }
            // Reached only when the Map body is stored under the key "", because getLogBodyKey
            // returns typeValue whenever that key exists.
            if (logBodyKey.isEmpty()) {
                // Edits go to a copy, so the loop never modifies the map it is iterating over. If
                // several values are Maps, the last one in iteration order ends up under
                // typeValue.
                Map<String, Object> midEntity = new HashMap<>(logContents);
                for (String logBodyKeyParam : logContents.keySet()) {
                    Object logBody = logContents.get(logBodyKeyParam);
                    if (logBody instanceof Map) {
                        midEntity.remove(logBodyKeyParam);
                        midEntity.put(typeValue, logBody);
                    }
                }
                eachLog.setLogContents(midEntity);
                verf.add(eachLog);
                continue;
            }
            // Both values are non-empty, and the body is a Map, so the log is kept unchanged.
            verf.add(eachLog);
        }

        return verf;
    }

    /**
     * DB를 통해 가져온 로그를 파싱해서 타입명을 가져오거나 공백을 리턴함.
     *
     * @param typeValueObj
     * @return String
     */
    public String getTypeValue(Object typeValueObj) {
        if (typeValueObj == null || typeValueObj.toString().isEmpty()) {
            return "";
        } else {
            return typeValueObj.toString();
        }
    }

    /**
     * 로그타입명, 공백, 기타 스트링이라고 값이 유추되는 부분에 대한 키값을 찾고 리턴함.
     *
     * @param nxLogModelContent
     * @param typeValue
     * @return String
     */
    public String getLogBodyKey(Map<String, Object> nxLogModelContent, String typeValue) {
        // Returns typeValue when it is a key, even if its value is not a Map;
        // isNullOrNotMapLogBody rejects that case. Otherwise returns the last key whose value is a
        // Map, or null if there is none.
        if (!typeValue.equals("") && nxLogModelContent.containsKey(typeValue)) {
            return typeValue;
        } else {
            String result = null;
            for (String logBodyKey : nxLogModelContent.keySet()) {
                Object tmp = nxLogModelContent.get(logBodyKey);
                if (tmp instanceof Map) {
                    result = logBodyKey;
                }
            }
            return result;
        }
    }

    /**
     * Returns true for a null key, a missing key, a null value, or a value that is not a Map.
     */
    public boolean isNullOrNotMapLogBody(Map<String, Object> nxLogModelContent, String logBodyKey) {
        if (logBodyKey == null) {
            return true;
        } else {
            try {
                Object logBody = nxLogModelContent.get(logBodyKey);
                if (logBody == null)
                    return true;
                return !(logBody instanceof Map);
            } catch (NullPointerException e) {
                NxLogcat.e("isNullOrNotMapLogBody(), NullPointerException : " + e.getMessage());
                return true;
            } catch (Exception e) {
                NxLogcat.e("isNullOrNotMapLogBody(), Exception : " + e.getMessage());
                return true;
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, so only one key is logged.
     */
    public boolean isVerifyRequiredCommonKey(Map<String, Object> nxLogModelContent) {
        if (!verifyResult(nxLogModelContent, "type"))
            return false;
        if (!verifyResult(nxLogModelContent, "createdate"))
            return false;
        if (!verifyResult(nxLogModelContent, "serviceid"))
            return false;
        if (!verifyResult(nxLogModelContent, "sessionid"))
            return false;
        return verifyResult(nxLogModelContent, "sequenceno");

    }

    /**
     * Checks that the key exists; except for "type", its value must also be non-null and non-empty.
     */
    public boolean verifyResult(Map<String, Object> nxLogModelContent, String key) {
        if (!nxLogModelContent.containsKey(key)) {
            NxLogcat.e("not exist key : " + key);
            return false;
        }
        // "type" only has to exist. A null or empty value is handled by logVerify.
        if (key.equals("type"))
            return true;
        Object val = nxLogModelContent.get(key);
        if (val == null || val.toString().isEmpty()) {
            NxLogcat.e("null or empty value : " + key);
            return false;
        } else {
            return true;
        }
    }
}
