package kr.co.callalin.mdev.android.web;

/**
 * Told when a web page opens a URL of a scheme the web view watches: the scheme and the rest of
 * the URL.
 */
public interface NXPWebSchemeActionListener {
    void actionPerformed(String scheme, String schemeData);
}
