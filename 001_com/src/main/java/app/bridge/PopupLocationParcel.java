package app.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import games.GamesParcelable;
import writer.ParcelWriter;

public final class PopupLocationParcel extends GamesParcelable {
    public static final Parcelable.Creator<PopupLocationParcel> CREATOR = new PopupLocationInfoCreator();
    public final IBinder binder;
    public final Bundle data;

    public PopupLocationParcel(Bundle bundle, IBinder binder) {
        this.data = bundle;
        this.binder = binder;
    }

    /**
     * Copies the bounds into a bundle now, so later changes to popupLocationInfo are not carried.
     */
    public PopupLocationParcel(PopupLocationInfo popupLocationInfo) {
        this.data = popupLocationInfo.toBundle();
        this.binder = popupLocationInfo.binder;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        // Field ids 1 and 2 must match the ids PopupLocationInfoCreator reads.
        ParcelWriter.writeBundle(parcel, 1, this.data);
        ParcelWriter.writeBinder(parcel, 2, this.binder);
        ParcelWriter.finishObject(parcel, header);
    }
}
