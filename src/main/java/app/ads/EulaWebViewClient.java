/*
 * Handles link loads inside the EULA web view. Any URL containing "mailto:" starts the activity's
 * feedback email, and every other URL is loaded again in the same view.
 */
package app.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellelin.smartlight.Activities.EulaActivity;

public class EulaWebViewClient extends WebViewClient {
    public final EulaActivity activity;

    public EulaWebViewClient(EulaActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("mailto:")) {
            activity.sendFeedbackEmail();
        } else {
            view.loadUrl(url);
        }
        // Returning true tells WebView that the URL was handled here, so it does not load it by
        // itself.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }
}
