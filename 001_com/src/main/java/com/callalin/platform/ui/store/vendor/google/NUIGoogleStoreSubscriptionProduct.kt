/*
 * Turns one Google Play subscription ProductDetails into the store's subscription model by picking
 * a regular price and a set of introductory offers from its pricing phases. The init block reads
 * only the first subscription offer. Its last pricing phase becomes basicPricingPhase, which backs
 * the price, currency and period getters. Every earlier phase is classified by payment mode and
 * converted into an offer. ISO 8601 billing periods are parsed by parsePeriod, both for the
 * regular period and for each introductory offer, and equality and hashing follow only the wrapped
 * ProductDetails.
 */
package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.ProductDetails
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIPeriodUnit
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStorePeriod
import com.callalin.platform.ui.store.model.NUIStorePrice
import com.callalin.platform.ui.store.model.NUIStoreSubscriptionOffer
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscriptionProduct

import java.util.Calendar
import java.util.LinkedList

/**
 * Represents a subscription product from Google Play Billing.
 * This is the Google specific implementation of [NUIVendorProduct] and [NUIVendorSubscriptionProduct].
 *
 * @property original The original Google Play Billing [ProductDetails] object.
 */
internal data class NUIGoogleStoreSubscriptionProduct(val original: ProductDetails) :
    NUIVendorProduct,
    NUIVendorSubscriptionProduct {

    /**
     * These five are assigned once at the end of init. valid is always true and type is always
     * AutoRenewable, even when no offer or pricing phase was found.
     */
    override val id: String
    override val valid: Boolean
    override val type: NUIProductType
    override val localizedTitle: String
    override val localizedDescription: String

    /**
     * Declared above the init block so it is already set when init reads it, because property
     * initializers and init blocks run in source order. A null list from the library becomes
     * empty, which init treats as "no offers".
     */
    private val subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails> =
        original.subscriptionOfferDetails ?: emptyList()
    /**
     * Null when there is no offer or no pricing phase; the three price getters below then fall
     * back to "", 0L and "".
     */
    private var basicPricingPhase: ProductDetails.PricingPhase? = null
    /**
     * Keyed by payment mode, so two introductory phases with the same mode keep only the later
     * one, since associate lets later pairs replace earlier keys.
     */
    private var introductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>? = null

    override val localizedPrice: String
        get() = basicPricingPhase?.formattedPrice ?: ""

    override val priceAmountMicros: Long
        get() = basicPricingPhase?.priceAmountMicros ?: 0L

    override val priceCurrencyCode: String
        get() = basicPricingPhase?.priceCurrencyCode ?: ""

    override val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>?
        get() = introductory

    /**
     * Parsed again on every read; null when there is no regular phase or its billing period is an
     * empty string.
     */
    override val subscriptionPeriod: NUIStorePeriod?
        get() {
            return basicPricingPhase?.billingPeriod?.let {
                if (it.isNotEmpty()) parsePeriod(it) else null
            }
        }

    init {
        if (subscriptionOfferDetails.isEmpty()) {
            NUIStoreLog.e(Store.VENDOR, "getSubscriptionOfferDetails() is empty")
            basicPricingPhase = null
            introductory = null
        } else {
            // Only the first subscription offer is read; any later offers are ignored.
            val pricingPhases = subscriptionOfferDetails[0].pricingPhases.pricingPhaseList
            if (pricingPhases.isNotEmpty()) {
                // The last pricing phase is the regular price; the ones before it are introductory offers.
                val basicPricingPhaseIndex = pricingPhases.size.minus(1)
                basicPricingPhase = pricingPhases[basicPricingPhaseIndex]
                // Works on a copy, so removing the regular phase leaves the library's list
                // unchanged. Example: phases [free week, paid quarter, regular month] give index 2
                // as the basic phase and leave two introductory phases.
                val introductoryPricingPhase = LinkedList(pricingPhases)
                introductoryPricingPhase.removeAt(basicPricingPhaseIndex)

                if (introductoryPricingPhase.isNotEmpty()) {
                    // Each remaining phase becomes a (mode, offer) pair. For example, a zero-price
                    // phase and a paid 3-cycle phase give FreeTrial and PayAsYouGo entries.
                    introductory = introductoryPricingPhase.associate {
                        getModeFromSubscriptionOffer(it) to parseSubscriptionOffer(it)
                    }
                } else {
                    introductory = null
                }
            } else {
                NUIStoreLog.e(Store.VENDOR, "SubscriptionOfferDetails.getPricingPhases() is empty.")
                basicPricingPhase = null
                introductory = null
            }
        }

        id = original.productId
        valid = true
        type = NUIProductType.AutoRenewable
        localizedTitle = original.name
        localizedDescription = original.description
    }

    /**
     * Determines the payment mode from a Google pricing phase [ProductDetails.PricingPhase].
     *
     * @param pricingPhase The Google Play Billing pricing phase object.
     * @return The determined [NUIPaymentMode].
     */
    private fun getModeFromSubscriptionOffer(pricingPhase: ProductDetails.PricingPhase): NUIPaymentMode {
        // The order matters: a free phase is FreeTrial even when it has one cycle. Only paid
        // phases are split by cycle count, with exactly 1 cycle giving PayUpFront and any other
        // count giving PayAsYouGo.
        return when {
            pricingPhase.priceAmountMicros == 0L -> NUIPaymentMode.FreeTrial
            pricingPhase.billingCycleCount == 1 -> NUIPaymentMode.PayUpFront
            else -> NUIPaymentMode.PayAsYouGo
        }
    }

    /**
     * Parses an ISO 8601 duration string (period) into an NUIStorePeriod object.
     *
     * @param period The ISO 8601 duration string.
     * @return An [NUIStorePeriod] object.
     */
    private fun parsePeriod(period: String): NUIStorePeriod {
        var workPeriod = period
        // support ISO 8601
        if (workPeriod.contains("T")) {
            // Keeps only the date part, so "P1DT2H" becomes "P1D" and "PT12H" becomes just "P".
            workPeriod = workPeriod.substring(0, workPeriod.indexOf("T"))
        }

        // Anything not starting with "P", such as "1M", yields a zero-day period after logging.
        return if (workPeriod.startsWith("P").not()) {
            NUIStoreLog.e(Store.VENDOR, "failed to create billing period. period:$workPeriod")
            NUIStorePeriod(
                numberOfPeriods = 0,
                unit = NUIPeriodUnit.Day,
            )
        } else {
            // Despite their names, prefixes holds the digit runs and values holds the unit
            // letters. Example: for "P1M1W", "1M1W" split on letters gives ["1","1"], and split on
            // digits gives ["M","W"].
            val prefixes = workPeriod.substring(1).split("[A-Z]".toRegex()).filter { it.isNotEmpty() }
            val values = workPeriod.substring(1).split("[0-9]+".toRegex()).filter { it.isNotEmpty() }

            when {
                // If there is only one value, use it. E.g., P1M (1 month).
                (prefixes.size == 1) && (values.size == 1) -> {
                    // Example: for "P1M", the count 1 comes from the digits and the unit comes
                    // from the letter "M" via valueOfPrefix.
                    NUIStorePeriod(
                        prefixes[0].toInt(),
                        NUIPeriodUnit.valueOfPrefix(values[0]),
                    )
                }

                // If there are several values, calculate the sum of the values in days. E.g., P1M1W (1 month 1 week).
                (prefixes.size == values.size) -> {
                    // Both calendars start at the current time, so units of varying length such as
                    // months give a day count that depends on when this runs. For "P" (left from
                    // "PT12H") both lists are empty, nothing is added and the result is 0 days.
                    val current = Calendar.getInstance()
                    val target = Calendar.getInstance()

                    prefixes.forEachIndexed { index, prefix ->
                        val value = prefix.toInt()
                        val unit = values[index]
                        // Letters other than D, W, M and Y add nothing to the target.
                        when (unit) {
                            "D" -> target.add(Calendar.DAY_OF_YEAR, value)
                            "W" -> target.add(Calendar.WEEK_OF_YEAR, value)
                            "M" -> target.add(Calendar.MONTH, value)
                            "Y" -> target.add(Calendar.YEAR, value)
                        }
                    }
                    // Integer division by 86,400,000 ms, one day, drops any partial day. Example:
                    // "P1W2D" adds 7 and 2 days, giving 9.
                    val diffMillis = target.timeInMillis - current.timeInMillis
                    NUIStorePeriod(
                        numberOfPeriods = (diffMillis.div(86400000)).toInt(),
                        unit = NUIPeriodUnit.Day,
                    )
                }

                else -> {
                    // Reached when the counts differ. For example, "P1M2" splits into ["1","2"]
                    // and ["M"].
                    NUIStoreLog.e(Store.VENDOR, "failed to create billing period. period:$workPeriod")
                    NUIStorePeriod(
                        numberOfPeriods = 0,
                        unit = NUIPeriodUnit.Day,
                    )
                }
            }
        }
    }

    /**
     * Converts a Google Play Billing pricing phase [ProductDetails.PricingPhase] to an [NUIStoreSubscriptionOffer].
     *
     * @param pricingPhase The Google Play Billing pricing phase object.
     * @return An [NUIStoreSubscriptionOffer] object.
     */
    private fun parseSubscriptionOffer(pricingPhase: ProductDetails.PricingPhase): NUIStoreSubscriptionOffer {
        val priceAmountMicros = pricingPhase.priceAmountMicros
        // A zero price yields an offer with a null price, so free phases carry only their period
        // and cycle count.
        val offer = if (priceAmountMicros == 0L) {
            NUIStoreSubscriptionOffer(
                period = parsePeriod(pricingPhase.billingPeriod),
                cycles = pricingPhase.billingCycleCount,
                price = null,
            )
        } else {
            NUIStoreSubscriptionOffer(
                period = parsePeriod(pricingPhase.billingPeriod),
                cycles = pricingPhase.billingCycleCount,
                price = NUIStorePrice(
                    localizedPrice = pricingPhase.formattedPrice,
                    priceAmountMicros = priceAmountMicros,
                    priceCurrencyCode = pricingPhase.priceCurrencyCode,
                ),
            )
        }
        return offer
    }

    /**
     * hashCode and equals both use only original, so equal objects always have equal hashes.
     */
    override fun hashCode(): Int = original.hashCode()

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NUIGoogleStoreSubscriptionProduct -> false
            // Compares the wrapped ProductDetails objects with their own equals.
            original != other.original -> false
            else -> true
        }
    }
}
