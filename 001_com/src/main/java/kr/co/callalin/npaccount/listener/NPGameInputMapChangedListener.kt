/*
 * Callback interface that receives an NPGameInputMap through onResult.
 */
package kr.co.callalin.npaccount.listener

import kr.co.callalin.npaccount.games.input.NPGameInputMap

interface NPGameInputMapChangedListener {
    fun onResult(inputMap: NPGameInputMap)
}
