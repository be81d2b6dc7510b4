/*
 * Response model for the community requests, holding the community's identity, home data, language
 * and countries. It also holds a list of other regional communities the user can switch to. Every
 * constructor tags the result as ShowCommunity.
 */
package kr.co.callalin.npaccount.board.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityHome;

/**
 * Result for communityInfo
 */
@ExcludeFromDocs
public class NXToyGetCommunityResult extends NXToyResult {

	public long communityId;
	public String userTitle;
	public String alias;
	public NXToyCommunityHome communityHome;
	public String languageCode;
	public List<String> countryCodes;
	
	/**
	 * Starts as an empty list, so callers can iterate it even when the payload has no region list.
	 */
	public List<NXPCommunityRegionChange> regionChangeList = new ArrayList<NXToyGetCommunityResult.NXPCommunityRegionChange>();
	
	
	public NXToyGetCommunityResult() {
		this(0, "");
	}

	public NXToyGetCommunityResult(int statusCode, String message) {
		this(statusCode, message, "");
	}

	public NXToyGetCommunityResult(int statusCode, String message, String errorCode) {
		// Each constructor ends here, so every instance carries the ShowCommunity request tag
		// whatever status it holds.
		super(statusCode, message, errorCode, NXToyRequestTag.ShowCommunity.getValue());
	}

	
	/**
	 * One regional alternative to the current community. Its Yn fields are kept as the raw strings
	 * from the payload.
	 */
	public class NXPCommunityRegionChange extends NXClassInfo{
		
		public long communityId;
		public String alias;
		public String userTitle;
		public String languageCode;
		public String gaCode;
		public List<String> countryCodes;
		
		public String stickerUseYn;
		public String sdkFooterYn;
		public String communityType;		
	}
}
