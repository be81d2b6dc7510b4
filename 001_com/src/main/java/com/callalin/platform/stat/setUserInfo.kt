package com.callalin.platform.stat

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPStringUtil
import com.callalin.datasdk.NXDAnalytics

internal suspend fun NXPNXLog.setUserInfo() {
    // There is no listener here, so an uninitialized call returns without reporting anything.
    if (!this.isInitialized) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        return
    }

    val session = NXToySessionManager.getInstance().getSession()
    // A missing user id is reported as "0"
    var userId: String = if (NXPStringUtil.isNullOrEmpty(session.getUserId())) "0" else session.getUserId()

    // The same id fills both guid and npsn.
    this.userInfo.guid = userId
    // A non-numeric id throws NumberFormatException here, while the "0" default parses to 0.
    this.userInfo.npsn = userId.toLong()
    this.userInfo.umk = session.getUMKey()
    this.userInfo.nexonSn = this.getNexonSN(session)
    // The auth environment is only attached when a non-zero Nexon SN is present (or the SN is unknown)
    this.userInfo.nexonSnType = if (this.userInfo.nexonSn == 0L) null else this.getAuthEnvironment()
    this.userInfo.tpaType = session.getType().toString()
    ToyLog.dd("NXLog : userInfo.npsn: ${this.userInfo.npsn}, userInfo.guid: ${this.userInfo.guid}, userInfo.umk: ${this.userInfo.umk}, userInfo.nexonSn: ${this.userInfo.nexonSn}, userInfo.nexonSnType: ${this.userInfo.nexonSnType}, userInfo.tpaType: ${this.userInfo.tpaType}")
    // The whole userInfo is sent only after all six fields are set.
    NXDAnalytics.setUserInfo(this.userInfo)
}
