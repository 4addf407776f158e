package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Array resource ids.
public final class ArrayIds {
    public static final int fileNameFormats = R.array.file_name_formats;
}
