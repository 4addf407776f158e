/*
 * Mini control panel built around a toolbar whose menu and title follow the recorder controller's
 * state. updateView clears the menu and inflates one of several menus for recording, previewing,
 * playing, idle with a file, or empty. It then tints every icon with the theme's toolbarIconColor
 * and sets the record name and a format line. Menu clicks become RecordingCallback calls, passing
 * the current file or a one-item file list together with the controller's format settings. refresh
 * only calls updateView, and setPanelAlpha fades the toolbar.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;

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
        // Replaces the base view without calling super, so the base class's panel-state background
        // is not applied here.
        rootView = inflater.inflate(R.layout.fragment_mini_control_context, container, false);
        rootView.setTag("fragment_mini_control_context");
        toolbar = rootView.findViewById(R.id.toolbar);
        // Make long titles ellipsize at the start through the toolbar's private text views
        try {
            // The toolbar creates its title and subtitle views only when text is first set, so
            // placeholder text is set before each private field is read; otherwise the field may
            // still be null.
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
            // If the fields cannot be read, the error is printed and the toolbar keeps its default
            // ellipsizing.
            e.printStackTrace();
        }
        // Placeholders are cleared before updateView sets the real title.
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Returning false leaves the click unhandled when there is no application or
                // controller yet.
                if (app == null || app.controller == null) {
                    return false;
                }
                // Every action works on the single current file; cut, crop, merge and concat take
                // it in this list form.
                List<String> filesToConcat = new ArrayList<>();
                filesToConcat.add(app.getCurrentFile());

                // These settings are read on every click, although only merge and concat use them.
                int format = app.controller.getFileFormat();
                int sampleRate = app.controller.getSampleRate();
                int channelCount = app.controller.getChannels();
                int bitrate = app.controller.getBitrate();
                bitrate = RecorderUtils.roundUpBitrate(bitrate);
                int quality = 0;
                // Quality is derived only when format equals 3, from sample rate, channel count
                // and the rounded bitrate; for any other format it stays 0.
                if (format == 3) {
                    quality = RecorderUtils.qualityFromValue(
                            sampleRate,
                            channelCount,
                            bitrate
                    );
                }
                // The pref_concat_tool_delete preference, false when unset, is passed through to
                // merge and concat as deleteConcat.
                boolean deleteConcat = RecorderUtils.getBooleanPref(
                        getActivity(),
                        "pref_concat_tool_delete",
                        false
                );

                if (item.getItemId() == R.id.menuTimeStretch) {
                    callbacks.onTimeStretch(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuCut) {
                    callbacks.onCut(filesToConcat);
                    return true;
                } else if (item.getItemId() == R.id.menuCrop) {
                    callbacks.onCrop(filesToConcat);
                    return true;
                } else if (item.getItemId() == R.id.menuSetLyrics) {
                    callbacks.setLyrics(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuConvert) {
                    callbacks.onConvert(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuSetTitle) {
                    callbacks.setTitle(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuReset) {
                    callbacks.onReset();
                    return true;
                } else if (item.getItemId() == R.id.menuPlay) {
                    callbacks.onPlay();
                    return true;
                } else if (item.getItemId() == R.id.menuMerge) {
                    callbacks.onMerge(
                            filesToConcat,
                            format,
                            sampleRate,
                            channelCount,
                            bitrate,
                            quality,
                            deleteConcat
                    );
                    return true;
                } else if (item.getItemId() == R.id.menuConcat) {
                    callbacks.onConcat(
                            filesToConcat,
                            format,
                            sampleRate,
                            channelCount,
                            bitrate,
                            quality,
                            deleteConcat
                    );
                    return true;
                } else if (item.getItemId() == R.id.menuShowMessage) {
                    callbacks.showMessage(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuSetFileName) {
                    callbacks.setFileName(app.getCurrentFile());
                    return true;
                } else if (item.getItemId() == R.id.menuToggleOption) {
                    callbacks.onToggleOption();
                    return true;
                } else if (item.getItemId() == R.id.menuFinish) {
                    callbacks.onFinish();
                    return true;
                } else if (item.getItemId() == R.id.menuRecordStart) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                } else if (item.getItemId() == R.id.menuRecordResume) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                } else if (item.getItemId() == R.id.menuRecordNew) {
                    callbacks.setMode(RecorderState.Mode.RECORD);
                    return true;
                }
                // Items not listed here are left unhandled.
                return false;
            }
        });
        // Builds the first menu and title from the controller state at creation time.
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
            // The menu is cleared before inflating; otherwise each refresh would append another
            // copy of the items.
            toolbar.getMenu()
                   .clear();
            if (app != null && app.controller != null) {
                // Any busy state enters this branch; recording is tested first, so it wins over
                // previewing, which wins over playing, and converting or editing alone gets the
                // empty menu.
                if (app.controller.isPlaying() || app.controller.isRecording() || app.controller.isConverting()
                        || app.controller.isEditing() || app.controller.isPreviewing()) {
                    if (app.controller.isRecording()) {
                        toolbar.inflateMenu(R.menu.menu_recording);
                        MenuItem toggleMenu = toolbar.getMenu()
                                                    .findItem(R.id.menuToggleOption);
                        // The toggle is hidden while a backing track is active; its checked state
                        // mirrors isAudioOutput and selects the on or off icon.
                        toggleMenu.setVisible(!app.controller.isBackingTrack());
                        toggleMenu.setChecked(app.controller.isAudioOutput());
                        if (toggleMenu.isChecked()) {
                            toggleMenu.setIcon(R.drawable.toggle_on);
                        } else {
                            toggleMenu.setIcon(R.drawable.toggle_off);
                        }
                    } else if (app.controller.isPreviewing()) {
                        // Previewing uses the paused-record menu with the same toggle, but here
                        // the toggle's visibility is left as the menu defines it.
                        toolbar.inflateMenu(R.menu.menu_record_paused);
                        MenuItem toggleMenu = toolbar.getMenu()
                                                    .findItem(R.id.menuToggleOption);
                        toggleMenu.setChecked(app.controller.isAudioOutput());
                        if (toggleMenu.isChecked()) {
                            toggleMenu.setIcon(R.drawable.toggle_on);
                        } else {
                            toggleMenu.setIcon(R.drawable.toggle_off);
                        }
                    } else if (app.controller.isPlaying()) {
                        toolbar.inflateMenu(R.menu.menu_playing);
                    } else {
                        toolbar.inflateMenu(R.menu.menu_empty);
                    }
                } else {
                    // When idle with a non-empty current file, the file menu is shown, and Convert
                    // is enabled only when the controller's file format is not 0.
                    if (app.getCurrentFile() != null && !app.getCurrentFile()
                                                            .isEmpty()) {
                        toolbar.inflateMenu(R.menu.menu_file);
                        toolbar.getMenu()
                               .findItem(R.id.menuConvert)
                               .setEnabled(app.controller.getFileFormat() != 0);
                    } else {
                        toolbar.inflateMenu(R.menu.menu_empty);
                    }
                }
            } else {
                // Without a controller the title lines are blanked here, because the title block
                // below is skipped.
                toolbar.setTitle(null);
                toolbar.setSubtitle("");
                toolbar.inflateMenu(R.menu.menu_empty);
            }
            TypedValue typedValue = new TypedValue();
            requireActivity().getTheme()
                .resolveAttribute(
                        R.attr.toolbarIconColor,
                        typedValue,
                        true
                );
            // The icon colour is resolved once and applied to every item of whichever menu was
            // inflated.
            for (int i = 0; i < toolbar.getMenu()
                                       .size(); i++) {
                Drawable drawable = toolbar.getMenu()
                                           .getItem(i)
                                           .getIcon();
                if (drawable != null) {
                    // mutate gives this icon its own state, so the colour filter does not spread
                    // to other users of the same drawable resource.
                    drawable.mutate();
                    drawable.setColorFilter(
                            typedValue.data,
                            PorterDuff.Mode.SRC_ATOP
                    );
                }
            }
            if (app != null && app.controller != null) {
                // While converting or editing, only the record name is shown and the subtitle is
                // removed.
                if (app.controller.isConverting() || app.controller.isEditing()) {
                    toolbar.setTitle(app.controller.getRecordName());
                    toolbar.setTitleTextAppearance(
                            getContext(),
                            android.R.style.TextAppearance_Small
                    );
                    // The title text uses the same colour as the menu icons.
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
                    // The subtitle reads codec, rate and channel mode; for example, codec "AAC" at
                    // 44100 with 2 channels gives "AAC - 44100Hz - Stereo", and any channel count
                    // other than 1 reads Stereo.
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
            // Any failure during the rebuild is printed, and the toolbar stays as far as the
            // rebuild got.
            ex.printStackTrace();
        }
    }

    /**
     * Playback and panel events do not change this panel directly.
     */
    @Override
    public void onPlaybackChanged() {}

    @Override
    public void onPanelCollapsed() {}

    @Override
    public void onPanelExpanded() {}

    @Override
    public void setBackground(int color)
    {
        // rootView is null between onDestroyView and the next onCreateView, so colour changes made
        // then are dropped.
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void setPanelAlpha(float alpha)
    {
        // Alpha is applied to the toolbar only, not to the root view and its background.
        if (toolbar != null) {
            toolbar.setAlpha(alpha);
        }
    }
}
