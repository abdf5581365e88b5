package com.ixtevo.sociallink.slcore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtevo.sociallink.slcore.R;

/**
 * Shows one web page inside the app, with Up to close it; links on the page open in the same view.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRAS_URL = "EXTRAS_URL";

    private WebView webView;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRAS_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        setUpToolbar();
        // The title stays blank until a page finishes and supplies its own.
        setTitle("");

        final View progress = findViewById(R.id.web_view_progress);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links load in this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, but nothing shows the progress again, so it
                // covers only the first load.
                progress.setVisibility(View.GONE);
                // A page without a title keeps the previous one.
                if (view.getTitle() != null) {
                    setTitle(view.getTitle());
                }
            }
        });
        // The url comes from the extra that createIntent puts in.
        webView.loadUrl(getIntent().getStringExtra(EXTRAS_URL));
    }

    /**
     * Back walks the page history first and closes the screen only on the first page.
     */
    @Override
    public void onBackPressed() {
        // Back goes through the page history first and closes the screen only on the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
