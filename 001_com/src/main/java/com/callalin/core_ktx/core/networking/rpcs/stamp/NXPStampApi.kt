/*
 * Holds typed request descriptors for stamp RPCs: each nested data class bundles the parameters of
 * one call, and the Sdk and Server wrappers put that payload under the common NXPStampApi type.
 * The generic bound on each wrapper only accepts payloads from its matching family, so an SdkApi
 * payload cannot be wrapped as a Server request. Being data classes, payloads compare and print by
 * field values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

/**
 * Sealed, so the only subtypes are the ones declared here (Sdk and Server), and a when over an
 * NXPStampApi value can be exhaustive without an else branch.
 */
sealed interface NXPStampApi<T: Any> {
    val api: T

    /**
     * A plain, non-sealed interface, so the data classes below are not a closed set and other
     * types may implement it too.
     */
    interface SdkApi {
        // apis
        data class Enter(
            val ticket: String, val marketType: String, val clientId: String, val packageName: String
        ) : SdkApi

        data class MarketProducts(
            val ticket: String,
            val marketType: String,
            val clientId: String,
            val pids: String,
            val deviceCountry: String,
            val marketCountry: String
        ) : SdkApi

        data class Product(
            val ticket: String,
            val marketType: String,
            val productId: String,
        ) : SdkApi

        /**
         * Nullable fields may be passed as null, while every non-null field must be supplied;
         * quantity is the only numeric field.
         */
        data class Issue(
            val ticket: String,
            val clientId: String,
            val packageName: String,
            val userId: String,
            val userType: String,
            val marketType: String,
            val productId: String,
            val issueType: String,
            val productName: String?,
            val price: String?,
            val productMeta: String?,
            val gameMeta: String,
            val servicePayload: String,
            val stampPayload: String,
            val presentFlag: String?,
            val presentMeta: String?,
            val inflowPath: String?,
            val quantity: Int,
            val cartId: String?
        ) : SdkApi

        data class Purchase(
            val ticket: String,
            val stampId: String,
            val purchaseData: String,
            val deliveryType: String
        ) : SdkApi

        data class StampStatus(val ticket: String, val stampId: String) : SdkApi
        data class PurchaseHistories(val ticket: String, val guid: String) : SdkApi
        /**
         * Unlike Issue, all three payload fields here are nullable.
         */
        data class ClaimOoap(
            val ticket: String,
            val stampId: String,
            val servicePayload: String?,
            val gameMeta: String?,
            val productMeta: String?
        ) : SdkApi

        data class Restore(
            val ticket: String, val userId: String, val userType: String, val marketType: String
        ) : SdkApi

        /**
         * marketType is nullable here, whereas Restore requires it.
         */
        data class RestoreOoap(val ticket: String, val token: String, val marketType: String?) :
            SdkApi

        data class Subscriptions(val ticket: String, val userId: String) : SdkApi

        data class SubscriptionIssue(
            val ticket: String,
            val clientId: String,
            val packageName: String,
            val userId: String,
            val userType: String,
            val marketType: String,
            val productId: String,
            val issueType: String,
            val gameMeta: String,
            val servicePayload: String,
            val stampPayload: String
        ) : SdkApi

        data class SubscriptionLink(
            val ticket: String, val subscriptionId: String, val purchaseData: String
        ) : SdkApi

        data class CheckCountry(
            val ticket: String, val clientId: String, val userId: String, val itemCode: String
        ) : SdkApi
    }

    /**
     * Finish is the only payload in this family, and it is the only type Server can wrap.
     */
    interface ServerApi {
        data class Finish(val ticket: String, val stampToken: String) : ServerApi
    }

    /**
     * The bound T: SdkApi lets Sdk take only SdkApi payloads and exposes the concrete payload type
     * through api.
     */
    class Sdk<T: SdkApi>(override val api: T): NXPStampApi<T>
    class Server<T: ServerApi>(override val api: T): NXPStampApi<T>
}
