/*
 * WebView client for the Url1 activity. It shows a cancelable loading dialog when a page starts,
 * dismisses it when the page finishes, and keeps every followed link inside the same WebView.
 */
package com.velsarel.activities;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsarel.R;
import com.velsarel.utils.LoadingDialog;

class LinkWebViewClient extends WebViewClient {

    final Url1 activity;
    LinkWebViewClient(Url1 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {

            activity.loadingDialog.dismiss();

        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // passing it to another app.
        view.loadUrl(url);
        return true;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Only the first page load creates and shows the dialog. After that, loadingDialog stays
        // non-null, so later loads show no dialog.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity,
                    R.drawable.loader);
            activity.loadingDialog.setCancelable(true);
            activity.loadingDialog.setCanceledOnTouchOutside(true);
            activity.loadingDialog.show();

        }

        super.onPageStarted(view, url, favicon);
    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {


        // Load errors are logged with the error code in the tag; the dialog waits for
        // onPageFinished.
        Log.e("v"+errorCode, "f"+description + " " + failingUrl);
    }
}
