// Stand-in for the platform's service-enter and maintenance routes (Bolt enterToy.nx and checkMaintenance.nx) of PlatformServer.
package com.callalin.stubs.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service enter answers the service's settings (a plain service with every optional feature
 * off, unless a run sets one) and the country; while the platform is under maintenance it answers the maintenance code
 * with the notice instead. A game server code set under maintenance gets that answer from the
 * maintenance check.
 */
public class ServiceRoutes {
    /** The platform's code for a service under maintenance. */
    public static final int ERROR_MAINTENANCE = -9;

    public static final String SERVICE_TITLE = "stand-in service";

    private volatile String maintenanceNotice;
    private final Map<String, String> gameServerMaintenance = new ConcurrentHashMap<>();

    /** Puts the platform under maintenance with this notice; null ends it. */
    public void setMaintenance(String notice) {
        maintenanceNotice = notice;
    }

    private volatile String lorralorUsage = "";
    private final Map<String, String> serviceSettings = new ConcurrentHashMap<>();
    private final Map<String, String> enterSettings = new ConcurrentHashMap<>();

    /**
     * Sets one field of the service settings the enter answers, as the server names it, to a JSON
     * value: useNexonOTP and useArena2FA (1 on), useGbNpsn with useGbKrpc, useGbJppc, useGbArena and
     * useRegionLock (the environment), useMintrocket, useGamania, useTPA, networkCheckSampleRate,
     * livestreamUsage (an object) ...
     */
    public void setService(String name, String jsonValue) {
        serviceSettings.put(name, jsonValue);
    }

    /** Sets one field of the enter answer beside the service, to a JSON value: endBanner, enableForcePingLogging, insign ... */
    public void setEnterResult(String name, String jsonValue) {
        enterSettings.put(name, jsonValue);
    }

    /** The research features the service enter turns on (1 = on). */
    public void setLorralorUsage(int streaming, int survey, int screenshot) {
        lorralorUsage = ",\"lorralorUsage\":{\"useStreaming\":" + streaming + ",\"useSurvey\":" + survey
                + ",\"useScreenshot\":" + screenshot + "}";
    }


    /** Puts a game server under maintenance with this notice; null ends it. */
    public void setGameServerMaintenance(String gameServerCode, String notice) {
        if (notice == null) {
            gameServerMaintenance.remove(gameServerCode);
        } else {
            gameServerMaintenance.put(gameServerCode, notice);
        }
    }

    String enterToy(String country) {
        String notice = maintenanceNotice;
        if (notice != null) {
            return "{\"errorCode\":" + ERROR_MAINTENANCE + ",\"errorText\":\"" + notice + "\",\"errorDetail\":\"" + notice + "\"}";
        }
        String enter = "{\"country\":\"" + country
                + "\",\"isPrivacyConsigned\":1,\"userArenaRegion\":0,\"enablePLexLogging\":false,\"enableForcePingLogging\":false,\"termsAgree\":[],"
                + "\"service\":{\"title\":\"" + SERVICE_TITLE + "\",\"loginUIType\":\"1\",\"clientId\":\"stand-in-client\","
                + "\"useMemberships\":[],\"policyApiVer\":2,\"termsApiVer\":2,\"buildVer\":2,\"useGbNpsn\":0,\"useTPA\":0,"
                + "\"networkCheckSampleRate\":0" + lorralorUsage + "},\"insign\":{\"useKrpcSimpleSignup\":0,\"useArenaSimpleSignup\":0}}";
        try {
            org.json.JSONObject result = new org.json.JSONObject(enter);
            for (Map.Entry<String, String> setting : enterSettings.entrySet()) {
                result.put(setting.getKey(), new org.json.JSONTokener(setting.getValue()).nextValue());
            }
            for (Map.Entry<String, String> setting : serviceSettings.entrySet()) {
                result.getJSONObject("service").put(setting.getKey(), new org.json.JSONTokener(setting.getValue()).nextValue());
            }
            return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":" + result + "}";
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    String checkMaintenance(String gameServerCode) {
        String notice = gameServerCode == null ? null : gameServerMaintenance.get(gameServerCode);
        if (notice != null) {
            return "{\"errorCode\":" + ERROR_MAINTENANCE + ",\"errorText\":\"" + notice + "\",\"errorDetail\":\"" + notice + "\"}";
        }
        return "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"result\":{}}";
    }
}
