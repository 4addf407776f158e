package res;

import dje073.android.modernrecforgepro.R;

/// Menu resource ids.
public final class MenuIds {
    public static final int menuRecording = R.menu.menu_recording;
    public static final int menuRecordPaused = R.menu.menu_record_paused;
    public static final int menuPlaying = R.menu.menu_playing;
    public static final int menuEmpty = R.menu.menu_empty;
    public static final int menuFile = R.menu.menu_file;
}
