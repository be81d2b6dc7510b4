package com.callalin.datasdk.feature.config;

import com.callalin.datasdk.core.NPALogSendWorker;
import com.callalin.datasdk.feature.config.callback.NPAConfigurationSetupCallback;
import com.callalin.datasdk.network.NPANetwork;
import com.callalin.datasdk.network.NPAResponse;
import com.callalin.datasdk.util.NPAEmptyUtil;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

/**
 * Periodic reload of the configuration. Until a config response names its own server, the log host is
 * asked. A 200 body goes to the callback.
 */
public class NPAConfigurationWorker implements Runnable {
    private static final String CONFIG_URL_FORMAT = "%s://%s/config";

    private final NPAConfigurationSetupCallback configurationSetupCallback;
    private String protocol;
    private String domain;
    private long configPeriod = 60 * 60 * 1000;
    private TimeUnit configTimeType = TimeUnit.MILLISECONDS;

    public NPAConfigurationWorker(NPAConfigurationSetupCallback configurationSetupCallback) {
        this.configurationSetupCallback = configurationSetupCallback;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getConfigPeriod() {
        return configPeriod;
    }

    public void setConfigPeriod(long configPeriod) {
        this.configPeriod = configPeriod;
    }

    public TimeUnit getConfigTimeType() {
        return configTimeType;
    }

    public void setConfigTimeType(TimeUnit configTimeType) {
        this.configTimeType = configTimeType;
    }

    public String requestUrlPath() {
        String requestProtocol = NPAEmptyUtil.isNullOrEmpty(protocol) ? NPALogSendWorker.logProtocol : protocol;
        String requestDomain = NPAEmptyUtil.isNullOrEmpty(domain) ? NPALogSendWorker.logSendHostUri : domain;
        return NPAStringUtil.formatWithUSLocale(CONFIG_URL_FORMAT, requestProtocol, requestDomain);
    }

    @Override
    public void run() {
        try {
            NPAResponse response = NPANetwork.getInstance().getLogInfo(requestUrlPath());
            if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getBody() != null) {
                configurationSetupCallback.setupConfigurationInfo(response.getBody());
            } else if (response != null) {
                NPALogger.e("Configuration request failed. StatusCode : " + response.getStatusCode());
            }
        } catch (Exception e) {
            NPALogger.e("NPAConfigurationWorker(), Error : " + e.getMessage());
        }
    }
}
