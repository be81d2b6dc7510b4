/*
 * Parcelable creator that rebuilds a PlayGlobalDimensionData from two length-prefixed byte arrays.
 * Each array is parsed as a protobuf message using the global extension registry. If parsing
 * fails, it logs a warning and falls back to default instances.
 */
package com.google.android.libraries.play.games.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.logging.Level;

public final class PlayGlobalDimensionDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        FirstDimensionData firstDimensionData;
        SecondDimensionData secondDimensionData;
        // The parcel must hold the first length and bytes before the second pair, matching this
        // read order.
        byte[] bArr = new byte[parcel.readInt()];
        parcel.readByteArray(bArr);
        byte[] bArr2 = new byte[parcel.readInt()];
        parcel.readByteArray(bArr2);
        try {
            firstDimensionData = FirstDimensionData.parseFrom(bArr, ExtensionRegistry.getInstance());
            secondDimensionData = SecondDimensionData.parseFrom(bArr2, ExtensionRegistry.getInstance());
        } catch (ParseException e) {
            ((LogApi) ((LogApi) PlayGlobalDimensionData.logger.at(Level.WARNING).withCause(e))
                    .atSite(56, "com/google/android/libraries/play/logging/ulex/common/play/logsystem/PlayGlobalDimensionData$1", "createFromParcel", "PlayGlobalDimensionData.java")).log();
            // Both parts reset to defaults even when only the second parse failed, so the result
            // never mixes parsed and default data.
            firstDimensionData = FirstDimensionData.getDefaultInstance();
            secondDimensionData = SecondDimensionData.getDefaultInstance();
        }
        return new PlayGlobalDimensionData(firstDimensionData, secondDimensionData);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayGlobalDimensionData[i];
    }
}
