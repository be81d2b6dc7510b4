/*
 * Turns a push message model into an Android Notification by filling one shared
 * NotificationCompat.Builder and building it. build sets the HTML-rendered text and a tap intent,
 * then picks a style from the message's style type: big text, big picture, a custom video view or
 * a custom banner view. It then adds up to three action buttons, and sets either the sound or the
 * channel depending on the OS version. Images come from NXPNetworkManager and are shrunk to
 * dimension resources first. Because the builder is a field, build and setGroup change the same
 * object, and settings persist between calls on one instance.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.graphics.scale

import com.callalin.core_ktx.core.extensions.isValidHttpUrl
import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.platform.ui.R
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import com.callalin.platform.ui.push.model.NUINotificationStyleInfo

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Holds one NotificationCompat.Builder for its whole life, so each build call adds to settings
 * already on it rather than starting fresh.
 */
internal class NUINotificationBuilder(val context: Context) {
    /**
     * Caps how many entries of buttonInfoList are looked at; with five buttons only the first
     * three are considered.
     */
    private val MAX_ACTION_SIZE = 3
    private val CONNECTION_TIMEOUT_SIZE = 3000

    /**
     * Created with an empty channel id; on Android O and later build replaces it through
     * setChannelId, while older versions have no channels.
     */
    private val compatBuilder : NotificationCompat.Builder  = NotificationCompat.Builder(context, "")

    /**
     * Skips the network for anything isValidHttpUrl rejects, and turns a failed download Result
     * into null via getOrNull, so callers only ever check for null.
     */
    private suspend fun downloadImage(imgUrl: String, reqWidth: Int = 0, reqHeight: Int = 0): Bitmap? {
        if (!imgUrl.isValidHttpUrl()) {
            return null
        }

        return NXPNetworkManager.downloadBitmap(imgUrl, reqWidth, reqHeight).getOrNull()
    }

    /**
     * Null or empty text becomes null rather than an empty Spanned, so setContentText and the
     * style setters receive null for missing fields.
     */
    private fun fromHtml(message: String?): Spanned? {
        if (message.isNullOrEmpty()) {
            return null
        }

        @Suppress("DEPRECATION")
        return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * An empty bigContentText counts as absent, so bigContentText "" with body "Hi" yields "Hi"; a
     * null body then yields null.
     */
    private fun getAvailableBodyInExpandedNotification(message: NUINotificationMessage): String? {
        if (message.bigContentText?.isNotEmpty() == true) {
            return message.bigContentText
        } else {
            return message.body
        }
    }

    /**
     * Same fallback as the body helper: a non-empty bigContentTitle wins, otherwise subject is
     * used even when it is null.
     */
    private fun getAvailableTitleInExpandedNotification(message: NUINotificationMessage): String? {
        if (message.bigContentTitle?.isNotEmpty() == true) {
            return message.bigContentTitle
        } else {
            return message.subject
        }
    }

    /**
     * An empty URL returns null without a request; otherwise the download is sized to the
     * platform's large-icon dimensions.
     */
    private suspend fun getLargeIconBitmap(iconUrl: String): Bitmap? {
        return if (iconUrl.isNotEmpty()) {
            val iconWidth = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            val iconHeight = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            downloadImage(iconUrl, iconWidth, iconHeight)
        } else null
    }

    /**
     * getIdentifier returns 0 when no raw resource has that name, so the check is whether res/raw
     * holds a file named exactly by sound (no extension).
     */
    @SuppressLint("DiscouragedApi")
    private fun isExistSoundFile(context: Context, sound: String): Boolean {
        val soundResId = context.resources.getIdentifier(sound, "raw", context.packageName)
        return soundResId != 0
    }

    /**
     * Scales to exactly reqWidth by reqHeight without keeping the aspect ratio and with filtering
     * off; null input or a non-positive size gives null.
     */
    private fun resizeBitmapImage(source: Bitmap?, reqWidth: Int, reqHeight: Int): Bitmap? {
        if (source == null || reqWidth <= 0 || reqHeight <= 0) return null
        return source.scale(reqWidth, reqHeight, false)
    }

    /**
     * Shrinks by a whole-number factor so both sides fit; e.g. 1000x500 with limits 400x400 gives
     * ceil(2.5)=3 and ceil(1.25)=2, ratio 3, result 333x167.
     */
    private fun samplingBitmapImage(source: Bitmap?, maxWidth: Int, maxHeight: Int): Bitmap? {
        if (source == null || maxWidth <= 0 || maxHeight <= 0) return null
        // 원 이미지의 w,h
        val init_w = source.width
        val init_h = source.height
        // (maxWidth, maxHeight)를 넘지 않는 경우는 그대로 리턴
        if (init_w <= maxWidth && init_h <= maxHeight) {
            return source
        }
        // 비율이 유지되면서 줄일 수 있는 크기를 구함
        val ratio = max(ceil(init_w.toFloat() / maxWidth).toInt(),
            ceil(init_h.toFloat() / maxHeight).toInt()).toFloat()

        return resizeBitmapImage(source, (init_w / ratio).roundToInt(), (init_h / ratio).roundToInt())
    }

    /**
     * Suspends because icon and picture downloads happen inline; message.styleInfo must be
     * non-null, or the style lookup below throws.
     */
    suspend fun build(context: Context,
                      message: NUINotificationMessage,
                      isRemotePush: Boolean,
                      notificationId: Int): Notification {

        compatBuilder.apply {
            setContentText(fromHtml(message.body))
            setContentTitle(fromHtml(message.subject))
            setSmallIcon(message.iconResource)
            setAutoCancel(true)

            // Color 0 means no accent color is applied, leaving the system default.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setCategory(Notification.CATEGORY_RECOMMENDATION)
                if (message.color != 0) {
                    color = message.color
                }
            }

            // A custom intent stored on the messaging service takes precedence over the app's
            // launching intent; if both are null the notification gets no content intent.
            val pushIntent = NUIBaseFcmMessagingServiceImpl.customPushIntent ?: NUINotificationIntentBuilder().getLaunchingIntent(context)

            pushIntent?.let {
                // Copies the intent so the extras added below do not land on the shared
                // customPushIntent object.
                val intent = Intent(pushIntent)
                // The request code from shared preferences serves as both the PendingIntent
                // request code and the intent action.
                val requestId = NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context)

                NUINotificationIntentBuilder().run {
                    setNotificationMessageBundleExtra(intent, message)
                    setClickInformationBundleExtra(intent, message, isRemotePush)
                }

                // Setting the action makes intents for different notifications compare unequal
                // under Intent.filterEquals, so FLAG_UPDATE_CURRENT does not overwrite the extras
                // of an earlier notification's PendingIntent.
                intent.action = requestId.toString()

                val builderFlags = PendingIntent.FLAG_UPDATE_CURRENT
                val pendingIntentFlags = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    //S 이상부터는 flag 명시해야함
                    PendingIntent.FLAG_IMMUTABLE or builderFlags
                } else {
                    builderFlags
                }

                val contentIntent = PendingIntent.getActivity(
                    context, requestId, intent,
                    pendingIntentFlags
                )
                setContentIntent(contentIntent)
            }

            // The !! throws NullPointerException when the message has no style info, aborting the
            // whole build.
            val styleType = message.styleInfo!!.styleType

            when (styleType) {
                NUINotificationStyleInfo.StyleType.Normal -> {
                    val bigTextStyle = NotificationCompat.BigTextStyle()
                    bigTextStyle.bigText(fromHtml(getAvailableBodyInExpandedNotification(message))).run {
                        setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                    }
                    setStyle(bigTextStyle)

                    // When the download fails, null is passed to setLargeIcon, so no large icon is
                    // shown.
                    message.iconUrl?.let { iconUrl ->
                        val iconBitmap = getLargeIconBitmap(iconUrl)
                        setLargeIcon(iconBitmap)
                    }
                }
                NUINotificationStyleInfo.StyleType.Image -> {
                    val maxWidth = context.resources
                        .getDimensionPixelSize(R.dimen.notification_bitmap_image_max_width)
                    val maxHeight = context.resources
                        .getDimensionPixelSize(R.dimen.notification_bitmap_image_max_height)

                    // The max sizes go to the downloader as a hint, and samplingBitmapImage then
                    // enforces them in case the returned bitmap is still larger.
                    val bitmap = downloadImage(
                        message.bigPictureImageInfo?.imgUrl ?: "",
                        maxWidth,
                        maxHeight
                    ).run {
                        samplingBitmapImage(this, maxWidth, maxHeight)
                    }

                    // Without a bitmap the notification falls back to the same big-text style used
                    // for Normal.
                    if (bitmap != null) {
                        val bitmapStyle = NotificationCompat.BigPictureStyle()
                        bitmapStyle.bigPicture(bitmap).run {
                            setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                            setSummaryText(fromHtml(getAvailableBodyInExpandedNotification(message)))
                        }
                        setStyle(bitmapStyle)
                    } else {
                        val bigTextStyle = NotificationCompat.BigTextStyle()
                        bigTextStyle.bigText(fromHtml(getAvailableBodyInExpandedNotification(message))).run {
                            setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                        }
                        setStyle(bigTextStyle)
                    }

                    message.iconUrl?.let { iconUrl ->
                        val iconBitmap = getLargeIconBitmap(iconUrl)
                        // Unlike the other branches, a failed icon download leaves any large icon
                        // already on the builder untouched.
                        iconBitmap?.let { setLargeIcon(it) }
                    }
                }
                // Handled exactly like Normal here; no animated content is attached.
                NUINotificationStyleInfo.StyleType.GIF -> {
                    val bigTextStyle = NotificationCompat.BigTextStyle()
                    bigTextStyle.bigText(fromHtml(getAvailableBodyInExpandedNotification(message))).run {
                        setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                    }
                    setStyle(bigTextStyle)

                    message.iconUrl?.let { iconUrl ->
                        val iconBitmap = getLargeIconBitmap(iconUrl)
                        setLargeIcon(iconBitmap)
                    }
                }
                NUINotificationStyleInfo.StyleType.Video -> {
                    // The decorated style keeps the system header and frame around the custom
                    // expanded view set at the end of this branch.
                    setStyle(NotificationCompat.DecoratedCustomViewStyle())

                    val customVideoExpandedView = RemoteViews(
                        context.packageName,
                        R.layout.nxp_notification_video_expanded_view_light
                    )

                    customVideoExpandedView.setTextViewText(
                        R.id.nxp_notification_video_expanded_title,
                        fromHtml(getAvailableTitleInExpandedNotification(message))
                    )

                    customVideoExpandedView.setTextViewText(
                        R.id.nxp_notification_video_expanded_body,
                        fromHtml(getAvailableBodyInExpandedNotification(message))
                    )

                    val maxWidth = context.resources
                        .getDimensionPixelSize(R.dimen.notification_bitmap_image_max_width)
                    val maxHeight = context.resources
                        .getDimensionPixelSize(R.dimen.notification_bitmap_image_max_height)

                    val bitmap = downloadImage(
                        message.bigPictureImageInfo?.imgUrl ?: "",
                        maxWidth,
                        maxHeight
                    ).run {
                        samplingBitmapImage(this, maxWidth, maxHeight)
                    }

                    val url = message.url

                    // The video layout is shown only when both a thumbnail and a URL exist;
                    // otherwise the error message is shown and the video layout is hidden.
                    if (bitmap != null && !url.isNullOrEmpty()) {
                        customVideoExpandedView.setImageViewBitmap(
                            R.id.nxp_notification_thumbnail_image_view,
                            bitmap
                        )

                        val videoUrlType = message.videoUrlType

                        // Null when videoUrlType is null or getVideoIntent returns null, in which
                        // case the play button gets no click handler.
                        val videoIntent: Intent? =
                            videoUrlType?.let {
                                NUINotificationIntentBuilder()
                                    .getVideoIntent(context, url, it)
                            }

                        // Reuses the current request code; the video intent differs from the
                        // content intent, so the two PendingIntents stay separate.
                        val requestId = NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context)

                        val builderFlags = PendingIntent.FLAG_UPDATE_CURRENT
                        val pendingIntentFlags = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            //S 이상부터는 flag 명시해야함
                            PendingIntent.FLAG_IMMUTABLE or builderFlags
                        } else {
                            builderFlags
                        }

                        if (videoIntent != null) {
                            val contentIntent = PendingIntent.getActivity(
                                context, requestId, videoIntent,
                                pendingIntentFlags
                            )

                            customVideoExpandedView.setOnClickPendingIntent(
                                R.id.nxp_notification_play_button,
                                contentIntent
                            )
                        }

                        // Hides the error layout, which is otherwise visible in the inflated view.
                        customVideoExpandedView.setViewVisibility(
                            R.id.nxp_notification_network_error_layout, View.GONE
                        )

                    } else {
                        customVideoExpandedView.setTextViewText(
                            R.id.nxp_notification_video_expanded_network_error_msg,
                            "The Internet connection appears to be offline."
                        )

                        customVideoExpandedView.setViewVisibility(
                            R.id.nxp_notification_video_layout, View.GONE
                        )
                    }
                    setCustomBigContentView(customVideoExpandedView)
                }

                // Banner images are stretched to the exact banner dimensions, so the aspect ratio
                // is not kept.
                NUINotificationStyleInfo.StyleType.Banner -> {
                    val maxWidth = context.resources
                        .getDimensionPixelSize(R.dimen.notification_banner_view_image_max_width)
                    val maxHeight = context.resources
                        .getDimensionPixelSize(R.dimen.notification_banner_view_image_max_height)

                    val customBannerExpandedView = RemoteViews(
                        context.packageName,
                        R.layout.nxp_notification_banner_image_view_light
                    )

                    message.bigPictureImageInfo?.imgUrl?.let { imgUrl ->
                        val bitmap = downloadImage(imgUrl, maxWidth, maxHeight)
                        // The custom views are set only when a bitmap was produced; otherwise only
                        // the big-text style below applies.
                        val resizeBitmap = resizeBitmapImage(bitmap, maxWidth, maxHeight)
                        if (resizeBitmap != null) {
                            customBannerExpandedView.setImageViewBitmap(
                                R.id.banner_image_view,
                                resizeBitmap
                            )
                            setCustomContentView(customBannerExpandedView)
                            setCustomBigContentView(customBannerExpandedView)
                        }
                    }

                    val bigTextStyle = NotificationCompat.BigTextStyle()
                    bigTextStyle.bigText(fromHtml(getAvailableBodyInExpandedNotification(message))).run {
                        setBigContentTitle(fromHtml(getAvailableTitleInExpandedNotification(message)))
                    }
                    setStyle(bigTextStyle)

                    message.iconUrl?.let { iconUrl ->
                        val iconBitmap = getLargeIconBitmap(iconUrl)
                        setLargeIcon(iconBitmap)
                    }
                }
            }

            // Banner일때 버튼 미노출
            if (styleType == NUINotificationStyleInfo.StyleType.Banner) {
            } else {
                // Banner notifications get no buttons. The cap applies before filtering, so with
                // four buttons where the first is NotDefined, only buttons two and three are
                // added.
                if (!message.buttonInfoList.isNullOrEmpty()) {
                    val availableButtonMaxCount = min(message.buttonInfoList.size, MAX_ACTION_SIZE)

                    for (index in 0 until availableButtonMaxCount) {
                        val buttonInfo = message.buttonInfoList[index]
                        if (buttonInfo.actionInfo.action != NUINotificationActionInfo.Action.NotDefined) {
                            // Each action reads the current request code again, so this depends on
                            // NUINotificationSharedPreferenceUtils for distinct PendingIntents.
                            val action = NUINotificationActionBuilder().build(
                                context,
                                buttonInfo,
                                message,
                                notificationId,
                                NUINotificationSharedPreferenceUtils.getCurrentRequestCode(context)
                            )

                            // A null result from the action builder is skipped silently.
                            action?.let { addAction(it) }
                        }
                    }
                }
            }

            // Before O, priority and sound are set on each notification; from O they belong to the
            // channel, so a channel is picked by sound instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                setPriority(NotificationCompat.PRIORITY_HIGH)

                val sound = message.sound
                // A custom sound is used only when the raw resource exists; a missing or unknown
                // name falls back to the system default notification sound.
                if (!sound.isNullOrEmpty() && isExistSoundFile(context, sound)) {
                    val soundUri = Uri.parse("android.resource://" + context.packageName + "/raw/" + message.sound)
                    setSound(soundUri)
                } else {
                    val defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI
                    setSound(defaultSoundUri)
                }
            } else {
                // The !! throws if NUINotificationManager returns no channel id for this sound.
                val channelId = NUINotificationManager.getChannelId(context, message.sound)
                setChannelId(channelId!!)
            }
        }

        // Builds from the shared builder, so any group set earlier through setGroup is included.
        return compatBuilder.build()
    }

    /**
     * Changes the same builder that build uses and returns it, so the group applies to
     * notifications built before or after this call only if they are rebuilt afterwards.
     */
    fun setGroup(groupName: String?): NotificationCompat.Builder {
        compatBuilder.setGroup(groupName)
        return compatBuilder
    }
}
