/*
 * Parcelable form of popup placement, holding the Bundle and binder taken from a
 * PopupLocationInfo; PopupLocationInfoCreator rebuilds it on the receiving side.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PopupLocationParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PopupLocationParcel> CREATOR = new PopupLocationInfoCreator();
    public final IBinder binder;
    public final Bundle data;

    public PopupLocationParcel(Bundle bundle, IBinder binder) {
        this.data = bundle;
        this.binder = binder;
    }

    /**
     * Takes a snapshot: later edits to the PopupLocationInfo fields do not reach this parcel's
     * bundle, though the binder is the same object.
     */
    public PopupLocationParcel(PopupLocationInfo popupLocationInfo) {
        this.data = popupLocationInfo.toBundle();
        this.binder = popupLocationInfo.binder;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 and 2 must match the ones PopupLocationInfoCreator reads.
        SafeParcelWriter.writeBundle(parcel, 1, this.data, false);
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
