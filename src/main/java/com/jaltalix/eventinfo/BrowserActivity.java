/*
 * Shows the web page named by the "url" extra in a WebView, titled from the "title" extra. A
 * progress bar shows while each page loads. Links open inside the same view. A failed main-frame
 * load replaces the page with an error layout. A touch listener pins each gesture to the x
 * position where it started and consumes multi-finger events.
 */
package com.jaltalix.eventinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class BrowserActivity extends AppCompatActivity {

    private WebView webView;
    /**
     * The x of the last ACTION_DOWN; later move, up and cancel events are forced back to it.
     */
    private float m_downX;
    private ProgressBar progressBar;
    private String url;
    private String title;
    CoordinatorLayout coordinatorLayout;
    LinearLayout ll_browser_error;
    Toolbar toolbar;
    View layout_include_browser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the layout is inflated so the chosen theme applies to the views.
        JaltaLixInfo.ThemeCheck(BrowserActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_browser);

        init();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A null or empty url closes the screen.
        if (TextUtils.isEmpty(url)) {
            finish();
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.activity_ep_browser_pb);
        coordinatorLayout = findViewById(R.id.main_content);

        initWebView();
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(url);


    }

    private void init() {
        this.url = getIntent().getStringExtra("url");
        this.title = getIntent().getStringExtra("title");

        toolbar = findViewById(R.id.activity_ep_browser_toolbar);
        layout_include_browser = findViewById(R.id.activity_ep_include_browser);
        ll_browser_error = findViewById(R.id.activity_ep_ll_browser_error);

        // Set Custom Toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    private void initWebView() {
        webView.setWebChromeClient(new MyWebChromeClient(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView instead of being handed to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            // This overload is called for failed subresources as well as the main page. Only a
            // main-page failure replaces the content with the error layout.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (request.isForMainFrame()) {
                    progressBar.setVisibility(View.GONE);
                    layout_include_browser.setVisibility(View.GONE);
                    ll_browser_error.setVisibility(View.VISIBLE);
                }

            }
        });

        // The cache and history are cleared on every open, so pages load fresh and back starts
        // empty.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming any event with more than one pointer keeps multi-finger gestures from
                // reaching the WebView.
                if (event.getPointerCount() > 1) {
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Keeping the touch-down x but the current y lets the page scroll
                        // vertically while horizontal drags are cancelled.
                        event.setLocation(m_downX, event.getY());
                        break;
                    case MotionEvent.ACTION_DOWN:
                        m_downX = event.getX();

                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Steps through the WebView's own history only when an entry exists in that direction.
     */
    private void back() {
        if (webView.canGoBack()) webView.goBack();
    }

    private void forward() {
        if (webView.canGoForward()) webView.goForward();
    }

    /**
     * Keeps the default WebChromeClient behaviour and only stores the context it was built with.
     */
    private class MyWebChromeClient extends WebChromeClient {

        Context context;

        public MyWebChromeClient(Context cx) {
            context = cx;
        }

    }


}
