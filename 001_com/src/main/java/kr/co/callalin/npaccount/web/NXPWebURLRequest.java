package kr.co.callalin.npaccount.web;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;

/**
 * The URL lists and the scheme map are created on the first add, so their getters return null
 * until then.
 */
@Deprecated
public class NXPWebURLRequest {
	
	private List<String> inAppWebLinkURLs;
	
	private Map<String, String> requestHeader;
	
	private Map<String, NXPSchemeAction> schemeActions;
	
	private String url;
	
	private List<String> webLinkURLs;
	
	public NXPWebURLRequest(String url) {		 
		this.url = url;
	}

	/**
	 * Add inAppWebLink url to existing list.
	 * @param url The URL will target to open in the App. 
	 */
	public void addInAppWebLinkURL(String url) {
		// URLs rejected by NXStringUtil.isNull are dropped silently; duplicates are kept in
		// insertion order.
		if(NXStringUtil.isNull(url) == true){
			return ;
		}
		
		if(this.inAppWebLinkURLs == null ){
			this.inAppWebLinkURLs = new ArrayList<String>();
		}
		
		this.inAppWebLinkURLs.add(url);
		 
	}
	
	/**
	 * Add WebLink url to list 
	 * @param url The url will target to open in DeviceBrowser
	 */
	public void addWebLinkURL(String url) {
		// Same rules as addInAppWebLinkURL: rejected URLs are ignored and duplicates are kept.
		if(NXStringUtil.isNull(url) == true){
			return ;
		}
		
		if(this.webLinkURLs == null ){
			this.webLinkURLs = new ArrayList<String>();
		}
		
		this.webLinkURLs.add(url);
	}
	
	/**
	 * @return The list of which urls will open in app
	 */
	public List<String> getInAppWebLinkURLs() {
		return inAppWebLinkURLs;
	}

	/**
	 * @return HTTP Header
	 */
	public Map<String, String> getRequestHeader() {
		return requestHeader;
	}

	public Map<String, NXPSchemeAction> getSchemeActions() {
		return schemeActions;
	}

	/**
	 * @return URL.
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return The list of which urls will open in DeviceBrowser
	 */
	public List<String> getWebLinkURLs() {
		return webLinkURLs;
	}

	/**
	 * @param requestHeader HTTP Header
	 */
	public void setRequestHeader(Map<String, String> requestHeader) {
		this.requestHeader = requestHeader;
	}
	
	/**
	 * Registers a listener for the given scheme.
	 * @param scheme
	 * @param listener Listener bound to the scheme
	 */
	public void setSchemeAction(String scheme, NXPWebSchemeActionListener listener) {
		// A scheme rejected by NXStringUtil.isNull is ignored; registering a scheme again replaces
		// its earlier action.
		if(NXStringUtil.isNull(scheme)){
			return;
		}
		
		if(this.schemeActions == null ){ 
			this.schemeActions = new HashMap<String, NXPSchemeAction>();
		}
		
		this.schemeActions.put(scheme, new NXPSchemeAction(scheme, listener));
		
	}

	/**
	 * @param url URL.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Short for "toString", the method converts the object information into a string and returns that value.
	 * 
	 * 
	 * @return	Returns the object information by converting it to a json string
	 */
	@Override
	public String toString() {
		// Serializes this object's fields to JSON through NXJsonUtil.
		return NXJsonUtil.toJsonString(this);
	}
 
}
