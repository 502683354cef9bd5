/*
 * Shows a full-screen help page in a dialog: a header banner with a back button and the title
 * "帮助", and below it a web view with a progress spinner centred over it. The constructor builds
 * the views; createWebView loads a URL made from a decoded base string plus two values read from
 * SharedPrefs, and attaches HelpWebViewClient and ProgressChromeClient. The dialog closes when the
 * back button reaches onClick, or whenever its window loses focus.
 */
package com.jy.func.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jy.func.R;
import com.jy.func.coding.BaseUrlProvider;
import com.jy.func.adapter.SharedPrefs;

public final class HelpDialog extends Dialog
        implements View.OnClickListener
{
    public HelpDialog(Context context)
    {
        // The no-title theme leaves out the system title bar, so the header banner below is the
        // only title shown.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.mContext = context;

        LinearLayout linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        HeadBannerView head = new HeadBannerView(context);
        // The dialog itself is the click listener; onClick tells the back button apart by its tag,
        // not its id.
        head.getBackButton().setOnClickListener(this);
        head.getRightButton().setVisibility(View.INVISIBLE);
        head.getTitleView().setText("帮助");

        linearLayout.addView(head);

        RelativeLayout webWrapper = new RelativeLayout(context);
        RelativeLayout.LayoutParams webWrapperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webWrapper.setLayoutParams(webWrapperParams);

        this.progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.progressBar.setLayoutParams(progressBarParams);
        this.progressBar.setMax(100);

        WebView webView = createWebView();
        webWrapper.addView(webView);
        // The progress bar is added after the web view, so it draws on top of the page while
        // loading.
        webWrapper.addView(this.progressBar);

        linearLayout.addView(webWrapper);

        setContentView(linearLayout);
    }

    /**
     * Any focus loss, such as another window coming forward, dismisses the dialog rather than
     * leaving it behind.
     */
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        if (!hasFocus)
        {
            dismiss();
        }
    }

    public final void onClick(View v) {
        // Switches on the Integer tag of the clicked view. Only the back button's tag closes the
        // dialog.
        switch ((Integer)v.getTag())
        {
        case R.id.btn_leave:
            dismiss();
            break;
        }

    }

    private WebView webView;

    private WebView createWebView() {
        WebView webView = new WebView(this.mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(params);

        // Both values come from stored preferences under these keys and are appended to the query
        // exactly as read, with no encoding.
        String campaignId = SharedPrefs.getString(this.mContext, "0x111122");
        String publisherId = SharedPrefs.getString(this.mContext, "0x111123");

        String decodedUrl = BaseUrlProvider.INSTANCE.decode("110100001101:1110100011101:111010001:111000001:111010001110:10111100:10111100:11101110111:111011101:1110111011101:10111000101:110101001:1101001:1101111011011:110111001:110011101100:1111001011110:110111101:11101010111:10111000:110111001:110010101100:1110100011101:10111100:110000101:1110000011100:110100101:10111100:11010000110:110010101:110110001101:1110000011100:10111100:110100001:1100101011001:110110001:111000001:1011100010:111000001:1101000011010:1110000011:11111100:111010101110:", mContext);
        // The decoded base is joined directly to "id=", with no separator added here.
        webView.loadUrl(decodedUrl + "id=" + campaignId + "&appid=" + publisherId);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient());

        return webView;
    }

    private ProgressBar progressBar;
    private Context mContext;

    final class ProgressChromeClient extends WebChromeClient {
        private HelpDialog dialog;

        private ProgressChromeClient() {
            this.dialog = HelpDialog.this;
        }

        public final void onProgressChanged(WebView view, int newProgress) {
            HelpDialog.this.progressBar.setProgress(newProgress);
            // Progress runs from 0 to 100, matching setMax(100); for example, 45 fills the bar
            // partway, and 100 hides it with GONE so it no longer takes layout space.
            if (newProgress == 100) {
                HelpDialog.this.progressBar.setVisibility(View.GONE);
            }

            super.onProgressChanged(view, newProgress);
        }
    }
}
