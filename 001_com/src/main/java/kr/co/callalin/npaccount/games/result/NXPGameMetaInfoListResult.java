package kr.co.callalin.npaccount.games.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The meta infos of several players, as the games server answers getMetaInfoListByNpsns.
 */
public class NXPGameMetaInfoListResult extends NXToyResult {

    public ResultSet result;

    public NXPGameMetaInfoListResult() {
        this(0, "", "", NXToyRequestTag.GetGameMetaInfoListByNpsns.getValue());
    }

    public NXPGameMetaInfoListResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public List<NXPGameMetaInfoResult.ResultSet> metaInfoList = new ArrayList<>();
    }
}
