/*
 * Shows one survey answer as a checkbox, radio button, numbered rank box or free-text entry, with
 * an optional image that can be tapped open. Callers pick a mode with setMultipleChoiceBox,
 * setRankBox or setAsLastTextEntry. Each mode stores the selection in userSelected, draws the
 * indicator and border, and installs listeners that flip the flag and report it through the
 * caller's callback. In text entry mode the class also acts as the field's TextWatcher, so typing
 * selects or clears the box and forwards the text.
 */
package io.lorralor.sdk.sectionsurvey.widget

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import io.lorralor.sdk.common.R
import io.lorralor.sdk.common.util.ImageLoader
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.custom.MTKKeyboardAppearance
import io.lorralor.sdk.sectionsurvey.databinding.ItemMultipleChoiceCellBinding
import io.lorralor.sharedmodule.model.KmmChoice
import io.lorralor.sharedmodule.utils.KmmCommonUtil

class MTKMultipleChoiceBox(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs), TextWatcher {

    companion object {
        enum class BoxType {
            radioButton,
            checkBox,
            rank
        }
    }

    /**
     * Inflated with attachToParent true, so the cell's child views are part of this layout as soon
     * as the object exists.
     */
    val binding: ItemMultipleChoiceCellBinding = ItemMultipleChoiceCellBinding.inflate(LayoutInflater.from(context), this, true)
    private val imageLoader = ImageLoader.get(context)
    /**
     * Assigned only by setAsLastTextEntry and called from afterTextChanged with each new text.
     */
    private var lastTextCallback: ((String)->Unit)? = null

    /**
     * Holds the choice's localized text, or in text entry mode the latest typed text.
     */
    var textString: String? = null
    /**
     * Written only in text entry mode with rank type, falling back to 1 when no rank is given.
     */
    var rankNum = 1
    var boxType: BoxType? = null

    private var userSelected = false
    /**
     * The visible state comes from userSelected rather than the View's own selected flag, so
     * setSelected does not change what this returns.
     */
    override fun isSelected(): Boolean {
        return userSelected
    }

    /**
     * A null choice returns before any state changes. boxType is set before setMultipleChoiceBox
     * and addButtonObserver because both branch on it.
     */
    fun setMultipleChoiceBox(choice: KmmChoice?, type: BoxType, selected: Boolean, callback: ((Boolean)->Unit)?) {
        choice ?: return
        userSelected = selected
        boxType = type
        setMultipleChoiceBox(selected)
        setUI(choice)
        addButtonObserver(callback)
    }

    /**
     * The checked listeners compare isChecked with userSelected first. A root click sets isChecked
     * through setMultipleChoiceBox, which re-enters the listener, but the flag already matches, so
     * the callback fires once per change. Rank type gets only the root click listener.
     */
    private fun addButtonObserver(callback: ((Boolean)->Unit)?) {
        binding.root.setOnClickListener {
            userSelected = !userSelected
            Util.addHaptic(it)
            setMultipleChoiceBox(userSelected)
            callback?.invoke(userSelected)
        }

        if(boxType == BoxType.checkBox) {
            binding.checkbox.setOnCheckedChangeListener { compoundButton, isChecked ->
                if(isChecked) {
                    if(!userSelected) {
                        userSelected = true
                        Util.addHaptic(compoundButton)
                        setMultipleChoiceBox(userSelected)
                        callback?.invoke(userSelected)
                    }
                }
                else {
                    if(userSelected) {
                        userSelected = false
                        Util.addHaptic(compoundButton)
                        setMultipleChoiceBox(userSelected)
                        callback?.invoke(userSelected)
                    }
                }
            }
        }
        else if(boxType == BoxType.radioButton) {
            binding.radioButton.setOnCheckedChangeListener { button, isChecked ->
                if(isChecked) {
                    if(!userSelected) {
                        userSelected = true
                        Util.addHaptic(button)
                        setMultipleChoiceBox(userSelected)
                        callback?.invoke(userSelected)
                    }
                }
                else {
                    if(userSelected) {
                        userSelected = false
                        Util.addHaptic(button)
                        setMultipleChoiceBox(userSelected)
                        callback?.invoke(userSelected)
                    }
                }
            }
        }
    }

    /**
     * A tap toggles the flag and border only; the rank box background and number stay as drawn
     * until setRankChoiceBox is called again.
     */
    fun setRankBox(choice: KmmChoice?, rank: Int?, selected: Boolean, callback: ((Boolean)->Unit)?) {
        choice ?: return
        userSelected = selected
        boxType = BoxType.rank
        setRankChoiceBox(userSelected, rank)
        setUI(choice)

        binding.root.setOnClickListener {
            userSelected = !userSelected
            Util.addHaptic(it)
            setBorderColor()
            if (callback != null)
                callback(userSelected)
        }
    }

    fun setAsLastTextEntry(context: Context,
                           customPlaceHolder: String?,
                           otherText: String?,
                           rank: Int?,
                           boxType: BoxType,
                           selectionCallback: ((Boolean)->Unit)?,
                           focusCallback: ((isFocus: Boolean, text: String?)->Unit)?,
                           callback: ((String)->Unit)?) {

        // Hides the image and choice text and turns the cell into a one-line input.
        binding.imageAndChoiceContainer.visibility = View.GONE
        binding.lastTextEntry.visibility = View.VISIBLE
        binding.lastTextEntry.setSingleLine(true)
        binding.lastTextEntry.setOnEditorActionListener{ _, actionId, _ ->
            when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    this.lastTextEntryFocus(false)
                }
                else -> {}
            }
            // Returning true marks every editor action as handled, including actions other than
            // Done.
            true
        }
        binding.lastTextEntry.setOnFocusChangeListener { _, isFocus ->
            focusCallback?.invoke(isFocus, binding.lastTextEntry.text.toString())
        }
        binding.lastTextEntry.addTextChangedListener(this)

        // Stored before setText below, because setText fires afterTextChanged, which passes the
        // prefilled text straight to this callback.
        this.lastTextCallback = callback

        if(customPlaceHolder.isNullOrBlank()) {
            binding.lastTextEntry.hint = context.resources.getString(R.string.common_text_other)
        }
        else {
            binding.lastTextEntry.hint = customPlaceHolder.toString()
        }

        // Prefilled non-blank text starts the box selected; blank or null text starts it
        // unselected.
        if(!otherText.isNullOrBlank()) {
            userSelected = true
            binding.lastTextEntry.setText(otherText)
        }
        else
            userSelected = false

        this.boxType = boxType
        // With rank type and a null rank, rankNum becomes 1 but setRankChoiceBox gets null, so the
        // displayed number keeps its previous text.
        if(boxType ==  BoxType.rank) {
            this.rankNum = rank ?: 1
            setRankChoiceBox(userSelected, rank)
        }
        else
            setMultipleChoiceBox(userSelected)
        setBorderColor()
        addButtonObserver(selectionCallback)

        // when the keyboard is hidden, un-focus this text entry
        MTKKeyboardAppearance.addListener { appear ->
            if(!appear)
                lastTextEntryFocus(false)
        }
    }

    /**
     * Does nothing while the entry is hidden. Unfocusing acts only when the field holds focus, so
     * the keyboard is dismissed at most once per focus.
     */
    fun lastTextEntryFocus(focus: Boolean) {
        if (binding.lastTextEntry.visibility == View.VISIBLE) {
            if(focus) {
                binding.lastTextEntry.requestFocus()
                // show keyboard
                val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imgr.showSoftInput(binding.lastTextEntry, InputMethodManager.SHOW_IMPLICIT)
            }
            else {
                if (binding.lastTextEntry.hasFocus()) {
                    binding.lastTextEntry.clearFocus()
                    Util.dismissKeyboardOnInput(context, binding.lastTextEntry)
                }
            }
        }
    }

    /**
     * Only non-blank text is cleared. setText("") fires afterTextChanged, which sends "" to the
     * text callback and unselects the box before focus is dropped.
     */
    fun clearLastTextEntryInput() {
        if(binding.lastTextEntry.visibility == View.VISIBLE) {
            binding.lastTextEntry.text?.let {
                if(!it.isBlank()) {
                    binding.lastTextEntry.setText("")
                    this.lastTextEntryFocus(false)
                }
            }
        }
    }

    /**
     * A null localized text leaves the earlier text and content description in place.
     */
    private fun setUI(choice: KmmChoice) {
        choice.localizedChoiceText?.let {
            this.textString = it
            binding.choiceText.text = it
            binding.mainContainer.contentDescription = it
        }

        choice.localizedImageUrlString?.let {
            binding.choiceImageView.visibility =  View.VISIBLE
            // The spinner is hidden on both success and error, so a failed load does not leave it
            // running.
            binding.circularLoading.show()
            val safeUrl = KmmCommonUtil.safeURLForNEXONMedia(it)
            Uri.parse(safeUrl)
            imageLoader.load(
                safeUrl,
                binding.choiceImageView,
                onSuccess = { hideLoadingIndicator() },
                onError = { hideLoadingIndicator() }
            )

            binding.choiceImageView.setOnClickListener { v ->
                Util.addHaptic(v)
                Util.showPhoto(context, safeUrl)
            }

        } ?: run {
            binding.choiceImageView.visibility = View.GONE
        }
    }

    private fun hideLoadingIndicator() {
        // Moved to the main thread because the loader callbacks may arrive on another thread.
        Util.runOnMainThread { binding.circularLoading.hide() }
    }

    /**
     * For rank or unset boxType no indicator changes; only the flag and border are updated.
     */
    fun setMultipleChoiceBox(isSelected: Boolean) {
        userSelected = isSelected

        when(boxType) {
            BoxType.checkBox -> {
                binding.checkbox.visibility = View.VISIBLE
                binding.radioButton.visibility = View.GONE
                // Setting isChecked can trigger the checked listener from addButtonObserver, which
                // does nothing because userSelected was already set above.
                binding.checkbox.isChecked = isSelected
            }
            BoxType.radioButton -> {
                binding.radioButton.visibility = View.VISIBLE
                binding.checkbox.visibility = View.GONE
                binding.radioButton.isChecked = isSelected
            }
            else -> {}
        }
        setBorderColor()
    }

    /**
     * The background is the primary color when selected and gray otherwise. A null rank leaves the
     * shown number unchanged.
     */
    fun setRankChoiceBox(isSelected: Boolean, rank: Int?) {
        userSelected = isSelected
        binding.rankBoxLayout.visibility = View.VISIBLE
        setBorderColor()

        if(isSelected) {
            binding.rankBoxLayout.changeBGColorTo(context.resources.getColor(R.color.mtk_common_primaryColor))
        }
        else if(!isSelected) {
            binding.rankBoxLayout.changeBGColorTo(context.resources.getColor(R.color.mtk_common_base3GrayColor))
        }

        rank?.let { binding.rankNumber.text = it.toString() }
    }

    /**
     * Border is the primary color when selected and the base text color otherwise.
     */
    private fun setBorderColor() {
        if(userSelected)
            binding.mainContainer.changeBorderColorTo(context.resources.getColor(R.color.mtk_common_primaryColor))
        else if(!userSelected)
            binding.mainContainer.changeBorderColorTo(context.resources.getColor(R.color.mtk_common_base2TextColor))
    }

    /**
     * Typing "a" sends "a" to the callback and selects the box; deleting back to "" sends "" and
     * unselects it. In rank mode the flag changes but nothing is redrawn here.
     */
    override fun afterTextChanged(targetString: Editable?) {
        textString = targetString.toString()
        lastTextCallback?.invoke(textString!!)
        userSelected = !targetString.toString().isBlank()
        if(boxType != BoxType.rank)
            setMultipleChoiceBox(userSelected)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
}
