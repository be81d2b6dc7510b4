package kr.co.callalin.npaccount.web;

import android.graphics.Rect;

/**
 * Deprecated holder of WebView display options: zero margins and the tag "DefaultWeb" unless a
 * setter replaces them.
 */
@Deprecated
public class NXPWebSettings {

	private static final String DEFAULT_WEB_TAG = "DefaultWeb";

	/**
	 * The webview's margins, using Rect class.
	 */
	private Rect margins = new Rect();

	/*
	 *  the webview's tag which use To differentiate webview page 
	 */
	private String tag = DEFAULT_WEB_TAG;

	/**
	 * @return WebView 항목에 고려해야되는 마진
	 */
	public Rect getMargins() {
		// Returns the stored Rect itself, so changing it changes these settings.
		return margins;
	}

	/**
	 * @return WebView 항목에 대한 구분을 나눌 수 있도록하는 tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param margins
	 * WebView 항목 고려해야되는 마진
	 *
	 */
	public void setMargins(Rect margins) {
		// The Rect is stored as given; toString calls margins.toString(), so margins must not be
		// null.
		this.margins = margins;
	}

	/**
	 * @param tag
	 * WebView 항목에 대한 구분을 나눌 수 있도록 하는 tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Short for "toString", the method converts the object information into a string and returns that value.
	 * 
	 * 
	 * @return	Returns the object information by converting it to a string
	 */
	@Override
	public String toString() {
		return "margins : " + margins.toString() + ", tag : " + tag;
	}
}
