/*
 * Describes what tapping a notification or one of its buttons should do: an Action kind, an
 * ActionType category and a target URL. from() reads the two integer codes from a JSON object and
 * picks the URL out of its nested "urls" object. That choice depends on the action and, for deep
 * and app links, on the configured store type. The value passes between components as a Parcel,
 * written and read field by field in the same order, with both enums stored by constant name.
 */
package com.callalin.platform.ui.push.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getIntOrElse
import com.callalin.core_ktx.core.utils.NXPJsonUtil.getStringFromJsonObject

data class NUINotificationActionInfo @JvmOverloads constructor(
    val action: Action,
    val actionType: ActionType = ActionType.NotDefined,
    val url: String = "",
) : Parcelable {

    /**
     * Field order here must match createFromParcel. Enums are written by constant name, so a name
     * that no longer exists on the reading side makes valueOf throw.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action.name)
        parcel.writeString(actionType.name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class Action(val value: Int) {
        WebLink(0),
        DeepLink(1),
        AppLink(2),
        AppLaunch(3),
        Upstream(4),
        Video(-2),
        NotDefined(-1);

        companion object {
            /**
             * Unknown codes fall back to NotDefined: of(-2) gives Video, but of(5) gives
             * NotDefined.
             */
            fun of(value: Int): Action {
                return entries.find { it.value == value } ?: NotDefined
            }
        }
    }

    enum class ActionType(val type: Int) {
        MAIL(0),            //INFO: 우편함
        AUCTION(1),         //INFO: 경매장
        SHOP(2),            //INFO: 상점
        NOTI(3),            //INFO: 공지
        COMMUNITY(4),       //INFO: 커뮤니티
        CUSTOMER_CENTER(5), //INFO: 고객센터
        ETC(6),             //INFO: 기타
        NotDefined(-1);     //INFO: 따로 정의된바 없음

        companion object {
            /**
             * Any code outside 0..6 maps to NotDefined, so of(9) and of(-1) give the same result.
             */
            fun of(type: Int): ActionType {
                return entries.find { it.type == type } ?: NotDefined
            }
        }

    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<NUINotificationActionInfo> {
            override fun createFromParcel(parcel: Parcel): NUINotificationActionInfo {
                return NUINotificationActionInfo(
                    action = Action.valueOf(parcel.readString()!!),
                    actionType = ActionType.valueOf(parcel.readString()!!),
                    url = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<NUINotificationActionInfo?> {
                return arrayOfNulls(size)
            }
        }

        @Suppress("unused")
        fun from(jsonObject: JsonObject): NUINotificationActionInfo {
            val action = Action.of(jsonObject.getIntOrElse("action"))
            val urls = jsonObject.getAsJsonObject("urls")
            // action에 따라 urls에서 사용할 URL을 선택
            val txtLink = when (action) {
                // WebLink reads webUrl whatever the store is. AppLaunch, Video and NotDefined fall
                // through to the final branch and keep an empty url.
                Action.WebLink -> {
                    urls.getStringFromJsonObject("webUrl")
                }

                Action.DeepLink, Action.AppLink -> {
                    // The store type is compared case-insensitively, so "Samsung" selects
                    // galaxyUrl and "ONE" selects oneUrl. A store other than samsung, one or
                    // google leaves the link empty even when urls has entries.
                    val storeType: String = NXPApplicationConfigManager.getInstance().getStoreType()
                    when {
                        storeType.equals("samsung", true) -> {
                            urls.getStringFromJsonObject("galaxyUrl")
                        }

                        storeType.equals("one", true) -> {
                            urls.getStringFromJsonObject("oneUrl")
                        }

                        storeType.equals("google", true) -> {
                            urls.getStringFromJsonObject("playUrl")
                        }

                        else -> ""
                    }
                }

                Action.Upstream -> {
                    urls.getStringFromJsonObject("upUrl")
                }

                else -> ""
            }
            val actionType =
                ActionType.of(jsonObject.getIntOrElse("actionType"))

            // actionType is parsed independently of action, so any pairing of the two can come out
            // of this method.
            return NUINotificationActionInfo(action, actionType, txtLink)
        }
    }

}
