/*
 * Shows a text-input dialog as a DialogFragment with one or two fields, a message and up to two
 * buttons. Callers chain the setters, each of which returns the fragment, and then call a show
 * method. onCreateDialog reads the stored settings, inflates the field layout and wires the
 * buttons so that confirm receives both fields' text. onStart runs once the dialog exists and
 * applies the button colors and the outside-touch setting.
 */
package io.lorralor.sdk.common.custom.widget

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.widget.FragmentArgument

class MTKPopupWithInput : DialogFragment() {
  // The settings are kept in the arguments, so a dialog that the fragment manager recreates (after
  // a rotation or a process restore) shows them again. The blocks are not kept and are null then.
  init {
    arguments = Bundle()
  }

  private var _text: String? by FragmentArgument(null)
  private var _spannedText: Spanned? by FragmentArgument(null)
  /**
   * Receives the first and then the second field's text; the second is an empty string when that
   * field was never set up.
   */
  private var _confirmBlock: ((String, String) -> Unit)? = null
  private var _cancelBlock: (() -> Unit)? = null
  private var _dismissBlock: (() -> Unit)? = null
  var outsideTapToDismiss: Boolean by FragmentArgument(true)
  var placeholder1: String? by FragmentArgument(null)
  var placeholder2: String? by FragmentArgument(null)
  /**
   * Assigned in onCreateDialog, so it is null before the dialog is built.
   */
  var editText1: EditText? = null
  var editText2: EditText? = null
  var inputType1: Int? by FragmentArgument(null)
  var inputType2: Int? by FragmentArgument(null)
  /**
   * Zero, the default, or any negative count leaves the field without a length limit, because
   * onCreateDialog adds a filter only for counts above zero.
   */
  var maxCharCount1 by FragmentArgument(0)
  var maxChatCount2 by FragmentArgument(0)
  var editText1Editable: Boolean by FragmentArgument(true)
  var editText2Editable: Boolean by FragmentArgument(true)
  var text1: String? by FragmentArgument(null)
  var text2: String? by FragmentArgument(null)
  var positiveColor: Int? by FragmentArgument(null)
  var positive: String? by FragmentArgument(null)
  var negativeColor: Int? by FragmentArgument(null)
  var negative: String? by FragmentArgument(null)

  /**
   * Holds the inflated field layout once onCreateDialog has run.
   */
  var v: View? = null

  /**
   * A string body takes precedence over a Spanned one, because onCreateDialog uses _spannedText
   * only when _text is null.
   */
  fun setBodyText(body: String?): MTKPopupWithInput {
    _text = body
    return this
  }

  fun setBodyText(body: Spanned): MTKPopupWithInput {
    _spannedText = body
    return this
  }

  fun setConfirmButtonText(confirm: String): MTKPopupWithInput {
    this.positive = confirm
    return this
  }

  /**
   * A null label is stored as the "DEFAULT" marker, so the dialog still gets a cancel button with
   * the localized label. Without a call to this method, negative stays null and no cancel button
   * is added.
   */
  fun addCancelButtonText(negative: String?): MTKPopupWithInput {
    if (negative == null) {
      this.negative = "DEFAULT"
    } else {
      this.negative = negative
    }

    return this
  }

  fun setInput1Enabled(enabled: Boolean): MTKPopupWithInput {
    editText1Editable = enabled
    return this
  }

  fun setInput2Endabled(enabled: Boolean): MTKPopupWithInput {
    editText2Editable = enabled
    return this
  }

  fun setInput1MaxCharCount(count: Int): MTKPopupWithInput {
    maxCharCount1 = count
    return this
  }

  fun setInput2MaxCharCount(count: Int): MTKPopupWithInput {
    maxChatCount2 = count
    return this
  }

  /**
   * inputType1 also acts as the switch that applies text, hint and enabled state to the first
   * field. Without this call, those settings and setInput1Enabled have no effect.
   */
  fun setInput1(text: String?, placeholder: String?, inputType: Int): MTKPopupWithInput {
    this.placeholder1 = placeholder
    this.inputType1 = inputType
    this.text1 = text
    return this
  }

  /**
   * Only this call makes the second field appear. Its max count and enabled settings reach a view
   * only after this call.
   */
  fun setInput2(text: String?, placeholder: String?, inputType: Int): MTKPopupWithInput {
    this.placeholder2 = placeholder
    this.inputType2 = inputType
    this.text2 = text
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

  fun setDismissOnOutSideTap(dismiss: Boolean): MTKPopupWithInput {
    this.outsideTapToDismiss = dismiss
    return this
  }

  fun setConfirmBlock(confirm: (String, String) -> Unit): MTKPopupWithInput {
    _confirmBlock = confirm
    return this
  }

  fun setCancelBlock(cancel: () -> Unit): MTKPopupWithInput {
    _cancelBlock = cancel
    return this
  }

  fun setDismissBlock(dismiss: () -> Unit): MTKPopupWithInput {
    _dismissBlock = dismiss
    return this
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // activity is null when the fragment is not attached; in that case an exception is thrown
    // instead of building a dialog.
    activity?.let {
      v = View.inflate(activity, R.layout.mtk_edittext_dialog_layout2, null)
      editText1 = v?.findViewById(R.id.edit_text1)
      val builder = AlertDialog.Builder(it)
      _text?.let { message -> builder.setMessage(message) }
        ?: _spannedText?.let { spannableMessage -> builder.setMessage(spannableMessage) }

      // Without a custom label, the positive button uses the localized OK string and makes the
      // same confirm call.
      positive?.let { pos ->
        builder.setPositiveButton(pos) { dialog, _ ->
          _confirmBlock?.invoke(editText1?.text.toString(), editText2?.text?.toString() ?: "")
          if (!outsideTapToDismiss) {
            dialog.dismiss()
          }
        }
      } ?: builder.setPositiveButton(context?.resources?.getString(R.string.common_text_ok)) { _, _ ->
        _confirmBlock?.invoke(editText1?.text.toString(), editText2?.text?.toString() ?: "")
      }

      // "DEFAULT" selects the localized cancel label
      negative?.let { neg ->
        builder.setNegativeButton(if (neg == "DEFAULT") context?.resources?.getString(R.string.common_text_cancel) else neg) { dialog, _ ->
          _cancelBlock?.invoke()
          if (!outsideTapToDismiss) {
            dialog.dismiss()
          }
        }
      }

      inputType1?.let { type ->
        editText1?.setText(text1)
        editText1?.inputType = type
        editText1?.hint = placeholder1
        editText1?.isEnabled = editText1Editable
      }
      // The second field is looked up only here. If inputType2 was never set, editText2 stays
      // null, its filter step does nothing and confirm passes "".
      inputType2?.let { type ->
        editText2 = v?.findViewById(R.id.edit_text2)
        editText2?.visibility = View.VISIBLE
        editText2?.inputType = type
        editText2?.setText(text2)
        editText2?.hint = placeholder2
        editText2?.isEnabled = editText2Editable
      }

      // The LengthFilter array replaces any filters already on the field. For example, a count of
      // 10 stops typing at 10 characters.
      if (maxCharCount1 > 0) {
        editText1?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxCharCount1))
      }

      if (maxChatCount2 > 0) {
        editText2?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxChatCount2))
      }

      builder.setView(v)
      return builder.create()
    } ?: throw IllegalAccessException("need")
  }

  override fun onStart() {
    super.onStart()

    // The dialog's buttons can be fetched only after the dialog starts, so colors are applied
    // here. The positive button falls back to the primary color, and the negative one keeps its
    // theme color.
    positiveColor?.let {
      (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(it)
    } ?: (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(requireContext().getColor(R.color.mtk_common_primaryColor))

    negativeColor?.let {
      (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(it)
    }

    (dialog as AlertDialog).setCanceledOnTouchOutside(outsideTapToDismiss)
  }

  // Commits allowing state loss, so showing after the state is saved does not throw
  override fun show(manager: FragmentManager, tag: String?) {
    val transaction = manager.beginTransaction()
    // Container id 0 places the fragment in no view, and the dialog window shows its content
    // instead.
    transaction.add(0, this, tag)
    transaction.commitAllowingStateLoss()
  }

  fun showWithActivity(activity: FragmentActivity) {
    show(activity.supportFragmentManager, "")
  }

  /**
   * The cast throws ClassCastException unless the activity is a FragmentActivity.
   */
  fun showWithActivity(activity: Activity) {
    show((activity as FragmentActivity).supportFragmentManager, "")
  }

  /**
   * Any Context that is not an AppCompatActivity makes this cast throw.
   */
  fun showWithContext(context: Context) {
    show((context as AppCompatActivity).supportFragmentManager, "")
  }
}
