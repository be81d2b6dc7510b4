/*
 * Forwards a WebView download request, with all five download details unchanged, to one of two
 * handlers picked by kind. Kind 0 sends it to NUIWebView's companion opener. Every other kind
 * calls startDownload on an NPWebDialogBase target.
 */
package com.callalin.platform.ui.web;

import android.webkit.DownloadListener;

import kr.co.callalin.toy.android.ui.board.NPWebDialogBase;

public final class NUIDownloadStartListener implements DownloadListener {
    public final int kind;
    public final Object target;

    public NUIDownloadStartListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Kind and target must agree; a mismatched target fails the cast only when a download
        // starts.
        switch (this.kind) {
            case 0:
                NUIWebView.Companion.openDownloadLink((NUIWebView) this.target, url, userAgent, contentDisposition, mimeType, contentLength);
                return;
            default:
                ((NPWebDialogBase) this.target).startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
                return;
        }
    }
}
