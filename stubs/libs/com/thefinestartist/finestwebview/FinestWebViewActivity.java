// Stand-in for FinestWebView's FinestWebViewActivity (com.thefinestartist.finestwebview), which no registry serves.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A title bar (close button, title, optional url line), a progress bar and a WebView showing the
 * url from FinestWebView.Builder.show. Views are built in code. Back goes back in the page history
 * before it closes the screen.
 */
public class FinestWebViewActivity extends Activity {

    private WebView webView;
    private int[] animations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FinestWebView.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        animations = intent.getIntArrayExtra(FinestWebView.EXTRA_ANIMATIONS);
        if (animations != null) {
            overridePendingTransition(animations[0], animations[1]);
        }
        int statusBarColor = color(intent, FinestWebView.EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(color(intent, FinestWebView.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        toolbar.setMinimumHeight(dp(56));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The close button is a text glyph rather than the library's drawable icon, so the icon
        // colour only tints this text.
        TextView close = new TextView(this);
        close.setText("\u2715");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setTextColor(color(intent, FinestWebView.EXTRA_ICON_COLOR, Color.WHITE));
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.addView(close, new LinearLayout.LayoutParams(dp(56), dp(56)));

        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        toolbar.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        final TextView title = new TextView(this);
        title.setText(intent.getStringExtra(FinestWebView.EXTRA_TITLE));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(color(intent, FinestWebView.EXTRA_TITLE_COLOR, Color.WHITE));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titles.addView(title);

        final TextView urlView = new TextView(this);
        urlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlView.setTextColor(color(intent, FinestWebView.EXTRA_URL_COLOR, Color.WHITE));
        urlView.setSingleLine(true);
        urlView.setEllipsize(TextUtils.TruncateAt.END);
        urlView.setVisibility(intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_URL, true) ? View.VISIBLE : View.GONE);
        titles.addView(urlView);

        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int progressColor = color(intent, FinestWebView.EXTRA_PROGRESS_COLOR, 0);
        if (progressColor != 0) {
            progressBar.setProgressTintList(ColorStateList.valueOf(progressColor));
        }
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(4)));

        webView = new WebView(this);
        // JavaScript is always on here, because this stub has no builder option for it, while the
        // library sets it from its webViewJavaScriptEnabled setting.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(intent.getBooleanExtra(FinestWebView.EXTRA_SUPPORT_ZOOM, false));
        webView.getSettings().setBuiltInZoomControls(intent.getBooleanExtra(FinestWebView.EXTRA_BUILT_IN_ZOOM, false));

        final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.setEnabled(intent.getBooleanExtra(FinestWebView.EXTRA_SWIPE_REFRESH, true));
        int refreshColor = color(intent, FinestWebView.EXTRA_SWIPE_REFRESH_COLOR, 0);
        if (refreshColor != 0) {
            refreshLayout.setColorSchemeColors(refreshColor);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.setRefreshing(false);
                urlView.setText(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    title.setText(pageTitle);
                }
            }
        });

        setContentView(root);
        String url = intent.getStringExtra(FinestWebView.EXTRA_URL);
        urlView.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (animations != null) {
            overridePendingTransition(animations[2], animations[3]);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    private int color(Intent intent, String key, int fallback) {
        int res = intent.getIntExtra(key, 0);
        return res == 0 ? fallback : getResources().getColor(res, getTheme());
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
