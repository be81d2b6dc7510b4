/*
 * Carries a single option, whether to filter entitlements by market, and converts it into
 * NUIGetOoapEntitlementsParams through createParams; the setter returns this for chaining.
 */
package kr.co.callalin.npaccount.billing;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams;

public class NPGetOoapEntitlementsInfo {
    /**
     * Defaults to false, so calling createParams without setFilterMarket sends false.
     */
    private boolean filterMarket = false;

    @ExcludeFromDocs
    public NUIGetOoapEntitlementsParams createParams() {
        return new NUIGetOoapEntitlementsParams.Builder(filterMarket).build();
    }

    public boolean getFilterMarket() {
        return filterMarket;
    }

    public NPGetOoapEntitlementsInfo setFilterMarket(boolean filterMarket) {
        this.filterMarket = filterMarket;
        return this;
    }

    @Override
    @ExcludeFromDocs
    public String toString() {
        return "NPGetOoapEntitlementsInfo { filterMarket:" + filterMarket + " }";
    }
}
