/*
 * Builds an alert dialog holding one or two text fields, set up through chained setters before one
 * of the show methods is called. Most settings are delegated to FragmentArgument, which reads and
 * writes them in the fragment's arguments Bundle under each property's name, while the callback
 * blocks and view references live only in plain fields. onCreateDialog inflates the layout and
 * fills in the message, buttons and fields from those settings. onStart then colours the buttons
 * and applies outside-tap dismissal. The confirm button hands the current text of both fields to
 * the confirm block.
 */
package io.lorralor.sharedmodule.widget

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.utils.KmmStrings
import kotlin.reflect.KProperty

/**
 * A fragment property kept in the fragment's arguments under the property's name, so a fragment
 * that the fragment manager recreates reads it again. The research SDK's dialogs keep their settings
 * so.
 */
internal class FragmentArgument<T>(private val default: T) {
    /**
     * Reads the Bundle entry named after the property, so a missing key and a stored null both
     * give the default. For example, an unset editText1Editable reads as true. requireArguments
     * throws when arguments are null, which the dialog's init block prevents.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    operator fun getValue(fragment: Fragment, property: KProperty<*>): T =
        (fragment.requireArguments().get(property.name) ?: default) as T

    /**
     * bundleOf picks the Bundle put method from the value's runtime type, and putAll copies that
     * single entry in, replacing any earlier value. A null value is stored as null and reads back
     * as the default.
     */
    operator fun setValue(fragment: Fragment, property: KProperty<*>, value: T) =
        fragment.requireArguments().putAll(bundleOf(property.name to value))
}

/**
 * Create an instance, chain its setters, then show it. The setters run before the fragment is
 * attached, which works because the arguments Bundle already exists from init.
 */
class MTKPopupWithInput : DialogFragment() {
    // The settings are kept in the arguments, so a dialog that the fragment manager recreates
    // (after a rotation or a process restore) shows them again. The blocks are not kept and are
    // null then.
    init {
        // Must exist before any delegated property is read or written, since every
        // FragmentArgument access goes through requireArguments.
        arguments = Bundle()
    }

    private var bodyText: String? by FragmentArgument(null)
    private var bodySpanned: Spanned? by FragmentArgument(null)
    var positive: String? by FragmentArgument(null)
    var positiveColor: Int? by FragmentArgument(null)
    var negative: String? by FragmentArgument(null)
    var negativeColor: Int? by FragmentArgument(null)
    var inputType1: Int? by FragmentArgument(null)
    var placeholder1: String? by FragmentArgument(null)
    var editText1Editable: Boolean by FragmentArgument(true)
    var text1: String? by FragmentArgument(null)
    /**
     * Filled in by onCreateDialog from the inflated layout and null until then.
     */
    var editText1: EditText? = null

    var inputType2: Int? by FragmentArgument(null)
    var placeholder2: String? by FragmentArgument(null)
    var editText2Editable: Boolean by FragmentArgument(true)
    var text2: String? by FragmentArgument(null)
    /**
     * Looked up only when inputType2 is set, so with a single input it stays null and the confirm
     * block receives an empty second string.
     */
    var editText2: EditText? = null

    private var confirmBlock: ((String, String) -> Unit)? = null
    private var cancelBlock: (() -> Unit)? = null
    private var dismissBlock: (() -> Unit)? = null
    var outsideTapToDismiss: Boolean by FragmentArgument(true)
    /**
     * Zero or less applies no limit. A positive value caps the first field's length through an
     * InputFilter.LengthFilter.
     */
    var maxCharCount1: Int by FragmentArgument(0)
    var maxChatCount2: Int by FragmentArgument(0)
    /**
     * Root of the inflated layout, handed to the builder through setView.
     */
    var v: View? = null

    fun setBodyText(body: String?): MTKPopupWithInput {
        this.bodyText = body
        return this
    }

    /**
     * Used only while bodyText is null, because onCreateDialog prefers the String body.
     */
    fun setBodyText(body: Spanned): MTKPopupWithInput {
        this.bodySpanned = body
        return this
    }

    fun setConfirmButtonText(title: String?): MTKPopupWithInput {
        this.positive = title
        return this
    }

    fun setConfirmButtonColor(color: Int): MTKPopupWithInput {
        this.positiveColor = color
        return this
    }

    fun setCancelButtonColor(color: Int): MTKPopupWithInput {
        this.negativeColor = color
        return this
    }

    /**
     * Any call, even with null, makes a cancel button appear. Without a call negative stays null
     * and no negative button is added.
     */
    fun addCancelButtonText(title: String?): MTKPopupWithInput {
        if (title != null) {
            this.negative = title
        } else {
            // "DEFAULT" is swapped for the localized cancel text when the dialog is built
            negative = "DEFAULT"
        }
        return this
    }

    /**
     * Storing inputType1 is what makes onCreateDialog apply the text, hint, type and enabled state
     * to the first field.
     */
    fun setInput1(text: String?, placeholder: String?, inputType: Int): MTKPopupWithInput {
        this.placeholder1 = placeholder
        this.inputType1 = inputType
        this.text1 = text
        return this
    }

    fun setInput1Enabled(editable: Boolean): MTKPopupWithInput {
        this.editText1Editable = editable
        return this
    }

    fun setInput1MaxCharCount(maxCharCount: Int): MTKPopupWithInput {
        this.maxCharCount1 = maxCharCount
        return this
    }

    /**
     * Storing inputType2 is what makes onCreateDialog look up the second field, show it and
     * configure it.
     */
    fun setInput2(text: String?, placeholder: String?, inputType: Int): MTKPopupWithInput {
        this.placeholder2 = placeholder
        this.inputType2 = inputType
        this.text2 = text
        return this
    }

    fun setInput2Endabled(editable: Boolean): MTKPopupWithInput {
        this.editText2Editable = editable
        return this
    }

    fun setInput2MaxCharCount(maxCharCount: Int): MTKPopupWithInput {
        this.maxChatCount2 = maxCharCount
        return this
    }

    /**
     * Receives the first and second field's text when the positive button is pressed. It is not
     * kept in the arguments, so a recreated dialog has no block.
     */
    fun setConfirmBlock(confirm: (String, String) -> Unit): MTKPopupWithInput {
        this.confirmBlock = confirm
        return this
    }

    fun setCancelBlock(cancel: () -> Unit): MTKPopupWithInput {
        this.cancelBlock = cancel
        return this
    }

    fun setDismissBlock(dismiss: () -> Unit): MTKPopupWithInput {
        this.dismissBlock = dismiss
        return this
    }

    fun setDismissOnOutSideTap(outsideTapToDismiss: Boolean): MTKPopupWithInput {
        this.outsideTapToDismiss = outsideTapToDismiss
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity != null) {
            // Inflated with no parent, because the AlertDialog receives the view later through
            // setView.
            v = View.inflate(this.activity, R.layout.mtk_shared_edittext_dialog_layout, null)
            editText1 = v?.findViewById(R.id.edit_text1)
            val builder = AlertDialog.Builder(activity)
            // A String body wins over a Spanned one; the Spanned body is set only when bodyText is
            // null.
            this.bodyText?.let {
                builder.setMessage(it)
            } ?: run {
                this.bodySpanned?.let {
                    builder.setMessage(it)
                }
            }

            // A custom confirm label gets a handler that only runs the block. The default label's
            // handler also dismisses when outsideTapToDismiss is false.
            positive?.let {
                builder.setPositiveButton(it) { _, _ ->
                    this.confirmBlock?.let {
                        val text1 = editText1?.text.toString()
                        val text2 = editText2?.text?.toString() ?: ""
                        it(text1, text2)
                    }
                }
            } ?: run {
                builder.setPositiveButton(KmmStrings.get(this.context, "common_text_ok")) { dialog, which ->
                    this.confirmBlock?.let {
                        val text1 = editText1?.text.toString()
                        val text2 = editText2?.text?.toString() ?: ""
                        it(text1, text2)
                    }
                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            }


            negative?.let {
                val confirmMsg = KmmStrings.get(this.context, "common_text_cancel")
                val negativeText = if (it == "DEFAULT") confirmMsg else it
                builder.setNegativeButton(negativeText) { dialog, _ ->
                    this.cancelBlock?.let { it() }
                    if (!outsideTapToDismiss!!) {
                        dialog.dismiss()
                    }
                }
            }

            // Each field is configured only when its input type was stored. The text1 and text2
            // used here are the properties read back from the arguments.
            inputType1?.let {
                editText1?.setText(text1)
                editText1?.inputType = it
                editText1?.hint = placeholder1
                editText1?.isEnabled = editText1Editable
            }
            inputType2?.let {
                // The second field is found and made visible only here, so its settings take
                // effect only after setInput2.
                editText2 = v?.findViewById(R.id.edit_text2)
                editText2?.visibility = View.VISIBLE
                editText2?.inputType = it
                editText2?.setText(text2)
                editText2?.hint = placeholder2
                editText2?.isEnabled = editText2Editable
            }

            // For example, maxCharCount1 = 10 limits the first field to 10 characters. Assigning
            // filters replaces any filters the field already had.
            if (maxCharCount1 > 0) {
                editText1?.filters = arrayOf(InputFilter.LengthFilter(maxCharCount1))
            }
            if (maxChatCount2 > 0) {
                editText2?.filters = arrayOf(InputFilter.LengthFilter(maxChatCount2))
            }

            builder.setView(v)
            // create() returns the dialog, so the throw below is reached only when the fragment
            // has no activity.
            builder.create()?.let { return it }
        }
        throw IllegalAccessException("need")
    }

    override fun onStart() {
        super.onStart()
        // Colours are set here and not in onCreateDialog because super.onStart has just shown the
        // dialog, and its buttons can be fetched only after that.
        positiveColor?.let { color ->
            val alertDialog = dialog as AlertDialog
            val button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setTextColor(color)
        }
        negativeColor?.let { color ->
            val alertDialog = dialog as AlertDialog
            val button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            button.setTextColor(color)
        }
        (dialog as AlertDialog).setCanceledOnTouchOutside(outsideTapToDismiss)
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after the activity has saved its state does
     * not throw, though the add may then be lost on a state restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun showWithActivity(activity: Activity) {
        // The activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
        val manager: FragmentManager = (activity as FragmentActivity).supportFragmentManager
        show(manager, "")
    }

    fun showWithActivity(activity: FragmentActivity) {
        val manager: FragmentManager = activity.supportFragmentManager
        show(manager, "")
    }

    /**
     * Does nothing when context is null or is not an AppCompatActivity.
     */
    fun showWithContext(context: Any?) {
        if (context is AppCompatActivity) {
            val manager: FragmentManager = context.supportFragmentManager
            show(manager, "")
        }
    }
}
