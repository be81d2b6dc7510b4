/*
 * Wraps the cart calls of NUICart for the caller and reports each outcome through a callback or
 * close listener. Each public method starts a new coroutine on the main dispatcher and calls a
 * fresh NUICart. It then turns the response's failure into a result object carrying the error
 * code, message and detail, or turns its success into a result built from the success value. No
 * state is kept between calls. The cartId that initCart delivers is what the other three methods
 * take, and showCart wraps it in an NPStoreDelegateImpl so the cart screen can look up products
 * and buy them.
 */
package kr.co.callalin.npaccount.cart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.cart.NUICart
import com.callalin.platform.ui.cart.NUICartItem
import com.callalin.platform.ui.model.NUIError

import kr.co.callalin.npaccount.auth.result.NPGetCartProductCountResult
import kr.co.callalin.npaccount.auth.result.NPInitCartResult
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener

/**
 * 장바구니 기능에 대한 메소드를 호출합니다.
 */
@ExcludeFromDocs
class NPCart {

    /**
     * 장바구니에 상품들을 추가합니다.<br>
     * [NPCartItem] 리스트를 받아 장바구니에 한번에 등록할 수 있습니다.
     *
     * @param context [Context]
     * @param cartId 장바구니 식별자입니다.
     * @param items List<[NPCartItem]>
     * @param callback [NXToyResult]
     * @see NPCartItem
     * @see NXToyResult
     */
    fun addCartItem(
        context: Context,
        cartId: String,
        items: List<NPCartItem>,
        callback: (NXToyResult) -> Unit
    ) {
        // The method returns before the request finishes, and the callback runs later on the main
        // thread. The scope is created per call and no handle to it is returned, so the caller
        // cannot cancel the request.
        CoroutineScope(Dispatchers.Main).launch {
            // Each item is copied into an NUICartItem. A quantity below 1 is raised to 1, so 0 or
            // -3 is sent as 1 while 5 stays 5. A null meta is sent as "".
            val response = NUICart().addCartItem(
                context = context,
                cartId = cartId,
                items = items.map { product ->
                    NUICartItem(
                        productId = product.productId,
                        quantity = maxOf(product.quantity, 1),
                        meta = product.meta ?: ""
                    )
                }
            )

            // On failure, the NUIError's code, message and detail are copied into the result in
            // that order.
            response.onFailure { throwable ->
                val error = throwable as NUIError
                callback(
                    NXToyResult(
                        error.code,
                        error.message,
                        error.detail
                    )
                )
            }

            // Success carries no data here, so the caller gets an NXToyResult built with its
            // default values.
            response.onSuccess {
                callback(NXToyResult())
            }
        }
    }

    /**
     * 장바구니에 담겨진 상품 개수를 가져옵니다.
     * @param context [Context]
     * @param cartId 장바구니 식별자입니다.
     * @param callback [NPGetCartProductCountResult]
     * @see NPGetCartProductCountResult
     */
    fun getCartProductCount(
        context: Context,
        cartId: String,
        callback: (NPGetCartProductCountResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = NUICart().getCartProductCount(
                context = context,
                cartId = cartId,
            )

            // On failure, only the error fields are set and count is left at its default.
            response.onFailure { throwable ->
                val error = throwable as NUIError
                callback(
                    NPGetCartProductCountResult(
                        code = error.code,
                        text = error.message,
                        detail = error.detail
                    )
                )
            }

            // The success value is the number of products in the cart, and the error fields are
            // left at their defaults.
            response.onSuccess { count ->
                callback(NPGetCartProductCountResult(count = count))
            }
        }
    }

    /**
     * 장바구니를 새로 생성 또는 이어서 사용합니다.
     * @param context [Context]
     * @param shopId 장바구니를 사용할 Shop ID
     * @param callback [NPInitCartResult]
     * @see NPInitCartResult
     */
    fun initCart(
        context: Context,
        shopId: String = "1",
        callback: (NPInitCartResult) -> Unit
    ) {
        // With no shopId given, "1" is used.
        CoroutineScope(Dispatchers.Main).launch {
            val response = NUICart().initCart(
                context = context,
                shopId = shopId,
            )

            response.onFailure { throwable ->
                val error = throwable as NUIError
                callback(
                    NPInitCartResult(
                        code = error.code,
                        text = error.message,
                        detail = error.detail
                    )
                )
            }

            // The success value is the cart identifier to pass to addCartItem, getCartProductCount
            // and showCart.
            response.onSuccess { cartId ->
                callback(NPInitCartResult(cartId = cartId))
            }
        }
    }

    /**
     * 장바구니를 조회합니다.
     * @param activity [Activity]
     * @param cartId 장바구니 식별자입니다.
     * @param closeListener [NPCloseListener]
     * @see NPCloseListener
     */
    fun showCart(
        activity: Activity,
        cartId: String,
        closeListener: NPCloseListener?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The delegate is what the cart screen uses to fetch products and make payments, and
            // it carries cartId into every purchase.
            val response = NUICart().showCart(
                activity = activity,
                storeDelegate = NPStoreDelegateImpl(cartId)
            )

            response.onFailure { throwable ->
                val error = throwable as NUIError
                // With a null listener, the outcome is dropped. Both paths set screenName to
                // "ShowCart" so a shared listener can tell which screen closed.
                closeListener?.onClose(
                    NXToyCloseResult(
                        error.code,
                        error.message,
                        error.detail
                    ).apply {
                        screenName = "ShowCart"
                    }
                )
            }

            response.onSuccess {
                // Success gives a default NXToyCloseResult, so the listener sees the same
                // screenName with no error.
                closeListener?.onClose(NXToyCloseResult().apply {
                    screenName = "ShowCart"
                })
            }
        }
    }
}
