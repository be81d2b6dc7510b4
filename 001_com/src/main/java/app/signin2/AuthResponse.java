/*
 * Parcelable value holding a version, a result code and an extras Bundle. It is written as a
 * header-framed object whose fields carry ids 1, 2 and 3, so AuthResponseCreator can read them
 * back in any order.
 */
package app.signin2;

import app.parcel.ParcelableModel;
import app.util.SerializationErrors;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AuthResponse extends ParcelableModel {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();
    public final Bundle extras;
    public final int resultCode;
    public final int version;

    public AuthResponse(int version, int resultCode, Bundle extras) {
        this.version = version;
        this.resultCode = resultCode;
        this.extras = extras;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader after the last field, so
        // every field write sits between the two calls.
        int headerStart = SerializationErrors.beginObjectHeader(parcel, 20293);
        // Field ids written here must match the cases in AuthResponseCreator, or the reader skips
        // the field and leaves its default.
        SerializationErrors.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        SerializationErrors.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        SerializationErrors.writeBundle(parcel, 3, this.extras);
        SerializationErrors.finishObjectHeader(parcel, headerStart);
    }
}
