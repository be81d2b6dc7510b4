/*
 * Represents a received push as one value that from() builds out of the delivery Bundle, with a
 * Parcel form for passing it between components and a map form from asMap. from() merges plain
 * Bundle strings, the meta JSON string parsed into metaMap, and the extension JSON parsed with
 * Gson into detail fields, style, image and buttons. Color and icon come from the
 * NXPApplicationConfigManager singleton. writeToParcel and Creator must handle the same fields in
 * the same order. metaMap and originalJson are not parceled, so both come back empty.
 * toJsonForEngine reduces a message to title, message and meta.
 */
package com.callalin.platform.ui.push.model

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getIntOrElse
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getStringFromJsonObject
import org.json.JSONException
import org.json.JSONObject

/**
 * 수신된 푸시를 여러 값을 담고 있는 내부적으로 사용할 메시지 객체입니다.
 *
 */
data class NUINotificationMessage @JvmOverloads constructor(
    /**
     * 알림창에 보여지는 알림 아이콘 색상 리소스입니다.
     * NXPApplicationConfigManager 클래스에 설정해 놓은 값을 사용합니다.
     */
    val color: Int,

    /**
     * 강제 푸시의 경우 true, 일반 푸시의 경우에는 false입니다.
     */
    val isForce: Boolean,

    /**
     * 노티바에 노출되는 아이콘 리소스입니다.
     */
    val iconResource: Int,

    /**
     * 푸시 본문 입니다.
     */
    val body: String?,

    /**
     * 푸시 제목 입니다.
     */
    val subject: String?,

    /**
     * 푸시 메타정보 입니다.
     */
    val metaString: String?,

    /**
     * meta 문자열을 미리 파싱해둔 값입니다.
     */
    @Transient
    val metaMap: Map<String, Any> = emptyMap(),

    /**
     * 푸시 id입니다.
     */
    val pushId: String?,

    /**
     * google.message_id 값입니다.
     */
    val messageId: String?,

    /**
     * 푸시 본문을 펼쳐서 보여줄 내용입니다.
     */
    val bigContentText: String? = null,

    /**
     * 푸시 제목을 펼쳐서 보여줄 내용입니다.
     */
    val bigContentTitle: String? = null,

    /**
     * 푸시에 포함된 url입니다.
     */
    val url: String? = null,

    /**
     * 푸시 사운드입니다.
     */
    val sound: String? = null,

    /**
     * udid입니다.
     */
    val udid: String? = null,

    /**
     * npsn값입니다.
     */
    val npsn: String? = null,

    /**
     * 푸시 토큰입니다.
     */
    val token: String? = null,

    /**
     * 서비스id값입니다.
     */
    val svcId: String? = null,

    /**
     * 플랫폼값입니다.
     */
    val platform: Int = 0,

    /**
     * utc 값입니다.
     */
    val utc: String? = null,

    /**
     * 국가코드입니다.
     */
    val countryCode: String? = null,

    /**
     * 발신 시간입니다.
     */
    val timestamp: String? = null,

    /**
     * 푸시 타입입니다.
     */
    val noticeType: Int = 0,

    /**
     * URL 주소로 푸시 아이콘을 사용해야 할때 사용할 url주소입니다.
     */
    val iconUrl: String? = null,

    /**
     * 푸시 ab테스팅을 위한 그룹값입니다.
     */
    val abGroup: String? = null,

    /**
     * 푸시 수신 콘솔입니다.
     */
    val console: String?,

    /**
     * 로컬푸시인 경우 true입니다.
     */
    val isLocalPush: Boolean,

    /**
     * 푸시 발신원입니다.
     */
    val pushSourceType: String? = null,

    /**
     * 동영상 스타일의 푸시에서 사용하는 주소 타입입니다.
     */
    val videoUrlType: NUINotificationVideoUrlType? = null,

    /**
     * 푸시의스타일 정보입니다.
     */
    val styleInfo: NUINotificationStyleInfo? = null,

    /**
     * 푸시의 이미지 정보입니다.
     */
    val bigPictureImageInfo: NUINotificationBitmapImageInfo? = null,

    /**
     * 푸시 버튼 정보입니다.
     */
    val buttonInfoList: List<NUINotificationButtonInfo>? = null,

    /**
     * 포그라운드 여부로 전달된 값입니다.
     */
    val isForeground: String?,

    /**
     * 알림을 보고 그룹핑할때 사용하는 그룹명입니다.
     */
    val group: String?,

    /**
     * useActivity로 전달된 값입니다.
     */
    val useActivity: String = "0"
) : Parcelable {

    /**
     * 원본 json 문자열입니다.
     */
    @Transient
    var originalJson: String = ""

    /**
     * 메시지 전체를 map 형태로 반환합니다.
     *
     * @return 메시지의 값을 담은 맵입니다. 변환에 실패하면 빈 맵입니다.
     */
    fun asMap(): Map<String, Any?> {
        // Serializes the whole message to a JSON string first. The returned map is that string
        // parsed back, so its keys follow the JSON form of the fields.
        val jsonString = NXPJsonUtil.toJsonString(this).orEmptyJsonString()

        var msgMap: Map<String, Any?>? = null
        try {
            // The TypeToken passes the generic map type to Gson, which would otherwise lose it to
            // type erasure.
            val typeToken = object : TypeToken<MutableMap<String?, Any?>?>() {
            }

            msgMap =
                NXPJsonUtil.serializeNullsGson.fromJson<MutableMap<String, Any?>?>(jsonString, typeToken.type)
        } catch (ex: Exception) {
            ToyLog.e(
                DefaultCategory.COMMON,
                "NXPJsonUtil.fromObject exception $ex\n originalJsonString:$jsonString"
            )
        }

        // A parse exception and a null parse result both end here as an empty map, so callers
        // never receive null.
        return msgMap ?: mapOf()
    }

    @Suppress("unused")
    enum class NUINotificationVideoUrlType(val type: Int) {
        Youtube(0),
        Normal(1);

        companion object {
            /**
             * Codes are matched by type with Normal as the fallback: of(0) gives Youtube, while
             * of(1), of(5) or of(-1) give Normal.
             */
            fun of(type: Int): NUINotificationVideoUrlType {
                for (e in entries) {
                    if (e.type == type) {
                        return e
                    }
                }
                return Normal
            }
        }
    }

    @Suppress("unused")
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out in constructor order. Each nullable nested object is preceded by an int flag,
     * 1 when present and 0 when null, and createFromParcel relies on exactly this sequence.
     * metaMap and originalJson are never written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.color)
        // Booleans are stored as ints, 1 for true and 0 for false, because the reader compares
        // them against 0.
        dest.writeInt(if (this.isForce) 1 else 0)
        dest.writeInt(this.iconResource)
        dest.writeString(this.body)
        dest.writeString(this.subject)
        dest.writeString(this.metaString)
        dest.writeString(this.pushId)
        dest.writeString(this.messageId)
        dest.writeString(this.bigContentText)
        dest.writeString(this.bigContentTitle)
        dest.writeString(this.url)
        dest.writeString(this.sound)
        dest.writeString(this.udid)
        dest.writeString(this.npsn)
        dest.writeString(this.token)
        dest.writeString(this.svcId)
        dest.writeInt(this.platform)
        dest.writeString(this.utc)
        dest.writeString(this.countryCode)
        dest.writeString(this.timestamp)
        dest.writeInt(this.noticeType)
        dest.writeString(this.iconUrl)
        dest.writeString(this.abGroup)
        dest.writeString(this.console)
        dest.writeInt(if (this.isLocalPush) 1 else 0)
        dest.writeString(this.pushSourceType)
        // The video URL type is stored by constant name, so the reader's valueOf must find that
        // same name.
        if (this.videoUrlType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(this.videoUrlType.name)
        }
        if (this.styleInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The style info writes its single string inline here, with no class marker, and the
            // reader calls its CREATOR directly.
            this.styleInfo.writeToParcel(dest, flags)
        }
        if (this.bigPictureImageInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.bigPictureImageInfo.writeToParcel(dest, flags)
        }
        // The list is written as flag, count, then each button inline. A two-button list writes 1,
        // 2, button 0, button 1.
        if (this.buttonInfoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.buttonInfoList.size)
            for (buttonInfo in this.buttonInfoList) {
                buttonInfo.writeToParcel(dest, flags)
            }
        }
        dest.writeString(this.isForeground)
        dest.writeString(this.group)
        dest.writeString(this.useActivity)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * read.
     */
    class Creator : Parcelable.Creator<NUINotificationMessage> {
        override fun createFromParcel(source: Parcel): NUINotificationMessage {
            val color = source.readInt()
            val isForce = source.readInt() != 0
            val iconResource = source.readInt()
            val body = source.readString()
            val subject = source.readString()
            val meta = source.readString()
            val pushId = source.readString()
            val messageId = source.readString()
            val bigContentText = source.readString()
            val bigContentTitle = source.readString()
            val url = source.readString()
            val sound = source.readString()
            val udid = source.readString()
            val npsn = source.readString()
            val token = source.readString()
            val svcId = source.readString()
            val platform = source.readInt()
            val utc = source.readString()
            val countryCode = source.readString()
            val timestamp = source.readString()
            val noticeType = source.readInt()
            val iconUrl = source.readString()
            val abGroup = source.readString()
            val console = source.readString()
            val isLocalPush = (source.readInt() != 0)
            val pushSourceType = source.readString()
            // Each nullable nested value is read only when its flag is non-zero, mirroring the
            // flags written above.
            val hasVideoUrlType = source.readInt()
            var videoUrlType: NUINotificationVideoUrlType? = null
            if (hasVideoUrlType != 0) {
                // valueOf throws IllegalArgumentException if the stored name is not a constant of
                // this enum.
                videoUrlType = NUINotificationVideoUrlType.valueOf(source.readString()!!)
            }
            var styleInfo: NUINotificationStyleInfo? = null
            if (source.readInt() != 0) {
                styleInfo = NUINotificationStyleInfo.CREATOR.createFromParcel(source)
            }
            var bigPictureImageInfo: NUINotificationBitmapImageInfo? = null
            if (source.readInt() != 0) {
                bigPictureImageInfo = NUINotificationBitmapImageInfo.CREATOR.createFromParcel(source)
            }
            var buttonInfoList: ArrayList<NUINotificationButtonInfo>? = null
            if (source.readInt() != 0) {
                val count = source.readInt()
                buttonInfoList = ArrayList<NUINotificationButtonInfo>(count)
                // 0..<count runs count times, so a count of 0 yields an empty but non-null list,
                // matching a message that was written with an empty list.
                for (i in 0..<count) {
                    buttonInfoList.add(
                        NUINotificationButtonInfo.CREATOR.createFromParcel(
                            source
                        )
                    )
                }
            }
            val isForeground = source.readString()
            val group = source.readString()
            val useActivity = source.readString()

            // metaMap is not in the parcel, so a message rebuilt here has an empty metaMap even
            // when metaString holds JSON. useActivity can be asserted non-null because
            // writeToParcel always writes it from a non-null String.
            return NUINotificationMessage(
                color = color,
                isForce = isForce,
                iconResource = iconResource,
                body = body,
                subject = subject,
                metaString = meta,
                metaMap = emptyMap(),
                pushId = pushId,
                messageId = messageId,
                bigContentText = bigContentText,
                bigContentTitle = bigContentTitle,
                url = url,
                sound = sound,
                udid = udid,
                npsn = npsn,
                token = token,
                svcId = svcId,
                platform = platform,
                utc = utc,
                countryCode = countryCode,
                timestamp = timestamp,
                noticeType = noticeType,
                iconUrl = iconUrl,
                abGroup = abGroup,
                console = console,
                isLocalPush = isLocalPush,
                pushSourceType = pushSourceType,
                videoUrlType = videoUrlType,
                styleInfo = styleInfo,
                bigPictureImageInfo = bigPictureImageInfo,
                buttonInfoList = buttonInfoList,
                isForeground = isForeground,
                group = group,
                useActivity = useActivity!!
            )
        }

        override fun newArray(size: Int): Array<NUINotificationMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Key names that from() looks up. The first group covers Bundle entries; KEY_FORCE is read
         * from the parsed meta; the rest are read from the extension JSON.
         */
        const val KEY_NPSN = "npsn"
        const val KEY_TOKEN = "token"
        const val KEY_SVC_ID = "svcId"
        const val KEY_UDID = "udid"
        const val KEY_PLATFORM = "platform"
        const val KEY_URL = "url"
        const val KEY_META = "meta"
        const val KEY_NOTIFICATION_ID = "notificationID"
        const val KEY_IS_LOCAL_PUSH = "isLocalPush"
        const val KEY_PUSH_ID = "pushId"
        const val KEY_GOOGLE_MESSAGE_ID = "google.message_id"
        const val KEY_FORCE = "force"
        const val KEY_CONSOLE = "console"
        const val KEY_SOUND = "sound"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_ICON_URL = "iconUrl"
        const val KEY_EXTENSION = "extension"
        const val KEY_EXTENSION_TITLE = "extensionTitle"
        const val KEY_EXTENSION_BODY = "extensionBody"
        const val KEY_MESSAGE = "message"
        const val KEY_AB_GORUP = "abGroup"
        const val KEY_VIDEO_URL_TYPE = "videoUrlType"
        const val KEY_CONTENT_TYPE = "contentType"
        const val KEY_BUTTONS = "buttons"
        const val KEY_THUMBNAIL = "thumbnail"
        const val KEY_USE_ACTIVITY = "useActivity"

        const val KEY_FOREGROUND = "foreground"
        const val KEY_FCM_GROUP = "group"
        const val KEY_TIMESTAMP = "timestamp"
        const val KEY_NOTICETYPE = "noticeType"
        const val KEY_UTC = "utc"
        const val KEY_COUNTRY_CODE = "countryCode"
        /**
         * Exposed as a static JVM field because the Android Parcelable mechanism looks up a static
         * CREATOR on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<NUINotificationMessage> = Creator()
        
        /**
         * 알림창에 보여지는 알림 아이콘 색상 리소스를 가져옵니다.
         * NXPApplicationConfigManager 클래스에 설정해 놓은 값을 사용합니다.
         *
         * @return the color
         */
        private val notificationColor: Int
            get() = NXPApplicationConfigManager.getInstance()
                .notificationColor

        /**
         * 알림창에 보여지는 알림 아이콘 리소스를 가져옵니다.
         * defualt 값은 현재 앱에 정의된 앱 아이콘입니다.
         * NXPApplicationConfigManager 클래스에 설정해 놓은 값을 사용합니다.
         *
         * @return the notification icon resource
         */
        private fun getNotificationIconResource(context: Context): Int {
            val iconResourceId =
                NXPApplicationConfigManager.getInstance().notificationIconResource

            // Only a positive configured id counts as set. A value of 0 or below falls back to the
            // application's own icon from its ApplicationInfo.
            if (iconResourceId > 0) {
                return iconResourceId
            } else {
                return context.applicationInfo.icon
            }
        }

        fun from(context: Context, bundle: Bundle): NUINotificationMessage {
            // Kotlin's String?.toBoolean is true only for "true" in any letter case, so a missing
            // key or any other text gives false.
            val isLocalPush = bundle.getString(KEY_IS_LOCAL_PUSH).toBoolean()

            // This is null when the bundle has no senderNPSN.
            // A bundle that contains senderNPSN gets "toy".
            val pushSourceType: String? =
                if (bundle.isEmpty || !bundle.containsKey("senderNPSN")) null else "toy"

            // Bundle.getString with a default also returns that default when the key is missing or
            // mapped to null. As a result, subject, body, pushId, messageId and console are never
            // null here.
            val subject = bundle.getString(KEY_TITLE, "")

            // Local pushes carry their text under "message" and their id under "notificationID".
            // Remote pushes use "body" and "pushId".
            val body = if (isLocalPush)
                bundle.getString(KEY_MESSAGE, "")
            else
                bundle.getString(KEY_BODY, "")

            val pushId = bundle.getString(if (isLocalPush) KEY_NOTIFICATION_ID else KEY_PUSH_ID, "")

            val messageId = bundle.getString(KEY_GOOGLE_MESSAGE_ID, "")

            // meta는 JSON 문자열로 전달되므로 키별로 파싱해 map에 담습니다.
            val meta = bundle.getString(KEY_META)

            val metaMap = LinkedHashMap<String, Any>()
            // Each top-level key of meta is copied with its org.json value type, such as Boolean,
            // Integer, String or a nested JSONObject. Malformed JSON leaves metaMap empty, while
            // metaString still keeps the raw text.
            if (meta != null && meta.isNotEmpty()) {
                try {
                    val `object` = JSONObject(meta)

                    val itr = `object`.keys()

                    while (itr.hasNext()) {
                        val key = itr.next()
                        try {
                            metaMap.put(key, `object`[key])
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Color and icon are read from the configuration each time from() runs, so a message
            // keeps the values current when it was built.
            val notificationColor = this.notificationColor
            val iconResourceId = getNotificationIconResource(context)
            // force is taken from meta only and is expected as a JSON boolean. For example,
            // {"force":true} gives true, and a missing key gives false.
            val isForce = metaMap[KEY_FORCE] as Boolean? ?: false

            val console = bundle.getString(KEY_CONSOLE, "")

            // A missing extension becomes an empty string that still goes through the parse below.
            // The resulting json is nullable, and the getters below are extensions that accept it
            // as a possibly null receiver.
            val extension = bundle.getString(KEY_EXTENSION, "")

            // escape된 따옴표를 되돌린 뒤 파싱합니다.
            val json: JsonObject? = NXPJsonUtil
                .fromJsonString(extension.replace("\\\"", "\""))

            val bigContentText: String? = json.getStringFromJsonObject(KEY_EXTENSION_BODY)

            val bigContentTitle: String? = json.getStringFromJsonObject(KEY_EXTENSION_TITLE)

            val url: String? = json.getStringFromJsonObject(KEY_URL)

            val udid: String? = json.getStringFromJsonObject(KEY_UDID)

            val npsn: String? = json.getStringFromJsonObject(KEY_NPSN)

            val token: String? = json.getStringFromJsonObject(KEY_TOKEN)

            val svcId: String? = json.getStringFromJsonObject(KEY_SVC_ID)

            val utc: String? = json.getStringFromJsonObject(KEY_UTC)

            val countryCode: String? = json.getStringFromJsonObject(KEY_COUNTRY_CODE)

            val timestamp: String? = json.getStringFromJsonObject(KEY_TIMESTAMP)

            // noticeType and platform pass 0 as an explicit fallback, while contentType and
            // videoUrlType rely on getIntOrElse's own default.
            val noticeType = json.getIntOrElse(KEY_NOTICETYPE, 0)

            val iconUrl: String? = json.getStringFromJsonObject(KEY_ICON_URL)

            val abGroup: String? = json.getStringFromJsonObject(KEY_AB_GORUP)

            val platform = json.getIntOrElse(KEY_PLATFORM, 0)

            val sound: String? = json.getStringFromJsonObject(KEY_SOUND)

            val contentType = json.getIntOrElse(KEY_CONTENT_TYPE)
            // contentType selects the style through StyleType.of, so 3 gives GIF and an unknown 7
            // falls back to Normal.
            val styleInfo: NUINotificationStyleInfo = NUINotificationStyleInfo(
                NUINotificationStyleInfo.StyleType.of(
                    contentType
                )
            )

            val videoUrlType = NUINotificationVideoUrlType.of(
                json.getIntOrElse(KEY_VIDEO_URL_TYPE)
            )

            val thumbnail: String = json.getStringFromJsonObject(KEY_THUMBNAIL)
            // from() always attaches a style info, a video URL type and this bitmap info. These
            // nullable fields are therefore null only for messages built through the constructor
            // directly.
            val bitmapImageInfo: NUINotificationBitmapImageInfo = NUINotificationBitmapImageInfo(
                thumbnail
            )

            // json에 buttons 배열이 없는 경우에는 빈 버튼 목록을 사용합니다.
            val buttons = json?.get(KEY_BUTTONS)
            val buttonInfoList = ArrayList<NUINotificationButtonInfo>()
            // Only object elements become buttons, and each keeps its original array position as
            // its index. For ["x", {...}], the single button gets index 1.
            if (buttons != null && buttons.isJsonArray) {
                val buttonArray = buttons.getAsJsonArray()
                for (i in 0..<buttonArray.size()) {
                    val buttonElement = buttonArray.get(i)
                    if (buttonElement.isJsonObject) {
                        buttonInfoList.add(
                            NUINotificationButtonInfo.from(buttonArray.get(i).getAsJsonObject(), i)
                        )
                    }
                }
            }

            // These three values stay as raw strings rather than booleans, so readers compare them
            // as text.
            val isForeground = bundle.getString(KEY_FOREGROUND, "0")

            val group = bundle.getString(KEY_FCM_GROUP, "notification.message.default.group")

            // useActivity로 전달된 값입니다.
            val useActivity = bundle.getString(KEY_USE_ACTIVITY, "0")

            // Arguments are positional and must follow the primary constructor's order exactly;
            // metaMap sits right after metaString.
            return NUINotificationMessage(
                notificationColor,
                isForce,
                iconResourceId,
                body,
                subject,
                meta,
                metaMap,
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
                bitmapImageInfo,
                buttonInfoList,
                isForeground,
                group,
                useActivity
            )
        }
    }
}

private const val KEY_SENDER = "senderNPSN"
private const val KEY_TOY = "toy"

/**
 * Builds a three-key JSON object. A null title, body or meta becomes an empty string, so all three
 * keys are always present. meta is passed as its raw string, not as the parsed map.
 */
fun NUINotificationMessage.toJsonForEngine() = JSONObject().apply {
    put("title", subject ?: "")
    put("message", body ?: "")
    put("meta", metaString ?: "")
}
