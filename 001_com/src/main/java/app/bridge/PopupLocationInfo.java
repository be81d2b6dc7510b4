/*
 * Mutable popup placement: a window binder plus display id and edge coordinates, which toBundle
 * copies into a new Bundle under popupLocationInfo keys.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IBinder;

public final class PopupLocationInfo {
    public IBinder binder;
    public int bottom;
    public int displayId;
    public int left;
    public int right;
    public int top;

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Gravity is always written as 0, and the binder stays out of the bundle; callers pass it
        // alongside.
        bundle.putInt("popupLocationInfo.gravity", 0);
        bundle.putInt("popupLocationInfo.displayId", this.displayId);
        bundle.putInt("popupLocationInfo.left", this.left);
        bundle.putInt("popupLocationInfo.top", this.top);
        bundle.putInt("popupLocationInfo.right", this.right);
        bundle.putInt("popupLocationInfo.bottom", this.bottom);
        return bundle;
    }
}
