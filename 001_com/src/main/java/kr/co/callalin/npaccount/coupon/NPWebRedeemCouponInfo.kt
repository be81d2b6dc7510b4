/*
 * Immutable record of a character's name, world, level, class, realm and region, all nullable.
 */
package kr.co.callalin.npaccount.coupon

data class NPWebRedeemCouponInfo(
    val characterName: String?,
    val worldName: String?,
    val characterLevel: Int?,
    val characterClass: String?,
    val realmId: String?,
    val regionId: String?,
    val regionName: String?
)
