/*
 * Wraps an existing provider authentication info, copies its base fields into the superclass and
 * adds the Arena two-factor fields. It is sent between components as a Parcelable, and the wrapped
 * info is the only source of the base fields when the object is rebuilt.
 */
package com.callalin.platform.auth.model

import android.os.Parcel
import android.os.Parcelable

class NXPArenaProviderAuthenticationInfo(
    val authenticationInfo: NXPProviderAuthenticationInfo,
    override val platformUserId: String,
    override val securityToken: String,
    override val deviceIdentifier: String,
    override val securityState: Int = 0
) : NXPProviderAuthenticationInfo(
    authenticationInfo.loginType,
    authenticationInfo.id,
    authenticationInfo.passwordChars,
    authenticationInfo.email,
    authenticationInfo.fbBizToken,
    authenticationInfo.refreshToken
), NXPArena2FAAuthenticationInfo {
    /**
     * Only the wrapped info and the four extra fields are written; the superclass fields come back
     * by reading the wrapped info.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(authenticationInfo, flags)
        dest.writeString(platformUserId)
        dest.writeString(securityToken)
        dest.writeString(deviceIdentifier)
        dest.writeInt(securityState)
    }

    companion object CREATOR : Parcelable.Creator<NXPArenaProviderAuthenticationInfo> {

        /**
         * Fields must be read in exactly the order writeToParcel writes them; swapping any two
         * would shift every later value.
         */
        override fun createFromParcel(parcel: Parcel): NXPArenaProviderAuthenticationInfo {
            return NXPArenaProviderAuthenticationInfo(
                authenticationInfo = parcel.readParcelable(NXPArenaProviderAuthenticationInfo::class.java.classLoader)!!,
                platformUserId = parcel.readString()!!,
                securityToken = parcel.readString()!!,
                deviceIdentifier = parcel.readString()!!,
                securityState = parcel.readInt()
            )
        }

        /**
         * The array starts with all entries null, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<NXPArenaProviderAuthenticationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
