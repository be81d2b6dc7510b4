/*
 * Collects the device's carrier code, carrier name, connection type and public IP address, and
 * serializes them to JSON. The carrier fields are read directly from NXSystemInfo. The IP comes
 * from an HTTP lookup whose callback later overwrites deviceIP, and until a lookup succeeds the
 * address stays at 0.0.0.0. setCurrentNetworkStatus rereads the carrier fields and repeats the
 * lookup only if no real address has been obtained yet, then notifies the caller's handler.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NXNetworkInfo {

    /**
     * Placeholder reported before a lookup succeeds; it also acts as the "not found" marker that
     * keeps needLookUP set.
     */
    private final String defaultIPAddress = "0.0.0.0";
    private final String LOOK_UP_URL = "https://m-api.publisher.example/sdk/ip.nx";
    private String carrierCode;
    private String carrierName;
    private int connectionType;
    private String deviceIP;
    /**
     * Stays true until a lookup yields an address other than the placeholder, so failed lookups
     * are retried on each refresh.
     */
    private boolean needLookUP;

    public NXNetworkInfo(Context context) {
        carrierCode = NXSystemInfo.getCarrierCode(context);
        carrierName = NXSystemInfo.getCarrierName(context);
        connectionType = NXSystemInfo.getConnectionType(context);
        deviceIP = defaultIPAddress;
        needLookUP = true;

        // Starts the first lookup with no handler to notify.
        setDeviceIP(context, null);
    }

    private void finishLookUP() {
        needLookUP = false;
    }

    private boolean needToLookUP() {
        return needLookUP;
    }

    private void setDeviceIP(Context context, NXReport.ICheckIPAddressHandler handler) {

        if (this.needToLookUP()) {
            NXNetwork.sendRequest(context, NXNetwork.Methods.GET, LOOK_UP_URL, null, new NXNetwork.CompleteHandler() {
                @Override
                public void onResult(NXResponse response) {
                    // An errored response leaves deviceIP and the flag untouched, so the next
                    // refresh asks again; the expected body shape is {"result": {"ip": ...}}.
                    if (response.getError() == null) {
                        JSONObject data = response.getData();
                        JSONObject result = null;
                        if (data != null) {
                            result = data.optJSONObject("result");
                        }

                        if (result != null && result.has("ip")) {
                            deviceIP = result.optString("ip", defaultIPAddress);
                        }

                        if (TextUtils.equals(defaultIPAddress, deviceIP) == false) {
                            finishLookUP();
                        }
                    }

                    // The handler is called whether or not the lookup produced an address, so it
                    // only signals that the check has finished.
                    if (handler != null) {
                        handler.onResult();
                    }
                }
            });
        } else {
            // Once an address is known, no request is sent and the handler is told at once.
            if (handler != null) {
                handler.onResult();
            }
        }

    }

    public void setCurrentNetworkStatus(Context context, NXReport.ICheckIPAddressHandler handler) {
        this.carrierCode = NXSystemInfo.getCarrierCode(context);
        this.carrierName = NXSystemInfo.getCarrierName(context);
        this.connectionType = NXSystemInfo.getConnectionType(context);
        this.setDeviceIP(context, handler);
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carrier_code", carrierCode);
            jsonObject.put("connection_type", connectionType);
            jsonObject.put("carrier_name", carrierName);
            jsonObject.put("ip", deviceIP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
