/*
 * Drives the transport panel for an audio engine: play/pause, stop, previous and next marker, a
 * position seek bar and, in the full layout, an A-B loop range bar and an input gain slider. The
 * `miniMode` flag, set before `onCreateView`, picks the layout and whether the range and gain
 * widgets exist at all. Button and slider listeners act on `app.engine` and then report to
 * `callbacks`. `updateView` sets which controls are shown for the engine's state, and
 * `onPlaybackChanged` writes the position, status text and slider values. While the engine is
 * active, a `Handler` poll calls `onPlaybackChanged` each time the position enters a new second;
 * `onPanelExpanded` and `onDetach` stop that poll.
 */
package android.modernrecforge;

import dje073.android.modernrecforgepro.R;
import app.recorder.RecorderUtils;
import common.DualThumbSeekBar;
import com.github.belvatec.lrcparser.parser.Sentence;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class FragmentMiniControlWav extends BaseControlFragment {
    private ImageButton playButton;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton stopButton;
    private SeekBar seekBar;
    private DualThumbSeekBar rangeSeekBar;
    private TextView positionText;
    private TextView statusText;
    private SeekBar gainSeekBar;
    private TextView gainText;
    private RelativeLayout container;
    /**
     * Used only outside mini mode: true shows the dual-thumb A-B range bar in place of the plain
     * seek bar. A new value takes effect at the next `updateView`.
     */
    private Boolean rangeMode = false;

    private Animation blinkAnimation;
    private Vibrator vibrator;

    /**
     * Pause state of playback when a seek-bar drag began, restored when the drag ends. It is
     * written and read only while the engine is playing.
     */
    private boolean wasPaused;
    /**
     * True while the user drags the position seek bar, so that `onPlaybackChanged` does not move
     * the bar under the finger.
     */
    private boolean seeking;
    /**
     * Set while a range-bar thumb is being dragged, so that `onPlaybackChanged` leaves that thumb
     * alone and only moves the other one from the engine's loop points.
     */
    private boolean minThumbPressed;
    private boolean maxThumbPressed;
    private boolean miniMode = false;
    /**
     * Whole second of the position that was last shown by the poller. `onPanelCollapsed` sets it
     * to -1 so that the poller's first run always refreshes, because -1 differs from any
     * non-negative second count.
     */
    private long lastPosition;

    /**
     * The no-argument `Handler` binds to the looper of the thread that builds the fragment, so
     * `progressUpdater` runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Builds the fragment with its mode set before the view exists, because `onCreateView` reads
     * `miniMode` to choose the layout and to decide whether to create the range and gain widgets.
     */
    public static FragmentMiniControlWav newInstance(boolean miniMode) {
        FragmentMiniControlWav f = new FragmentMiniControlWav();
        f.setMiniMode(miniMode);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Each layout is tagged with its own name, so the two layouts can be told apart from the
        // root view.
        if (miniMode) {
            rootView = inflater.inflate(R.layout.fragment_mini_control_wav, container, false);
            rootView.setTag("fragment_mini_control_wav");
        } else {
            rootView = inflater.inflate(R.layout.fragment_control, container, false);
            rootView.setTag("fragment_control");
        }

        this.container = rootView.findViewById(R.id.control_container);

        // Fades between half and full opacity. Each leg takes 400 ms after a 100 ms start offset,
        // and it reverses endlessly. `onPlaybackChanged` uses it for the paused status and the
        // monitoring position.
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setDuration(400);
        blinkAnimation.setStartOffset(100);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);

        positionText = rootView.findViewById(R.id.position_text);
        positionText.setText("");
        statusText = rootView.findViewById(R.id.status_text);
        statusText.setText("");

        playButton = rootView.findViewById(R.id.button_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play has three outcomes. If the engine is playing, recording, converting or
                // editing, play toggles pause. If it is previewing, play stops the preview and
                // starts a real recording. If it is idle, play records or previews when no file is
                // open, or else plays the open file.
                if (app != null && app.engine != null) {
                    if (RecorderUtils.getBooleanPref(getActivity(), "pref_vibrate", true)) {
                        vibrator.vibrate(10);
                    }
                    if (app.engine.isPlaying() ||
                            app.engine.isRecording() || app.engine.isConverting() ||
                            app.engine.isEditing()) {
                        app.engine.togglePause();
                    } else if (app.engine.isPreviewing()) {
                        app.engine.stop();
                        // The recording is written to the recording directory, unlike the preview,
                        // which is written under the cache directory.
                        app.engine.startRecord(app.getRecordIntent(app.getRecordingDirectory()));
                    } else {
                        if (app.getCurrentFile().isEmpty()) {
                            // Recording or monitoring needs the microphone: without it, ask first.
                            if (!((ActivityMain) requireActivity()).isRecordAudioGranted(v::performClick))
                                return;
                            if (RecorderUtils.getBooleanPref(getActivity(), "pref_preview",
                                    false)) {
                                // Preview output goes to the application's cache directory instead
                                // of the recording directory.
                                app.engine.startPreview(app.getRecordIntent(requireActivity().getApplication().getCacheDir().getAbsolutePath()));
                            } else {
                                app.engine.startRecord(app.getRecordIntent(app.getRecordingDirectory()));
                            }
                        } else {
                            // Playback resumes at the seek bar's fraction of the duration. For
                            // example, a progress of 250 of 1000 on a 60000 ms file starts at
                            // 15000 ms.
                            long position = (long) (((float) seekBar.getProgress() / seekBar.getMax()) * app.engine.getDurationMs());
                            app.engine.startPlay(app.getPlayIntent(app.getCurrentFile(), position));
                        }
                    }
                    // Reached after any of the branches above, but only when app and engine are
                    // non-null.
                    callbacks.onPlayClicked();
                }
            }
        });

        // A long press acts only when the engine is fully idle and no file is open. It uses the
        // preview preference the other way round from a plain click: with `pref_preview` set it
        // records, and otherwise it starts a preview. In every other state it returns false, so
        // the press is not consumed.
        playButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (app != null && app.engine != null) {
                    if (RecorderUtils.getBooleanPref(getActivity(), "pref_vibrate", true)) {
                        vibrator.vibrate(10);
                    }
                    if (!app.engine.isPlaying() &&
                            !app.engine.isRecording() && !app.engine.isConverting() &&
                            !app.engine.isEditing() && !app.engine.isPreviewing() &&
                            app.getCurrentFile().isEmpty()) {
                        // When the permission is missing, the press is still reported as handled
                        // (true), and a method reference that repeats the long click is passed on.
                        if (!((ActivityMain) requireActivity()).isRecordAudioGranted(v::performLongClick))
                            return true;
                        if (RecorderUtils.getBooleanPref(getActivity(), "pref_preview",
                                false)) {
                            app.engine.startRecord(app.getRecordIntent(app.getRecordingDirectory()));
                        } else {
                            app.engine.startPreview(app.getRecordIntent(requireActivity().getApplication().getCacheDir().getAbsolutePath()));
                        }
                        callbacks.onPlayClicked();
                        return true;
                    }
                }
                return false;
            }
        });

        stopButton = rootView.findViewById(R.id.button_stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.engine != null) {
                    if (RecorderUtils.getBooleanPref(getActivity(), "pref_vibrate", true)) {
                        vibrator.vibrate(10);
                    }
                    // While any engine activity runs, stop ends it and reports `onStopped`. With
                    // the engine idle and a file open, the stop button shows the close-file icon,
                    // and only `onStopClicked` is reported.
                    if (app.engine.isPlaying() || app.engine.isRecording() ||
                            app.engine.isPreviewing() || app.engine.isConverting() ||
                            app.engine.isEditing()) {
                        app.engine.stop();
                        callbacks.onStopped();
                    } else if (app.getCurrentFile() != null && !app.getCurrentFile().isEmpty()) {
                        callbacks.onStopClicked();
                    }
                }
            }
        });

        previousButton = rootView.findViewById(R.id.button_previous);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.engine != null) {
                    // Looks up the marker before the current position; null means there is
                    // none, and the position is left unchanged.
                    Sentence marker = app.engine.getMarkerAt(app.engine.getPositionMs());
                    if (marker != null) {
                        app.engine.seekTo(marker.getStartTime());
                    }
                }
                // The callback fires even when app or engine is null, and whether or not a
                // previous marker was found.
                callbacks.onPreviousClicked();
            }
        });

        nextButton = rootView.findViewById(R.id.button_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app != null && app.engine != null) {
                    // Mirrors the previous button with the marker after the current position; when
                    // none is found, the position stays unchanged.
                    Sentence marker = app.engine.getMarkerAfter(app.engine.getPositionMs());
                    if (marker != null) {
                        app.engine.seekTo(marker.getStartTime());
                    }
                }
                callbacks.onNextClicked();
            }
        });

        // Cleared here so that a new view never starts in the dragging state.
        seeking = false;
        seekBar = rootView.findViewById(R.id.position_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before anything else, so that a poll that runs during the drag already skips
                // updating the bar.
                seeking = true;
                if (app != null && app.engine != null) {
                    // Hold playback while the user drags, remembering the previous pause state
                    if (app.engine.isPlaying()) {
                        wasPaused = app.engine.isPaused();
                        app.engine.setPaused(true);
                    }
                }
                callbacks.onSeekStarted();
            }

            // Left empty on purpose: the engine is only sought when the drag ends, not on every
            // progress step.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (app != null && app.engine != null) {
                    // Maps progress back to milliseconds with the same ratio the play button uses.
                    // For example, 500 of 1000 on a 90000 ms file seeks to 45000 ms.
                    long position = (long) (((float) seekBar.getProgress() / seekBar.getMax()) * app.engine.getDurationMs());
                    if (app.engine.isPlaying()) {
                        app.engine.seekTo(position);
                        // Restores whatever pause state playback had before the drag, so a drag
                        // leaves a paused track paused.
                        app.engine.setPaused(wasPaused);
                    } else {
                        app.engine.seekTo(position);
                    }
                }
                // Runs while `seeking` is still true, so this refresh updates the text and the
                // range thumbs but does not overwrite the seek bar progress the user just set.
                onPlaybackChanged();
                seeking = false;
                callbacks.onSeekFinished(seekBar.getProgress());
            }
        });

        if (!miniMode) {
            // The range bar and the gain slider exist only in the full layout. Every other use of
            // `rangeSeekBar`, `gainSeekBar` and `gainText` is guarded by `!miniMode`.
            minThumbPressed = maxThumbPressed = false;

            TypedValue backgroundValue = new TypedValue();
            requireActivity().getTheme().resolveAttribute(R.attr.rangeBarBackgroundColor, backgroundValue, true);
            TypedValue primaryValue = new TypedValue();
            requireActivity().getTheme().resolveAttribute(R.attr.rangeBarColor, primaryValue, true);
            // The range bar spans 0 to the seek bar's maximum, so its values are in the same units
            // as seek-bar progress and are converted to milliseconds with the same ratio.
            rangeSeekBar = new DualThumbSeekBar(0L, (long) seekBar.getMax(), getContext(), backgroundValue.data, primaryValue.data);
            rangeSeekBar.setOnRangeSeekBarChangeListener(new DualThumbSeekBar.OnRangeSeekBarChangeListener<Long>() {
                @Override
                public void onStopTrackingTouch(boolean minThumb, boolean maxThumb) {
                    // The pressed flags are cleared after the callback has been told which thumbs
                    // were released.
                    callbacks.onRangeTrackingStopped(minThumb, maxThumb);
                    minThumbPressed = maxThumbPressed = false;
                }

                @Override
                public void onStartTrackingTouch(boolean minThumb, boolean maxThumb) {
                    minThumbPressed = minThumb;
                    maxThumbPressed = maxThumb;
                    callbacks.onRangeTrackingStarted(minThumbPressed, maxThumbPressed);
                }

                @Override
                public void onRangeSeekBarValuesChanged(DualThumbSeekBar bar, Long minValue, Long maxValue,
                              boolean minThumb, boolean maxThumb) {
                    // Every value change pushes both loop ends to the engine. For example, with a
                    // max of 1000 and a duration of 40000 ms, values 100 and 600 set the loop to
                    // 4000 ms and 24000 ms.
                    minThumbPressed = minThumb;
                    maxThumbPressed = maxThumb;
                    long minPosition = (long) ((float) minValue / seekBar.getMax() * app.engine.getDurationMs());
                    app.engine.setAbLoopStart(minPosition);
                    long maxPosition = (long) ((float) maxValue / seekBar.getMax() * app.engine.getDurationMs());
                    app.engine.setAbLoopEnd(maxPosition);
                }
            });

            LinearLayout parent = rootView.findViewById(R.id.range_container);
            parent.addView(rangeSeekBar);

            // Gain slider: progress 40 is 0 dB, each step is 0.5 dB
            gainSeekBar = rootView.findViewById(R.id.gain_seekbar);
            gainSeekBar.setSecondaryProgress(gainSeekBar.getMax());
            // Maps the saved dB value to a slider position with the truncation of the int cast.
            // For example, -3.5 dB gives -7 + 40 = 33, and 2.25 dB gives (int) 4.5 = 4, so 44,
            // which reads back as +2.00 dB.
            float gain = RecorderUtils.getFloatPref(getContext(), "gainvalue", 0.0f);
            gainSeekBar.setProgress((int) (gain * 2.0f) + 40);
            gainSeekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            callbacks.onGainTrackingStarted();
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (fromUser) {
                                // The text changes only for user drags. The plus sign is added
                                // only above 40, because the format already prints the minus sign:
                                // 45 shows "+2.50 dB", 40 shows "0.00 dB", and 30 shows "-5.00
                                // dB".
                                gainText.setText(String.format(Locale.getDefault(), "%s%.2f dB", progress > 40 ? "+" : "", (float) ((progress - 40) / 2.0)));
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // The raw progress value goes to the callback. The engine receives the
                            // converted dB value only when the drag ends, not while it moves.
                            callbacks.onGainChanged(gainSeekBar.getProgress());
                            if (app != null && app.engine != null) {
                                app.engine.setGainDb((float) ((gainSeekBar.getProgress() - 40) / 2.0));
                            }
                        }
                    }
            );

            gainText = rootView.findViewById(R.id.gain_text);
            // The initial label uses the same format and sign rule as the drag listener, so it
            // matches the position restored from the preference.
            gainText.setText(String.format(Locale.getDefault(), "%s%.2f dB", gainSeekBar.getProgress() > 40 ? "+" : "", (float) ((gainSeekBar.getProgress() - 40) / 2.0)));

        }

        // Fills the controls from the current engine state; while the engine is active, this also
        // starts the poller.
        refresh();

        return rootView;
    }

    @Override
    public void onDetach() {
        // Stops the poller, so that `progressUpdater` no longer reposts itself once the fragment
        // leaves its activity.
        onPanelExpanded();
        super.onDetach();
    }

    @Override
    public void refresh() {
        // Refreshes the controls for the current state. When the engine has an activity running,
        // this starts the once-per-second poller; otherwise one immediate update is done. A
        // `NullPointerException` is only printed, so a refresh before the views exist does not
        // crash.
        try {
            if (app != null && app.engine != null) {
                updateView();
                if (app.engine.isPlaying() ||
                        app.engine.isRecording() || app.engine.isConverting() ||
                        app.engine.isEditing() || app.engine.isPreviewing()) {

                    onPanelCollapsed();
                } else {
                    onPlaybackChanged();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateView() {
        try {
            // The main branches depend on whether a file is open; a null app also takes this path
            // and falls through to its last branch. Without an open file, the play button shows
            // either record or preview, following `pref_preview`, and stop is visible but
            // disabled.
            if (app == null || (app.getCurrentFile() != null && !app.getCurrentFile().isEmpty())) {
                // The first matching engine state wins, so the order of these checks decides the
                // outcome if several state flags were true together.
                if (app != null && app.engine != null && app.engine.isPlaying()) {
                    // The icon shows the action a press would take: play while paused, pause while
                    // running.
                    playButton.setImageResource(app.engine.isPaused() ? R.drawable.ic_play : R.drawable.ic_pause);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_stop);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    previousButton.setVisibility(View.VISIBLE);
                    previousButton.setEnabled(true);
                    if (miniMode) {
                        seekBar.setEnabled(true);
                        seekBar.setVisibility(View.VISIBLE);
                    } else {
                        // In the full layout during playback, only one of the two position
                        // controls is shown, chosen by `rangeMode`; gain is hidden because it is
                        // only offered when recording, monitoring or when no file is open.
                        if (rangeMode) {
                            seekBar.setEnabled(false);
                            seekBar.setVisibility(View.GONE);
                            rangeSeekBar.setEnabled(true);
                            rangeSeekBar.setVisibility(View.VISIBLE);
                        } else {
                            seekBar.setEnabled(true);
                            seekBar.setVisibility(View.VISIBLE);
                            rangeSeekBar.setEnabled(false);
                            rangeSeekBar.setVisibility(View.GONE);
                        }
                        gainSeekBar.setEnabled(false);
                        gainSeekBar.setVisibility(View.GONE);
                        gainText.setVisibility(View.INVISIBLE);
                    }
                } else if (app != null && app.engine != null && app.engine.isRecording()) {
                    playButton.setImageResource(app.engine.isPaused() ? R.drawable.ic_record : R.drawable.ic_pause);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_stop);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(false);
                    previousButton.setVisibility(View.INVISIBLE);
                    previousButton.setEnabled(false);
                    // Seeking is hidden while recording and while monitoring, but it stays visible
                    // during conversion and editing.
                    seekBar.setEnabled(false);
                    seekBar.setVisibility(View.GONE);
                    if (!miniMode) {
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                        gainSeekBar.setEnabled(true);
                        gainSeekBar.setVisibility(View.VISIBLE);
                        gainText.setVisibility(View.VISIBLE);
                    }
                } else if (app != null && app.engine != null && app.engine.isConverting()) {
                    playButton.setImageResource(app.engine.isPaused() ? R.drawable.ic_resume_task : R.drawable.ic_pause);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_stop);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(false);
                    previousButton.setVisibility(View.INVISIBLE);
                    previousButton.setEnabled(false);
                    seekBar.setEnabled(true);
                    seekBar.setVisibility(View.VISIBLE);
                    if (!miniMode) {
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                        gainSeekBar.setEnabled(false);
                        gainSeekBar.setVisibility(View.GONE);
                        gainText.setVisibility(View.INVISIBLE);
                    }
                } else if (app != null && app.engine != null && app.engine.isEditing()) {
                    playButton.setImageResource(app.engine.isPaused() ? R.drawable.ic_resume_task : R.drawable.ic_pause);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_stop);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(false);
                    previousButton.setVisibility(View.INVISIBLE);
                    previousButton.setEnabled(false);
                    seekBar.setEnabled(true);
                    seekBar.setVisibility(View.VISIBLE);
                    if (!miniMode) {
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                        gainSeekBar.setEnabled(false);
                        gainSeekBar.setVisibility(View.GONE);
                        gainText.setVisibility(View.INVISIBLE);
                    }
                } else if (app != null && app.engine != null && app.engine.isPreviewing()) {
                    // During a preview, play shows the record-from-preview icon, matching the
                    // click handler that turns a preview into a recording.
                    playButton.setImageResource(R.drawable.ic_record_from_preview);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_stop_preview);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.INVISIBLE);
                    nextButton.setEnabled(false);
                    previousButton.setVisibility(View.INVISIBLE);
                    previousButton.setEnabled(false);
                    seekBar.setEnabled(false);
                    seekBar.setVisibility(View.GONE);
                    if (!miniMode) {
                        rangeSeekBar.setEnabled(false);
                        rangeSeekBar.setVisibility(View.GONE);
                        gainSeekBar.setEnabled(true);
                        gainSeekBar.setVisibility(View.VISIBLE);
                        gainText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Idle with a file open: stop shows the close-file icon, and the click handler
                    // then only reports `onStopClicked`.
                    playButton.setImageResource(R.drawable.ic_play);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setEnabled(true);
                    stopButton.setImageResource(R.drawable.ic_close_file);
                    stopButton.setVisibility(View.VISIBLE);
                    stopButton.setEnabled(true);
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    previousButton.setVisibility(View.VISIBLE);
                    previousButton.setEnabled(true);
                    if (miniMode) {
                        seekBar.setEnabled(true);
                        seekBar.setVisibility(View.VISIBLE);
                    } else {
                        if (rangeMode) {
                            seekBar.setEnabled(false);
                            seekBar.setVisibility(View.GONE);
                            rangeSeekBar.setEnabled(true);
                            rangeSeekBar.setVisibility(View.VISIBLE);
                        } else {
                            seekBar.setEnabled(true);
                            seekBar.setVisibility(View.VISIBLE);
                            rangeSeekBar.setEnabled(false);
                            rangeSeekBar.setVisibility(View.GONE);
                        }
                        gainSeekBar.setEnabled(false);
                        gainSeekBar.setVisibility(View.GONE);
                        gainText.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (RecorderUtils.getBooleanPref(getActivity(), "pref_preview",
                        false)) {
                    playButton.setImageResource(R.drawable.ic_preview);
                } else {
                    playButton.setImageResource(R.drawable.ic_record);
                }
                playButton.setVisibility(View.VISIBLE);
                playButton.setEnabled(true);
                stopButton.setImageResource(R.drawable.ic_stop);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(false);
                nextButton.setVisibility(View.INVISIBLE);
                nextButton.setEnabled(false);
                previousButton.setVisibility(View.INVISIBLE);
                previousButton.setEnabled(false);
                seekBar.setEnabled(false);
                seekBar.setVisibility(View.GONE);
                if (!miniMode) {
                    rangeSeekBar.setEnabled(false);
                    rangeSeekBar.setVisibility(View.GONE);
                    gainSeekBar.setEnabled(true);
                    gainSeekBar.setVisibility(View.VISIBLE);
                    gainText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaybackChanged() {
        // Turns the engine's position and duration into slider values and status text. With no
        // open file, it resets everything to zero and "no file".
        try {
            TypedValue typedValue = new TypedValue();
            // Unlike `updateView`, this does not check `app` or `getCurrentFile()` for null; a
            // null there lands in the catch below.
            if (app.getCurrentFile().isEmpty()) {
                seekBar.setProgress(0);
                if (!miniMode) {
                    rangeSeekBar.setSelectedMinValue(0L);
                    rangeSeekBar.setSelectedMaxValue((long) seekBar.getMax());
                }
                requireActivity().getTheme().resolveAttribute(R.attr.statusIdleColor, typedValue, true);
                statusText.setTextColor(typedValue.data);
                statusText.setText(getString(R.string.status_no_file));
                positionText.setText(RecorderUtils.formatDuration(0L));
            } else {
                // Converts milliseconds to seek-bar units. For example, 30000 ms of 120000 ms with
                // a max of 1000 gives 250.
                int pos = (int) (((float) app.engine.getPositionMs() / app.engine.getDurationMs()) * seekBar.getMax());
                // Both branches have the same effect: progress follows the engine whenever the
                // user is not dragging.
                if (app.engine.isPlaying() && !seeking) {
                    seekBar.setProgress(pos);
                } else if (!seeking) {
                    seekBar.setProgress(pos);
                }
                if (!miniMode) {
                    if (!minThumbPressed) {
                        // A thumb being dragged keeps its on-screen value; only the free thumb is
                        // moved back to the engine's loop point.
                        pos = (int) (((float) app.engine.getAbLoopStart() / app.engine.getDurationMs()) * seekBar.getMax());
                        rangeSeekBar.setSelectedMinValue((long) pos);
                    }
                    if (!maxThumbPressed) {
                        pos = (int) (((float) app.engine.getAbLoopEnd() / app.engine.getDurationMs()) * seekBar.getMax());
                        rangeSeekBar.setSelectedMaxValue((long) pos);
                    }
                }
                // Both animations are cleared first, so only the state that needs a blink restarts
                // one below; without this, a blink would continue after leaving pause or preview.
                statusText.clearAnimation();
                positionText.clearAnimation();
                String status;
                // Pause is checked before the activity itself, so any paused activity shows as
                // paused.
                if (app.engine.isPaused()) {
                    status = getString(R.string.status_paused) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs());
                    // A paused recording or preview shows only the elapsed time; playback,
                    // conversion and editing also show the total.
                    if (app.engine.isPlaying() || app.engine.isConverting() || app.engine.isEditing()) {
                        status += " / " + RecorderUtils.formatDuration(app.engine.getDurationMs());
                    }
                    requireActivity().getTheme().resolveAttribute(R.attr.statusPausedColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                    statusText.startAnimation(blinkAnimation);
                } else if (app.engine.isPlaying()) {
                    status = getString(R.string.status_playing) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs()) + " / " + RecorderUtils.formatDuration(app.engine.getDurationMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusPlayingColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                } else if (app.engine.isRecording()) {
                    status = getString(R.string.status_recording) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusRecordingColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                } else if (app.engine.isConverting()) {
                    status = getString(R.string.status_converting) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs()) + " / " + RecorderUtils.formatDuration(app.engine.getDurationMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusConvertingColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                } else if (app.engine.isEditing()) {
                    status = getString(R.string.status_exporting) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs()) + " / " + RecorderUtils.formatDuration(app.engine.getDurationMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusExportingColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                } else if (app.engine.isPreviewing()) {
                    status = getString(R.string.status_monitoring) + " : " + RecorderUtils.formatDuration(app.engine.getPositionMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusMonitoringColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                    // While monitoring, the position text blinks instead of the status text, and
                    // it is fixed at zero below.
                    positionText.startAnimation(blinkAnimation);
                } else {
                    status = RecorderUtils.formatDuration(app.engine.getPositionMs()) + " / " + RecorderUtils.formatDuration(app.engine.getDurationMs());
                    requireActivity().getTheme().resolveAttribute(R.attr.statusIdleColor, typedValue, true);
                    statusText.setTextColor(typedValue.data);
                }
                statusText.setText(status);
                // While previewing, the position shows zero and does not follow `getPositionMs()`.
                if (app.engine.isPreviewing()) {
                    positionText.setText(RecorderUtils.formatDuration(0L));
                } else {
                    positionText.setText(RecorderUtils.formatDuration(app.engine.getPositionMs()));
                }
                // Next is enabled only before the end of the track and when a later marker
                // exists; Previous only past 0 and when an earlier one exists.
                nextButton.setEnabled(app.engine.getPositionMs() < app.engine.getDurationMs() && app.engine.getMarkerAfter(app.engine.getPositionMs()) != null);
                previousButton.setEnabled(app.engine.getPositionMs() > 0 && app.engine.getMarkerAt(app.engine.getPositionMs()) != null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackground(int color) {
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void setPanelAlpha(float alpha) {
        if (container != null) {
            // Applies the inverse alpha to the control container, so the controls fade as the
            // value grows. For example, 0.25 gives an alpha of 0.75, and 1 hides them.
            container.setAlpha(1 - alpha);
        }
    }

    @Override
    public void onPanelCollapsed() {
        // Removes any pending run first, so repeated calls never leave two polling chains running
        // at once.
        handler.removeCallbacks(progressUpdater);
        lastPosition = -1;
        handler.post(progressUpdater);
    }

    @Override
    public void onPanelExpanded() {
        // Only stops the poll; the controls keep their last values until the next refresh.
        handler.removeCallbacks(progressUpdater);
    }

    // Polls every 100 ms and refreshes the display whenever the position's second changes
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every time, even while app or engine is null, so polling continues
            // until `onPanelExpanded` or `onDetach` removes it.
            if (app != null && app.engine != null) {
                // Integer division to seconds, so 1999 ms and 1000 ms both give 1 and cause only
                // one refresh.
                long position = app.engine.getPositionMs() / 1000L;
                if (lastPosition != position) {
                    onPlaybackChanged();
                    lastPosition = position;
                }
            }
            handler.postDelayed(progressUpdater, 100);
        }
    };

    boolean isMiniMode() {
        return miniMode;
    }

    public void setMiniMode(boolean value) {
        miniMode = value;
    }

    /**
     * Only stores the mode; the controls change at the next `updateView`.
     */
    void setRangeMode(boolean value) {
        rangeMode = value;
    }

}
