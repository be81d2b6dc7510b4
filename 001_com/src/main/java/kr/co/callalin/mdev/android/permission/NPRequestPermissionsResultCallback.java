package kr.co.callalin.mdev.android.permission;

/**
 * Told the outcome of a runtime permission request: the request code, each permission asked for
 * and its grant result at the same index.
 */
public interface NPRequestPermissionsResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
