/*
 * Describes one HTTP request to the patch service. The constructor fixes the URL, method, optional
 * body and completion handler, and execute hands the whole request to NXNetwork.sendRequest, which
 * reads it back through the getters. The JSON payload is not built up front: a Body subclass
 * produces it each time getBody is called. getBody also returns null on the main thread.
 */
package com.callalin.pub.bar;

import android.content.Context;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound T restricts bodies to Body subclasses, so getBody can call getData on whichever one
 * was supplied.
 */
class NXRequest<T extends NXRequest.Body> {
	private String url;
	private NXNetwork.Methods method;
	private T body;
	private NXNetwork.CompleteHandler completeHandler;
	
	public NXRequest(Context context, NXService service, NXServiceAPI serviceAPI, NXNetwork.Methods method, T body, NXNetwork.CompleteHandler completeHandler) {
		// The URL is computed once here, so a later change to the patcher's app id does not alter
		// a request already built.
		this.url = makeUrl(context, service, serviceAPI);
		this.method = method;
		this.body = body;
		this.completeHandler = completeHandler;
	}

	private String makeUrl(Context context, NXService service, NXServiceAPI serviceAPI) {
		if (NXServiceAPIPatch.STATIC_VERSION_CEHCK == serviceAPI) {
			// The version-check URL also carries the installed build number, e.g. appId/42/ then
			// the API.
			int buildNumber = NXSystemInfo.getBuildNumber(context);
			return String.format("%s://%s/%s/%s/%s", "https", "cdn.patch-service.example", NXPatcher.getConfig().getAppId(), buildNumber, serviceAPI);
		} else if (NXServiceAPIPatch.GROUP == serviceAPI){
			// Unlike Body, these branches read the app id from NXPatcher.getConfig() with no
			// fallback to NXSystemInfo.getAppId.
			return String.format("%s://%s/%s/%s", "https", "cdn.patch-service.example", NXPatcher.getConfig().getAppId(), serviceAPI);
		} else if (NXServiceAPIPatch.SDK_CONFIG == serviceAPI){
			return String.format("%s://%s/%s/%s", "https", "cdn.patch-service.example", NXPatcher.getConfig().getAppId(), serviceAPI);
		} else { 
			return String.format("%s://%s/%s/%s/%s", "https", "api.patch-service.example", service.getPath(), "v1.1", serviceAPI);
		}
	}

	public void execute(Context context) {
        NXNetwork.sendRequest(context, this);
    }

	/**
	 * Null comes back both on the main thread and when no body was given, so callers cannot tell
	 * the two cases apart; each successful call builds a new JSONObject.
	 */
	public JSONObject getBody(Context context) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			NXLog.w("Request to get body must not be called from main thread");
			return null;
		}

		return body != null ? body.getData(context) : null;
	}

	public NXNetwork.CompleteHandler getCompleteHandler() {
		return completeHandler;
	}

	public NXNetwork.Methods getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}
	
	

	/**
	 * The override adds nothing, so this body sends only the six common Body fields.
	 */
	public static class EveResourceDownloadBody extends Body {
		@Override
		public JSONObject getData(Context context) {
			JSONObject data = super.getData(context);
			
			return data;
		}
	}
	
	public static class PatchCheckVersionBody extends Body {
		private static final String NXRequestKeyBuildVersion = "curr_build_version";
		private static final String NXRequestKeyBuildNumber = "curr_build_number";
		private static final String NXRequestKeyPatchVersion = "curr_patch_version";

		@Override
		public JSONObject getData(Context context) {
			JSONObject data = super.getData(context);
			
			if (data != null) {
				try {
					data.put(NXRequestKeyBuildVersion, NXSystemInfo.getBuildVersion(context));
					data.put(NXRequestKeyBuildNumber, NXSystemInfo.getBuildNumber(context));
	                
					// Stored through String.valueOf, so the patch version is sent as a string
					// whatever type getPatchVersion returns.
					String patchVersion = String.valueOf(NXSystemInfo.getPatchVersion(context, "default"));
					
					data.put(NXRequestKeyPatchVersion, patchVersion);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return data;
		}
	}

	public static abstract class Body {
		private static final String NXRequestKeyAppId = "market_game_id";
		private static final String NXRequestKeyLanguage = "language";
		private static final String NXRequestKeyIdfa = "advertising_id";
		private static final String NXRequestKeyMarket = "market_code";
		private static final String NXRequestKeyCountry = "country";
		private static final String NXRequestKeySdkVersion = "sdk_version";
		
		/**
		 * Builds a fresh object on every call; subclasses call this first and add their own keys
		 * to the result.
		 */
		public JSONObject getData(Context context) {
			JSONObject data = new JSONObject();

			try {
				// The configured app id wins, and the device-derived id is used only when the
				// config has none.
				String appId =NXPatcher.getConfig().getAppId();
				data.put(NXRequestKeyAppId, appId == null? NXSystemInfo.getAppId(context) : appId);
				data.put(NXRequestKeyLanguage, NXSystemInfo.getLanguage());
				data.put(NXRequestKeyIdfa, NXSystemInfo.getGAIDSync(context));
				data.put(NXRequestKeyMarket, NXSystemInfo.getMarket(context));
				data.put(NXRequestKeyCountry, NXSystemInfo.getCountry());
				data.put(NXRequestKeySdkVersion, NXSystemInfo.getSdkVersion());
			}
			catch (JSONException e) {
				e.printStackTrace();
			}

			return data;
		}
	}
}
