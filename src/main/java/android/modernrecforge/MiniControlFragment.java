package android.modernrecforge;

import app.permission.viewmodel.AttrIds;
import app.permission.viewmodel.DrawableIds;
import app.permission.viewmodel.LayoutIds;
import res.MenuIds;
import app.permission.viewmodel.ViewIds;

import app.recorder.RecorderUtils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MiniControlFragment extends BaseControlFragment
{
    public static MiniControlFragment newInstance()
    {
        return new MiniControlFragment();
    }

    private Toolbar toolbar;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        rootView = inflater.inflate(LayoutIds.fragmentMiniControlContext, container, false);
        rootView.setTag("fragment_mini_control_context");
        toolbar = rootView.findViewById(ViewIds.toolbar);
        // Make long titles ellipsize at the start through the toolbar's private text views
        try {
            toolbar.setTitle("null");
            Field mTitleTextViewField = toolbar.getClass()
                                               .getDeclaredField("mTitleTextView");
            mTitleTextViewField.setAccessible(true);
            final TextView currentTitleTextView = (TextView) mTitleTextViewField.get(toolbar);
            currentTitleTextView.setEllipsize(TextUtils.TruncateAt.START);
            toolbar.setSubtitle("null");
            Field mSubTitleTextViewField = toolbar.getClass()
                                                  .getDeclaredField("mSubtitleTextView");
            mSubTitleTextViewField.setAccessible(true);
            final TextView currentSubtitleTextView = (TextView) mSubTitleTextViewField.get(toolbar);
            currentSubtitleTextView.setEllipsize(TextUtils.TruncateAt.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (app == null || app.controller == null) {
                    return false;
                }
                List<String> filesToConcat = new ArrayList<>();
                filesToConcat.add(app.getCurrentFile());

                int mode = app.controller.getFileFormat();
                int sampleRate = app.controller.getSampleRate();
                int channelCount = app.controller.getChannels();
                int bitrate = app.controller.getBitrate();
                bitrate = RecorderUtils.roundUpBitrate(bitrate);
                int quality = 0;
                if (mode == 3) {
                    quality = RecorderUtils.qualityFromValue(
                            sampleRate,
                            channelCount,
                            bitrate
                    );
                }
                boolean deleteConcat = RecorderUtils.getBooleanPref(
                        getActivity(),
                        "pref_concat_tool_delete",
                        false
                );

                if (item.getItemId() == ViewIds.menuShowError) {
                    callbacks.showError(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuSetRecordings) {
                    callbacks.setRecordings(filesToConcat);
                    return true;
                } else if (item.getItemId() == ViewIds.menuSetAlarms) {
                    callbacks.setAlarms(filesToConcat);
                    return true;
                } else if (item.getItemId() == ViewIds.menuSetLyrics) {
                    callbacks.setLyrics(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuShowToast) {
                    callbacks.showToast(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuSetTitle) {
                    callbacks.setTitle(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuReset) {
                    callbacks.onReset();
                    return true;
                } else if (item.getItemId() == ViewIds.menuPlay) {
                    callbacks.onPlay();
                    return true;
                } else if (item.getItemId() == ViewIds.menuUpdateWaveform) {
                    callbacks.updateWaveform(
                            filesToConcat,
                            mode,
                            sampleRate,
                            channelCount,
                            bitrate,
                            quality,
                            deleteConcat
                    );
                    return true;
                } else if (item.getItemId() == ViewIds.menuShowWaveform) {
                    callbacks.showWaveform(
                            filesToConcat,
                            mode,
                            sampleRate,
                            channelCount,
                            bitrate,
                            quality,
                            deleteConcat
                    );
                    return true;
                } else if (item.getItemId() == ViewIds.menuShowMessage) {
                    callbacks.showMessage(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuSetFileName) {
                    callbacks.setFileName(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == ViewIds.menuToggleOption) {
                    callbacks.onToggleOption();
                    return true;
                } else if (item.getItemId() == ViewIds.menuFinish) {
                    callbacks.onFinish();
                    return true;
                } else if (item.getItemId() == ViewIds.menuRecordStart) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                } else if (item.getItemId() == ViewIds.menuRecordResume) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                } else if (item.getItemId() == ViewIds.menuRecordNew) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                }
                return false;
            }
        });
        updateView();
        return rootView;
    }

    @Override
    public void refresh()
    {
        updateView();
    }

    @Override
    public void updateView()
    {
        try {
            toolbar.getMenu()
                   .clear();
            if (app != null && app.controller != null) {
                if (app.controller.isPlaying() || app.controller.isRecording() || app.controller.isConverting()
                        || app.controller.isEditing() || app.controller.isPreviewing()) {
                    if (app.controller.isRecording()) {
                        toolbar.inflateMenu(MenuIds.menuRecording);
                        MenuItem resetMenu = toolbar.getMenu()
                                                    .findItem(ViewIds.menuToggleOption);
                        resetMenu.setVisible(!app.controller.isBackingTrack());
                        resetMenu.setChecked(app.controller.isAudioOutput());
                        if (resetMenu.isChecked()) {
                            resetMenu.setIcon(DrawableIds.toggleOnIcon);
                        } else {
                            resetMenu.setIcon(DrawableIds.toggleOffIcon);
                        }
                    } else if (app.controller.isPreviewing()) {
                        toolbar.inflateMenu(MenuIds.menuRecordPaused);
                        MenuItem resetMenu = toolbar.getMenu()
                                                    .findItem(ViewIds.menuToggleOption);
                        resetMenu.setChecked(app.controller.isAudioOutput());
                        if (resetMenu.isChecked()) {
                            resetMenu.setIcon(DrawableIds.toggleOnIcon);
                        } else {
                            resetMenu.setIcon(DrawableIds.toggleOffIcon);
                        }
                    } else if (app.controller.isPlaying()) {
                        toolbar.inflateMenu(MenuIds.menuPlaying);
                    } else {
                        toolbar.inflateMenu(MenuIds.menuEmpty);
                    }
                } else {
                    if (app.getCurrentFile() != null && !app.getCurrentFile()
                                                            .isEmpty()) {
                        toolbar.inflateMenu(MenuIds.menuFile);
                        toolbar.getMenu()
                               .findItem(ViewIds.menuShowToast)
                               .setEnabled(app.controller.getFileFormat() != 0);
                    } else {
                        toolbar.inflateMenu(MenuIds.menuEmpty);
                    }
                }
            } else {
                toolbar.setTitle(null);
                toolbar.setSubtitle("");
                toolbar.inflateMenu(MenuIds.menuEmpty);
            }
            TypedValue typedValue = new TypedValue();
            requireActivity().getTheme()
                .resolveAttribute(
                        AttrIds.toolbarIconColor,
                        typedValue,
                        true
                );
            for (int i = 0; i < toolbar.getMenu()
                                       .size(); i++) {
                Drawable drawable = toolbar.getMenu()
                                           .getItem(i)
                                           .getIcon();
                if (drawable != null) {
                    drawable.mutate();
                    drawable.setColorFilter(
                            typedValue.data,
                            PorterDuff.Mode.SRC_ATOP
                    );
                }
            }
            if (app != null && app.controller != null) {
                if (app.controller.isConverting() || app.controller.isEditing()) {
                    toolbar.setTitle(app.controller.getRecordName());
                    toolbar.setTitleTextAppearance(
                            getContext(),
                            android.R.style.TextAppearance_Small
                    );
                    toolbar.setTitleTextColor(typedValue.data);
                    toolbar.setSubtitle(null);
                    toolbar.setSubtitleTextAppearance(
                            getContext(),
                            android.R.style.TextAppearance_Small
                    );
                } else {
                    toolbar.setTitle(app.controller.getRecordName());
                    toolbar.setTitleTextAppearance(
                            getContext(),
                            android.R.style.TextAppearance_Small
                    );
                    toolbar.setTitleTextColor(typedValue.data);
                    toolbar.setSubtitle(
                            new StringBuilder().append("")
                                               .append(app.controller.getAudioCodec())
                                               .append(" - ")
                                               .append(app.controller.getSampleRate())
                                               .append("Hz - ")
                                               .append(app.controller.getChannels() == 1 ? "Mono" : "Stereo")
                                               .append("")
                                               .toString()
                    );
                    toolbar.setSubtitleTextAppearance(
                            getContext(),
                            android.R.style.TextAppearance_Small
                    );
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPlaybackChanged() {}

    @Override
    public void onPanelCollapsed() {}

    @Override
    public void onPanelExpanded() {}

    @Override
    public void setBackground(int color)
    {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void setPanelAlpha(float alpha)
    {
        if (toolbar != null) {
            toolbar.setAlpha(alpha);
        }
    }
}
