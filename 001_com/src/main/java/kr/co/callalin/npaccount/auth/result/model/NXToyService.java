package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLorralorUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPUserActivityDataPushNotification;

/**
 * The service settings of the enter-toy answer, as the server names them. The use* flags are 1
 * for on; NUIService reads them and saves most of them to the common preferences.
 */
public class NXToyService extends NXClassInfo {
    public String title;
    public String loginUIType;
    public String nxkATL;
    public String clientId;
    public List<Integer> useMemberships;
    public int policyApiVer;
    public int termsApiVer;
    public int buildVer;
    public int useTPA;
    public int useGbNpsn;
    public int useGbKrpc;
    public int useGbArena;
    public int useGbJppc;
    public int useMintrocket;
    public int useGamania;
    public int useRegionLock;
    public int useToyBanDialog;
    public String nkMemberAccessCode;
    public int useArenaCSByRegion;
    public int usePlayNow;
    public int useNexonOTP;
    public int useArena2FA;
    public int useExactAlarmActivation;
    public int useCollectUserActivity;
    public NXPUserActivityDataPushNotification userActivityDataPushNotification;
    public float networkCheckSampleRate;
    public String appAppAuthLoginIconUrl;
    public NXPLivestreamUsage livestreamUsage;
    public NXPLorralorUsage lorralorUsage;
}
