package com.jy.func.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Keeps followed links inside the same web view.
final class HelpWebViewClient extends WebViewClient
{
    private HelpDialog dialog;

    HelpWebViewClient(HelpDialog helpDialog)
    {
    }

    /**
     * Loads every followed URL in this same view and returns true, so the link is not handed to
     * another app.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);

        return true;
    }
}
