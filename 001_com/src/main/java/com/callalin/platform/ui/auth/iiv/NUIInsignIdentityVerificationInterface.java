/*
 * Serves as the bridge object that the identity-verification page calls to report success or
 * failure. Each call carries a Base64 string of JSON whose parameter member holds an optional
 * callback function name and a result object. If a callback name is present, the page first gets a
 * fixed zero-error acknowledgement through that function. Only when the result parses to a JSON
 * object are its fields passed to interfaceCallback.
 */
package com.callalin.platform.ui.auth.iiv;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class NUIInsignIdentityVerificationInterface implements NUIWebJavascriptInterface {
	private static final String NAME = "ToyNative";

	private static final String FEATURE_TYPE = "featureType";
	private static final String CALLBACK = "callback";
	private static final String PARAMETER = "parameter";
	private static final String RESULT = "result";

	public InsignIdentityVerificationInterfaceCallback interfaceCallback;

	public interface InsignIdentityVerificationInterfaceCallback {
		void onFail(int errorCode, String errorName, String errorMessage);
		void onSuccess(String iivKey);
	}

	private final NUIWebDialog webDialog;

	public NUIInsignIdentityVerificationInterface(Activity activity, NUIWebDialog nuiWebDialog, InsignIdentityVerificationInterfaceCallback callback) {
		this.webDialog = nuiWebDialog;
		this.interfaceCallback = callback;
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * The acknowledgement is sent before the result is read, so the page hears back even when no
	 * iivKey can be extracted.
	 */
	@JavascriptInterface
	public void successInsignService(String data) {

		ToyLog.dd("[IIV] onComplete");
		String content = getParameterString(data);
		String callback = getCallbackString(content);
		if(NXStringUtil.isNotEmpty(callback)) {
			Map<String, Object> response = createResponse(0, "", "");
			String responseContent = NXJsonUtil.toJsonString(response);
			String responseScript = makeJavaScript(callback, responseContent);

			webDialog.evaluateJavascript(responseScript);
		}

		String jsonString = getResultString(content);
		JsonObject json = NXJsonUtil.fromJsonString(jsonString);
		if(json != null) {
			String iivKey = NXJsonUtil.getStringFromJsonObject(json, "iivKey");
			interfaceCallback.onSuccess(iivKey);
		}
	}

	@JavascriptInterface
	public void failInsignService(String data) {
		ToyLog.d("[IIV] Fail");

		String content = getParameterString(data);
		String callback = getCallbackString(content);

		if(NXStringUtil.isNotEmpty(callback)) {
			// Failures get the same zero-error response as successes; it confirms receipt, not
			// outcome.
			Map<String, Object> response = createResponse(0, "", "");
			String responseContent = NXJsonUtil.toJsonString(response);
			String responseScript = makeJavaScript(callback, responseContent);

			webDialog.evaluateJavascript(responseScript);
		}

		String jsonString = getResultString(content);

		JsonObject json = NXJsonUtil.fromJsonString(jsonString);
		if(json != null) {
			int code = NXJsonUtil.getIntFromJsonObject(json, "code");
			String name = NXJsonUtil.getStringFromJsonObject(json, "name");
			String message = NXJsonUtil.getStringFromJsonObject(json, "message");

			interfaceCallback.onFail(code, name, message);
		}

	}

	/**
	 * Example: createResponse(0, "", "") serializes to errorCode 0 with empty errorText and
	 * errorDetail; HashMap fixes no key order in that JSON.
	 */
	private Map<String, Object> createResponse(int errorCode, String errorText, String errorDetail) {
		Map<String, Object> errorMap = new HashMap<>();
		errorMap.put("errorCode", errorCode);
		errorMap.put("errorText", errorText);
		errorMap.put("errorDetail", errorDetail);

		return errorMap;
	}

	/**
	 * Example: callback cb gives javascript:cb('<Base64 of the JSON>');. NO_WRAP keeps the Base64
	 * on one line, and its alphabet has no quote characters, so it fits inside the single-quoted
	 * literal.
	 */
	private String makeJavaScript(String callback, String jsonString) {
		if (NXStringUtil.isNullOrEmpty(callback)) {
			return "";
		} else {
			jsonString = NXStringUtil.base64EncodeStr(jsonString, Base64.NO_WRAP);
			String javaScript = "javascript:" + callback + "('" + jsonString + "');";
			return javaScript;
		}
	}

	/**
	 * Decodes the raw bridge argument and returns its parameter member as a string, which
	 * getCallbackString and getResultString parse again as JSON; it returns an empty string when
	 * the decoded text does not parse to an object.
	 */
	private String getParameterString(String enCodedContent) {
		String decodedContent = NXStringUtil.base64DecodeStr(enCodedContent, Base64.NO_WRAP);
		ToyLog.dd("[IIV] parseJavaScriptData. decodedData: " + decodedContent);
		JsonObject json = NXJsonUtil.fromJsonString(decodedContent);
		if (json == null) {
			return "";
		} else {
			String data = NXJsonUtil.toDefaultJsonString(json.get("parameter"));
			return data;

		}
	}

	/**
	 * This getter and getCallbackString take the decoded parameter text from getParameterString,
	 * not the raw Base64 argument.
	 */
	private String getResultString(String contentJsonString) {
		JsonObject json = NXJsonUtil.fromJsonString(contentJsonString);
		if (json == null) {
			return "";
		} else {
			String jsonString = NXJsonUtil.toDefaultJsonString(json.get("result"));
			return jsonString;
		}
	}

	private String getCallbackString(String contentJsonString) {
		JsonObject json = NXJsonUtil.fromJsonString(contentJsonString);
		if (json == null) {
			return "";
		} else {
			String callback = NXJsonUtil.getStringFromJsonObject(json, CALLBACK);

			return callback;
		}
	}

	/**
	 * Unlike the getters above, this one takes the raw Base64 argument and decodes it itself
	 * before reading featureType from the parameter object.
	 */
	private String getFeatureType(String contentJsonString) {
		JsonObject json = NXJsonUtil.fromJsonString(getParameterString(contentJsonString));
		if (json == null) {
			return "";
		} else {
			String featureType = NXJsonUtil.getStringFromJsonObject(json, FEATURE_TYPE);

			return featureType;
		}
	}

}
