/*
 * Turns stored log and summary models into plain maps and lists. convertToSummaryInfo tallies
 * summary rows by status and log type. It then hands each status's tally to
 * convertToSummaryInfoList, which emits one typename/count entry per type plus a trailing total.
 * The remaining methods either stamp fields onto a caller-supplied map in place, or project a log
 * list into lists of contents, file names and ids in the same index order. The enum declares no
 * fields, so its single constant carries no state between calls.
 */
package com.callalin.datasdk.storage.mapper;


import com.callalin.datasdk.storage.NPALogModel;
import com.callalin.datasdk.storage.NPASummaryModel;
import com.callalin.datasdk.util.NPAConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-constant enum used as a singleton; callers reach every method through INSTANCE.
 */
public enum NPALogMapper {
    INSTANCE;

    // Summary types: 1 = failed, 2 = requested, 3 = sent, 4 = deleted
    public Map<String, Object> convertToSummaryInfo(List<NPASummaryModel> summaryModelList) {
        // Each status keeps a running total beside its per-type map, and both are bumped together,
        // so the total always equals the sum of that map's counts. Rows with a null log type, or
        // with a summary type outside 1 to 4, are skipped and counted nowhere.
        int requested_message_count = 0;
        Map<String, Integer> requested_message_map = new HashMap();
        int failed_message_count = 0;
        Map<String, Integer> failed_message_map = new HashMap();
        int sent_message_count = 0;
        Map<String, Integer> sent_message_map = new HashMap();
        int deleted_message_count = 0;
        Map<String, Integer> deleted_message_map = new HashMap();
        for (NPASummaryModel summaryModel : summaryModelList) {
            if (summaryModel.getLogType() != null) {
                // Example: rows (2,A), (2,A), (2,B), (1,A) give requested counts {A:2, B:1} with
                // total 3 and failed counts {A:1} with total 1, while sent and deleted stay empty.
                if (summaryModel.getSummaryType() == 2) {
                    requested_message_count++;
                    if (requested_message_map.containsKey(summaryModel.getLogType())) {
                        requested_message_map.put(summaryModel.getLogType(), requested_message_map.get(summaryModel.getLogType()) + 1);
                    } else {
                        requested_message_map.put(summaryModel.getLogType(), 1);
                    }
                } else if (summaryModel.getSummaryType() == 1) {
                    failed_message_count++;
                    if (failed_message_map.containsKey(summaryModel.getLogType())) {
                        failed_message_map.put(summaryModel.getLogType(), failed_message_map.get(summaryModel.getLogType()) + 1);
                    } else {
                        failed_message_map.put(summaryModel.getLogType(), 1);
                    }
                } else if (summaryModel.getSummaryType() == 3) {
                    sent_message_count++;
                    if (sent_message_map.containsKey(summaryModel.getLogType())) {
                        sent_message_map.put(summaryModel.getLogType(), sent_message_map.get(summaryModel.getLogType()) + 1);
                    } else {
                        sent_message_map.put(summaryModel.getLogType(), 1);
                    }
                } else if (summaryModel.getSummaryType() == 4) {
                    deleted_message_count++;
                    if (deleted_message_map.containsKey(summaryModel.getLogType())) {
                        deleted_message_map.put(summaryModel.getLogType(), deleted_message_map.get(summaryModel.getLogType()) + 1);
                    } else {
                        deleted_message_map.put(summaryModel.getLogType(), 1);
                    }
                }
            }
        }
        // A status with no rows yields null from convertToSummaryInfoList, so its key is left out
        // of the result rather than mapped to an empty list. An empty input list therefore returns
        // an empty map.
        Map<String, Object> summaryInfoMap = new HashMap();
        List<Map<String, Object>> requested_messages_array = convertToSummaryInfoList(requested_message_map, requested_message_count);
        if (requested_messages_array != null) {
            summaryInfoMap.put("requested_messages_array", requested_messages_array);
        }
        List<Map<String, Object>> failed_messages_array = convertToSummaryInfoList(failed_message_map, failed_message_count);
        if (failed_messages_array != null) {
            summaryInfoMap.put("failed_messages_array", failed_messages_array);
        }
        List<Map<String, Object>> sent_messages_array = convertToSummaryInfoList(sent_message_map, sent_message_count);
        if (sent_messages_array != null) {
            summaryInfoMap.put("sent_messages_array", sent_messages_array);
        }
        List<Map<String, Object>> deleted_messages_array = convertToSummaryInfoList(deleted_message_map, deleted_message_count);
        if (deleted_messages_array != null) {
            summaryInfoMap.put("deleted_messages_array", deleted_messages_array);
        }
        return summaryInfoMap;
    }

    /**
     * Per-type entries come out in HashMap iteration order, which is unspecified, while the total
     * entry is always appended last. total_message_count is not checked against the map; the
     * caller supplies the matching sum.
     */
    public List<Map<String, Object>> convertToSummaryInfoList(Map<String, Integer> message_map, int total_message_count) {
        // Null rather than an empty list is what tells the caller to omit this status.
        if (message_map.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> summaryInfoList = new ArrayList();
        for (String key : message_map.keySet()) {
            Map<String, Object> type_count = new HashMap();
            type_count.put("typename", key);
            type_count.put("count", message_map.get(key));
            summaryInfoList.add(type_count);
        }
        // Map.of builds an immutable map, so it is copied into a HashMap before count is added.
        Map<String, Object> total_type_count = new HashMap<>(java.util.Map.of("typename", "total"));
        total_type_count.put("count", total_message_count);
        summaryInfoList.add(total_type_count);
        return summaryInfoList;
    }

    /**
     * Writes into and returns the same map the caller passed, so calls can be chained. createdate
     * is the UTC RFC 3339 string from NPAConvertUtil.convertToTimeString, and it is null if that
     * formatting fails.
     */
    public Map<String, Object> mapTimeSyncAndCurrentTime(Map<String, Object> targetMap, boolean timeSync, long currentTime) {
        targetMap.put("timesync", timeSync);
        targetMap.put("createdate", NPAConvertUtil.convertToTimeString(currentTime));
        return targetMap;
    }

    /**
     * Also mutates and returns the caller's own map.
     */
    public Map<String, Object> mapToCountryName(Map<String, Object> targetMap, String countryName) {
        targetMap.put("countryname", countryName);
        return targetMap;
    }

    /**
     * Keeps input order, so for the same list, index i here, in mapToLogFileName and in mapToLogId
     * all describe the same log.
     */
    public List<Map<String, Object>> mapToLogContents(List<NPALogModel> logList) {
        List<Map<String, Object>> logContentsList = new ArrayList();
        int i = 0;
        while (i < logList.size()) {
            logContentsList.add((Map) logList.get(i).getLogContents());
            i++;
        }
        return logContentsList;
    }

    public List<String> mapToLogFileName(List<NPALogModel> logList) {
        List<String> logFileNameList = new ArrayList();
        int i = 0;
        while (i < logList.size()) {
            logFileNameList.add(logList.get(i).getLogFileName());
            i++;
        }
        return logFileNameList;
    }

    /**
     * Boxes each id into a Long, in input order like the two methods above.
     */
    public List<Long> mapToLogId(List<NPALogModel> logList) {
        List<Long> logIdList = new ArrayList();
        int i = 0;
        while (i < logList.size()) {
            logIdList.add(Long.valueOf(logList.get(i).getLogId()));
            i++;
        }
        return logIdList;
    }
}
