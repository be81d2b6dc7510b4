// Stand-in for the Samsung in-app purchase library (no registry serves it): its operation modes.
package com.samsung.android.sdk.iap.lib.constants;

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_PRODUCTION,
        OPERATION_MODE_TEST,
        OPERATION_MODE_TEST_FAILURE
    }
}
