package com.jallevio.garakuta.theme;

import com.jallevio.garakuta.pampered.R;

/**
 * The app's colour themes. Each one pairs its style with the string that names it; being an enum,
 * a theme travels as a Serializable intent extra.
 */
public enum MaterialTheme {
    /**
     * The order matters. The theme dialog lists values() in this order and checks the row at
     * ordinal(), so reordering changes which row appears as current.
     */
    THEME_BLUE(R.style.AppTheme_Blue, R.string.theme_blue),
    THEME_PINK(R.style.AppTheme_Pink, R.string.theme_pink),
    THEME_GREEN(R.style.AppTheme_Green, R.string.theme_green);

    private final int mThemeResId;
    private final int mNameResId;

    MaterialTheme(int themeResId, int nameResId) {
        mThemeResId = themeResId;
        mNameResId = nameResId;
    }

    public int getThemeResId() {
        return mThemeResId;
    }

    public int getNameResId() {
        return mNameResId;
    }

    /**
     * Returns the theme whose style is themeResId, or null when no theme has it.
     */
    public static MaterialTheme Find(int themeResId) {
        for (MaterialTheme theme : values()) {
            if (theme.mThemeResId == themeResId) {
                return theme;
            }
        }
        return null;
    }
}
