/*
 * Extends NXToyResult with a mutable result field whose inner ResultSet carries an NPNgsInfo.
 */
package kr.co.callalin.npaccount.security.ngsm.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

import kr.co.callalin.npaccount.security.ngsm.model.NPNgsInfo

class NPNgsResult: NXToyResult() {
    var result: ResultSet = ResultSet()
    inner class ResultSet: NXClassInfo() {
        // Starts null; readers must check it.
        var ngsInfo: NPNgsInfo? = null
    }
}
