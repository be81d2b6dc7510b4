/*
 * Result carrying an instant message's eventName and body, both defaulting to empty strings.
 */
package kr.co.callalin.npaccount.livestream.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPInstantMessageResult : NXToyResult() {
    /**
     * Because ResultSet is an inner class, each instance holds a reference to its enclosing
     * NPInstantMessageResult.
     */
    inner class ResultSet : NXClassInfo() {
        var eventName: String = ""
        var body: String = ""
    }

    var result: ResultSet = ResultSet()
}
