/*
 * Models the entries of a plate menu: each concrete recipe pairs a display title and a code with a
 * drawable icon that is fixed for that subclass or picked from an enum value. The companion's
 * createWithMeta takes a type string, a title and a meta map, and matches the type against the
 * type of NUIRecipeConstants entries to pick a subclass. Entries that need no meta are built
 * directly, with the type string stored as code. GameInfo, URL, push, community, consent and
 * open-API entries go through their own factories, META serialises the whole map to JSON, and any
 * other type becomes NotImplemented.
 */
package com.callalin.platform.ui.plate.model

import androidx.annotation.DrawableRes
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R.drawable
import java.util.UUID

/**
 * The constructor is private, so only classes nested in this body can extend it. Each data class
 * overrides title and code and chooses the icon in its super call, so its equals, hashCode and
 * toString come from its own primary-constructor properties.
 */
abstract class NUIRecipe private constructor(
    open val title: String,
    @DrawableRes val icon: Int,
    open val code: String
) {
    /**
     * The id is declared in the base body, so it is outside every data class's equals and
     * hashCode. Two Notice("A", "x") instances are equal but have different ids, and copy() runs
     * the base initialiser again and yields a fresh id.
     */
    val id: UUID = UUID.randomUUID()

    /**
     * Picks the icon for Url, UrlExternal and UrlBypass. Each of those uses it in an exhaustive
     * when expression, so a new constant will not compile until all three mappings get a branch.
     */
    enum class UrlIconType {
        LINK, SUGGESTION, BALANCE, ERROR_REPORT, PAYMENT, COMPANY, GUIDE
    }

    /**
     * Picks the rating icon for GameInfo. GameInfo maps it through an exhaustive when, so a new
     * rating needs a matching drawable branch there.
     */
    enum class GameRating {
        ALL, Y12, Y15, JUVENILES, TEST
    }

    data class Notice(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_notice, code
    )

    data class Faq(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_faq, code
    )

    data class Account(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_account, code
    )

    data class Terms(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_terms, code
    )

    /**
     * The icon follows type, so Url(t, u, UrlIconType.PAYMENT, c) gets ic_baseplate_payment. The
     * url itself does not affect the icon.
     */
    data class Url(override val title: String, val url: String, val type: UrlIconType, override val code: String) : NUIRecipe(
        title, when (type) {
            UrlIconType.LINK -> drawable.ic_baseplate_link
            UrlIconType.SUGGESTION -> drawable.ic_baseplate_suggestion
            UrlIconType.BALANCE -> drawable.ic_baseplate_balance
            UrlIconType.ERROR_REPORT -> drawable.ic_baseplate_error_report
            UrlIconType.PAYMENT -> drawable.ic_baseplate_payment
            UrlIconType.COMPANY -> drawable.ic_baseplate_company
            UrlIconType.GUIDE -> drawable.ic_baseplate_guide
        }, code
    )

    /**
     * CustomerCenter and NexonCustomerCenter share the support icon, so only the class and code
     * tell them apart.
     */
    data class CustomerCenter(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_support, code
    )

    data class NexonCustomerCenter(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_support, code
    )

    /**
     * jsonString is kept as raw text. Nothing in this class parses or checks it.
     */
    data class UserConsentList(override val title: String, val jsonString: String, override val code: String): NUIRecipe(
        title, drawable.ic_baseplate_user_consent, code
    )

    /**
     * The four channel labels are plain strings. The icon is always the push drawable whatever the
     * labels hold.
     */
    data class PushSetting(override val title: String,
                           val pushLabel: String,
                           val smsLabel: String,
                           val nightPushLabel: String,
                           val emailLabel: String,
                           override val code: String): NUIRecipe(
        title, drawable.ic_baseplate_push, code
    )

    /**
     * UrlExternal repeats the same type-to-icon mapping as Url. A change to one mapping does not
     * reach the other.
     */
    data class UrlExternal(override val title: String, val url: String, val type: UrlIconType, override val code: String) : NUIRecipe(
        title, when (type) {
            UrlIconType.LINK -> drawable.ic_baseplate_link
            UrlIconType.SUGGESTION -> drawable.ic_baseplate_suggestion
            UrlIconType.BALANCE -> drawable.ic_baseplate_balance
            UrlIconType.ERROR_REPORT -> drawable.ic_baseplate_error_report
            UrlIconType.PAYMENT -> drawable.ic_baseplate_payment
            UrlIconType.COMPANY -> drawable.ic_baseplate_company
            UrlIconType.GUIDE -> drawable.ic_baseplate_guide
        }, code
    )

    /**
     * UrlBypass has a third copy of the same mapping. It differs from Url only by class and by
     * whatever code it is given.
     */
    data class UrlBypass(override val title: String, val url: String, val type: UrlIconType, override val code: String) : NUIRecipe(
        title, when (type) {
            UrlIconType.LINK -> drawable.ic_baseplate_link
            UrlIconType.SUGGESTION -> drawable.ic_baseplate_suggestion
            UrlIconType.BALANCE -> drawable.ic_baseplate_balance
            UrlIconType.ERROR_REPORT -> drawable.ic_baseplate_error_report
            UrlIconType.PAYMENT -> drawable.ic_baseplate_payment
            UrlIconType.COMPANY -> drawable.ic_baseplate_company
            UrlIconType.GUIDE -> drawable.ic_baseplate_guide
        }, code
    )

    /**
     * The icon comes from rating, for example Y15 maps to ic_baseplate_rating_15. jsonString stays
     * as given.
     */
    data class GameInfo(override val title: String, val jsonString: String, val rating: GameRating, override val code: String) : NUIRecipe(
        title,
        when (rating) {
            GameRating.ALL -> drawable.ic_baseplate_rating_all
            GameRating.Y12 -> drawable.ic_baseplate_rating_12
            GameRating.Y15 -> drawable.ic_baseplate_rating_15
            GameRating.JUVENILES -> drawable.ic_baseplate_rating_juveniles
            GameRating.TEST -> drawable.ic_baseplate_rating_test
        }, code
    )

    /**
     * createWithMeta fills jsonString with NXPJsonUtil.toJsonString of the entire meta map.
     */
    data class Meta(override val title: String, val jsonString: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_meta, code)

    /**
     * This is the fallback for unmatched types and reuses the meta icon. The unmatched type string
     * is kept as code, so the caller can still see what arrived.
     */
    data class NotImplemented(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_meta, code)

    /**
     * Unlike Meta, this keeps its meta as a String-to-String map rather than JSON text.
     */
    data class Community(override val title: String, val meta: Map<String, String>, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_community, code)

    /**
     * KRPCAccountDeletion and GlobalAccountDeletion share the unregister icon and differ only by
     * class and code.
     */
    data class KRPCAccountDeletion(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_nexon_unregister, code
    )

    data class GlobalAccountDeletion(override val title: String, override val code: String) : NUIRecipe(
        title, drawable.ic_baseplate_nexon_unregister, code
    )

    data class Today(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_today, code)

    data class Probability(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_probability, code)

    data class BatchNotice(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_batch_notice, code)

    data class GameDataBackUp(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_backup, code)

    data class GameDataRestore(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_restore, code)

    data class KakaoAccount(override val title: String, override val code: String) : NUIRecipe(title, drawable.ic_baseplate_kakao, code)

    data class NexonOpenAPIPolicy(override val title: String,
                                  val openApiLabel: String,
                                  override val code: String) : NUIRecipe(title, drawable.ic_baseplate_api, code)

    companion object {
        // This is internal to the module. The title is passed through unchanged to the chosen
        // recipe or factory.
        internal fun createWithMeta(type: String,
                                    title: String,
                                    meta: Map<String, Any?>): NUIRecipe {

            // The branches are compared with string equality in order, and the first match wins,
            // so two constants with the same type string would leave the later branch unreachable.
            // A type that matches no branch still yields a recipe, NotImplemented, rather than an
            // exception.
            return when (type) {
                NUIRecipeConstants.BATCH_NOTICE.type -> {
                    BatchNotice(title, type)
                }
                NUIRecipeConstants.NOTICE.type -> {
                    Notice(title, type)
                }
                NUIRecipeConstants.FAQ.type -> {
                    Faq(title, type)
                }
                NUIRecipeConstants.TERMS.type -> {
                    Terms(title, type)
                }
                NUIRecipeConstants.ACCOUNT.type -> {
                    Account(title, type)
                }
                NUIRecipeConstants.CUSTOMER_CENTER.type -> {
                    CustomerCenter(title, type)
                }
                NUIRecipeConstants.NEXON_CUSTOMER_CENTER.type -> {
                    NexonCustomerCenter(title, type)
                }
                NUIRecipeConstants.GAME_INFO.type -> {
                    // Building GameInfo is left to GameInfoFactory, which gets the raw meta map,
                    // so any rating lookup and JSON handling happen there.
                    GameInfoFactory.create(title, meta, type)
                }
                // Three type strings share one factory. The type is passed twice, first as the
                // factory's leading argument and then as the code, so the factory can tell the
                // three cases apart.
                NUIRecipeConstants.URL.type, NUIRecipeConstants.URL_EXTERNAL.type, NUIRecipeConstants.URL_BYPASS_AUTH.type -> {
                    UrlRecipeFactory.create(type, title, meta, type)
                }
                NUIRecipeConstants.DATA_BACKUP.type -> {
                    GameDataBackUp(title, type)
                }
                NUIRecipeConstants.DATA_RESTORE.type -> {
                    GameDataRestore(title, type)
                }
                NUIRecipeConstants.META.type -> {
                    // Every meta entry, including null values, is handed to the JSON serialiser,
                    // and the resulting text becomes the Meta recipe's payload.
                    Meta(title, NXPJsonUtil.toJsonString(meta), type)
                }
                NUIRecipeConstants.PUSH_SETTING.type -> {
                    PushSettingFactory.create(title, meta, type)
                }
                NUIRecipeConstants.TODAY.type -> {
                    Today(title, type)
                }
                NUIRecipeConstants.PROBABILITY.type -> {
                    Probability(title, type)
                }
                NUIRecipeConstants.COMMUNITY.type -> {
                    CommunityFactory.create(title, meta, type)
                }
                NUIRecipeConstants.KRPC_ACCOUNT_DELETION.type -> {
                    KRPCAccountDeletion(title, type)
                }
                NUIRecipeConstants.GLOBAL_ACCOUNT_DELETION.type -> {
                    GlobalAccountDeletion(title, type)
                }
                NUIRecipeConstants.KAKAO_ACCOUNT.type -> {
                    KakaoAccount(title, type)
                }
                NUIRecipeConstants.USER_CONSENT_LIST.type -> {
                    UserConsentListFactory.create(title, meta, type)
                }
                NUIRecipeConstants.NEXON_OPEN_API_POLICY.type -> {
                    NexonOpenApiFactory.create(title, meta, type)
                }
                else -> { NotImplemented(title, type)}
            }
        }
    }
}
