/*
 * Builds and holds one registry of authentication plugins, keyed by provider code, plus direct
 * references to the Facebook, Twitter, Play Games, Kakao and KRPC account plugins. initialize
 * stores the application context and hands an InitializationTask to the activity's UI thread. That
 * task probes for optional SDK classes, creates a plugin only when its probe succeeds, and then
 * always registers the remaining plugins. Until the task has run, getProvider and the typed
 * getters return null. getDecoratedAuthPlugin and getOtpProvider both read the current
 * authentication environment to pick which OTP provider to use.
 */
package com.callalin.platform.ui.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.auth.provider.apple.NXPAppleSignIn;
import com.callalin.platform.ui.auth.provider.arena.NUIArena;
import com.callalin.platform.ui.auth.provider.beanfun.NUIBeanfun;
import com.callalin.platform.ui.auth.provider.facebook.NPFacebook;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;
import com.callalin.platform.ui.auth.provider.google.NPGoogleSignIn;
import com.callalin.platform.ui.auth.provider.guest.NXPGuest;
import com.callalin.platform.ui.auth.provider.jp.NXPNexonJapan;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;
import com.callalin.platform.ui.auth.provider.kr.NPNexonCom;
import com.callalin.platform.ui.auth.provider.line.NUILineLogin;
import com.callalin.platform.ui.auth.provider.naver.NUINaver;
import com.callalin.platform.ui.auth.provider.naver.NXPNaverChannel;
import com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay;
import com.callalin.platform.ui.auth.provider.playnow.NXPPlayNow;
import com.callalin.platform.ui.auth.provider.x.NPTwitter;
import com.callalin.platform.ui.security.otp.NUIJPPC2FAProvider;
import com.callalin.platform.ui.security.otp.NXPArena2FAProvider;
import com.callalin.platform.ui.security.otp.NXPNexonPlayOtpProvider;
import com.callalin.platform.ui.security.otp.OtpProvider;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPProviderManager {
    /**
     * A SparseArray returns null for a code that was never put, and a put with an existing code
     * replaces the earlier plugin. If two plugins report the same code, the one registered later
     * in InitializationTask.run wins.
     */
    private final SparseArray<NPAuthPlugin> providerMap = new SparseArray<>();        // < provider_code, NPAuthPlugin >

    /**
     * Set by initialize before the task is scheduled; until then it is null, and
     * getDecoratedAuthPlugin passes it to the wrapper as is.
     */
    private Context applicationContext;
    /**
     * This field and the twitter, Play Games and Kakao fields below stay null when the probe or
     * constructor for that SDK fails, and their getters then return null.
     */
    private NPFacebook facebookProvider;
    private NPTwitter twitterProvider;
    private NPGoogleGame googleGameProvider;
    private NXPKakao kakaoProvider;
    /**
     * Unlike the SDK-backed fields, this one is set on every run of the task because it is created
     * without a probe.
     */
    private NPNexonCom krpcNexonAccountProvider;

    public static NXPProviderManager getInstance() {
        return Singleton.provideInstance();
    }

    /**
     * Only the Facebook and Twitter plugins are listed, in that order, with null ones skipped. The
     * result is a new list on each call and is empty before initialization or when neither SDK was
     * found.
     */
    public List<NPAuthPlugin> getAllSNSList() {

        List<NPAuthPlugin> list = new ArrayList<NPAuthPlugin>();

        if (facebookProvider != null)
            list.add(facebookProvider);

        if (twitterProvider != null)
            list.add(twitterProvider);

        return list;
    }

    /**
     * KRPC and TPA share the same OTP provider, and ARENA and JPPC each get their own. For
     * example, under ARENA the plugin comes back wrapped with an NXPArena2FAProvider. Any other
     * environment returns the given plugin unchanged.
     */
    public NPAuthPlugin getDecoratedAuthPlugin(NPAuthPlugin plugin) {
        NXPAuthenticationEnvironment authEnvironment = NXPService.INSTANCE.getAuthenticationEnvironment();
        switch (authEnvironment) {
            case KRPC:
            case TPA:
                return new NXPDecoratedAuthPlugin(applicationContext, plugin, new NXPNexonPlayOtpProvider());
            case ARENA:
                return new NXPDecoratedAuthPlugin(applicationContext, plugin, new NXPArena2FAProvider());
            case JPPC:
                return new NXPDecoratedAuthPlugin(applicationContext, plugin, new NUIJPPC2FAProvider());
        }
        return plugin;
    }

    public NPFacebook getFacebookProvider() {
        return facebookProvider;
    }

    public NPGoogleGame getGoogleGameProvider() {
        return googleGameProvider;
    }

    public NXPKakao getKakaoProvider() {
        return kakaoProvider;
    }

    public NPNexonCom getKrpcNexonAccountProvider() {
        return krpcNexonAccountProvider;
    }

    /**
     * A new instance is built on every call. The default branch gives the same type as KRPC and
     * TPA, so every environment value gets a provider rather than null.
     */
    public OtpProvider getOtpProvider() {
        NXPAuthenticationEnvironment authEnvironment = NXPService.INSTANCE.getAuthenticationEnvironment();
        switch (authEnvironment) {
            case ARENA:
                return new NXPArena2FAProvider();
            case KRPC:
            case TPA:
                return new NXPNexonPlayOtpProvider();
            case JPPC:
                return new NUIJPPC2FAProvider();
            default:
                return new NXPNexonPlayOtpProvider();
        }
    }

    public NPAuthPlugin getProvider(int provider) {
        return providerMap.get(provider);
    }

    public NPTwitter getTwitterProvider() {
        return twitterProvider;
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and otherwise queues it. In
     * the queued case the map is still empty when this method returns. Calling initialize again
     * rebuilds every plugin and replaces the entries that have the same codes.
     */
    public void initialize(Activity activity) {
        applicationContext = activity.getApplicationContext();
        activity.runOnUiThread(new InitializationTask(activity));
    }

    /**
     * Holder class: the JVM creates the instance once, when this class is first initialized by the
     * first getInstance call.
     */
    public static class Singleton {
        private static final NXPProviderManager instance = new NXPProviderManager();

        private Singleton() {}

        public static NXPProviderManager provideInstance() {
            return instance;
        }
    }

    public class InitializationTask implements Runnable {
        private Activity activity;

        public InitializationTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Probing through the application's class loader finds SDK classes packaged with the
            // app.
            ClassLoader loader = activity.getApplicationContext().getClassLoader();
            try {
                // With initialize set to false, forName only checks that the class exists and runs
                // no static initializer. A missing class throws ClassNotFoundException, which is
                // caught below, so that plugin gets no field value and no map entry. An exception
                // from the constructor or getProviderCode is caught and logged with the same
                // message.
                Class.forName("com.facebook.FacebookSdk", false, loader);
                facebookProvider = new NPFacebook(activity);
                providerMap.put(facebookProvider.getProviderCode(), facebookProvider);
            } catch (Exception e) {
                ToyLog.d("Facebook sdk not found :" + e);
            }

            try {
                Class.forName("twitter4j.Twitter", false, loader);
                twitterProvider = new NPTwitter(activity);
                providerMap.put(twitterProvider.getProviderCode(), twitterProvider);
            } catch (Exception e) {
                ToyLog.d("Twitter sdk not found :" + e);
            }

            try {
                Class.forName("com.google.android.gms.games.PlayGamesSdk", false, loader);
                googleGameProvider = new NPGoogleGame(activity);
                providerMap.put(googleGameProvider.getProviderCode(), googleGameProvider);
            } catch (Exception e) {
                ToyLog.d("PlayGamesSdk not found :" + e);
            }

            try {
                Class.forName("com.google.android.gms.auth.api.Auth", false, loader);
                NPGoogleSignIn googleSignIn = new NPGoogleSignIn(activity);
                providerMap.put(googleSignIn.getProviderCode(), googleSignIn);
            } catch (Exception e) {
                ToyLog.d("com.google.android.gms.auth.api.Auth class not found :" + e);
            }

            try {
                // One probe registers two plugins, and the channel plugin is built on top of
                // uiNaver. Both puts come after both constructors, so a failure in either
                // constructor leaves neither plugin in the map.
                Class.forName("com.navercorp.nid.NidOAuth", false, loader);
                NUINaver uiNaver = new NUINaver(activity);
                NXPNaverChannel naverChannel = new NXPNaverChannel(activity, uiNaver);
                providerMap.put(uiNaver.getProviderCode(), uiNaver);
                providerMap.put(naverChannel.getProviderCode(), naverChannel);
            } catch (Exception e) {
                ToyLog.d("Naver sdk not found :" + e);
            }

            try {
                Class.forName("com.kakaogame.KGSession", false, loader);
                kakaoProvider = new NXPKakao(activity);
                providerMap.put(kakaoProvider.getProviderCode(), kakaoProvider);
            } catch (Exception e) {
                ToyLog.d("Kakao sdk not found :" + e);
            }

            // From here on the plugins are created with no probe and no try block. An exception
            // from one of them ends run early and skips the later registrations and the reset of
            // activity.
            krpcNexonAccountProvider = new NPNexonCom(activity);
            providerMap.put(krpcNexonAccountProvider.getProviderCode(), krpcNexonAccountProvider);

            NUIArena arenaProvider = new NUIArena(activity);
            providerMap.put(arenaProvider.getProviderCode(), arenaProvider);

            NXPAppleSignIn appleProvider = new NXPAppleSignIn(activity);
            providerMap.put(appleProvider.getProviderCode(), appleProvider);

            NXPNexonJapan nexonJapanProvider = new NXPNexonJapan(activity);
            providerMap.put(nexonJapanProvider.getProviderCode(), nexonJapanProvider);

            NXPGuest guestProvider = new NXPGuest(activity);
            providerMap.put(guestProvider.getProviderCode(), guestProvider);

            NXPPlayNow playNowProvider = new NXPPlayNow(activity);
            providerMap.put(playNowProvider.getProviderCode(), playNowProvider);

            NUIBeanfun uiBeanfun = new NUIBeanfun(activity);
            providerMap.put(uiBeanfun.getProviderCode(), uiBeanfun);

            NUILineLogin uiLine = new NUILineLogin(activity);
            providerMap.put(uiLine.getProviderCode(), uiLine);

            NUINexonPlay uiNexonPlay = new NUINexonPlay(activity);
            providerMap.put(uiNexonPlay.getProviderCode(), uiNexonPlay);

            // Clears the reference so the task no longer holds the Activity after it has run.
            activity = null;
        }
    }
}
