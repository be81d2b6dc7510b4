/*
 * Callback interface that receives an NPGameInputResult through onResult.
 */
package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.auth.result.NPGameInputResult

interface NPGameInputResultListener {
    fun onResult(result: NPGameInputResult)
}
