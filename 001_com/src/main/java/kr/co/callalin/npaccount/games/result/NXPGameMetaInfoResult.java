package kr.co.callalin.npaccount.games.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.Map;

/**
 * One player's game meta info (world, character and the meta key/values), as the games server
 * answers createMetaInfo and getMetaInfo.
 */
public class NXPGameMetaInfoResult extends NXToyResult {

    public ResultSet result;

    public NXPGameMetaInfoResult() {
        this(0, "", "", NXToyRequestTag.GetGameMetaInfo.getValue());
    }

    public NXPGameMetaInfoResult(int errorCode, String errorText, String errorDetail, int requestTag) {
        super(errorCode, errorText, errorDetail, requestTag);
        this.result = new ResultSet();
    }

    public static class ResultSet extends NXClassInfo {
        public String npsn;
        public String worldId;
        public String characterId;
        public Map<String, String> meta;
    }
}
