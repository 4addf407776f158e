package app.permission.viewmodel;

import dje073.android.modernrecforgepro.R;

/// Layout resource ids.
public final class LayoutIds {
    public static final int fragmentMiniControlContext = R.layout.fragment_mini_control_context;
    public static final int fragmentMiniControlFiles = R.layout.fragment_mini_control_files;
    public static final int F = R.layout.fragment_mini_control_wav;
    public static final int y = R.layout.fragment_control;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int spinner_item = R.layout.spinner_item;
    public static final int LIST_ITEM = R.layout.dialog_list_item;
    public static final int file_list_item = R.layout.file_list_item;
    public static final int conversionDialog = R.layout.dialog_conversion;
    public static final int dialog_recording_settings = R.layout.dialog_recording_settings;
    public static final int dialogUpdateNotice = R.layout.dialog_update_notice;
    public static final int main_widget1 = R.layout.widgetlayout1x1;
    public static final int main_widget2 = R.layout.widgetlayout2x1;
    public static final int main_widget3 = R.layout.widgetlayout3x1;
    public static final int main_widget4 = R.layout.widgetlayout4x1;
}
