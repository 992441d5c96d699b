/*
 * Seven colour themes, each holding one style resource id that getThemeResId returns for applying
 * the theme.
 */
package theme;

import com.jaltalix.eventinfo.R;

/**
 * The app's colour themes, applied by JaltaLixInfo.ThemeCheck.
 */
public enum MaterialTheme {
    THEME_RED(R.style.AppTheme_Red),
    THEME_ORANGE(R.style.AppTheme_Orange),
    THEME_YELLOW(R.style.AppTheme_Yellow),
    THEME_GREEN(R.style.AppTheme_Green),
    THEME_TEAL(R.style.AppTheme_Teal),
    THEME_BLUE(R.style.AppTheme_Blue),
    THEME_PURPLE(R.style.AppTheme_Purple);

    private final int themeResId;

    MaterialTheme(int themeResId) {
        this.themeResId = themeResId;
    }

    public int getThemeResId() {
        return themeResId;
    }
}
