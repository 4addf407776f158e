package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Style (theme) ids.
public final class StyleIds {
    public static final int appThemeDark = R.style.AppTheme_Dark;
    public static final int appThemeLight = R.style.AppTheme_Light;
}
