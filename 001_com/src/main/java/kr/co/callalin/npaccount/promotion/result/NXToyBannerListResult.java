package kr.co.callalin.npaccount.promotion.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;

/**
 * The banners of a group; the list starts empty.
 */
public class NXToyBannerListResult extends NXToyResult {

    public ResultSet result = new ResultSet();

    public NXToyBannerListResult() {
        this(0, "");
    }

    public NXToyBannerListResult(int statusCode, String message) {
        super(statusCode, message, "", NXToyRequestTag.GetBannerList.getValue());
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXToyBanner> bannerList = new ArrayList<>();
    }
}
