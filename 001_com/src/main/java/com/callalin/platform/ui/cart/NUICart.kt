/*
 * Wraps the NXPCart calls in session and argument checks and turns every failure into a Result
 * holding an NUIError. initCart fetches the "incart" SDK key into the static NXPCart.incartApiKey
 * before creating a cart, and it returns the new cart id. That id is what addCartItem and
 * getCartProductCount take, and what showCart reads from storeDelegate.cartId. showCart opens the
 * Commerce cart page in a web dialog and suspends until the dialog closes. Failures from the lower
 * layer are read as NXPError, and their code, text and detail are copied into NUIError, with a
 * null text or detail becoming "".
 */
package com.callalin.platform.ui.cart

import android.app.Activity
import android.content.Context
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.cart.NXPCart
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.games.Games
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.security.NUISecurity
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import kotlinx.coroutines.suspendCancellableCoroutine

class NUICart {

    /**
     * Add items to cart.
     *
     * @param [context] Context.
     * @param [cartId] Cart ID to save items.
     * @param [items] Cart items to save.
     */
    suspend fun addCartItem(context: Context, cartId: String, items: List<NUICartItem>): Result<Unit> {

        // Checks run in a fixed order: session, then cartId, then items. A logged-out call with
        // empty arguments therefore reports InvalidAuth, not InvalidParameter. User-facing
        // messages come from the locale-adjusted context.
        val session = NXToySessionManager.getInstance().getValidSession()
        if (session == null) {
            return Result.failure(NUIError(AuthErrorCode.InvalidAuth.value, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_need_to_login), "not logged in user."))
        }

        // isEmpty rejects only "", so an id such as " " passes this check, unlike showCart, which
        // uses isBlank.
        if (cartId.isEmpty()) {
            return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter), "invalid cart id."))
        }

        if (items.isEmpty()) {
            return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter), "invalid items."))
        }

        val cart = NXPCart()
        // Each item is sent as its toMap form. The return inside onFailure leaves addCartItem
        // itself, so the success line below runs only when the call succeeded.
        cart.addCartItem(cartId, items.map { it.toMap() })
            .onFailure { return Result.failure(NUIError((it as NXPError).errorCode, it.errorText ?: "", it.errorDetail ?: "")) }

        return Result.success(Unit)
    }

    /**
     * Get cart product count.
     *
     * @param [context] Context.
     * @param [cartId] Cart ID.
     */
    suspend fun getCartProductCount(context: Context, cartId: String): Result<Int> {
        val session = NXToySessionManager.getInstance().getValidSession()
        if (session == null) {
            return Result.failure(NUIError(AuthErrorCode.InvalidAuth.value, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_need_to_login), "not logged in user."))
        }

        if (cartId.isEmpty()) {
            return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter), "invalid cart id."))
        }

        // A new NXPCart is created per call, so no per-instance state carries between methods; the
        // API key lives on the class instead.
        val cart = NXPCart()
        val result = cart.getCartProductCount(cartId)
            .onFailure { return Result.failure(NUIError((it as NXPError).errorCode, it.errorText ?: "", it.errorDetail ?: "")) }

        // getOrThrow cannot throw here, because a failure has already returned above; only the
        // count field of the success value is returned.
        return Result.success(result.getOrThrow().count)
    }

    /**
     * Init a cart information to save and manage cart product.
     *
     * @param [context] Context.
     * @param [shopId] Shop ID to distinguish store.
     */
    suspend fun initCart(context: Context, shopId: String): Result<String> {
        val session = NXToySessionManager.getInstance().getValidSession()
        if (session == null) {
            return Result.failure(NUIError(AuthErrorCode.InvalidAuth.value, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_need_to_login), "not logged in user."))
        }

        if (shopId.isEmpty()) {
            return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(context).getString(R.string.npres_common_invalid_parameter), "invalid shop id."))
        }

        // The key is stored on the class rather than on an instance, so the NXPCart created below
        // and any created later in other methods see the same value.
        val incartKey = NUISecurity.getSdkKey(context, "incart")
        incartKey.onSuccess { key ->
                NXPCart.incartApiKey = key
            }
            .onFailure {
                // Returning here leaves initCart before a cart is created, and any key stored by
                // an earlier call stays in place.
                return Result.failure(NUIError((it as NXPError).errorCode, it.errorText ?: "", it.errorDetail ?: ""))
            }

        val cart = NXPCart()
        val result = cart.initCart(shopId)
            .onFailure { return Result.failure(NUIError((it as NXPError).errorCode, it.errorText ?: "", it.errorDetail ?: "")) }

        // The returned cart id is the value the other three methods expect as their cart id.
        return Result.success(result.getOrThrow().cartId)
    }

    /**
     * Show cart web view.
     *
     * @param [activity] Activity.
     * @param [storeDelegate] Store delegate.
     */
    suspend fun showCart(activity: Activity, storeDelegate: NUIStoreDelegate): Result<Unit> {

        val session = NXToySessionManager.getInstance().getValidSession()
        if (session == null) {
            return Result.failure(NUIError(AuthErrorCode.InvalidAuth.value, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_common_need_to_login), "not logged in user."))
        }

        // isBlank rejects both "" and whitespace-only ids such as "  ".
        if (storeDelegate.cartId.isBlank()) {
            return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_common_invalid_parameter), "invalid cart id."))
        }

        // The service id is sent as the gid query parameter.
        val env = NXPApplicationConfigManager.getInstance().getServiceId()

        val game = Games.getInstance()
        // The identifiers are checked in order gsid, gcid, world id. The first null one returns
        // InvalidParameter with a detail naming it, so a missing gcid never reaches the world id
        // check.
        val gsid = game.getNXCMDServerID() ?: return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_common_invalid_parameter), "invalid gsid."))
        val gcid = game.getCharacterID()   ?: return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_common_invalid_parameter), "invalid gcid."))
        val worldId = game.getWorldID()    ?: return Result.failure(NUIError(NUICartErrorCode.InvalidParameter.rawValue, NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.npres_common_invalid_parameter), "invalid world id."))

        // The caller stays suspended until the dialog's close listener resumes it.
        return suspendCancellableCoroutine { continuation ->

            val serviceUrl = StringBuilder()
                .append("/cart?cartId=")
                .append(storeDelegate.cartId)
                .append("&gid=")
                .append(env)
                .append("&gsid=")
                .append(gsid)
                .append("&gcid=")
                .append(gcid)
                .append("&worldId=")
                .append(worldId)
                .append("&clientType=ingame-mobile")
                .toString()

            // The path is joined to the Commerce server base URL. For example, with base B and
            // cartId c1, the result is
            // B/cart?cartId=c1&gid=<env>&gsid=..&gcid=..&worldId=..&clientType=ingame-mobile.
            val targetUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Commerce) + serviceUrl
            ToyLog.dd("showCart url: $targetUrl")
            val webInfo = NUIWebInfo(targetUrl).apply {
                hasTitleBar = false
                inSignSSO = true
            }

            val dialog = NUIWebDialog.newInstance(activity, webInfo, false)
            // The interface gets the activity, the dialog and the store delegate, so page
            // callbacks can act on the host screen and on the dialog.
            val webInterface = NUICartWebInterface(activity, dialog, storeDelegate)

            // Resumes with success once the cart dialog is closed.
            dialog.setCloseListener { _: String, _: Int ->
                continuation.safeResume(Result.success(Unit))
            }
            // The listener and the JavaScript bridge are attached before showDialog, so both are
            // in place when the page loads.
            dialog.addJavascriptInterface(webInterface)
            // Nothing in this block resumes with a failure. Once the dialog is shown, the only
            // outcome is success when it closes, and the close arguments are ignored.
            dialog.showDialog(activity, "ShowCart")
        }
    }
}
