package kr.co.callalin.npaccount.cart

/**
 * 장바구니 아이템에 대한 정보를 담고 있습니다.
 * @property productId 상품 식별자
 * @property quantity 상품 수량
 * @property meta 메타 정보
 */
data class NPCartItem(
    val productId: String,
    val quantity: Int,
    var meta: String? = null
)
