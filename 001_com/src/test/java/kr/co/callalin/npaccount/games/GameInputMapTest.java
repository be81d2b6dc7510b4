package kr.co.callalin.npaccount.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.google.android.libraries.play.games.inputmapping.Input;
import com.google.android.libraries.play.games.inputmapping.InputMappingClient;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.result.NPGameInputResult;
import kr.co.callalin.npaccount.games.input.NPGameInputAction;
import kr.co.callalin.npaccount.games.input.NPGameInputGroup;
import kr.co.callalin.npaccount.games.input.NPGameInputMap;

@RunWith(RobolectricTestRunner.class)
public class GameInputMapTest {

    @Test
    public void anInputMapIsSetOnThePcHostAndCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true);
        NPGameInputAction jump = new NPGameInputAction(11L, "Jump", Collections.singletonList(62), Collections.emptyList(), true);
        NPGameInputMap map = new NPGameInputMap("1.0.0", 1L, null, Collections.emptyList(),
                Collections.singletonList(new NPGameInputGroup(21L, "Move", Collections.singletonList(jump), true)),
                Collections.emptyList(), true);

        NPGameInputResult set = CloudSaveTest.await(l -> NPAccount.getInstance().setGameInputMap(activity, map, l::accept));

        assertEquals(0, set.errorCode);
        InputMap shown = Input.getInputMappingClient(activity).getInputMap();
        assertNotNull(shown);
        assertEquals("Jump", shown.inputGroups().get(0).inputActions().get(0).actionLabel());

        NPGameInputResult cleared = CloudSaveTest.await(l -> NPAccount.getInstance().clearGameInputMap(activity, l::accept));

        assertEquals(0, cleared.errorCode);
        assertNull(Input.getInputMappingClient(activity).getInputMap());
    }

    @Test
    public void aRemapOnTheHostReachesTheGameAsItsOwnMap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true);
        NPGameInputAction jump = new NPGameInputAction(11L, "Jump", Collections.singletonList(62), Collections.emptyList(), true);
        NPGameInputMap map = new NPGameInputMap("2.1.0", 5L, null, Collections.emptyList(),
                Collections.singletonList(new NPGameInputGroup(21L, "Move", Collections.singletonList(jump), true)),
                Collections.emptyList(), true);
        NPAccount account = NPAccount.getInstance();
        java.util.concurrent.atomic.AtomicReference<NPGameInputMap> changed = new java.util.concurrent.atomic.AtomicReference<>();
        assertEquals(true, account.setGameInputMapChangedListener(activity, changed::set));
        CloudSaveTest.await(l -> account.setGameInputMap(activity, map, l::accept));

        InputMappingClient client = Input.getInputMappingClient(activity);
        client.remap(client.getInputMap());
        NPGameInputMap received = CloudSaveTest.await(l -> l.accept(changed.get()));

        assertEquals("2.1.0", received.getVersion());
        assertEquals(5L, received.getInputMapId());
        assertEquals("Jump", received.getGroups().get(0).getActions().get(0).getLabel());
        CloudSaveTest.await(l -> account.clearGameInputMap(activity, l::accept));
    }

    @Test
    public void offThePcHostTheMapIsRefusedAsUnsupported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        NPGameInputResult set = CloudSaveTest.await(l -> NPAccount.getInstance().setGameInputMap(activity, new NPGameInputMap(), l::accept));

        assertEquals(NXToyErrorCode.GOOGLE_GAME_INPUTMAP_UNSUPPORTED.getCode(), set.errorCode);
    }
}
