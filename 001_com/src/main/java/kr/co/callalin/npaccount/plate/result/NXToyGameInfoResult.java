/*
 * Holds the reply to a game-info request: the two shorter constructors pass empty defaults (code
 * 0, empty message, empty JSON) down to the full one, which tags the result with the GetGameInfo
 * request tag and creates an empty ResultSet, so result is never null right after construction.
 */
package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.List;

/**
 * 게임 정보 요청 결과 모델 클래스
 */
@ExcludeFromDocs @Deprecated
public class NXToyGameInfoResult extends NXToyResult {

    public ResultSet result;

    public NXToyGameInfoResult() {
        this(0, "");
    }

    public NXToyGameInfoResult(int errorCode, String errorMsg) {
        this(errorCode, errorMsg, "");
    }

    public NXToyGameInfoResult(int errorCode, String errorMsg, String responseJSONString) {
        super(errorCode, errorMsg, responseJSONString, NXToyRequestTag.GetGameInfo.getValue());
        this.result = new ResultSet();
    }

    /**
     * A non-static inner class, so each ResultSet belongs to an enclosing NXToyGameInfoResult; its
     * string and list fields start out null.
     */
    public class ResultSet extends NXClassInfo {
        public String company;
        public String companyNo;
        public List<String> grbField;
        public String grbRating;
        public String tel;
        public String title;
    }
}
