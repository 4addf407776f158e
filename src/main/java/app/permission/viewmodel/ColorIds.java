package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Colour resource ids.
public final class ColorIds {
    public static final int dark_green = R.color.dark_green;
}
