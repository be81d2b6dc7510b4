/*
 * Application config that lets a service key set at runtime override the default service id,
 * client id and game id. setServiceKey reads three values out of the key by index and stores them
 * together with the key. Each getter returns its stored field and falls back to the superclass
 * while that field is null. Before any successful setServiceKey call, every value therefore comes
 * from the default config.
 */
package kr.co.callalin.npaccount;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.android.NXPContextInterface;
import com.callalin.core.android.NXPDefaultApplicationConfig;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXToyApplicationInfoUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public class NXPToyApplicationConfig extends NXPDefaultApplicationConfig {

    private String clientId;
    private String gameId;
    private String serviceId;
    private String serviceKey;

    public NXPToyApplicationConfig(NXPContextInterface applicationManager) {
        super(applicationManager);
    }

    @Override
    public String getClientId() {
        // A null field means no valid key has been set. It also covers a parsed part that came
        // back null, so that id keeps the default value.
        if (this.clientId == null) {
            return super.getClientId();
        }
        return this.clientId;
    }

    @Override
    public String getGameId() {
        if (this.gameId == null) {
            return super.getGameId();
        }
        return this.gameId;
    }

    @Override
    public String getServiceId() {
        if (this.serviceId == null) {
            return super.getServiceId();
        }
        return this.serviceId;
    }

    @Override
    public String getServiceKey() {
        if (this.serviceKey == null) {
            return super.getServiceKey();
        }
        return this.serviceKey;
    }

    /**
     * Index 0 is read as the service id, 1 as the client id and 2 as the game id. A key that makes
     * any of the three reads throw is logged and rejected with false.
     */
    public boolean setServiceKey(String serviceKey) {
        String serviceId = null;
        String clientId = null;
        String gameId = null;

        try {
            serviceId = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 0);
            clientId  = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 1);
            gameId    = NXToyApplicationInfoUtil.getValueOfServiceKeyAtIndex(serviceKey, 2);
        } catch (Exception e) {
            ToyLog.d("Invalid ServiceKey: " + serviceKey + ". Exception: " + e.toString());
            e.printStackTrace();
            return false;
        }

        // The fields are assigned only after all three reads succeed, so a rejected key leaves
        // every earlier value in place.
        this.serviceKey = serviceKey;
        this.serviceId = serviceId;
        this.clientId = clientId;
        this.gameId = gameId;

        return true;
    }

    /**
     * Binds the config to the shared NXPApplicationManager instance and can only be called from
     * inside this class.
     */
    private NXPToyApplicationConfig() {
        super(NXPApplicationManager.getInstance());
    }
}
