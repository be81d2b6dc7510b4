package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.model.KmmBankInfo
import io.lorralor.sharedmodule.model.KmmMyPayoutMethod
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlinx.serialization.json.JsonArray
import kotlin.coroutines.cancellation.CancellationException

object KmmPayoutManager {

    var bankInfos: List<KmmBankInfo> = emptyList()

    //==================================================================================================================
    // region FOR FEATURE VIEW CONTROLLERS

    /**
     * Determine if update is needed for bank info record.
     * Prevent unnecessary call to server if bank name, account number and name not changed.
     * @param accNumber account number
     * @param recName Recipient's name
     * @param bankInfoObjectId selected bank info object id
     * @return false if no update needed
     */
    fun bankDataShouldBeUpdated(accNumber: String?, recName: String?, bankInfoObjectId: String?): Boolean {
        // Without a signed-in user no update is reported.
        val user = KmmIdentityManager.myKmmUser ?: return false
        // Incomplete input reports no update, so a half-filled form never triggers a server call.
        if (accNumber.isNullOrEmpty() || recName.isNullOrEmpty() || bankInfoObjectId.isNullOrEmpty()) return false

        var updatedNeeded = false

        // check bank info
        val bankInfo = user.bankInfo
        // No stored bank info, or no stored recipient name, forces an update. A missing stored
        // account number leaves the decision to the name and bank checks. For example, the same
        // account number and name with a different connected bank objectId gives true.
        if (bankInfo != null) {
            val storedAccNumber = bankInfo["accNumber"]
            if (storedAccNumber != null) updatedNeeded = storedAccNumber != accNumber
            val storedRecName = bankInfo["recName"]
            if (storedRecName != null) {
                if (!updatedNeeded) updatedNeeded = storedRecName != recName
            } else {
                updatedNeeded = true
            }
        } else {
            updatedNeeded = true
        }

        // check connected bank Id
        val connectedBank = user.connectedBank
        // A missing connected bank forces an update even when the account fields match.
        if (connectedBank != null) {
            if (!updatedNeeded) updatedNeeded = connectedBank.objectId != bankInfoObjectId
        } else {
            updatedNeeded = true
        }

        return updatedNeeded
    }

    /**
     * Get my payout methods, add the methods in order.
     * @return list of payout methods
     */
    suspend fun getMyPayouts(): List<KmmMyPayoutMethod>? {
        // Returns null without a signed-in user. Otherwise PayPal and Amazon are always listed
        // first, in that order.
        val user = KmmIdentityManager.myKmmUser ?: return null
        val payouts = ArrayList<KmmMyPayoutMethod>()

        // add paypal
        val paypalPayout = KmmMyPayoutMethod("paypal")
        // The verification flag is copied only when an email is stored; otherwise completed keeps
        // its default.
        if (user.paypalEmail != null) {
            paypalPayout.isCompleted = user.isPaypalEmailVerified
        }
        payouts.add(paypalPayout)

        // add amazon
        val amazonPayout = KmmMyPayoutMethod("amazon")
        if (user.amazonEmail != null) {
            amazonPayout.isCompleted = user.isAmazonEmailVerified
        }
        payouts.add(amazonPayout)

        // add bank account (currently Korean only)
        if (Platform.locale.equals("ko", true)) {
            // The bank list is fetched once and cached. A failed fetch or a non-array response
            // leaves it empty, so the next call fetches again.
            if (bankInfos.isEmpty()) {
                try {
                    val response = KmmNetworkManager.parseCloudKMM(
                        "getBankInfo",
                        mapOf("deviceLocale" to Platform.locale),
                        KmmParseResponseType.JSON_ARRAY
                    )
                    val jsonArray = response as? JsonArray
                    if (jsonArray != null) {
                        bankInfos = jsonArray.map { element ->
                            KmmNetworkManager.json.decodeFromJsonElement(KmmBankInfo.serializer(), element)
                        }
                    } else {
                        KmmUtility.printLog("no infos found")
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    KmmUtility.printLog("getBankInfo failed: ${e.message}")
                    // bank list stays as it is; the bank payout is still added below
                }
            }

            val bankPayout = KmmMyPayoutMethod("bank")
            val bankInfo = user.bankInfo
            if (bankInfo != null) {
                bankPayout.accNumber = bankInfo["accNumber"]
                bankPayout.recName = bankInfo["recName"]

                val connectedBank = user.connectedBank
                if (connectedBank != null) {
                    val bankId = connectedBank.objectId
                    if (bankId != null) {
                        val bankObject = bankInfos.firstOrNull { bankInfo1 ->
                            bankInfo1.objectId == bankId
                        }
                        if (bankObject != null) bankPayout.bankInfo = bankObject
                    }
                }
                // Stored bank info marks the method completed even when the connected bank is not
                // found in bankInfos.
                bankPayout.isCompleted = true
            }

            payouts.add(bankPayout)
        }

        return payouts.toList()
    }

    /**
     * Get bank object
     * @param objectId bank object id
     * @return bank object or null if not found
     */
    fun getBankObjectWith(objectId: String?): KmmBankInfo? {
        // A null objectId matches only a bank whose objectId is also null.
        return bankInfos.firstOrNull { bankInfo ->
            bankInfo.objectId == objectId
        }
    }

    /**
     * Find payout object based on given type
     *
     * @param type
     * @param payouts
     * @return KmmMyPayoutMethod
     */
    fun getPayoutObject(type: String, payouts: List<KmmMyPayoutMethod>?): KmmMyPayoutMethod? {
        return payouts?.firstOrNull { payout ->
            payout.type == type
        }
    }

    /**
     * Update bank info via cloud function.
     * @param accNumber account number
     * @param recName Recipient's name
     * @param bankId bank info object id
     */
    suspend fun updateMyBankInfo(accNumber: String?, recName: String?, bankId: String?) {
        // Missing values are sent as empty strings rather than left out.
        val params = mapOf(
            "accNumber" to (accNumber ?: ""),
            "recName" to (recName ?: ""),
            "bankInfoObjectId" to (bankId ?: "")
        )

        KmmNetworkManager.parseCloudKMM("updateBankInfo", params, KmmParseResponseType.JSON_OBJECT)
    }

    // endregion FOR FEATURE VIEW CONTROLLERS
    //==================================================================================================================
}
