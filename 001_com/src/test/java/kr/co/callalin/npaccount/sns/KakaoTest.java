package kr.co.callalin.npaccount.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.callalin.core.LocalServers;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.stubs.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.GuestSignInTest;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;
import com.kakaogame.KGKakaoPicker;
import com.kakaogame.KGPlayer;
import java.util.List;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;

/** The Kakao session persists for the process, so the unconnected case runs first. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KakaoTest {
    private final NPAccount account = NPAccount.getInstance();
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalServers.start();
        LocalServers.signIn(server, 9999);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NXPProviderManager.getInstance().initialize(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void a_anInviteBeforeConnectingIsRefused() throws Exception {
        NXToyResult result = await(l -> account.sendKakaoInviteMessage(activity, "invite", Collections.emptyMap(), l::accept));

        assertEquals(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), result.errorCode);
    }

    @Test
    public void b_anInviteReachesTheFriendPicker() throws Exception {
        NXPKakaoConnectionResult connected = await(l -> account.connectKakao(activity, null, null, null, null, l::accept));
        NXToyResult invite = await(l -> account.sendKakaoInviteMessage(activity, "invite", Collections.emptyMap(), l::accept));

        assertEquals(0, connected.errorCode);
        assertFalse(connected.result.playerId.isEmpty());
        // The picker has no friend to pick and closes as cancelled.
        assertEquals(NXToyErrorCode.KAKAO_SEND_INVITE_MESSAGE_CANCELED.getCode(), invite.errorCode);
    }

    @Test
    public void c_aGuildHasOneChat() throws Exception {
        await(l -> account.connectKakao(activity, null, null, null, null, (NXPKakaoConnectionResult r) -> l.accept(r)));
        NXPCreateKakaoGuildChatResult first = await(l -> account.createKakaoGuildChat(activity, "guild_7", "Guild", "Hero", "w1", "", "", "", l::accept));
        NXPCreateKakaoGuildChatResult second = await(l -> account.createKakaoGuildChat(activity, "guild_7", "Guild", "Hero", "w1", "", "", "", l::accept));

        assertEquals(0, first.errorCode);
        assertEquals(PlatformServer.ERROR_INVALID_ARGS, second.errorCode);
    }

    @Test
    public void d_anInviteReachesAFriendThePlayerHas() throws Exception {
        await(l -> account.connectKakao(activity, null, null, null, null, (NXPKakaoConnectionResult r) -> l.accept(r)));
        KGPlayer.addFriend("kakao-77", "Mina");
        NXPKakaoFriendsResult friends = await(l -> account.getKakaoFriends(l::accept));
        NXToyResult invite = await(l -> account.sendKakaoInviteMessage(activity, "invite", Collections.emptyMap(), l::accept));

        assertEquals("friend-kakao-77", friends.result.friends.get(0).playerId);
        assertEquals(0, invite.errorCode);
        assertEquals(List.of("kakao-77"), KGKakaoPicker.invited);
    }

    @Test
    public void e_aKakaoSignInBecomesTheSessionOfThatPlayer() throws Exception {
        NXPService.INSTANCE.bindService(new GuestSignInTest.ServiceInfo());
        NXToyResult login = await(l -> NPAccountJNISupport.login(account, activity, NXToyLoginType.LoginTypeKakao.getValue(), l::accept));

        assertEquals(0, login.errorCode);
        assertEquals(NXToyLoginType.LoginTypeKakao.getValue(), NXToySessionManager.getInstance().getValidSession().getType());
    }

    private static <T> T await(Consumer<Consumer<T>> call) throws InterruptedException {
        AtomicReference<T> outcome = new AtomicReference<>();
        call.accept(outcome::set);
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", outcome.get() != null);
        return outcome.get();
    }
}
