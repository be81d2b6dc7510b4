package io.lorralor.sharedmodule.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.Patterns
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmAutoCapitalizeType
import io.lorralor.sharedmodule.enum_.KmmEnvironmentType
import io.lorralor.sharedmodule.enum_.KmmKeyboardType
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.model.KmmParseDate
import io.lorralor.sharedmodule.widget.MTKPopupWithInput
import io.lorralor.sharedmodule.widget.SimplePopup
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shared-module values typed as Any? (contexts, dates, byte data) are cast to Android types here,
 * so a context that is null or not a Context makes the cast throw rather than being ignored.
 */
@Suppress("RedundantSuspendModifier", "UNUSED_PARAMETER")
object KmmUtility {

    /**
     * Returns data only when it already is a ByteArray and null for anything else, with no
     * conversion; position is not read.
     */
    fun convertToByteArray(data: Any?, position: Int = 0): ByteArray? {
        return data as? ByteArray
    }

    /**
     * Parses a UTC ISO-8601 timestamp into a java.util.Date returned as Any?, and a null string
     * gives null.
     */
    fun getDateFromISOString(iso: String?): Any? {
        iso?.let {
            // On API 26 and above Instant.parse accepts any ISO instant. Older devices use the
            // fixed pattern below, which needs three millisecond digits followed by a literal Z.
            // Input that does not parse throws on either path instead of returning null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Date.from(Instant.parse(iso))
            } else {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                // The Z in the pattern is quoted text, not a zone field, so UTC must be set here
                // or the time would be read in the device's zone.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.parse(iso)
            }
        }
        return null
    }

    /**
     * Unwraps the iso field and parses it as getDateFromISOString does; a null date returns null.
     */
    fun getDateFromKmmDate(date: KmmParseDate?): Any? {
        date?.let {
            return getDateFromISOString(date.iso)
        }
        return null
    }

    /**
     * getBestDateTimePattern reorders the skeleton in format to suit the current locale, and
     * SimpleDateFormat then renders the parsed date. The date's iso must hold a parseable
     * timestamp, because the parsed value goes straight to format.
     */
    fun getFormattedTimeStringFromKmmDate(format: String?, date: KmmParseDate?): String? {
        date?.let {
            val dateFormat = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), format)
            val formattedString = SimpleDateFormat(dateFormat, Locale.getDefault()).format(getDateFromKmmDate(date))
                .replace("(", "")
                .replace(")", "")

            return formattedString
        }
        return null
    }

    /**
     * Null gives false; otherwise the whole string must match Android's EMAIL_ADDRESS pattern, not
     * just a part of it.
     */
    fun isValidEmail(email: String?): Boolean {
        if (email != null) {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
        return false
    }

    fun printLog(message: String?) {
        println(
            if (!message.isNullOrBlank() && message.length > 1000) {
                // 0..1000 is an inclusive range, so 1001 characters are kept before the marker.
                // Messages of 1000 characters or fewer print unchanged, and null prints as "null".
                message.substring(0..1000) + "[truncated]"
            } else message
        )
    }

    /**
     * leftBtn labels the confirm button, whose press runs rightBlock, and rightBtn labels the
     * third button, which runs thirdBlock; leftBlock only runs from the cancel button.
     */
    fun showAlert(context: Any?, title: String?, message: String?, cancelBtn: String?, leftBtn: String?, rightBtn: String?, leftBlock: (() -> Unit)?, rightBlock: (() -> Unit)?, thirdBlock: (() -> Unit)?) {
        // Both must be null for the branch that closes on an outside tap; for example, a cancelBtn
        // of "Cancel" with a null leftBlock still takes the else branch, which cannot be dismissed
        // from outside.
        if (cancelBtn == null && leftBlock == null) {
            SimplePopup()
                .setTitleText(title)
                .setBodyText(message)
                .setConfirmButtonText(leftBtn)
                .setThirdButtonText(rightBtn)
                .setConfirmBlock { rightBlock?.invoke() }
                .setThirdButtonBlock { thirdBlock?.invoke() }
                .setDismissOnOutSideTap(true)
                .showWithContext(context as Context)
        } else {
            SimplePopup()
                .setTitleText(title)
                .setBodyText(message)
                .addCancelButtonText(cancelBtn)
                .setConfirmButtonText(leftBtn)
                .setThirdButtonText(rightBtn)
                .setCancelBlock { leftBlock?.invoke() }
                .setConfirmBlock { rightBlock?.invoke() }
                .setThirdButtonBlock { thirdBlock?.invoke() }
                .setDismissOnOutSideTap(false)
                .showWithContext(context as Context)
        }
    }

    /**
     * Shows a one-button popup on the main dispatcher and returns true as soon as it is shown,
     * without waiting for a button press.
     */
    suspend fun showAlert(context: Any? = null, title: String? = null, message: String? = null, cancelBtn: String? = null, leftBtn: String? = null, rightBtn: String? = null): Boolean {
        withContext(Dispatchers.Main) {
            SimplePopup()
                .setTitleText(title)
                .setBodyText(message)
                .setConfirmButtonText(leftBtn)
                .showWithContext(context as Context)
        }
        return true
    }

    suspend fun showToast(context: Any?, message: String?, length: Int) {
        message ?: return
        context ?: return
        // A length of 1 or less, including 0 and negative values, picks LENGTH_SHORT, and anything
        // above picks LENGTH_LONG.
        val toastLength = if (length <= 1) Toast.LENGTH_SHORT else Toast.LENGTH_LONG

        // Posting to the main looper lets callers on any thread use this. The function returns
        // before the toast appears.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context as Context, message, toastLength).show()
        }
    }

    suspend fun showSingleInputAlert(context: Any? = null, title: String? = null, message: String? = null,
                                     placeholder: String? = null, defaultInputText: String? = null,
                                     capitalizeType: KmmAutoCapitalizeType? = null, keyboardType: KmmKeyboardType? = null,
                                     cancelBtnText: String? = null, btnText: String? = null
    ): String? {
        // The continuation may be resumed only once. Cancel resumes with null, and confirm resumes
        // with the text, which the callback version passes on only when it is not blank.
        return suspendCoroutine { continuation ->
            showSingleInputAlert(context, title, message,     placeholder, defaultInputText, capitalizeType, keyboardType, cancelBtnText, btnText, {
                continuation.resume(null)
            }, {
                continuation.resume(it)
            })
        }
    }

    suspend fun showMultiInputAlert(context: Any? = null, title: String? = null, message: String? = null,
                                    placeholders: List<String>, defaultInputTexts: List<String>? = null,  capitalizeType: List<KmmAutoCapitalizeType>? = null, keyboardTypes: List<KmmKeyboardType>? = null, cancelBtnText: String? = null, btnText: String? = null
    ): List<String>? {
        // Suspends until the popup reports back. Cancel yields null, and confirm yields both field
        // texts in field order.
        return suspendCoroutine { continuation ->
            showMultiInputAlert(context, title, message, placeholders, defaultInputTexts, capitalizeType,  keyboardTypes, cancelBtnText, btnText, {
                continuation.resume(null)
            }, {
                continuation.resume(it)
            })
        }
    }

    fun showSingleInputAlert(
        context: Any?, title: String?, message: String?, placeholder: String?,
        defaultInputText: String?, capitalizeType: KmmAutoCapitalizeType?,
        keyboardType: KmmKeyboardType?, cancelBtnText: String?, btnText: String?, cancelBlock: (() -> Unit)?, confirmBlock: (String?) -> Unit) {
        // The field's input type comes from keyboardInputType, so keyboardType outranks
        // capitalizeType.
        MTKPopupWithInput()
            .setBodyText(message)
            .setInput1(defaultInputText, placeholder, keyboardInputType(keyboardType, capitalizeType))
            .setConfirmButtonText(btnText)
            .addCancelButtonText(cancelBtnText)
            .setCancelBlock { cancelBlock?.invoke() }
            .setConfirmBlock { input, _ ->
                if (!input.isNullOrBlank()) {
                    // Null or blank input is dropped here, so confirmBlock never receives an empty
                    // value despite its String? type.
                    confirmBlock.invoke(input)
                }
            }
            .showWithContext(context)
    }

    fun showMultiInputAlert(context: Any?, title: String?, message: String?, placeholder: List<String>,
                                    defaultInputTexts: List<String>?, capitalizeType:  List<KmmAutoCapitalizeType>?,  keyboardTypes: List<KmmKeyboardType>?,
                                    cancelBtnText: String?, btnText: String?, cancelBlock: (() -> Unit)?, confirmBlock: (List<String>) -> Unit) {
        // Only index 0 and index 1 of each list are read. A missing entry becomes null through
        // getOrNull, so a single placeholder leaves the second field without one.
        MTKPopupWithInput()
            .setBodyText(message)
            .setInput1(defaultInputTexts?.getOrNull(0), placeholder.getOrNull(0), keyboardInputType(keyboardTypes?.getOrNull(0), capitalizeType?.getOrNull(0)))
            .setInput2(defaultInputTexts?.getOrNull(1), placeholder.getOrNull(1), keyboardInputType(keyboardTypes?.getOrNull(1), capitalizeType?.getOrNull(1)))
            .setConfirmButtonText(btnText)
            .addCancelButtonText(cancelBtnText)
            .setCancelBlock { cancelBlock?.invoke() }
            .setConfirmBlock { first, second ->
                if (first != null && second != null) {
                    // Both values must be non-null before confirmBlock runs. Empty strings still
                    // pass this check, unlike in the single-input version.
                    confirmBlock.invoke(listOf(first, second))
                }
            }
            .showWithContext(context)
    }

    // Maps the keyboard and capitalization options to an Android input type.
    private fun keyboardInputType(keyboardType: KmmKeyboardType?, capitalizeType: KmmAutoCapitalizeType?): Int {
        // NUMBER, EMAIL and DECIMAL return at once and ignore capitalization; for example, EMAIL
        // with WORDS still yields only the email variation.
        when(keyboardType) {
            KmmKeyboardType.NUMBER -> return InputType.TYPE_CLASS_NUMBER
            KmmKeyboardType.EMAIL -> return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            KmmKeyboardType.DECIMAL -> return InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> {}
        }

        // Reached for a null or unmatched keyboard type. A null or unmatched capitalization gets
        // auto-correct and auto-complete instead of a caps flag.
        return when(capitalizeType) {
            KmmAutoCapitalizeType.WORDS -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            KmmAutoCapitalizeType.SENTENCE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            KmmAutoCapitalizeType.ALL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
        }
    }
}

fun getString(context: Context?, key: String): String {
    // Without a context no lookup is tried, and callers get an empty string rather than null.
    if (context == null) return ""

    return KmmStrings.get(context, key)
}

/**
 * Prints the stack trace, shows the error's display message with a retry action when action2 is
 * given, and reports fatal errors through the error callback.
 */
fun Activity.showErrorSnackBar(
    e: Throwable?,
    isFatal: Boolean,
    action2: ((Unit) -> Unit)?
) {
    e?.printStackTrace()
    // A null throwable falls back to fixed text; anything else goes through getDisplayMessage.
    val errorMessage = e?.let { KmmCommonUtil.getDisplayMessage(it) } ?: "No error message found."
    // The comparison is an exact string match, so outside DEBUG only these two messages are
    // hidden. Because the fatal report sits inside this if, a hidden message also skips the
    // report.
    if (KmmIdentityManager.environment == KmmEnvironmentType.DEBUG ||
        (errorMessage != "Invalid session token" && errorMessage != "Session token is expired.")
    ) {
        if (action2 != null) {
            showSnackBar(errorMessage, KmmStrings.get(this, "common_text_retry"), action2)
        } else
            showSnackBar(errorMessage, null, null)

        if (isFatal)
        // firebase reporting
            KmmCommonUtil.invokeFirebaseErrorCallback(e)
    }
}

fun Activity.showSnackBar(msg: String?, title: String?, action: ((Unit) -> Unit)?) {
    val message = msg ?: "NO MESSAGE"
    // DEBUG keeps the bar visible until it is dismissed, while other environments use LENGTH_LONG.
    // Both attach to the activity's content view, which must exist for the !! to pass.
    val snackBar = if (KmmIdentityManager.environment == KmmEnvironmentType.DEBUG) {
        Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_INDEFINITE)
    } else {
        Snackbar.make(findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG)
    }
    val snackBarView = snackBar.view

    // The action label may wrap to five lines, so long retry or OK labels are not cut off.
    val snackBarActionView: TextView = snackBarView.findViewById<TextView>(R.id.snackbar_action)!!
    snackBarActionView.maxLines = 5

    // A non-blank title binds the caller's action. Otherwise an OK button that only dismisses is
    // added, so every snackbar shown here has a button.
    if (title != null && !title.isBlank()) {
        // the action callback is delivered on the UI thread
        snackBar.setAction(title) { Platform.runOnUiThread { action?.let { a -> a(Unit) } } }
    } else {
        snackBar.setAction(KmmStrings.ok(this), View.OnClickListener {
            snackBar.dismiss()
        })
    }
    snackBar.show()
}
