package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable user record; nullable fields and defaults let a payload omit any key, and the
 * values below are derived on read from these fields plus the identity and data managers.
 */
@Serializable
data class KmmUser(
    val screenName: String? = null,
    val email: String? = null,
    val profileImage: KmmParseFile? = null,
    val imageURL: String? = null,
    val basicProfileSetup: Boolean = false,
    val initialRole: String? = null,
    val devices: List<String>? = null,
    val deviceInfo: List<Map<String, String>>? = null,
    val lastActiveRole: String? = null,
    val phoneNumber: String? = null,
    val convertType: String? = null,
    val connectedBank: KmmBankInfo? = null,
    val bankInfo: Map<String, String>? = null,
    val nexonPhoneAuth: KmmNEXONPhoneAuth? = null,
    val facebookId: String? = null,
    val privilege: Int = 0,
    val useMockLocation: Boolean = false,

    val paypalEmail: String? = null,
    @SerialName("isPaypalEmailVerified") val isPaypalEmailVerified: Boolean = false,

    val amazonEmail: String? = null,
    @SerialName("isAmazonEmailVerified") val isAmazonEmailVerified: Boolean = false,

    val nexonId: String? = null,

    val totalEarning: Float = 0.0f,

    val totalEarnings: _TotalEarnings? = null,
    val upcomingCredits: _UpcomingCredits? = null

) : KmmParseObject() {

    /**
     * Stored under the serialized key isAnonymous, while the public isAnonymous property further
     * down reads and writes this field.
     */
    @SerialName("isAnonymous")
    private var anonymous: Boolean = false

    /**
     * Picks an image by priority: the business role or a privilege above 3 gives the fixed
     * thinker_app_icon value, then the Parse file URL, then imageURL, then a Facebook Graph
     * picture address built from facebookId; null when none is set.
     */
    val profileImageUrl: String?
        get() {
            if (this.initialRole == "business") return "thinker_app_icon"

            if (this.privilege > 3) return "thinker_app_icon"

            // Once profileImage is present its url is returned as is, so imageURL and facebookId
            // are not tried.
            this.profileImage?.let{
                return it.url
            }

            this.imageURL?.let{
                return imageURL
            }

            this.facebookId?.let{
                return "https://graph.facebook.com/" + facebookId + "/picture?type=normal"
            }

            return null
        }



    /**
     * Falls back to zero totals so callers need no null check.
     */
    val totalPayouts: _TotalEarnings
        get() = this.totalEarnings ?: _TotalEarnings(0f,0f)

    /**
     * Sums usd and krw across the bank, paypal, amazon and other credits, skipping null channels;
     * for example bank usd 5 and paypal usd 2.5 give usd 7.5, and missing upcomingCredits gives
     * zeros.
     */
    val totalUpcomingCredits: _TotalEarnings
        get() {
            this.upcomingCredits?.let {
                var usd = 0.0f
                var krw = 0.0f
                if(it.bank != null){
                    usd += it.bank.usd
                    krw += it.bank.krw
                }

                if(it.paypal != null){
                    usd += it.paypal.usd
                    krw += it.paypal.krw
                }

                if(it.amazon != null){
                    usd += it.amazon.usd
                    krw += it.amazon.krw
                }

                if(it.other != null){
                    usd += it.other.usd
                    krw += it.other.krw
                }

                return _TotalEarnings(usd, krw)
            }
            return _TotalEarnings(0f,0f)
        }

    /**
     * True when either currency total differs from exactly 0f.
     */
    fun hasPayoutHistory():Boolean {
        return totalPayouts.usd != 0f || totalPayouts.krw != 0f
    }

    /**
     * Each access to totalUpcomingCredits recomputes the sum, so this adds the channels twice.
     */
    fun hasUpcomingPayout(): Boolean {
        return totalUpcomingCredits.krw != 0f || totalUpcomingCredits.usd != 0f
    }

    //for display anonymous user name
    fun getUnHashedScreenName(): String? {
        // The current user's own name comes from the identity manager; other users are looked up
        // by objectId in the data manager's map, giving null when the map or entry is absent.
        if(this.objectId == KmmIdentityManager.userId) {
            return KmmIdentityManager.unHashedScreenName
        } else {
            return KmmThinkerDataManager.unHashedScreenNameDic?.get(this.objectId)
        }
    }


    var isAnonymous: Boolean
        get() {
            return anonymous
        }
        set(value) {
            anonymous = value
        }

    /**
     * Same effect as assigning isAnonymous.
     */
    fun setAsAnonymous(value: Boolean) {
        anonymous = value
    }

}
