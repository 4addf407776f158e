/*
 * Turns the state of the audio service into the look of the four home-screen widget sizes and
 * relays service events to the listeners registered with it. Events arrive in handleMessage keyed
 * by their what code. Most cases call every listener in the service's RemoteCallbackList between
 * beginBroadcast and finishBroadcast, then ask for a redraw through refreshWidgets. refreshWidgets
 * posts a Runnable to this same handler, which reads the service flags, picks images, texts and a
 * colour, rebuilds the RemoteViews and pushes them to AppWidgetManager. The service is held only
 * weakly, so both paths do nothing once it has been collected.
 */
package dje073.android.modernrecforge.service;

import dje073.android.modernrecforgepro.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.view.View;
import android.widget.RemoteViews;

import android.modernrecforge.ActivityMain;
import android.modernrecforge.ActivitySettings;
import android.modernrecforge.ApplicationAudio;

import java.lang.ref.WeakReference;

import dje073.android.modernrecforge.widget.WidgetAudio1x1;
import dje073.android.modernrecforge.widget.WidgetAudio2x1;
import dje073.android.modernrecforge.widget.WidgetAudio3x1;
import dje073.android.modernrecforge.widget.WidgetAudio4x1;

/**
 * Runs on the looper it was created on, so posted refreshes and incoming messages are handled one
 * at a time in arrival order.
 */
class WidgetUpdateHandler extends Handler {
    /**
     * Weak so that pending messages and posted refreshes do not keep the service alive; each use
     * checks for null first.
     */
    private final WeakReference<AudioService> serviceRef;
    private final AppWidgetManager widgetManager;
    /**
     * Holds one view per widget size, indexed 0 to 3 for 1x1 to 4x1. The views are rebuilt on each
     * refresh but keep this length and order.
     */
    private final RemoteViews[] remoteViews;

    /**
     * Index i must match remoteViews[i] and the updateAppWidget calls below: widgetClasses[i] is
     * WidgetAudio(i+1)x1, which shows widgetlayout(i+1)x1.
     */
    private final Class[] widgetClasses = new Class[]{
            WidgetAudio1x1.class,
            WidgetAudio2x1.class,
            WidgetAudio3x1.class,
            WidgetAudio4x1.class
    };

    /**
     * Uses the application context for the manager, so it is not tied to the service's own
     * context.
     */
    WidgetUpdateHandler(AudioService service) {
        this.serviceRef = new WeakReference<>(service);
        this.widgetManager = AppWidgetManager.getInstance(service.getApplicationContext());
        // Each refresh replaces these with fresh views of the same layouts, so the actions of
        // earlier refreshes do not pile up.
        this.remoteViews = new RemoteViews[]{
                new RemoteViews(service.getPackageName(), R.layout.widgetlayout1x1),
                new RemoteViews(service.getPackageName(), R.layout.widgetlayout2x1),
                new RemoteViews(service.getPackageName(), R.layout.widgetlayout3x1),
                new RemoteViews(service.getPackageName(), R.layout.widgetlayout4x1)
        };
    }

    /**
     * The redraw is posted rather than run inline, so a call made from handleMessage runs only
     * after the current message has been fully handled.
     */
    public void refreshWidgets(final int what) {
        post(new Runnable() {
            @Override
            public void run() {
                // The service may have been collected between the post and the run; the refresh is
                // then dropped.
                AudioService service = serviceRef.get();
                if (service == null) {
                    return;
                }

                int iStatusImage = R.drawable.widget_status;
                // Audio device codes 0, 1 and 2 pick the device, headset and bluetooth status
                // images; any other code keeps the generic widget_status image.
                int iAudioDevice = ((ApplicationAudio) service.getApplication()).getAudioDevice();
                switch (iAudioDevice) {
                    case 0:
                        iStatusImage = R.drawable.widget_device_status;
                        break;
                    case 1:
                        iStatusImage = R.drawable.widget_headset_status;
                        break;
                    case 2:
                        iStatusImage = R.drawable.widget_bluetooth_status;
                        break;
                }
                String sTextToDisplay = "";
                // The record name is shown only while playing, paused, converting, editing,
                // recording or previewing; a null name becomes an empty text.
                if (service.isPlaying() || service.isPaused() || (service.isConverting() || service.isEditing()) || service.isRecording() || service.isPreviewing()) {
                    String name = service.getRecordName();
                    sTextToDisplay = (name != null ? name : "");
                }
                int iPlayImage;
                int iStopImage = R.drawable.widget_stop;
                int iColor;
                String sStatusToDisplay;
                // States are tested in a fixed order: finalize progress below 100 wins over every
                // flag, then paused, playing, recording, previewing, converting or editing, and
                // otherwise stopped. For example, if isPaused and isRecording are both true, the
                // widget shows the pause status in red, because isPaused is tested first.
                if (service.getFinalizeProgress() < 100) {
                    sStatusToDisplay = service.getString(R.string.value_status_complete);
                    // While finalize progress is below 100, only the play image still follows the
                    // flags; the status text stays value_status_complete and the colour stays
                    // yellow.
                    if (service.isPlaying()) {
                        iPlayImage = R.drawable.widget_playbackrecord_play;
                    } else if (service.isPaused()) {
                        iPlayImage = R.drawable.widget_playbackrecord_start;
                    } else if (service.isConverting() || service.isEditing()) {
                        iPlayImage = R.drawable.widget_playbackrecord_resume;
                    } else if (!service.isRecording()) {
                        // With no activity flag set, the start image is shown; a set preview flag
                        // shows the record image instead.
                        iPlayImage = !service.isPreviewing() ? R.drawable.widget_playbackrecord_start : R.drawable.widget_playbackrecord_record;
                    } else {
                        iPlayImage = R.drawable.widget_playbackrecord_record;
                    }
                    iColor = Color.YELLOW;
                } else if (service.isPaused()) {
                    sStatusToDisplay = service.getString(R.string.value_status_pause);
                    iPlayImage = R.drawable.widget_playbackrecord_pause;
                    iColor = Color.RED;
                } else if (service.isPlaying()) {
                    sStatusToDisplay = service.getString(R.string.value_status_play);
                    iPlayImage = R.drawable.widget_playbackrecord_pause;
                    iColor = Color.GREEN;
                } else if (service.isRecording()) {
                    sStatusToDisplay = service.getString(R.string.value_status_record);
                    iPlayImage = R.drawable.widget_playbackrecord_pause;
                    iColor = Color.CYAN;
                } else if (service.isPreviewing()) {
                    sStatusToDisplay = service.getString(R.string.value_status_waitnoise);
                    iPlayImage = R.drawable.widget_playbackrecord_pause;
                    iColor = Color.CYAN;
                } else if (service.isConverting() || service.isEditing()) {
                    sStatusToDisplay = service.getString(R.string.value_status_resume);
                    iPlayImage = R.drawable.widget_playbackrecord_resume;
                    iStopImage = R.drawable.widget_stop_resumed;
                    iColor = service.getResources().getColor(R.color.dark_green);
                } else {
                    sStatusToDisplay = service.getString(R.string.value_status_stop);
                    iPlayImage = R.drawable.widget_playbackrecord_start;
                    iColor = Color.GRAY;
                }
                for (int i = 0; i < remoteViews.length; i++) {
                    // Rebuilding from the old view's layout id keeps the same layout at each
                    // index.
                    remoteViews[i] = new RemoteViews(service.getPackageName(), remoteViews[i].getLayoutId());
                    remoteViews[i].setImageViewResource(R.id.play, iPlayImage);
                    remoteViews[i].setImageViewResource(R.id.stop, iStopImage);
                    remoteViews[i].setImageViewResource(R.id.settings, R.drawable.widget_settings);
                    remoteViews[i].setImageViewResource(R.id.status, iStatusImage);
                    remoteViews[i].setViewVisibility(R.id.status, View.VISIBLE);
                    remoteViews[i].setTextViewText(R.id.filename, sTextToDisplay);
                    remoteViews[i].setTextColor(R.id.playbackrecordstatus, iColor);
                    remoteViews[i].setTextViewText(R.id.playbackrecordstatus, sStatusToDisplay);
                    // Only the 1x1 layout swaps play and stop: while any activity is running, play
                    // is hidden. The stop visibility set here is then set again by the check
                    // further down.
                    if (i == 0) {
                        if (service.isPlaying() ||
                                service.isPaused() ||
                                (service.isConverting() || service.isEditing()) ||
                                service.isRecording() ||
                                service.isPreviewing()) {
                            remoteViews[i].setViewVisibility(R.id.play, View.GONE);
                            remoteViews[i].setViewVisibility(R.id.stop, View.VISIBLE);
                        } else {
                            remoteViews[i].setViewVisibility(R.id.play, View.VISIBLE);
                            remoteViews[i].setViewVisibility(R.id.stop, View.GONE);
                        }
                    }
                    remoteViews[i].setImageViewResource(R.id.logo, R.mipmap.ic_launcher);
                    // Every PendingIntent here uses request code 0. The open, settings, play and
                    // stop intents differ in action or target class, so the system keeps them as
                    // separate PendingIntents.
                    Intent intent = new Intent(service.getApplicationContext(), ActivityMain.class);
                    intent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_OPEN");
                    PendingIntent btnLaunch = PendingIntent.getActivity(
                            service.getApplicationContext(),
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE);
                    remoteViews[i].setOnClickPendingIntent(R.id.logo, btnLaunch);
                    Intent config = new Intent(service.getApplicationContext(), ActivitySettings.class);
                    config.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_SETTINGS");
                    // The flags are distinct bits, so their sum equals the bitwise OR.
                    // FLAG_UPDATE_CURRENT keeps one settings PendingIntent live for every layout.
                    PendingIntent btnConfig = PendingIntent.getActivity(
                            service.getApplicationContext(),
                            0,
                            config,
                            PendingIntent.FLAG_IMMUTABLE + PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews[i].setOnClickPendingIntent(R.id.settings, btnConfig);
                    // The broadcast targets the provider class at the same index, so a tap on the
                    // play button of the 2x1 widget reaches WidgetAudio2x1.
                    Intent actionIntent = new Intent(service.getApplicationContext(), widgetClasses[i]);
                    actionIntent.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_ACTION");
                    PendingIntent actionPending = PendingIntent.getBroadcast(
                            service.getApplicationContext(),
                            0,
                            actionIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                    remoteViews[i].setOnClickPendingIntent(R.id.play, actionPending);
                    Intent actionStop = new Intent(service.getApplicationContext(), widgetClasses[i]);
                    actionStop.setAction("dje073.android.audiowidget.WidgetAudio.ACTION_WIDGET_STOP");
                    PendingIntent btnStop = PendingIntent.getBroadcast(
                            service.getApplicationContext(),
                            0,
                            actionStop,
                            PendingIntent.FLAG_IMMUTABLE);
                    // Stop is hidden and unclickable only when nothing is active and finalize
                    // progress is at least 100. For example, idle with progress 100 hides it,
                    // while idle with progress 50 shows it, wired to btnStop.
                    if (!service.isPlaying() && !service.isPaused() && !(service.isConverting() || service.isEditing()) && !service.isRecording() && !service.isPreviewing() && !(service.getFinalizeProgress() < 100)) {
                        remoteViews[i].setOnClickPendingIntent(R.id.stop, null);
                        remoteViews[i].setViewVisibility(R.id.stop, View.GONE);
                    } else {
                        remoteViews[i].setOnClickPendingIntent(R.id.stop, btnStop);
                        remoteViews[i].setViewVisibility(R.id.stop, View.VISIBLE);
                    }
                    // This push sits inside the loop, so each pass sends all four views. On pass
                    // 0, indices 1 to 3 still hold the views of the previous refresh, and only the
                    // last pass, i = 3, sends four rebuilt views.
                    try {
                        widgetManager.updateAppWidget(new ComponentName(service.getApplicationContext(), WidgetAudio4x1.class), remoteViews[3]);
                        widgetManager.updateAppWidget(new ComponentName(service.getApplicationContext(), WidgetAudio3x1.class), remoteViews[2]);
                        widgetManager.updateAppWidget(new ComponentName(service.getApplicationContext(), WidgetAudio2x1.class), remoteViews[1]);
                        widgetManager.updateAppWidget(new ComponentName(service.getApplicationContext(), WidgetAudio1x1.class), remoteViews[0]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Message codes not listed in the switch reach only super.handleMessage.
     */
    @Override
    public void handleMessage(Message msg) {
        AudioService service = serviceRef.get();
        if (service == null) {
            return;
        }
        // Without a listener list or a message there is nothing to dispatch, so the message is
        // dropped.
        RemoteCallbackList callbacks = service.callbacks;
        if (callbacks == null || msg == null) {
            return;
        }
        try {
            switch (msg.what) {
                case 4:
                    // beginBroadcast returns the number of registered listeners and must be
                    // matched by finishBroadcast before the next broadcast can begin; each case
                    // finishes right after its loop.
                    int iNbFinalizeProgress = callbacks.beginBroadcast();
                    // Widgets are redrawn only when the progress reaches 0.
                    int iProgress = msg.getData().getInt("iFinalizeProgress");
                    for (int i = 0; i < iNbFinalizeProgress; ++i) {
                        service.callbacks.getBroadcastItem(i).onFinalizeProgress(iProgress);
                    }
                    service.callbacks.finishBroadcast();
                    // For example, a progress of 37 only reaches the listeners, while 0 also
                    // triggers a redraw.
                    if (iProgress == 0) {
                        refreshWidgets(4);
                    }
                    break;
                case 13:
                    int iNbAborted = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbAborted; ++i) {
                        // An abort sends the finalize progress first, then the abort event, to each
                        // listener.
                        service.callbacks.getBroadcastItem(i).onFinalizeProgress(msg.getData().getInt("iFinalizeProgress"));
                        service.callbacks.getBroadcastItem(i).onAborted();
                    }
                    service.callbacks.finishBroadcast();
                    // An abort always redraws the widgets, whatever the progress value carried.
                    refreshWidgets(13);
                    break;
                // Codes 14 and 15 only redraw the widgets and call no listener.
                case 14:
                    refreshWidgets(14);
                    break;
                // Each change of playing, recording, converting, editing, paused or previewing
                // state, and each finalize, end-reached or position-jump event, notifies the
                // listeners first and then redraws.
                case 5:
                    int iNbPlaying = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbPlaying; ++i) {
                        service.callbacks.getBroadcastItem(i).onPlayingChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(5);
                    break;
                case 6:
                    int iNbRecording = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbRecording; ++i) {
                        service.callbacks.getBroadcastItem(i).onRecordingChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(6);
                    break;
                case 7:
                    int iNbConverting = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbConverting; ++i) {
                        service.callbacks.getBroadcastItem(i).onConvertingChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(7);
                    break;
                case 8:
                    int iNbEditing = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbEditing; ++i) {
                        service.callbacks.getBroadcastItem(i).onEditingChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(8);
                    break;
                case 9:
                    int iNbPausedChanged = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbPausedChanged; ++i) {
                        service.callbacks.getBroadcastItem(i).onPausedChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(9);
                    break;
                case 10:
                    int iNbPreviewing = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbPreviewing; ++i) {
                        service.callbacks.getBroadcastItem(i).onPreviewingChanged();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(10);
                    break;
                case 11:
                    int iNbFinalized = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbFinalized; ++i) {
                        service.callbacks.getBroadcastItem(i).onFinalized();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(11);
                    break;
                case 12:
                    int iNbEndReached = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbEndReached; ++i) {
                        service.callbacks.getBroadcastItem(i).onEndReached();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(12);
                    break;
                case 15:
                    refreshWidgets(15);
                    break;
                case 16:
                    int iNbPositionJumped = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbPositionJumped; ++i) {
                        service.callbacks.getBroadcastItem(i).onPositionJumped();
                    }
                    service.callbacks.finishBroadcast();
                    refreshWidgets(16);
                    break;
                case 17:
                    // Codes 17, 18 and 19 notify the listeners without redrawing the widgets.
                    int iNbMetadataProgress = callbacks.beginBroadcast();
                    // A missing key reads as 0, the Bundle default for getInt.
                    int iMetadataProgress = msg.getData().getInt("iMetadataProgress");
                    for (int i = 0; i < iNbMetadataProgress; ++i) {
                        service.callbacks.getBroadcastItem(i).onMetadataProgress(iMetadataProgress);
                    }
                    service.callbacks.finishBroadcast();
                    break;
                case 18:
                    int iNbToast = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbToast; ++i) {
                        // The toast code and text come from the message bundle; missing keys give
                        // 0 and null, the Bundle defaults.
                        service.callbacks.getBroadcastItem(i).onToast(msg.getData().getInt("iToast"), msg.getData().getString("sToast"));
                    }
                    service.callbacks.finishBroadcast();
                    break;
                case 19:
                    int iNbExit = callbacks.beginBroadcast();
                    for (int i = 0; i < iNbExit; ++i) {
                        service.callbacks.getBroadcastItem(i).onExit();
                    }
                    service.callbacks.finishBroadcast();
                    break;
            }
            // Reached after every handled case, including unknown codes.
            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A listener that threw (its process died mid-broadcast) left the broadcast open: it is
            // finished here, so the next one can begin.
            try {
                // finishBroadcast throws IllegalStateException when no broadcast is open, for
                // example when the exception came from outside a listener loop.
                callbacks.finishBroadcast();
            } catch (IllegalStateException ex) {
                // No broadcast was open.
            }
        }
    }
}
