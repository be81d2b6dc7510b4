/*
 * Base for the games requests. Its constructor runs before each subclass fills in its body and
 * result class, and it makes the request a POST with a JSON Content-Type header and appends
 * "/toy/sdk/games/" plus the subclass endpoint to the URL. The no-argument form takes the
 * credential from the session manager and uses NPSN crypto for header and body.
 */
package kr.co.callalin.npaccount.games.request;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.NXToySessionManager;

public abstract class NXPToyGamesRequest extends NXToyBoltRequest {

    private static final String CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_FIELD_VALUE = "application/json";

    public NXPToyGamesRequest() {

        this(
                NXToySessionManager.getInstance().getAuthRequestCredential(),
                NXToyCryptoType.NPSN,
                NXToyCryptoType.NPSN
        );
    }

    public NXPToyGamesRequest(
        NXPAuthRequestCredential credential, 
        NXToyCryptoType credentialHeaderCrypto, 
        NXToyCryptoType credentialBodyCrypto
    ) {
        super(credential, credentialHeaderCrypto, credentialBodyCrypto);
        setMethod(NXToyRequestMethod.POST);
        // getEndPoint runs here, before subclass fields are set, so it must not depend on instance
        // state; for example, "createMetaInfo" gives "/toy/sdk/games/createMetaInfo".
        addPathToHttpURL("/toy/sdk/games/" + getEndPoint());
        putMessageHeader(MapsKt.mapOf(TuplesKt.to(CONTENT_TYPE_HEADER_FIELD_NAME, CONTENT_TYPE_HEADER_FIELD_VALUE)));
    }

    public abstract String getEndPoint();

}
