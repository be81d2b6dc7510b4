/*
 * Requests country information from a remote service and passes a successful answer to a callback.
 * call() builds the request path, sends it through the shared network client and returns the
 * response body only for HTTP 200. Any other status, a null response or a thrown exception yields
 * null. Because it is a Callable, it can be submitted to an executor, and the caller reads the
 * same string from the Future.
 */
package com.callalin.nexonanalyticssdk.feature.config;

import com.callalin.nexonanalyticssdk.feature.config.callback.NxCountryNameCallback;
import com.callalin.nexonanalyticssdk.network.NxNetwork;
import com.callalin.nexonanalyticssdk.network.NxResponse;
import com.callalin.nexonanalyticssdk.util.NxLogcat;
import com.callalin.nexonanalyticssdk.util.NxStringUtils;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

public class NxCountryNameWorker implements Callable<String> {
    /**
     * The two %s slots are filled with the protocol and domain fields below, in that order.
     */
    private String countryURLFormat = "%s://%s/country";
    private String countryProtocol = "https";
    private String countryDomain = "public.api.example/toy/v2";
    private String ipAddress;
    private NxCountryNameCallback countryNameCallback;

    /**
     * The callback runs on whichever thread executes call().
     */
    public NxCountryNameWorker(NxCountryNameCallback countryNameCallback) {
        this.countryNameCallback = countryNameCallback;
    }

    @Override
    public String call() {
        String countryNameJsonString = null;
        NxResponse countryNameResponse;
        NxNetwork nxNetwork = NxNetwork.getInstance();
        try {
            countryNameResponse = nxNetwork.getInfo(requestUrlPath(), null, null);
            if (countryNameResponse != null) {
                countryNameJsonString = processCountryNameNxResponse(countryNameResponse);
            }
        } catch (Exception e) {
            NxLogcat.e("NxCountryNameWorker(), Error : " + e.getMessage());
        }
        return countryNameJsonString;
    }

    /**
     * When an IP address is set, "?ip=" plus that address is appended to the format before
     * formatting; a null or empty address gives the plain country path.
     */
    public String requestUrlPath() {
        if (ipAddress != null && !ipAddress.isEmpty()) {
            return NxStringUtils.formatWithUSLocale(countryURLFormat + "?ip=" + this.ipAddress, countryProtocol, countryDomain);
        } else {
            return NxStringUtils.formatWithUSLocale(countryURLFormat, countryProtocol, countryDomain);
        }
    }

    private String processCountryNameNxResponse(NxResponse response) {
        String output = null;
        int statusCode = response.getStatusCode();

        if (statusCode == HttpURLConnection.HTTP_OK) {
            output = response.getBody();
            NxLogcat.d(NxStringUtils.formatWithUSLocale("GetInfo(), CountryName, Info data received Successfully! >> %s", output));
        } else {
            String error = response.getBody();
            NxLogcat.e(NxStringUtils.formatWithUSLocale("GetInfo(), CountryName, Failed to receive Info, StatusCode:%d, Error:%s", statusCode, error));
        }

        // An empty 200 body is still returned but is not passed to the callback.
        if (output != null && !output.isEmpty()) {
            countryNameCallback.setupCountryNameInfo(output);
        }

        return output;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Takes effect only if set before call() runs, because the path is built at the start of
     * call().
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
