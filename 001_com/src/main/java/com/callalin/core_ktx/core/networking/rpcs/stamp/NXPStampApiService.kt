/*
 * Turns each stamp endpoint into one suspend call. A method takes an NXPStampApi typed by its
 * endpoint marker and wraps it in the matching request class. It then passes that request and the
 * response class to a newly created NXPStampRequestManager, and returns the result of execute
 * unchanged. The class holds no fields, so calls share no state through it and need no order here;
 * any sequencing between endpoints such as enter and finish is up to callers. Finish alone takes a
 * ServerApi marker, while every other method takes an SdkApi one.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampCheckCountryRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampClaimOoapRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampEnterRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampFinishRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampIssueRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampMarketProductsRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampProductInfoRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampPurchaseHistoriesRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampPurchaseRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampRestoreOoapRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampRestoreRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampStatusRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionIssueRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionLinkRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.request.NXPStampSubscriptionsRequest
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampCheckCountryResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampClaimOoapResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampEnterResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampFinishResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampIssueResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampMarketProductsResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampProductInfoResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampPurchaseHistoriesResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampPurchaseResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampRestoreOoapResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampRestoreResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampStatusResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionIssueResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionLinkResponse
import com.callalin.core_ktx.core.networking.rpcs.stamp.response.NXPStampSubscriptionsResponse

/**
 * Has no state, so any instance behaves like any other. Each method builds its own request manager
 * rather than reusing one, so concurrent calls never share a manager object from this class.
 */
internal class NXPStampApiService {

    /**
     * The generic argument accepts only a CheckCountry api at compile time, so another endpoint's
     * api cannot be routed to this request; the same pattern holds for every method below.
     */
    suspend fun checkCountry(api: NXPStampApi<NXPStampApi.SdkApi.CheckCountry>): Result<NXPStampCheckCountryResponse> {
        val request = NXPStampCheckCountryRequest(api)
        // The response class passed to execute must match the Result type in the signature. When
        // adding an endpoint, change the request class, the response class and the return type
        // together.
        return NXPStampRequestManager().execute(request, NXPStampCheckCountryResponse::class.java)
    }

    suspend fun claimOoap(api: NXPStampApi<NXPStampApi.SdkApi.ClaimOoap>): Result<NXPStampClaimOoapResponse> {
        val request = NXPStampClaimOoapRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampClaimOoapResponse::class.java)
    }

    suspend fun enter(api: NXPStampApi<NXPStampApi.SdkApi.Enter>): Result<NXPStampEnterResponse> {
        val request = NXPStampEnterRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampEnterResponse::class.java)
    }

    /**
     * Unlike the other methods, Finish is a ServerApi endpoint, so callers build its NXPStampApi
     * from the ServerApi branch.
     */
    suspend fun finish(api: NXPStampApi<NXPStampApi.ServerApi.Finish>): Result<NXPStampFinishResponse> {
        val request = NXPStampFinishRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampFinishResponse::class.java)
    }

    suspend fun issue(api: NXPStampApi<NXPStampApi.SdkApi.Issue>): Result<NXPStampIssueResponse> {
        val request = NXPStampIssueRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampIssueResponse::class.java)
    }

    suspend fun marketProducts(api: NXPStampApi<NXPStampApi.SdkApi.MarketProducts>): Result<NXPStampMarketProductsResponse> {
        val request = NXPStampMarketProductsRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampMarketProductsResponse::class.java)
    }

    /**
     * The method name product maps to the ProductInfo request and response pair, so searching by
     * the method name will not find those classes.
     */
    suspend fun product(api: NXPStampApi<NXPStampApi.SdkApi.Product>): Result<NXPStampProductInfoResponse> {
        val request = NXPStampProductInfoRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampProductInfoResponse::class.java)
    }

    suspend fun purchase(api: NXPStampApi<NXPStampApi.SdkApi.Purchase>): Result<NXPStampPurchaseResponse> {
        val request = NXPStampPurchaseRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampPurchaseResponse::class.java)
    }

    suspend fun purchaseHistories(api: NXPStampApi<NXPStampApi.SdkApi.PurchaseHistories>): Result<NXPStampPurchaseHistoriesResponse> {
        val request = NXPStampPurchaseHistoriesRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampPurchaseHistoriesResponse::class.java)
    }

    /**
     * Restore and RestoreOoap are separate endpoints with their own request and response types;
     * this method covers only the non-Ooap one.
     */
    suspend fun restore(api: NXPStampApi<NXPStampApi.SdkApi.Restore>): Result<NXPStampRestoreResponse> {
        val request = NXPStampRestoreRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampRestoreResponse::class.java)
    }

    suspend fun restoreOoap(api: NXPStampApi<NXPStampApi.SdkApi.RestoreOoap>): Result<NXPStampRestoreOoapResponse> {
        val request = NXPStampRestoreOoapRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampRestoreOoapResponse::class.java)
    }

    /**
     * stampStatus likewise pairs with NXPStampStatusRequest and NXPStampStatusResponse rather than
     * classes named after StampStatus.
     */
    suspend fun stampStatus(api: NXPStampApi<NXPStampApi.SdkApi.StampStatus>): Result<NXPStampStatusResponse> {
        val request = NXPStampStatusRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampStatusResponse::class.java)
    }

    suspend fun subscriptionIssue(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionIssue>): Result<NXPStampSubscriptionIssueResponse> {
        val request = NXPStampSubscriptionIssueRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampSubscriptionIssueResponse::class.java)
    }

    suspend fun subscriptionLink(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionLink>): Result<NXPStampSubscriptionLinkResponse> {
        val request = NXPStampSubscriptionLinkRequest(api)
        return NXPStampRequestManager().execute(request, NXPStampSubscriptionLinkResponse::class.java)
    }

    suspend fun subscriptions(api: NXPStampApi<NXPStampApi.SdkApi.Subscriptions>): Result<NXPStampSubscriptionsResponse> {
        val request = NXPStampSubscriptionsRequest(api)
        // Nothing here catches or transforms the outcome; the Result from execute, or any
        // exception it throws, reaches the caller as is.
        return NXPStampRequestManager().execute(request, NXPStampSubscriptionsResponse::class.java)
    }
}
