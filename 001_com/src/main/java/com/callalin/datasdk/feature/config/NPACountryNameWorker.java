package com.callalin.datasdk.feature.config;

import com.callalin.datasdk.core.NPALogSendWorker;
import com.callalin.datasdk.feature.config.callback.NPACountryNameCallback;
import com.callalin.datasdk.network.NPANetwork;
import com.callalin.datasdk.network.NPAResponse;
import com.callalin.datasdk.util.NPALogger;
import com.callalin.datasdk.util.NPAStringUtil;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/**
 * Asks the log host for the client's country. Returns the response (null when the request could not be
 * made); a non-empty 200 body is also passed to the callback before returning.
 */
public class NPACountryNameWorker implements Callable<NPAResponse> {
    private static final String COUNTRY_URL_FORMAT = "%s://%s/country";

    private final NPACountryNameCallback countryNameCallback;

    public NPACountryNameWorker(NPACountryNameCallback countryNameCallback) {
        this.countryNameCallback = countryNameCallback;
    }

    public String requestUrlPath() {
        return NPAStringUtil.formatWithUSLocale(COUNTRY_URL_FORMAT, NPALogSendWorker.logProtocol, NPALogSendWorker.logSendHostUri);
    }

    @Override
    public NPAResponse call() {
        NPAResponse response = null;
        try {
            response = NPANetwork.getInstance().getLogInfo(requestUrlPath());
            if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                String body = response.getBody();
                NPALogger.d("CountryName, Info data received Successfully! >> " + body);
                if (body != null && !body.isEmpty()) {
                    countryNameCallback.setupCountryNameInfo(body);
                }
            } else if (response != null) {
                NPALogger.e("CountryName, Failed to receive Info, StatusCode:" + response.getStatusCode() + ", Error:" + response.getBody());
            }
        } catch (Exception e) {
            NPALogger.e("NPACountryNameWorker(), Error : " + e.getMessage());
        }
        return response;
    }
}
