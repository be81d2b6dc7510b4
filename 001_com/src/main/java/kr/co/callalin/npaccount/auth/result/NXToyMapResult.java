package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * A result whose content is a map of named values.
 */
public class NXToyMapResult extends NXToyResult {

    public Map<String, Object> result = new HashMap<>();

    public NXToyMapResult() {
        this(0, "", "");
    }

    public NXToyMapResult(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }
}
