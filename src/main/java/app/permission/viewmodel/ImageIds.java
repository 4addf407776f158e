package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Image (mipmap) resource ids.
public final class ImageIds {
    public static final int launcherIcon = R.mipmap.ic_launcher;
    public static final int ic_launcher = R.mipmap.ic_launcher;
}
