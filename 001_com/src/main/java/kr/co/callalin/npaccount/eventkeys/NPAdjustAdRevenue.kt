/*
 * Builds immutable ad-revenue records that implement NUIAdjustAdRevenue. A caller creates a
 * Builder with a required source, chains whichever optional setters it needs, then calls build;
 * any value left unset stays null in the record. The two parameter maps collect key/value pairs
 * across calls. They are passed on only if they hold at least one entry, so a record has null
 * rather than an empty map.
 */
package kr.co.callalin.npaccount.eventkeys

import com.callalin.platform.ui.analytics.eventkeys.model.NUIAdjustAdRevenue

/**
 * The private constructor means instances come only from Builder.build().
 */
class NPAdjustAdRevenue private constructor(
    override val source: String?,
    override val revenue: Double?,
    override val currency: String?,
    override val adImpressionsCount: Int?,
    override val adRevenueNetwork: String?,
    override val adRevenueUnit: String?,
    override val adRevenuePlacement: String?,
    override val callbackParameters: Map<String, String>?,
    override val partnerParameters: Map<String, String>?
) : NUIAdjustAdRevenue {
    class Builder(private val source: String) {
        private var revenue: Double? = null
        private var currency: String? = null
        private var adImpressionsCount: Int? = null
        private var adRevenueNetwork: String? = null
        private var adRevenueUnit: String? = null
        private var adRevenuePlacement: String? = null
        /**
         * Later calls with a repeated key overwrite the earlier value: adding "a" with "1" and
         * then "a" with "2" keeps only "2".
         */
        private val callbackParameters = mutableMapOf<String, String>()
        private val partnerParameters = mutableMapOf<String, String>()

        /**
         * Amount and currency are set in one call, so a record holds both of them or neither.
         */
        fun setRevenue(amount: Double, currency: String): Builder {
            this.revenue = amount
            this.currency = currency
            return this
        }

        fun adImpressionsCount(adImpressionsCount: Int): Builder {
            this.adImpressionsCount = adImpressionsCount
            return this
        }

        fun adRevenueNetwork(adRevenueNetwork: String): Builder {
            this.adRevenueNetwork = adRevenueNetwork
            return this
        }

        fun adRevenueUnit(adRevenueUnit: String): Builder {
            this.adRevenueUnit = adRevenueUnit
            return this
        }

        fun adRevenuePlacement(adRevenuePlacement: String): Builder {
            this.adRevenuePlacement = adRevenuePlacement
            return this
        }

        fun addCallbackParameters(key: String, value: String): Builder {
            callbackParameters[key] = value
            return this
        }

        fun addPartnerParameters(key: String, value: String): Builder {
            partnerParameters[key] = value
            return this
        }

        /**
         * takeIf turns an empty map into null, so a record built with no add calls carries null
         * for both maps.
         */
        fun build(): NPAdjustAdRevenue {
            return NPAdjustAdRevenue(
                source,
                revenue,
                currency,
                adImpressionsCount,
                adRevenueNetwork,
                adRevenueUnit,
                adRevenuePlacement,
                callbackParameters.takeIf { it.isNotEmpty() },
                partnerParameters.takeIf { it.isNotEmpty() })
        }
    }
}
