/*
 * Carries one push notification's display and tracking fields across process or component
 * boundaries as an Android Parcelable. writeToParcel flattens the fields into a Parcel in a fixed
 * sequence, and the nested Creator, reached through the static CREATOR field, reads them back in
 * that same sequence. Nullable enum and list fields are preceded by an int presence flag, while
 * nested style, image and button objects go through their own Parcelable code.
 */
package kr.co.callalin.npaccount.push

import android.os.Parcel
import android.os.Parcelable

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.push.model.NUINotificationBitmapImageInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo

/**
 * Push notification message data. [metaMap] is not written to the parcel.
 */
@ExcludeFromDocs
data class NPNotificationMessage @JvmOverloads constructor(
    val color: Int,
    val isForce: Boolean,
    val iconResource: Int,
    val body: String?,
    val subject: String?,
    val metaString: String?,
    @Transient val metaMap: Map<String, Any> = emptyMap(),
    val pushId: String?,
    val messageId: String?,
    val bigContentText: String? = null,
    val bigContentTitle: String? = null,
    val url: String? = null,
    val sound: String? = null,
    val udid: String? = null,
    val npsn: String? = null,
    val token: String? = null,
    val svcId: String? = null,
    val platform: Int = 0,
    val utc: String? = null,
    val countryCode: String? = null,
    val timestamp: String? = null,
    val noticeType: Int = 0,
    val iconUrl: String? = null,
    val abGroup: String? = null,
    val console: String?,
    val isLocalPush: Boolean,
    val pushSourceType: String? = null,
    val videoUrlType: NUINotificationMessage.NUINotificationVideoUrlType? = null,
    val styleInfo: NUINotificationStyleInfo? = null,
    val bigPictureImageInfo: NUINotificationBitmapImageInfo? = null,
    val buttonInfoList: List<NUINotificationButtonInfo>? = null,
    val isForeground: String?,
    val group: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is a contract with createFromParcel: each write must be matched by a read
     * of the same type at the same position, so a new field must go in at the same spot in both or
     * every later value is read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isForce) 1 else 0)
        parcel.writeInt(iconResource)
        parcel.writeString(body)
        parcel.writeString(subject)
        parcel.writeString(metaString)
        parcel.writeString(pushId)
        parcel.writeString(messageId)
        parcel.writeString(bigContentText)
        parcel.writeString(bigContentTitle)
        parcel.writeString(url)
        parcel.writeString(sound)
        parcel.writeString(udid)
        parcel.writeString(npsn)
        parcel.writeString(token)
        parcel.writeString(svcId)
        parcel.writeInt(platform)
        parcel.writeString(utc)
        parcel.writeString(countryCode)
        parcel.writeString(timestamp)
        parcel.writeInt(noticeType)
        parcel.writeString(iconUrl)
        parcel.writeString(abGroup)
        parcel.writeString(console)
        parcel.writeInt(if (isLocalPush) 1 else 0)
        parcel.writeString(pushSourceType)
        // The presence flag lets the reader tell null from a value, and the enum is stored by its
        // constant name, which the reader's valueOf must match exactly.
        videoUrlType?.let {
            parcel.writeInt(1)
            parcel.writeString(videoUrlType.name)
        } ?: run {
            parcel.writeInt(0)
        }
        // A null styleInfo or bigPictureImageInfo is written as a null marker and comes back as
        // null from readParcelable.
        parcel.writeParcelable(styleInfo, flags)
        parcel.writeParcelable(bigPictureImageInfo, flags)
        // Layout is flag, count, then elements: two buttons produce 1, 2 and two parcelable
        // records, a null list produces just 0, and an empty list writes 1 and 0 so it reads back
        // as empty rather than null.
        buttonInfoList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { buttonInfo ->
                parcel.writeParcelable(buttonInfo, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(isForeground)
        parcel.writeString(group)
    }

    class Creator : Parcelable.Creator<NPNotificationMessage> {
        override fun createFromParcel(parcel: Parcel): NPNotificationMessage {
            val color = parcel.readInt()
            val isForce = parcel.readInt() != 0
            val iconResource = parcel.readInt()
            val body = parcel.readString()
            val subject = parcel.readString()
            val metaString = parcel.readString()
            val pushId = parcel.readString()
            val messageId = parcel.readString()
            val bigContentText = parcel.readString()
            val bigContentTitle = parcel.readString()
            val url = parcel.readString()
            val sound = parcel.readString()
            val udid = parcel.readString()
            val npsn = parcel.readString()
            val token = parcel.readString()
            val svcId = parcel.readString()
            val platform = parcel.readInt()
            val utc = parcel.readString()
            val countryCode = parcel.readString()
            val timestamp = parcel.readString()
            val noticeType = parcel.readInt()
            val iconUrl = parcel.readString()
            val abGroup = parcel.readString()
            val console = parcel.readString()
            val isLocalPush = parcel.readInt() != 0
            val pushSourceType = parcel.readString()
            // valueOf throws IllegalArgumentException if the stored name matches no constant, and
            // the !! throws if a null string was read where a name was expected.
            val videoUrlType = if (parcel.readInt() != 0) {
                NUINotificationMessage.NUINotificationVideoUrlType.valueOf(parcel.readString()!!)
            } else {
                null
            }
            // The message class's own class loader resolves the nested Parcelable classes named in
            // the parcel.
            val styleInfo: NUINotificationStyleInfo? = parcel.readParcelable(NPNotificationMessage::class.java.classLoader)
            val bigPictureImageInfo: NUINotificationBitmapImageInfo? = parcel.readParcelable(NPNotificationMessage::class.java.classLoader)
            val buttonInfoList: MutableList<NUINotificationButtonInfo>? = if (parcel.readInt() != 0) {
                // The count read first sizes the list and the lambda runs once per index, so
                // exactly that many button records are consumed; a null element fails the !!
                // check.
                List(parcel.readInt()) {
                    parcel.readParcelable<NUINotificationButtonInfo>(NPNotificationMessage::class.java.classLoader)!!
                }.toMutableList()
            } else {
                null
            }
            val isForeground = parcel.readString()
            val group = parcel.readString()

            // metaMap was never written, so a copy read back holds an empty map and, as a data
            // class property, makes equals report it unequal to a source whose map was non-empty.
            return NPNotificationMessage(
                color,
                isForce,
                iconResource,
                body,
                subject,
                metaString,
                emptyMap(),
                pushId,
                messageId,
                bigContentText,
                bigContentTitle,
                url,
                sound,
                udid,
                npsn,
                token,
                svcId,
                platform,
                utc,
                countryCode,
                timestamp,
                noticeType,
                iconUrl,
                abGroup,
                console,
                isLocalPush,
                pushSourceType,
                videoUrlType,
                styleInfo,
                bigPictureImageInfo,
                buttonInfoList,
                isForeground,
                group
            )
        }

        override fun newArray(size: Int): Array<NPNotificationMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NPNotificationMessage> = Creator()
    }
}
