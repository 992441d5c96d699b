// Stand-in for FinestWebView (com.thefinestartist.finestwebview.FinestWebView), which no registry serves: the builder calls the app makes.
package com.thefinestartist.finestwebview;

import android.content.Context;
import android.content.Intent;

/**
 * Builder(context)...show(url) opens FinestWebViewActivity on the url. The title, colours, theme,
 * zoom, pull-to-refresh and animations are honoured; the menu settings are accepted and unused,
 * because this screen has no menu.
 */
public class FinestWebView {

    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_TITLE = "finestwebview.title";
    static final String EXTRA_THEME = "finestwebview.theme";
    static final String EXTRA_SHOW_URL = "finestwebview.showUrl";
    static final String EXTRA_STATUS_BAR_COLOR = "finestwebview.statusBarColor";
    static final String EXTRA_TOOLBAR_COLOR = "finestwebview.toolbarColor";
    static final String EXTRA_TITLE_COLOR = "finestwebview.titleColor";
    static final String EXTRA_URL_COLOR = "finestwebview.urlColor";
    static final String EXTRA_ICON_COLOR = "finestwebview.iconColor";
    static final String EXTRA_PROGRESS_COLOR = "finestwebview.progressColor";
    static final String EXTRA_SWIPE_REFRESH = "finestwebview.swipeRefresh";
    static final String EXTRA_SWIPE_REFRESH_COLOR = "finestwebview.swipeRefreshColor";
    static final String EXTRA_SUPPORT_ZOOM = "finestwebview.supportZoom";
    static final String EXTRA_BUILT_IN_ZOOM = "finestwebview.builtInZoom";
    static final String EXTRA_ANIMATIONS = "finestwebview.animations";

    public static class Builder {

        private final Context context;
        private final Intent intent;

        public Builder(Context context) {
            this.context = context;
            this.intent = new Intent(context, FinestWebViewActivity.class);
        }

        public Builder theme(int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public Builder titleDefault(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            intent.putExtra(EXTRA_SHOW_URL, showUrl);
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            intent.putExtra(EXTRA_STATUS_BAR_COLOR, colorRes);
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            intent.putExtra(EXTRA_TOOLBAR_COLOR, colorRes);
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            intent.putExtra(EXTRA_TITLE_COLOR, colorRes);
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            intent.putExtra(EXTRA_URL_COLOR, colorRes);
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            intent.putExtra(EXTRA_ICON_COLOR, colorRes);
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            intent.putExtra(EXTRA_PROGRESS_COLOR, colorRes);
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            intent.putExtra(EXTRA_SWIPE_REFRESH, show);
            return this;
        }

        public Builder swipeRefreshColorRes(int colorRes) {
            intent.putExtra(EXTRA_SWIPE_REFRESH_COLOR, colorRes);
            return this;
        }

        public Builder webViewSupportZoom(boolean supportZoom) {
            intent.putExtra(EXTRA_SUPPORT_ZOOM, supportZoom);
            return this;
        }

        public Builder webViewBuiltInZoomControls(boolean builtInZoomControls) {
            intent.putExtra(EXTRA_BUILT_IN_ZOOM, builtInZoomControls);
            return this;
        }

        public Builder menuSelector(int selectorRes) {
            return this;
        }

        public Builder menuTextGravity(int gravity) {
            return this;
        }

        public Builder menuTextPaddingRightRes(int paddingRes) {
            return this;
        }

        /**
         * The divider height and the gradient divider are dropped here too, though the library
         * draws them in its menu.
         */
        public Builder dividerHeight(int height) {
            return this;
        }

        /**
         * The cache flag is dropped, so the WebView keeps its default cache behaviour, while the
         * library passes the flag to the WebView settings.
         */
        public Builder webViewAppCacheEnabled(boolean enabled) {
            return this;
        }

        public Builder gradientDivider(boolean gradientDivider) {
            return this;
        }

        public Builder showIconMenu(boolean showIconMenu) {
            return this;
        }

        /**
         * Enter (in, out) and exit (in, out) animations of the screen.
         */
        public Builder setCustomAnimations(int animationOpenEnter, int animationOpenExit,
                                           int animationCloseEnter, int animationCloseExit) {
            intent.putExtra(EXTRA_ANIMATIONS, new int[]{animationOpenEnter, animationOpenExit,
                    animationCloseEnter, animationCloseExit});
            return this;
        }

        public void show(String url) {
            intent.putExtra(EXTRA_URL, url);
            // The app builds this from its Application context, so the screen needs a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
