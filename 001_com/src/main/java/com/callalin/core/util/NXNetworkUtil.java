package com.callalin.core.util;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.core.utils.NXPNetworkUtil;

/**
 * Builds the error results of the request postman and gives their user-facing text in the
 * user's locale.
 */
public final class NXNetworkUtil {

    private NXNetworkUtil() {
    }

    /**
     * A result of the asked class (so the caller can cast it) carrying the error; a plain
     * NXToyResult when the class is null or cannot be made.
     */
    public static NXToyResult makeErrorResult(int errorCode, String errorText, String errorDetail,
                                              Class<? extends NXToyResult> resultClass) {
        NXToyResult result = null;
        if (resultClass != null) {
            try {
                result = resultClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                ToyLog.d("makeErrorResult can not create " + resultClass.getSimpleName() + ". " + e.getMessage());
            }
        }
        if (result == null) {
            result = new NXToyResult();
        }
        result.errorCode = errorCode;
        result.errorText = errorText;
        result.errorDetail = errorDetail;
        return result;
    }

    /**
     * Replaces errorText by the localized text for parse, network and argument errors; the text
     * of any other error stays as the server sent it.
     */
    public static void convertLocalizedText(String localeCode, NXToyResult result) {
        if (result == null) {
            return;
        }
        NXPNetworkUtil.ResourceId resourceId = resourceIdOf(result.errorCode);
        if (resourceId != null) {
            result.errorText = NXPNetworkUtil.INSTANCE.getLocaleText(NXStringUtil.getOrEmpty(localeCode), resourceId);
        }
    }

    /**
     * The localized text of an error code, or the generic request failure text.
     */
    public static String getErrorText(String localeCode, int errorCode) {
        NXPNetworkUtil.ResourceId resourceId = resourceIdOf(errorCode);
        if (resourceId == null) {
            resourceId = NXPNetworkUtil.ResourceId.request_failed;
        }
        return NXPNetworkUtil.INSTANCE.getLocaleText(NXStringUtil.getOrEmpty(localeCode), resourceId);
    }

    private static NXPNetworkUtil.ResourceId resourceIdOf(int errorCode) {
        if (errorCode == NXToyErrorCode.PARSE_ERR1.getCode() || errorCode == NXToyErrorCode.PARSE_ERR2.getCode()
                || errorCode == NXToyErrorCode.PARSE_ERR3.getCode()) {
            return NXPNetworkUtil.ResourceId.request_failed;
        }
        if (NXPNetworkUtil.isNetworkError(errorCode)) {
            return NXPNetworkUtil.ResourceId.check_network;
        }
        if (errorCode == NXToyErrorCode.INVALID_ARGS.getCode()) {
            return NXPNetworkUtil.ResourceId.invalid_args_error;
        }
        return null;
    }
}
