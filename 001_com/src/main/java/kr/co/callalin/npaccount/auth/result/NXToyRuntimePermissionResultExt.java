package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The outcome of a runtime permission request as the engine reads it: the request code, each
 * permission asked for and its grant result at the same index.
 */
public class NXToyRuntimePermissionResultExt extends NXToyResult {

    public ResultSet result;

    public NXToyRuntimePermissionResultExt() {
        super(0, "", "");
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public int requestCode;
        public String[] permissions;
        public int[] grantResults;
    }
}
