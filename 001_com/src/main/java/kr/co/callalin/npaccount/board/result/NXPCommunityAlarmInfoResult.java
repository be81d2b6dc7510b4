/*
 * Response model for a community alarm query, whose payload carries a single count of new records.
 */
package kr.co.callalin.npaccount.board.result;

import com.google.gson.annotations.SerializedName;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPCommunityAlarmInfoResult extends NXToyResult {

    /**
     * Gson fills this from the JSON key "result" or "data". The initializer keeps it non-null when
     * neither key is present.
     */
    @SerializedName(value = "result", alternate = "data")
	public ResultSet result = new ResultSet();
	
	public NXPCommunityAlarmInfoResult() {
		this(0, "");
	}

	public NXPCommunityAlarmInfoResult(int statusCode, String message) {
		this(statusCode, message, "");
	}

	public NXPCommunityAlarmInfoResult(int statusCode, String message, String errorCode) {
		super(statusCode, message, errorCode);
	}

	public class ResultSet extends NXClassInfo {
		/**
		 * Stays 0 unless the payload supplies a value.
		 */
		public int newRecordNum = 0;
	}
}
