/*
 * Promotes a session to the active user by building an NXPUpdatedUser and passing it to
 * NXToySessionManager. It also exposes lookups for the current session, the OTP-pending session
 * and a session eligible for in-app accounts. The sign-in result type comes from comparing the
 * previously active userId with the incoming one. That comparison is why the previous id is read
 * before onUpdateUser runs.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.auth.inappaccount.NXPInAppAccount
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXPSignInResultType
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.auth.NXPAuthProviderCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.auth.NXPUpdatedUser
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

internal class SessionRepositoryImpl : SessionRepository {

    override fun activateSession(session: NXToySession, termsList: List<NXToyTerm>?) {
        // This must be read before onUpdateUser at the end of the method, so that it describes the
        // user who was active before this call.
        val prevUserId = NXToySessionManager.getInstance().session?.userId
        val signInResultType = determineSignInResultType(prevUserId, session.userId)
        val nxpUser = NXPUpdatedUser.Builder().apply {
            setUserId(session.userId)
            setNpToken(session.nptoken)
            setNpaCode(session.npaCode)
            setUserMasterKey(session.umKey)
            setLoginType(session.type)
            setSessionToken(session.sessionToken)
            setLoginTermsList(termsList)
            setEmail(session.emailId)
            setExternalAuthId(session.externalAuthId)
            setExternalAuthToken(session.externalAuthToken)
            setName(session.name)
            setDisplayName(session.displayName)
            setMaskedEmail(session.maskedEmailId)
            setNexonSN(session.nexonSn)
            setNexonAuthLevel(session.nexonAuthLevel)
            setNexonNickName(session.nexonNickName)
            setSignInResultType(signInResultType)

            // Only positive values are set. Zero or a negative value leaves the builder's own
            // default in place.
            if (session.memberSNForAutoSignIn > 0) {
                setMemberSNForAutoSignIn(session.memberSNForAutoSignIn)
            }
        }.build()

        NXToySessionManager.getInstance().onUpdateUser(nxpUser)

        ToyLog.dd("activateSession:completed | previousUserId=$prevUserId, userId=${session.userId}, resultType=${signInResultType.name}")
    }

    override fun clearCurrentSession() {
        ToyLog.dd("clearCurrentSession:requested")
        NXPInAppAccount.clearCurrentSession()
    }

    override fun getValidSessionForInAppAccount(): NXToySession? {
        // A pending OTP user session takes precedence over the current valid session.
        val session = getOtpUserSession() ?: getCurrentSession()

        // Only sessions of a main provider type qualify. Any other type, like an absent session,
        // yields null.
        if (session != null && NXPAuthProviderCode.isMainProviderType(session.type)) {
            return session
        }

        return null
    }

    override fun getCurrentSession(): NXToySession? {
        return NXToySessionManager.getInstance().validSession
    }

    override fun getOtpUserSession(): NXToySession? {
        val otpUserSession = NXToySessionManager.getInstance().otpUserSession
        // A not-logged-in type marks that there is no pending OTP user, so it is reported as null
        // instead of returning the placeholder session.
        if (otpUserSession.type == NXToyLoginType.LoginTypeNotLogined.value) {
            return null
        }
        return otpUserSession
    }

    /**
     * Examples: a null or "" previous id gives Login. "a" followed by "a" gives Linked. "a"
     * followed by "b", or "a" followed by null, gives Changed.
     */
    private fun determineSignInResultType(prevUserId: String?, newUserId: String?): NXPSignInResultType {
        return when {
            prevUserId.isNullOrEmpty() -> NXPSignInResultType.Login
            prevUserId == newUserId -> NXPSignInResultType.Linked
            else -> NXPSignInResultType.Changed
        }
    }
}
