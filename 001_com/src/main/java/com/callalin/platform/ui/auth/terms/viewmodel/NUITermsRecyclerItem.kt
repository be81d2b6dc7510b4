package com.callalin.platform.ui.auth.terms.viewmodel

import android.text.SpannableStringBuilder
import android.text.Spanned
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsCheckedChangeListener.Priority

/**
 * One row of the terms agreement list: the term, its checked and enabled state and its text.
 * A row that starts checked, and each check or uncheck, writes the term's isAgree (agreed, or
 * declined as NXPTermsManager.TERMS_DISAGREE), which the agreement request sends.
 * A child term listens to its parent (setupObserverBetweenParentAndChild) and follows it: when the
 * parent is unchecked the child is unchecked and disabled. Checked-state listeners of HIGH
 * priority (rows, children) are told before LOW ones (the view model's validation).
 */
class NUITermsRecyclerItem(
    val terms: NXToyTerm,
    private val consentPrefix: String,
    isChecked: Boolean
) : NUITermsCheckedChangeListener {

    interface NUITermsItemClickListener {
        fun onClickTerms(termsID: Int)
        fun onClickSpannableText(link: String)
    }

    interface NUITermsPropertyChangeListener {
        fun onPropertyChanged(item: NUITermsRecyclerItem, property: PropertyType)
    }

    enum class PropertyType { DESCRIPTION, ENABLED }

    private val highPriorityListeners = mutableListOf<NUITermsCheckedChangeListener>()
    private val lowPriorityListeners = mutableListOf<NUITermsCheckedChangeListener>()
    private val propertyChangeListeners = mutableListOf<NUITermsPropertyChangeListener>()

    val id: Int get() = terms.termID
    val parentTermsID: Int get() = terms.pTermsID
    val optional: Int get() = terms.optional
    val types: List<String>? get() = terms.type

    var termsItemClickListener: NUITermsItemClickListener? = null
        set(value) {
            field = value
            description = populateItemView()
        }

    var checked: Boolean = isChecked
        set(value) {
            if (field == value) return
            field = value
            terms.isAgree = if (value) 1 else 2
            (highPriorityListeners.toList() + lowPriorityListeners.toList()).forEach {
                it.onCheckedChanged(this, value)
            }
        }

    init {
        // A row that starts checked is agreed to until the user unchecks it.
        if (isChecked) terms.isAgree = 1
    }

    var enabled: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            notifyPropertyChanged(PropertyType.ENABLED)
        }

    var description: CharSequence = populateItemView()
        private set(value) {
            field = value
            notifyPropertyChanged(PropertyType.DESCRIPTION)
        }

    fun addCheckedChangeListener(listener: NUITermsCheckedChangeListener, priority: Priority) {
        val list = if (priority == Priority.HIGH) highPriorityListeners else lowPriorityListeners
        if (!list.contains(listener)) list.add(listener)
    }

    fun removeCheckedChangeListener(listener: NUITermsCheckedChangeListener) {
        highPriorityListeners.remove(listener)
        lowPriorityListeners.remove(listener)
    }

    fun addPropertyChangeListener(listener: NUITermsPropertyChangeListener) {
        if (!propertyChangeListeners.contains(listener)) propertyChangeListeners.add(listener)
    }

    fun removePropertyChangeListener(listener: NUITermsPropertyChangeListener) {
        propertyChangeListeners.remove(listener)
    }

    /** Drops every listener when the list goes away. */
    fun onCleared() {
        highPriorityListeners.clear()
        lowPriorityListeners.clear()
        propertyChangeListeners.clear()
        termsItemClickListener = null
    }

    /** The parent row changed: this child follows it. */
    override fun onCheckedChanged(item: NUITermsRecyclerItem, isChecked: Boolean) {
        if (item.id != parentTermsID) return
        enabled = isChecked
        checked = isChecked
    }

    private fun notifyPropertyChanged(property: PropertyType) {
        propertyChangeListeners.toList().forEach { it.onPropertyChanged(this, property) }
    }

    /**
     * The row text: the consent prefix and the title, with each title replacement made a link that
     * reports its URL to the click listener.
     */
    private fun populateItemView(): CharSequence {
        val title = terms.title ?: ""
        val builder = SpannableStringBuilder()
        if (consentPrefix.isNotEmpty()) {
            builder.append(consentPrefix).append(' ')
        }
        val titleStart = builder.length
        builder.append(title)
        terms.titleReplacements?.forEach { richContent ->
            val index = builder.indexOf(richContent.target, titleStart)
            if (index < 0) return@forEach
            builder.replace(index, index + richContent.target.length, richContent.replacement)
            builder.setSpan(
                ClickableLinkSpan { termsItemClickListener?.onClickSpannableText(richContent.link) },
                index,
                index + richContent.replacement.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    override fun toString(): String = "NUITermsRecyclerItem(id=$id, checked=$checked, enabled=$enabled)"
}
