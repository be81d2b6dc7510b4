/*
 * Shows a centered alert dialog whose whole content is an NUIAlertViewBase, inflated from one of
 * four layouts picked by the light-UI and auto-size-button flags. The view is built during
 * construction through the overridable createAlertView and set as the content only in onCreate, so
 * the text setters can be called before show. Each button click runs the stored positive or
 * negative listener and then dismisses the dialog. Cancel and dismiss listeners live in fields
 * that the framework callbacks, registered in onCreate, read when they fire.
 */
package com.callalin.platform.ui.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIAlertViewBase

open class NUIAlertDialog @JvmOverloads constructor(
    context: Context,
    themeStyle: Int = R.style.ToyDialogTheme,
    enabledAutoSizeButtonText: Boolean = false,
    private val forceLightUI: Boolean = false
) :
    AlertDialog(context, themeStyle) {
    /**
     * Declared above the init block so it already holds its value when createAlertView reads it
     * during construction.
     */
    private val dialogGravity = Gravity.CENTER

    var positiveBtnClickListener: View.OnClickListener? = null
    var negativeBtnClickListener: View.OnClickListener? = null
    var cancelListener: DialogInterface.OnCancelListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    var alertView: NUIAlertViewBase? = null

    /**
     * Runs after forceLightUI and dialogGravity are assigned, which createAlertView reads;
     * enabledAutoSizeButtonText is a plain constructor parameter, so this is the only place it is
     * used.
     */
    init {
        this.alertView = createAlertView(context, enabledAutoSizeButtonText)
    }

    @JvmOverloads
    constructor(
        activity: Activity,
        isEnabledAutoSizeButtonText: Boolean,
        forceLightUI: Boolean = false
    ) : this(activity, R.style.ToyDialogTheme, isEnabledAutoSizeButtonText, forceLightUI)

    open fun createAlertView(
        context: Context,
        enabledAutoSizeButtonText: Boolean
    ): NUIAlertViewBase {
        window?.setGravity( dialogGravity )
        // For example, forceLightUI true with enabledAutoSizeButtonText false inflates
        // nui_alert_dialog_light; the cast requires the layout's root to be an NUIAlertViewBase.
        val alertView = LayoutInflater.from(context).inflate(
            when {
                forceLightUI && enabledAutoSizeButtonText -> R.layout.nui_alert_dialog_with_auto_sizeable_button_light
                forceLightUI && !enabledAutoSizeButtonText -> R.layout.nui_alert_dialog_light
                !forceLightUI && enabledAutoSizeButtonText -> R.layout.nui_alert_dialog_with_auto_sizeable_button
                !forceLightUI && !enabledAutoSizeButtonText -> R.layout.nui_alert_dialog
                else -> R.layout.nui_alert_dialog
            },
            null,
            false
        ) as NUIAlertViewBase

        // The listener field is read at click time, so setPositiveButtonClickListener works
        // whether it is called before or after this view is built; the dialog is dismissed even
        // when no listener is set.
        alertView.setPositiveButtonClickListener(View.OnClickListener {
            this@NUIAlertDialog.positiveBtnClickListener?.onClick(it)
            this@NUIAlertDialog.dismiss()
        })

        alertView.setNegativeButtonClickListener(View.OnClickListener {
            this@NUIAlertDialog.negativeBtnClickListener?.onClick(it)
            this@NUIAlertDialog.dismiss()
        })

        return alertView
    }

    /*
      다이얼로그 창에 FLAG_NOT_FOCUSABLE을 설정하여 Navigation Bar를 Hide 처리
     */
    fun hideSoftNavigation() {
        // getIdentifier returns 0 when the system has no such resource, and the check is then
        // false rather than reading a missing id.
        val hasSoftwareKey =
            Resources.getSystem().getIdentifier("config_showNavigationBar", "bool", "android")
                .let { it > 0 && Resources.getSystem().getBoolean(it) }
        val hasBackKey: Boolean = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        val hasHomeKey: Boolean =  KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME)

        // The flag is applied when the system reports an on-screen navigation bar or the device
        // has both back and home keys; otherwise the window flags stay unchanged.
        if (hasSoftwareKey || (hasBackKey && hasHomeKey)) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        alertView?.let {
            setContentView(it)
        }

        // Uses super because this class's own setOnCancelListener only stores into cancelListener;
        // the forwarding lambda means a listener set at any later time is still called.
        super.setOnCancelListener {
            cancelListener?.onCancel(it)
        }

        super.setOnDismissListener {
            dismissListener?.onDismiss(it)
        }

        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside( false )
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setMessage(message: String) {
        alertView?.setMessage( message )
    }

    fun setNegativeButton(buttonText: String?, onClickListener: View.OnClickListener?) {
        setNegativeButtonText( buttonText )
        setNegativeButtonClickListener( onClickListener )
    }

    fun setNegativeButtonClickListener(onClickListener: View.OnClickListener?) {
        negativeBtnClickListener = onClickListener
    }

    fun setNegativeButtonText(buttonText: String?) {
        // A null label becomes empty text, which NUIAlertView treats as leaving the button
        // unchanged.
        alertView?.setNegativeButtonText( buttonText?:"" )
    }

    fun setPositiveButton(buttonText: String?, onClickListener: View.OnClickListener?) {
        setPositiveButtonText( buttonText )
        setPositiveButtonClickListener( onClickListener )
    }

    fun setPositiveButtonClickListener(onClickListener: View.OnClickListener?) {
        positiveBtnClickListener = onClickListener
    }

    fun setPositiveButtonText(buttonText: String?) {
        alertView?.setPositiveButtonText( buttonText?:"" )
    }

    fun setSpannable(spannable: Spannable) {
        alertView?.setSpannable( spannable )
    }

    fun setTitle(title: String) {
        alertView?.setTitle( title )
    }
}
