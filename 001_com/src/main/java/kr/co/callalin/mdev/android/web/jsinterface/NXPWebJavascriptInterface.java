package kr.co.callalin.mdev.android.web.jsinterface;

/**
 * An object a legacy web dialog exposes to its pages' scripts, under getName().
 */
public interface NXPWebJavascriptInterface {
    String getName();
}
