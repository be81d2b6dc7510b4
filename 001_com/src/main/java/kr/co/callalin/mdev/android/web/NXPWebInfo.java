/*
 * Holds the settings for opening one web page and converts them into the platform's NUIWebInfo.
 * The settings are the address, title bar, title, event flag, sign-on flag, headers, POST body,
 * custom-scheme handlers and completion address. Callers fill an instance through setters,
 * setHeader and addSchemeAction, then pass it to toNUIWebInfo. That method copies each of the nine
 * fields across and wraps every stored scheme action in a listener that forwards to it. The
 * headers map and the scheme-action list are created on first use if they are null, so either may
 * be null until then.
 */
package kr.co.callalin.mdev.android.web;

import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings("unused")
public class NXPWebInfo {

    private String url;
    /**
     * Starts as true, so a page shows a title bar unless setTitleBar(false) is called.
     */
    private boolean titleBar = true;
    private String title;
    private boolean eventWeb;
    private boolean inSignSSO;
    private Map<String, String> headers;
    private String postData;
    /**
     * Marked transient because it holds listener objects rather than data, so Java serialization
     * and Gson both skip it. It starts as an empty list, but setSchemeActions can replace it with
     * null, which addSchemeAction and toNUIWebInfo both handle.
     */
    private transient List<NXPSchemeAction> schemeActions = new ArrayList();
    private String completionUrl;

    @Deprecated
    public NXPWebInfo() {
    }

    public NXPWebInfo(String url) {
        this.url = url;
    }

    /**
     * webInfo must be non-null. A null headers map is sent as an empty HashMap, and a null action
     * list adds no handlers.
     */
    public static NUIWebInfo toNUIWebInfo(NXPWebInfo webInfo) {
        NUIWebInfo nuiWebInfo = new NUIWebInfo(webInfo.getUrl());
        nuiWebInfo.setHasTitleBar(webInfo.hasTitleBar());
        nuiWebInfo.setTitle(webInfo.getTitle());
        nuiWebInfo.setEventWeb(webInfo.isEventWeb());
        nuiWebInfo.setHeaders(Objects.isNull(webInfo.getHeaders()) ? new HashMap() : webInfo.getHeaders());
        nuiWebInfo.setPostData(webInfo.getPostData());
        List<NXPSchemeAction> actions = webInfo.getSchemeActions();
        if (!Objects.isNull(actions)) {
            for (NXPSchemeAction action : actions) {
                // Each lambda captures its own action and reads the listener only when the scheme
                // fires. For two actions, two separate handlers are registered in list order.
                nuiWebInfo.addSchemeAction(action.getScheme(), (webview, url) -> {
                    action.getSchemeActionListener().actionPerformed(webview, url);
                });
            }
        }
        nuiWebInfo.setInSignSSO(webInfo.getInSignSSO());
        nuiWebInfo.setCompletionUrl(webInfo.getCompletionUrl());
        return nuiWebInfo;
    }

    /**
     * Recreates the list if it was set to null. Adding the same scheme twice appends a second
     * entry rather than replacing the first.
     */
    public void addSchemeAction(String scheme, NXPWebSchemeActionListener actionListener) {
        if (this.schemeActions == null) {
            this.schemeActions = new ArrayList();
        }
        this.schemeActions.add(new NXPSchemeAction(scheme, actionListener));
    }

    /**
     * The argument is ignored and no field changes.
     */
    @Deprecated
    public void setFullScreen(boolean fullScreen) {
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean hasTitleBar() {
        return this.titleBar;
    }

    public void setTitleBar(boolean titleBar) {
        this.titleBar = titleBar;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEventWeb() {
        return this.eventWeb;
    }

    public void setEventWeb(boolean eventWeb) {
        this.eventWeb = eventWeb;
    }

    public void setInSignSSO(boolean inSignSSO) {
        this.inSignSSO = inSignSSO;
    }

    public boolean getInSignSSO() {
        return this.inSignSSO;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * setHeaders stores the caller's map itself, so setHeader then writes into that map. A new map
     * is a LinkedHashMap so headers keep insertion order; a repeated key replaces its earlier
     * value.
     */
    public void setHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new LinkedHashMap();
        }
        this.headers.put(key, value);
    }

    public String getPostData() {
        return this.postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public List<NXPSchemeAction> getSchemeActions() {
        return this.schemeActions;
    }

    public void setSchemeActions(List<NXPSchemeAction> schemeActions) {
        this.schemeActions = schemeActions;
    }

    public String getCompletionUrl() {
        return this.completionUrl;
    }

    public void setCompletionUrl(String completionUrl) {
        this.completionUrl = completionUrl;
    }

    @Override
    public String toString() {
        // Scheme actions appear through the list's own toString.
        return "url:" + this.url + " titleBar:" + this.titleBar + " title:" + this.title + " eventWeb:" + this.eventWeb + " inSignSSO:" + this.inSignSSO + " postData:" + this.postData + " headers:" + this.headers + " schemeActions:" + this.schemeActions;
    }
}
