/*
 * Wraps a JSON reply from the patch service. The constructor reads the status whenever it is
 * present. It then either parses the nested error object into an Error or, when there is no error,
 * keeps the whole reply as data along with its id and API version. The static helpers read fields
 * with defaults instead of throwing, so missing or mistyped values become 0, false, null or an
 * empty string.
 */
package com.callalin.pub.bar;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class NXResponse {
	private static final String NXResponseKeyStatus = "status";
	private static final String NXResponseKeyApiVersion = "api_version";
	private static final String NXResponseKeyTransactionId = "id";
	private static final String NXResponseKeyError = "error";
	private static final String NXResponseKeyErrorCode = "code";
	private static final String NXResponseKeyErrorType = "type";
	private static final String NXResponseKeyErrorMessage = "message";
	private static final String NXResponseKeyErrorTransient = "is_transient";

	private static final String NXResponseKeyAppId = "market_game_id";

	private int _status;
	private String _id;
	private String _apiVersion;
	private JSONObject _data;

	private NXResponse.Error _error;

	/**
	 * Null data leaves status 0 and every other field null. Example: {"status":200,"id":"t1"}
	 * gives id "t1", apiVersion "" and data the same object; {"status":500,"error":{...}} sets
	 * only status and error, leaving id, apiVersion and data null.
	 */
	public NXResponse(Context context, JSONObject data) {
		if (data != null) {
			if (data.has(NXResponseKeyStatus)) {
				_status = getInt(data, NXResponseKeyStatus);
			}

			if (data.has(NXResponseKeyError)) {
				_error = new NXResponse.Error(getJSONObject(data, NXResponseKeyError));
			}
			else {
				_id = getString(data, NXResponseKeyTransactionId);
				_apiVersion = getString(data, NXResponseKeyApiVersion);
				// Holds the caller's object itself, so later changes to it show through getData.
				_data = data;
			}
		}
	}

	/**
	 * A missing key or a value org.json cannot read as a boolean yields defaultValue; the
	 * exception is only printed.
	 */
	private static boolean getBoolean(JSONObject data, String key, boolean defaultValue){
		if(data.has(key)){
			try {
				return data.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return defaultValue;
		}else{
			return defaultValue;
		}
	}
	
	private static int getInt(JSONObject data, String key) {
		return getInt(data, key, 0);
	}
	
	/**
	 * A value that getInt cannot coerce to an int is logged and replaced by defaultValue, the same
	 * result as a missing key.
	 */
	private static int getInt(JSONObject data, String key, int defaultValue) {
		if (data.has(key)) {
			try {
				return data.getInt(key);
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			return defaultValue;
		}
		else {
			return defaultValue;
		}
	}
	
	/**
	 * Returns null when the key is missing or its value is not an object, and Error then keeps all
	 * its defaults.
	 */
	private static JSONObject getJSONObject(JSONObject data, String key) {
    	JSONObject result = null;
    	
        if (data.has(key)) {
            try {
                result = data.getJSONObject(key);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    	
		return result;
	}
	
	private static String getString(JSONObject data, String key) {
		return getString(data, key, "");
	}
	
    private static String getString(JSONObject data, String key, String defaultValue) {
		return data.optString(key, defaultValue);
	}

	public String getApiVersion() {
		return _apiVersion;
	}

	public JSONObject getData() {
		return _data;
	}

	public NXResponse.Error getError() {
		return _error;
	}

	public String getId() {
		return _id;
	}

	public int getStatus() {
		return _status;
	}

	public static class Error {
		private int _code;
		private String _type;
		private String _message;
		private boolean _transient;

		/**
		 * With null data, code stays 0 and transient false, while type and message stay null
		 * because getString's "" default is never applied.
		 */
		public Error(JSONObject data) {
			if (data != null) {
				_code = getInt(data, NXResponseKeyErrorCode, 0);
				_type = getString(data, NXResponseKeyErrorType);
				_message = getString(data, NXResponseKeyErrorMessage);
				_transient = getBoolean(data, NXResponseKeyErrorTransient, false);
			}
		}

		public int getCode() {
			return _code;
		}

		public String getMessage() {
			return _message;
		}

		public String getType() {
			return _type;
		}

		public boolean isTransient(){
			return _transient;
		}
		
		@Override
		public String toString() {
			return ("Error Code : " + _code + ", Type : " + _type + ", Message : " + _message + ", isTransient : " + _transient);
		}
	}
}
