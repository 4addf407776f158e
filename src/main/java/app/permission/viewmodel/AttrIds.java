package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Theme attribute ids (all colours).
public final class AttrIds {
    public static final int panelExpandedBackground = R.attr.panelExpandedBackground;
    public static final int toolbarIconColor = R.attr.toolbarIconColor;
    public static final int iconTint = R.attr.dialogIconTint;
    public static final int icon_tint = R.attr.dialogIconTint;
    public static final int dialogIconTint = R.attr.dialogIconTint;
    public static final int TINT_COLOR = R.attr.dialogIconTint;
    public static final int a = R.attr.rangeBarBackgroundColor;
    public static final int v = R.attr.rangeBarColor;
    public static final int w = R.attr.statusIdleColor;
    public static final int C = R.attr.statusPausedColor;
    public static final int D = R.attr.statusPlayingColor;
    public static final int F = R.attr.statusRecordingColor;
    public static final int x = R.attr.statusConvertingColor;
    public static final int y = R.attr.statusExportingColor;
    public static final int E = R.attr.statusMonitoringColor;
}
