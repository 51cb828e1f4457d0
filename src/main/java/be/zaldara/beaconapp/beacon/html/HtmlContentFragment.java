package be.zaldara.beaconapp.beacon.html;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import be.zaldara.beaconapp.R;
import be.zaldara.beaconapp.beacon.BeaconFragment;

/**
 * Shows the web page of an HTML content.
 */
public class HtmlContentFragment extends BeaconFragment {

    private HtmlContent content;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = (WebView) inflater.inflate(R.layout.html_content_fragment, container, false).findViewById(R.id.webView);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        showContent();
        return webView;
    }

    /**
     * Shows the content now if the view exists, else once it is created.
     */
    public void setContent(HtmlContent content) {
        this.content = content;
        showContent();
    }

    private void showContent() {
        if (webView != null && content != null) {
            webView.loadUrl(content.getUrl());
        }
    }

    @Override
    public String getNavigationTitle() {
        return content == null ? null : content.getName();
    }

    @Override
    public String getNavigationTitleImageUrl() {
        return null;
    }
}
