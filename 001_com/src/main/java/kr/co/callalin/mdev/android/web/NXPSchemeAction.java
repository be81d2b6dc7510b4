package kr.co.callalin.mdev.android.web;

/**
 * A scheme a web view watches and the listener told when a page opens a URL of it.
 */
public class NXPSchemeAction {
    private final String scheme;
    private NXPWebSchemeActionListener schemeActionListener;

    public NXPSchemeAction(String scheme, NXPWebSchemeActionListener schemeActionListener) {
        this.scheme = scheme;
        this.schemeActionListener = schemeActionListener;
    }

    public String getScheme() {
        return scheme;
    }

    public NXPWebSchemeActionListener getSchemeActionListener() {
        return schemeActionListener;
    }

    public void setSchemeActionListener(NXPWebSchemeActionListener schemeActionListener) {
        this.schemeActionListener = schemeActionListener;
    }
}
