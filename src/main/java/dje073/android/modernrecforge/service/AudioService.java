package dje073.android.modernrecforge.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.crashlytics.android.Crashlytics;
import com.github.belvatec.lrcparser.parser.Sentence;

import dje073.android.audiorecorderlib.NativeLibRecForge;
import android.modernrecforge.ActivityMain;
import dje073.android.modernrecforge.ActivityPurchase;
import android.modernrecforge.ApplicationAudio;
import dje073.android.modernrecforge.effects.AudioEffects;
import dje073.android.modernrecforge.effects.AudioEffectsFactory;
import app.recorder.RecorderUtils;
import dje073.android.modernrecforge.utils.EditTasks;
import app.recorder.SoundFileCache;
import dje073.android.modernrecforge.utils.RemoteControlReceiver;
import dje073.android.modernrecforgepro.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

//
//---------------------------------------------------------------------------------------------------------------------
//
public class AudioService extends Service implements ActivityPurchase.PurchaseListener
{
    /**
     * Created in onCreate, then killed and set to null in onDestroy; getCallbacks hands out this
     * same list, so holders must not use it once the service is destroyed.
     */
    public RemoteCallbackList<AudioServiceRemoteCallBack> callbacks;
    private AudioServiceBinder binder; //the binder that handle activity communication with this service
    /**
     * Null whenever no task runs, and the many is*() getters rely on that. Start methods replace
     * it; FinalizeTask, or stop() for a preview, sets it back to null while holding the service
     * monitor.
     */
    private AudioSession session;
    /**
     * Thread running the session; stop() and FinalizeTask poll isAlive every 100 ms until run()
     * returns before they drop the session reference.
     */
    private Thread sessionThread;
    /**
     * Created and started right after the session in startRecord, startPreview, startConvert and
     * startEdit; stopped by setting its state to 0 and interrupting pumpThread, then waiting up to
     * 5 s for it to end.
     */
    private EncoderPump encoderPump;
    private Thread pumpThread;
    /**
     * Receives every numbered message and the delayed runnables. It is set to null in onDestroy,
     * so later posts throw NullPointerException; refreshNotification, sendMetadataProgress and
     * parts of FinalizeTask catch that.
     */
    private WidgetUpdateHandler serviceHandler;
    /**
     * Only created while recording with a readable backing track; the session joins
     * backingTrackThread before it releases the AudioTrack both of them write to.
     */
    private BackingTrackPlayer backingTrackPlayer;
    private Thread backingTrackThread;
    /**
     * monitorRunnable creates a fresh monitor and thread each second; monitorThread lets the next
     * run see whether the last measure is still going.
     */
    private PerformanceMonitor performanceMonitor;
    private Thread monitorThread;
    /**
     * While finalizeThread is alive, onStartCommand ignores every intent, stop() does not start a
     * second finalizer, and getFinalizeProgress reports finalizeProgress instead of 100.
     */
    private Thread finalizeThread;
    private FinalizeTask finalizeTask;

    //--- Performance values ---
    private long cpuUsagePercent;
    /**
     * Sizes are in KiB (bytes shifted right by 10) from the Java runtime of this process; only
     * cpuUsagePercent and totalMemoryKb go through cpuLock.
     */
    private long totalMemoryKb;
    private long freeMemoryKb;
    private long usedMemoryKb;
    /**
     * Uptime and process CPU time at the previous measure; 0 means there was none yet, so the
     * first run only records this baseline and publishes no usage.
     */
    private long lastUptimeMs;
    private long lastCpuTimeMs;
    /**
     * Guards cpuUsagePercent and totalMemoryKb between the monitor threads, which write them, and
     * the getters; notify wakes a thread waiting on this lock for a new sample.
     */
    private final Object cpuLock = new Object();

    //Starts a performance measure every second
    private final Runnable monitorRunnable = new Runnable() {
        @Override
        public void run() {
            // A measure still running is not overlapped by a second one.
            if ((AudioService.this.monitorThread != null) && (AudioService.this.monitorThread.isAlive()))
                return;
            // Each second gets its own PerformanceMonitor and thread; it compares against the
            // previous sample kept in lastUptimeMs and lastCpuTimeMs.
            AudioService.this.performanceMonitor = new PerformanceMonitor();
            AudioService.this.monitorThread = new Thread(AudioService.this.performanceMonitor);
            AudioService.this.monitorThread.start();
            // Re-posts itself, so after the first post in onCreate this runs about once a second
            // until onDestroy removes it from serviceHandler.
            AudioService.this.serviceHandler.postDelayed(AudioService.this.monitorRunnable, 1000L);
        }
    };

    //Shows the "ready" notification once nothing is running anymore
    private final Runnable readyNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            // refreshNotification posts this 2 s after showing the stop notification; a task
            // started in the meantime keeps its own notification because session is then no longer
            // null.
            if (AudioService.this.session == null)
                AudioService.this.showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
        }
    };

    /**
     * Package-level access to the same list as the public field.
     */
    RemoteCallbackList<AudioServiceRemoteCallBack> getCallbacks() {
        return callbacks;
    }

    /**
     * Set by the session's mode setters and read by FinalizeTask: tags are written for modes other
     * than 1 and 2, the position is not moved to the end for mode 2, and modes 0, 3 and 4 reopen
     * the result for playback.
     */
    private int mode = -1; //last started task (0: record, 1: preview, 2: play, 3: convert, 4: edit)

    //
    private void loadRecordFile(String fileName) {
        // The format fields are cleared first so that, until this file's info is read,
        // getSampleRate, getChannels, getAudioFormat and getFileFormat fall back to the record
        // settings.
        audioCodec = "";
        sampleRate = -1;
        audioEncoding = -1;
        channelConfig = -1;
        bitrate = -1;
        durationMs = 0;
        fileSizeBytes = 0;
        fileFormat = -1;

        //Check param
        if ((fileName == null) || (fileName.trim().isEmpty())) {
            // An empty path leaves a File whose getPath() is empty; openPlayFile tests exactly
            // that to close the writer and clear output and loop.
            recordFile = new File("");
            return;
        }

        //Check if there is a change
        if ((recordFile == null) || (!fileName.equalsIgnoreCase(recordFile.getAbsolutePath()))) {
            positionBytes = 0;
            audioOutput = false;
            abLoopStartMs = -1;
            abLoopEndMs = -1;
        }

        //Create file object
        recordFile = new File(fileName);

        //Check if format is supported
        fileFormat = RecorderUtils.getFormatIdFromFile(recordFile);
        if (fileFormat == -1) {
            //Format not supported
            fileFormat = 1;
            return;
        }

        //Dbg
        Log.e("Serv:setFileName", recordFile.getAbsolutePath());

        //Check if valid file
        if ((recordFile.exists()) && (recordFile.length() != 0)) {
            //Open file to get infos
            NativeLibRecForge fileInfo = new NativeLibRecForge();
            // A negative return means the native reader could not open the file; the native object
            // is detached on this path and after a successful read alike.
            if (fileInfo.FfmpegFileInfoGetFileInfo(recordFile.getAbsolutePath()) < 0) {
                //Error
                fileInfo.Detach();
                return;
            }
            audioCodec = fileInfo.FfmpegFileInfoGetAudioCodec();
            sampleRate = fileInfo.FfmpegFileInfoGetSamplerate();
            // The encoding is not read from the file: the rest of the class handles decoded audio
            // as 16-bit PCM whatever the file's codec.
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            channelConfig = fileInfo.FfmpegFileInfoGetNbChannels();
            bitrate = fileInfo.FfmpegFileInfoGetBitrate();
            // Both sizes are a sixteenth of the platform minimum and serve as the position
            // notification periods and the byte steps the listeners add to positionOffsetBytes; a
            // platform minimum of 3584 gives 224.
            recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, RecorderUtils.getChannelConfig(channelConfig), audioEncoding) / 16;
            playBufferSize = AudioTrack.getMinBufferSize(sampleRate, RecorderUtils.getOutputChannelConfig(channelConfig), audioEncoding) / 16;
            durationMs = fileInfo.FfmpegFileInfoGetDuration();
            fileSizeBytes = fileInfo.FfmpegFileInfoGetFileSize();
            fileInfo.Detach();
        }

        //Check values
        if (durationMs != 0)
        {
            //Check value
            if (abLoopStartMs == -1)
                abLoopStartMs = 0;
            if (abLoopEndMs == -1)
                abLoopEndMs = durationMs;

            //Check value
            if (positionBytes != 0)
            {
                //Check value
                positionBytes = Math.max(positionBytes, 0);
                // The upper bound is the duration converted to bytes.
                positionBytes = Math.min(positionBytes, msToBytes(durationMs));
            }
        }
    }

    /**
     * Target of record, preview, convert and edit, and the source of playback; null until the
     * first load. The writer's temp path, the encoder output and the session's chunk folder are
     * all derived from it.
     */
    private File recordFile = null; //current file
    private File getRecordFile() { return recordFile; }
    /**
     * A null recordFile makes getAbsolutePath throw, which the catch turns into an empty string;
     * getRecordName handles it the same way.
     */
    public String getRecordPath() {
        try {
            return getRecordFile().getAbsolutePath();
        }
        catch (Exception ex) { return ""; }
    }
    public String getRecordName() {
        try {
            return getRecordFile().getName();
        }
        catch (Exception ex) { return ""; }
    }
    /**
     * Format id of recordFile, -1 until a file is loaded, in which case getFileFormat reports
     * recordEncoding instead. Convert and edit pick their codec string from this value, and the
     * lite limit skips format 1.
     */
    private int fileFormat = -1;
    private String audioCodec = "";
    private int sampleRate = -1;
    private int channelConfig = -1;
    private int bitrate = -1;
    /**
     * Capture source passed to the AudioRecord constructor; loadRecordSettings reads it from
     * pref_source, defaulting to 1.
     */
    private int audioSource = -1;
    private int audioEncoding = -1;
    /**
     * Falls back to recordEncoding, which setRecordSettings reads from pref_encoding, while no
     * file has set fileFormat.
     */
    public int getFileFormat() {
        try {
            if (fileFormat == -1)
                return recordEncoding;
            return fileFormat;
        }
        catch (Exception ex) { return -1; }
    }

    //
    private void loadConvertFile(String fileName) {
        audioCodec = "";
        sampleRate = -1;
        audioEncoding = -1;
        channelConfig = -1;
        bitrate = -1;
        durationMs = 0;
        fileSizeBytes = 0;
        convertFileFormat = 1;

        //Check param
        if ((fileName == null) || (fileName.trim().isEmpty())) {
            convertFile = new File("");
            return;
        }

        //Create file object
        convertFile = new File(fileName);

        //Check if format is supported
        convertFileFormat = RecorderUtils.getFormatIdFromFile(convertFile);
        if (convertFileFormat == -1) {
            //Format not supported
            convertFileFormat = 1;
            return;
        }

        //Dbg
        Log.e("Serv:setFileNameConvert", convertFile.getAbsolutePath());

        //Check if valid file
        if ((!convertFile.exists()) || (convertFile.length() == 0))
            return;

        //Open file to get infos
        NativeLibRecForge fileInfo = new NativeLibRecForge();
        if (fileInfo.FfmpegFileInfoGetFileInfo(convertFile.getAbsolutePath()) < 0) {
            //Error
            fileInfo.Detach();
            return;
        }
        audioCodec = fileInfo.FfmpegFileInfoGetAudioCodec();
        sampleRate = fileInfo.FfmpegFileInfoGetSamplerate();
        audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        channelConfig = fileInfo.FfmpegFileInfoGetNbChannels();
        bitrate = fileInfo.FfmpegFileInfoGetBitrate();
        recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, RecorderUtils.getChannelConfig(channelConfig), audioEncoding) / 16;
        playBufferSize = AudioTrack.getMinBufferSize(sampleRate, RecorderUtils.getOutputChannelConfig(channelConfig), audioEncoding) / 16;
        durationMs = fileInfo.FfmpegFileInfoGetDuration();
        fileSizeBytes = fileInfo.FfmpegFileInfoGetFileSize();
        fileInfo.Detach();
    }

    /**
     * Source of the running conversion; the output goes to recordFile.
     */
    private File convertFile = null; //file used for converting
    private int convertFileFormat = -1;
    /**
     * Format id used by auto conversion: it names the output file in startConvertFile and selects
     * the quality extra (3) or the bitrate extra for convertBitrate.
     */
    private int convertCodec = -1;
    private int convertSampleRate = -1;
    private int convertChannelConfig = -1;
    private int convertBitrate = -1;
    /**
     * When true, FinalizeTask converts each finished recording with the convert settings, unless
     * the app task was removed meanwhile.
     */
    private boolean autoConvert = false;
    /**
     * Deletes the source once a conversion ends by itself; a conversion stopped early
     * (convertInterrupted) keeps its source.
     */
    private boolean convertDelete = false;
    private File getConvertFile() { return convertFile; }
    /**
     * Unlike getRecordPath there is no guard: convertFile must have been loaded, or this throws.
     */
    public String getConvertPath() {
        return getConvertFile().getAbsolutePath();
    }
    public String getConvertName() {
        return getConvertFile().getName();
    }
    public boolean isConvertDelete() { return convertDelete; }
    public boolean isAutoConvert() { return autoConvert; }

    //
    private void loadEditFile(String fileName) {
        audioCodec = "";
        sampleRate = -1;
        audioEncoding = -1;
        channelConfig = -1;
        bitrate = -1;
        durationMs = 0;
        fileSizeBytes = 0;
        editFileFormat = 1;

        //Check param
        if ((fileName == null) || (fileName.trim().isEmpty())) {
            editFile = new File("");
            return;
        }

        //Create file object
        editFile = new File(fileName);

        //Check if format is supported
        editFileFormat = RecorderUtils.getFormatIdFromFile(editFile);
        if (editFileFormat == -1) {
            //Format not supported
            editFileFormat = 1;
            return;
        }

        //Dbg
        Log.e("Serv:setFileNameEdit", editFile.getAbsolutePath());

        //Check if valid file
        if ((!editFile.exists()) || (editFile.length() == 0))
            return;

        //Open file to get infos
        NativeLibRecForge fileInfo = new NativeLibRecForge();
        if (fileInfo.FfmpegFileInfoGetFileInfo(editFile.getAbsolutePath()) < 0) {
            //Error
            fileInfo.Detach();
            return;
        }
        audioCodec = fileInfo.FfmpegFileInfoGetAudioCodec();
        sampleRate = fileInfo.FfmpegFileInfoGetSamplerate();
        audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        channelConfig = fileInfo.FfmpegFileInfoGetNbChannels();
        bitrate = fileInfo.FfmpegFileInfoGetBitrate();
        recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, RecorderUtils.getChannelConfig(channelConfig), audioEncoding) / 16;
        playBufferSize = AudioTrack.getMinBufferSize(sampleRate, RecorderUtils.getOutputChannelConfig(channelConfig), audioEncoding) / 16;
        durationMs = fileInfo.FfmpegFileInfoGetDuration();
        fileSizeBytes = fileInfo.FfmpegFileInfoGetFileSize();
        fileInfo.Detach();
    }

    /**
     * Single edit source; loadEditSettings sets it to null for merge and concat so an older edit's
     * source is neither checked nor deleted.
     */
    private File editFile = null; //file used for editing
    /**
     * Sources of merge and concat (modes 2 and 3); when editDelete is set, each one is deleted
     * after the edit completes.
     */
    private String[] editFiles = null; //file(s) used for editing
    /**
     * Range handed to FfmpegCut and FfmpegCrop; -1 when the intent gave none.
     */
    private long editBeginMs = -1; //begin position in ms
    private long editEndMs = -1; //end position in ms
    private int editFileFormat = -1;
    private int editCodec = -1;
    private int editSampleRate = -1;
    private int editChannelConfig = -1;
    private int editBitrate = -1;
    private boolean editDelete = false;
    /**
     * Time-stretch values, only loaded for edit mode 4 and passed straight to FfmpegTimeStretch.
     */
    private float editTempo = -1.0F;
    private float editPitch = -1.0F;
    private float editRate = -1.0F;
    private boolean editSpeech = false;
    private File getEditFile() { return editFile; }
    /**
     * Throws when editFile is null, so it must not be used for merge or concat; setEditing only
     * calls it for the other modes.
     */
    public String getEditPath() {
        return getEditFile().getAbsolutePath();
    }
    public String getEditName() {
        return getEditFile().getName();
    }
    public boolean isEditDelete() { return editDelete; }
    /**
     * Falls back to recordFormat, read from pref_format, while no file info has set audioEncoding.
     */
    public int getAudioFormat() {
        if (audioEncoding == -1)
            return recordFormat;
        return audioEncoding;
    }
    /**
     * An empty codec name (no info read yet) is replaced by the name RecorderUtils gives for the
     * current format id, which may itself be the record fallback.
     */
    public String getAudioCodec() {
        if (audioCodec.isEmpty()) {
            return RecorderUtils.getCodecName(getFileFormat());
        }
        return audioCodec;
    }
    public int getSampleRate() {
        if (sampleRate == -1)
            return recordSampleRate;
        return sampleRate;
    }

    /**
     * With the rate forced, capture runs at 44100 Hz while the requested rate goes to the encoder;
     * during preview or record, or with no writer open, this reports that requested
     * recordSampleRate, otherwise the loaded rate. Example: preference 22050 with forcing on gives
     * 22050 here while getSampleRate returns 44100.
     */
    public int getPlaybackSampleRate() {
        if (forceHardwareRate) {
            if ((session != null) && (session.isPreviewing() || session.isRecording()))
                return recordSampleRate;
            else if (recordingWriter == null)
                return recordSampleRate;
        }

        return (getSampleRate());
    }
    public int getChannels() {
        if (channelConfig == -1)
            return recordChannelConfig;
        return channelConfig;
    }
    public int getAudioSource() { return audioSource; }
    public int getBitrate() {
        return bitrate;
    }

    //--- Gain Control ---
    private float gainDb = 0;
    /**
     * Amplitude factor derived from gainDb; the capture loops scale each sample by it unless it is
     * exactly 1.0.
     */
    private double gainLinear = 0;
    public void setGainDb(float gainDb) {
        this.gainDb = gainDb;

        //Convert in dB to scale factor
        gainLinear = Math.pow(10, ((double) this.gainDb / 20));
    }
    public float getGainDb() { return this.gainDb; }

    //--- Tempo Control ---
    private float tempo = 0;
    public void setTempo(float value)
    {
        //Change tempo
        tempo = value;
        // Forwarded to the decoder of the running session, if any; the session also reapplies
        // tempo, pitch, rate and speech when it creates a decoder, so values set before a start
        // are not lost. Pitch, rate and speech below work the same way.
        if (session != null)
            session.setTempo(tempo);
    }
    public float getTempo() { return this.tempo; }

    //--- Pitch Control ---
    private float pitch = 0;
    public void setPitch(float value)
    {
        //Change pitch
        pitch = value;
        if (session != null)
            session.setPitch(pitch);
    }
    public float getPitch() { return this.pitch; }

    //--- Rate Control ---
    private float rate = 0;
    public void setRate(float value)
    {
        //Change rate
        rate = value;
        if (session != null)
            session.setRate(rate);
    }
    public float getRate() { return this.rate; }

    //--- Speech Control ---
    private boolean speech = false;
    public void setSpeech(boolean value)
    {
        //Change speech
        speech = value;
        if (session != null)
            session.setSpeech(speech);
    }
    public boolean isSpeech() { return this.speech; }

    //--- Skip Silence Control ---
    private boolean skipSilence = false;
    private LinkedList<WaveformData> silenceChunks = null; //chunks held back while silent
    private long silenceChunkBytes = 0; //size of the held back chunks
    private boolean silenceActive = false; //held back chunks are being written again
    private long silenceCounter = 0; //position (in bytes) of the last non silent chunk
    /**
     * Switching resets the whole silence state: silenceCounter -1 means no loud chunk yet, which
     * fails the pump's after-window test (it needs a positive counter), and any held chunks are
     * discarded.
     */
    public void setSkipSilence(boolean value)
    {
        //Change skip silence
        skipSilence = value;
        silenceCounter = -1;
        if (silenceChunks != null)
            silenceChunks.clear();
        silenceActive = false;
        silenceChunkBytes = 0;
    }
    public boolean isSkipSilence() { return this.skipSilence; }

    //--- Skip Silence Before Control ---
    private long skipSilenceBeforeMs = 0;
    /**
     * Milliseconds of held silence replayed before the sound returns; the loaders multiply the
     * seconds extra by 1000, so 2 becomes 2000.
     */
    public void setSkipSilenceBefore(long value)
    {
        //Change skip silence before
        skipSilenceBeforeMs = value;
    }
    public long getSkipSilenceBefore() { return this.skipSilenceBeforeMs; }

    //--- Skip Silence After Control ---
    private long skipSilenceAfterMs = 0;
    /**
     * Milliseconds after the last loud chunk during which chunks are still written; a silent chunk
     * after that is held back instead.
     */
    public void setSkipSilenceAfter(long value)
    {
        //Change skip silence after
        skipSilenceAfterMs = value;
    }
    public long getSkipSilenceAfter() { return this.skipSilenceAfterMs; }

    //--- Skip Silence Threshold Control ---
    private float skipSilenceThreshold = 0;
    /**
     * Compared with each chunk's level, the whole-number dB value of its peak: with -15, a chunk
     * at -20 counts as silence and one at -10 as sound.
     */
    public void setSkipSilenceThreshold(float value)
    {
        //Change skip silence threshold
        skipSilenceThreshold = value;
    }
    public float getSkipSilenceThreshold() { return this.skipSilenceThreshold; }

    //--- Time Limit Control ---
    private long timeLimitMs = 0; //0: disabled
    /**
     * Checked by EncoderPump only while recording, on every eleventh pass, against the position
     * and, with skip silence, also against wall-clock time since the start.
     */
    public void setTimeLimit(long value)
    {
        //Change time limit
        timeLimitMs = value;
    }
    public long getTimeLimit() { return this.timeLimitMs; }

    //--- Scheduled Recording Control ---
    private long scheduledLengthMs = -1;

    //--- Playback and Recording Effects Control ---
    private boolean noiseSuppressor = false;
    /**
     * Requested capture effects; a new session applies them when it creates its AudioEffects, and
     * the setters read the device state back into these fields when a session exists.
     */
    private boolean echoCanceler = false;
    private boolean gainControl = false;

    //--- Theme Control ---
    private int theme = R.style.AppTheme;
    /**
     * Maps the preference value to a style resource, then refreshes with ready=true so an idle
     * service shows the ready state rather than the stop one.
     */
    public void setAppTheme(int theme)
    {
        this.theme = RecorderUtils.getThemeResource(theme);
        //Update notification for theme change
        refreshNotification(true);
    }

    /**
     * Applies the style through RecorderUtils and refreshes the notification the same way as
     * setAppTheme.
     */
    public void applyThemeChange(int newTheme)
    {
        RecorderUtils.setThemeStyle(this, newTheme);
        refreshNotification(true);
    }
    //--- Ads Control ---
    private boolean adsEnabled = true;
    /**
     * True unless no-ads, premium or pro-owner is owned; recomputed by loadCommonSettings and
     * onPurchasesUpdated, and it gates the lite pause in EncoderPump.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }
    //--- Notification Control ---
    private boolean notificationVisible = true;
    /**
     * Reposts the notification at once: idle shows ready, a running task shows its state;
     * showNotification swaps in the invisible title, text and icon when this is false.
     */
    public void setNotificationVisible(boolean value)
    {
        //Change notification visibility
        notificationVisible = value;
        if (session == null) //not recording/playing
            showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
        else
            updateNotification();
    }

    //--- Media Button Control ---
    private int mediaButtonMode = 3;
    /**
     * Read by the media session callbacks: any value other than 3 lets play start a record when
     * idle, 1 makes play and pause toggle pause, 2 makes them stop. The media session is refreshed
     * right away.
     */
    public void setMediaButtonMode(int value)
    {
        mediaButtonMode = value;
        updateMediaSession();
    }

    //--- Metadata Control ---
    private boolean metadataEnabled = true;
    private String metadataArtist = "";
    private String metadataAlbum = "";
    private String metadataComment = "";
    private String metadataCover = "";
    /**
     * Stored for FinalizeTask, which writes title, artist, album, comment and cover tags after a
     * record, convert or edit when metadataEnabled is true.
     */
    public void setMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum, String metadataComment, String metadataCover) {
        this.metadataEnabled = metadataEnabled;
        this.metadataArtist = metadataArtist;
        this.metadataAlbum = metadataAlbum;
        this.metadataComment = metadataComment;
        this.metadataCover = metadataCover;
    }

    //--- Loop Control ---
    private boolean loop = false;
    public void setLoop(boolean value) {
        loop = value;
    }
    /**
     * Looping only applies to playback: during record, convert, edit or preview this is false
     * whatever loop holds.
     */
    public boolean isLoopAvailable() {
        return !(isRecording() || isConverting() || isEditing()  || isPreviewing()) && loop;
    }
    private boolean audioOutput = false;
    /**
     * Monitoring through the track is refused while a backing track is set, because during
     * recording the AudioTrack then plays that track.
     */
    public void setAudioOutput(boolean value) {
        if (isBackingTrack)
            audioOutput = false;
        else
            audioOutput = value;
    }
    public boolean isAudioOutput() {
        return audioOutput;
    }
    public boolean isBackingTrack() { return isBackingTrack; }
    public void setAcousticEchoCanceler(boolean value)
    {
        // Stores the flag, then applies it to the running session's effects and reads back what
        // the device accepted. With no session, the access throws, the catch keeps the stored
        // value, and AudioSession applies it when it builds the effects.
        try
        {
            //Change
            echoCanceler = value;
            Log.e("DEBUG","setAcousticEchoCanceler");
            if (session.effects != null) {
                session.effects.setEchoCancelerEnabled(echoCanceler);
                Log.e("DEBUG","1");
                echoCanceler = session.effects.isEchoCancelerEnabled();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public boolean isAcousticEchoCanceler()
    {
        try
        {
            //Get
            Log.e("DEBUG","getAcousticEchoCanceler");
            // With no session the exception is caught and the stored value is returned.
            if (session.effects != null) {
                // Reading back keeps the field in step with the device, so a later session starts
                // from what actually took effect.
                echoCanceler = session.effects.isEchoCancelerEnabled();
                Log.e("DEBUG","1");
                return echoCanceler;
            } else
                return echoCanceler;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return echoCanceler;
        }
    }
    public void setNoiseSuppressor(boolean value)
    {
        // Same pattern as the echo canceler: store, apply, read back; without a session only the
        // stored flag changes.
        try
        {
            //Change
            noiseSuppressor = value;
            Log.e("DEBUG","setNoiseSuppressor");
            if (session.effects != null) {
                session.effects.setNoiseSuppressorEnabled(noiseSuppressor);
                Log.e("DEBUG","1");
                noiseSuppressor = session.effects.isNoiseSuppressorEnabled();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public boolean isNoiseSuppressor()
    {
        try
        {
            //Get
            Log.e("DEBUG","getNoiseSuppressor");
            if (session.effects != null) {
                noiseSuppressor = session.effects.isNoiseSuppressorEnabled();
                Log.e("DEBUG","1");
                return noiseSuppressor;
            } else
                return noiseSuppressor;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return noiseSuppressor;
        }
    }
    public void setAutomaticGainControl(boolean value)
    {
        // Same pattern for automatic gain control; the stored flag is what the next session's
        // effects receive.
        try
        {
            //Change
            gainControl = value;
            Log.e("DEBUG","setAutomaticGainControl");
            if (session.effects != null) {
                session.effects.setGainControlEnabled(gainControl);
                Log.e("DEBUG","1");
                gainControl = session.effects.isGainControlEnabled();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public boolean isAutomaticGainControl()
    {
        try
        {
            //Get
            Log.e("DEBUG","getNoiseSuppressor");
            if (session.effects != null) {
                gainControl = session.effects.isGainControlEnabled();
                Log.e("DEBUG","1");
                return gainControl;
            } else
                return gainControl;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return gainControl;
        }
    }

    //--- AB Loop Control ---
    private long abLoopStartMs = 0;
    /**
     * Loop start in ms; -1 means unset, and loadRecordFile turns it into 0 once the duration is
     * known. In normal loop mode playback jumps back here; in invert mode this is where the
     * skipped range begins.
     */
    public void setAbLoopStart(long ms)
    {
        //Change position
        abLoopStartMs = ms;
    }
    public long getAbLoopStart() { return abLoopStartMs; }
    private long abLoopEndMs = 0;
    /**
     * Loop end in ms; -1 becomes the duration on load. In invert mode, playback entering the range
     * jumps here.
     */
    public void setAbLoopEnd(long ms)
    {
        //Change position
        abLoopEndMs = ms;
    }
    public long getAbLoopEnd() { return abLoopEndMs; }

    //--- Invert Control ---
    private boolean invert = false;
    public void setInvert(boolean value) {
        invert = value;
    }
    /**
     * Like isLoopAvailable, the invert flag only counts during playback.
     */
    public boolean isInvertAvailable() {
        return !(isRecording() || isConverting() || isEditing()  || isPreviewing()) && invert;
    }

    //
    private float peakLeftDb = 0;
    private float peakRightDb = 0;
    /**
     * Writer holding the recorded or opened audio plus its markers and waveform.
     * openRecordingWriter opens it; the session closes it when a preview or record loop ends, and
     * the start methods and onDestroy close one left open. The marker and waveform methods return
     * empty results when it is null.
     */
    private SoundFileCache recordingWriter = null;
    /**
     * Guards both peaks; notify wakes a thread waiting on it for the next level.
     */
    private final Object levelLock = new Object();
    /**
     * Mono path: only the left level changes, the right keeps its last value.
     */
    private void setPeakLeft(float peakDb)
    {
        synchronized (levelLock) {
            peakLeftDb = peakDb;
            levelLock.notify();
        }
    }
    private void setPeaks(float peakLeftDb, float peakRightDb)
    {
        synchronized (levelLock) {
            this.peakLeftDb = peakLeftDb;
            this.peakRightDb = peakRightDb;
            levelLock.notify();
        }
    }
    public float getPeakLeft()
    {
        float peakDb = 0;
        synchronized (levelLock) {
            peakDb = peakLeftDb;
        }
        return peakDb;
    }
    public float getPeakRight()
    {
        float peakDb = 0;
        synchronized (levelLock) {
            peakDb = peakRightDb;
        }
        return peakDb;
    }

    //
    private void setCpuStats(long cpuUsagePercent, long totalMemoryKb)
    {
        synchronized (cpuLock) {
            this.cpuUsagePercent = cpuUsagePercent;
            this.totalMemoryKb = totalMemoryKb;
            cpuLock.notify();
        }
    }
    public long getCpuUsage()
    {
        synchronized (cpuLock) {
            return cpuUsagePercent;
        }
    }
    public long getTotalMemory()
    {
        synchronized (cpuLock) {
            return totalMemoryKb;
        }
    }

    //
    private long lastStartMs = 0; //wall clock time at which the recording started
    /**
     * Bytes the task has reached: captured bytes (doubled for channel config 0), bytes matching
     * the decoder's time during playback, or a percentage of the duration during convert and edit.
     * Skip silence subtracts held chunks and adds them back when they are replayed.
     */
    private long positionBytes = 0;
    /**
     * Bytes added by the AudioRecord or AudioTrack position notifications since the last read or
     * write, so getPositionMs moves between blocks; each read, write and seek sets it back to 0.
     */
    private long positionOffsetBytes = 0;
    private long playAtMs = 0; //position at which the playback starts
    /**
     * positionBytes and positionOffsetBytes hold byte counts. This converts their
     * sum to ms using the current rate, encoding and channels, so those fields must describe the
     * running task.
     */
    public long getPositionMs() { return RecorderUtils.estimateDurationMillis(sampleRate, audioEncoding, channelConfig, positionBytes + positionOffsetBytes); }

    //
    private long durationMs = 0; //in ms
    private long fileSizeBytes = 0; //in bytes
    /**
     * Both are a sixteenth of the platform minimum buffer for the current rate and channels; they
     * serve as notification periods and offset steps, not as I/O buffer sizes.
     */
    private int playBufferSize = 0;
    private int recordBufferSize = 0;
    public long getDurationMs() { return durationMs; }
    public long getFileSizeBytes() { return fileSizeBytes; }
    /**
     * Depends on the current sampleRate, audioEncoding and channelConfig, so a conversion uses
     * whatever those fields hold at the time of the call.
     */
    private long msToBytes(long positionMs)
    {
        //Convert position in ms to bytes
        return RecorderUtils.estimateSizeBytes(sampleRate, audioEncoding, channelConfig, positionMs);
    }

    //
    public boolean isPlaying() {
        // session is null when idle; the resulting NullPointerException is caught and read as
        // false. The other is*() getters below work the same way.
        try
        {
            return session.isPlaying();
        }
        catch (Exception ex) { return false; }
    }
    public boolean isRecording() {
        try
        {
            return session.isRecording();
        }
        catch (Exception ex) { return false; }
    }
    public boolean isPreviewing() {
        try
        {
            return session.isPreviewing();
        }
        catch (Exception ex) { return false; }
    }
    public boolean isConverting() {
        try
        {
            return session.isConverting();
        }
        catch (Exception ex) { return false; }
    }
    public boolean isEditing() {
        try
        {
            return session.isEditing();
        }
        catch (Exception ex) { return false; }
    }
    public boolean isPaused() {
        try
        {
            return session.isPaused();
        }
        catch (Exception ex) { return false; }
    }

    //
    private int finalizeProgress = -1;
    /**
     * While no finalize thread is alive this reports 100 whatever finalizeProgress holds; during
     * finalizing it climbs from 0 to 99, and abort and the crash handler force 100.
     */
    public int getFinalizeProgress() {
        if ((finalizeThread == null) || (!finalizeThread.isAlive()))
            return 100;
        return finalizeProgress;
    }

    //
    private boolean aborted = false;
    /**
     * errorCode and errorMessage are set by the first abort() of a session and by the crash
     * handler; clearError resets them together with aborted, which the AudioSession constructor
     * and FinalizeTask both do.
     */
    private int errorCode = -1;
    private String errorMessage = "";
    public boolean isAborted() { return aborted; }
    public int getErrorCode() {
        return errorCode;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
    public void clearError() {
        aborted = false;
        errorMessage = "";
        errorCode = -1;
    }

    //
    private void openRecordingWriter(boolean init, boolean open, boolean convert)
    {
        // init deletes the final file and its temp file before anything is opened, open creates a
        // writer when none fits, and convert is handed to SoundFileCache. The temp file sits
        // beside recordFile with a .recforge2 suffix when that folder is writable and the temp can
        // be written or created, else in the app cache folder: /sdcard/Rec/a.wav uses
        // /sdcard/Rec/a.wav.recforge2, or <cache>/a.wav.recforge2 for a read-only folder.
        try
        {
            //Local var
            boolean tempExist = new File(recordFile.getAbsolutePath() + ".recforge2").exists();
            boolean tempCanWrite = new File(recordFile.getAbsolutePath() + ".recforge2").canWrite();
            String tempFileName = ((new File(recordFile.getParent()).canWrite()) && (((tempExist) && (tempCanWrite)) || ((!tempExist) && (RecorderUtils.canCreateFile(new File(recordFile.getAbsolutePath() + ".recforge2")))))) ? recordFile.getAbsolutePath() + ".recforge2" : this.getApplicationContext().getCacheDir() + "/" + recordFile.getName() + ".recforge2";

            // Preview, convert and edit pass init, so an earlier file at the same path is not
            // mixed into the new one.
            if (init) {
                //Delete the final file and the temp file
                recordFile.delete();
                new File(tempFileName).delete();
            }

            // An open writer is kept only when it already writes this temp path, compared ignoring
            // case; otherwise it is closed so a new one can be created below.
            if (recordingWriter != null) {
                //Check if need to change file
                if (!tempFileName.equalsIgnoreCase(recordingWriter.getOutputPath())) {
                    //Close writer
                    recordingWriter.close();
                    recordingWriter = null;
                }
            }

            //Check if need to open
            if ((open) && (recordingWriter == null)) {
                recordingWriter = new SoundFileCache(recordFile.getAbsolutePath(), tempFileName, sampleRate, (channelConfig == 1 ? 1 : 2), audioEncoding, durationMs, convert);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            audioOutput = false;
            abLoopStartMs = -1;
            abLoopEndMs = -1;
            if (recordingWriter != null) {
                //Close writer
                recordingWriter.close();
                recordingWriter = null;
            }
        }
    }
    /**
     * Writer progress is the decoded count against the chunk total; with no writer both read 0 and
     * isWriterFinished reports true.
     */
    public int getWriterBytes()
    {
        return ((recordingWriter != null) ? recordingWriter.getDecodedCount() : 0);
    }
    public int getWriterFrames()
    {
        return ((recordingWriter != null) ? recordingWriter.getChunkTotal() : 0);
    }
    public boolean isWriterFinished()
    {
        return ((recordingWriter == null) || (recordingWriter.getDecodedCount() >= recordingWriter.getChunkTotal()));
    }

    //True while a writer is open and active
    public boolean isWriterActive()
    {
        return (recordingWriter != null) && recordingWriter.newFile;
    }

    //Returns waveform data from the writer, or an empty array when no writer is open
    public int[] getWaveformData(int startBucket, int count)
    {
        // Asks the writer for buckets startBucket up to startBucket + count; an empty array stands
        // in when no writer is open.
        return (recordingWriter != null)
                ? recordingWriter.getSamples(startBucket, startBucket + count)
                : new int[0];
    }

    //Adds a marker. No-op when no writer is open.
    public void addMarker(Sentence marker) {
        if (recordingWriter != null) {
            recordingWriter.addLine(marker);
        }
    }

    //Removes a marker. No-op when no writer is open.
    public void removeMarker(Sentence marker) {
        if (recordingWriter != null) {
            recordingWriter.removeLine(marker);
        }
    }

    /**
     * Passes label, position, rate, visibility, color and index to the writer's updateLine for the
     * given marker; nothing happens without a writer.
     */
    public void addMarkerDetailed(Sentence marker, String label, long positionMillis, double rate, boolean visible, int color, int index) {
        if (recordingWriter != null) {
            recordingWriter.updateLine(marker, label, positionMillis, rate, visible, color, index);
        }
    }

    /**
     * Moves a marker to a new time through the writer; nothing happens without a writer.
     */
    public void updateMarker(Sentence marker, long time, double rate) {
        if (recordingWriter != null) {
            recordingWriter.updateTime(marker, time, rate);
        }
    }

    //Returns the markers within a time range
    public List<Sentence> getMarkersInRange(long startMillis, long endMillis) {
        if (recordingWriter != null) {
            return recordingWriter.getLines(startMillis, endMillis);
        }
        return new ArrayList<>();
    }

    public Sentence findMarker(Sentence endpoint) {
        // When no writer is open this returns a new Sentence, not null, unlike getMarkerAt
        // and getMarkerAfter.
        if (recordingWriter != null) {
            return recordingWriter.findLine(endpoint);
        }
        return new Sentence();
    }

    //Returns null when no writer is open
    public Sentence getMarkerAt(long timestampMillis) {
        if (recordingWriter != null) {
            return recordingWriter.getLineAt(timestampMillis);
        }
        return null;
    }

    //Returns null when no writer is open
    public Sentence getMarkerAfter(long timestampMillis) {
        if (recordingWriter != null) {
            return recordingWriter.getLineNear(timestampMillis);
        }
        return null;
    }

    //
    private boolean taskDone = false;
    /**
     * Set by stop() when a conversion or edit is stopped before finish(); the mode setters then
     * keep the source files. Both are reset at the start of each session run.
     */
    private boolean convertInterrupted = false;
    private boolean editInterrupted = false;
    /**
     * Set when the app's task is removed; FinalizeTask then skips the auto conversion. Reset at
     * the start of each session run.
     */
    private boolean taskRemoved = false;

    //
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Built in initMediaSession, which must run before any notification, because every
     * notification style takes this session's token.
     */
    private MediaSessionCompat mediaSession;
    private MediaMetadataCompat.Builder metadataBuilder;
    private AudioManager audioManager; //for audio focus listening
    private AudioManager.OnAudioFocusChangeListener focusListener; //for audio focus listening
    /**
     * Reused by updateMediaSession, which recreates it if it is missing.
     */
    private PlaybackStateCompat.Builder playbackStateBuilder;

    //
    private long lastLimitCheckMs = 0;

    // The default handler the crash report stands before; it is put back when the service ends.
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void onCreate() {
        // RecorderUtils is initialized and the theme resolved before super.onCreate.
        RecorderUtils.applyLanguagePref(this);
        RecorderUtils.loadFolderNames(this);
        RecorderUtils.loadStorageNames(this);
        RecorderUtils.loadLanguageNames(this);
        RecorderUtils.loadHeadsetActionNames(this);
        RecorderUtils.loadOutputNames(this);
        RecorderUtils.loadMicrophoneNames(this);
        // Resolved before super.onCreate so later notifications and refreshes use the preferred
        // style.
        theme = RecorderUtils.getThemeResource(RecorderUtils.getThemePref(this));
        super.onCreate();

        //Report any crash as an abort
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // This stands before the process-wide default handler. An exception in any thread
                // is reported with code -1 and message 13, like abort(), logged, then handed on to
                // the default handler (which ends the process on Android).
                AudioService.this.finalizeProgress = 100;
                AudioService.this.errorCode = -1;
                AudioService.this.errorMessage = ex.getMessage();
                AudioService.this.aborted = true;
                // The forced progress of 100 travels with message 13 under the key
                // iFinalizeProgress.
                Message message = AudioService.this.serviceHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("iFinalizeProgress", AudioService.this.finalizeProgress);
                message.setData(bundle);
                message.what = 13;
                // Like every other send in this class, a queued message with the same code is
                // removed first, so only the latest one of each code is pending.
                if (AudioService.this.serviceHandler.hasMessages(13)) {
                    AudioService.this.serviceHandler.removeMessages(13);
                }
                AudioService.this.serviceHandler.sendMessage(message);
                Log.e("DEBUG", "Crash 2 = " + ex.getMessage());
                Crashlytics.setString(RecorderUtils.errorMessage(AudioService.this.errorCode), AudioService.this.errorMessage);
                Crashlytics.logException(ex);
                ex.printStackTrace();
                if (defaultHandler != null)
                    defaultHandler.uncaughtException(thread, ex);
            }
        });
        // Starts with no monitoring and an unset AB loop, the same state as after a writer that
        // failed to open.
        audioOutput = false;
        abLoopStartMs = -1L;
        abLoopEndMs = -1L;
        // Callback list, handler and binder must exist before anything below posts a message or a
        // client binds.
        callbacks = new RemoteCallbackList<>();
        serviceHandler = new WidgetUpdateHandler(this);
        binder = new AudioServiceBinder(this);
        // First post of the once-a-second performance measure.
        serviceHandler.postDelayed(monitorRunnable, 1000L);
        // Starts the purchase check with this service as listener; results arrive in
        // onPurchasesUpdated.
        checkPurchases();
        // Message 14 with an empty bundle announces the new service; onDestroy sends 15 the same
        // way.
        Message message = serviceHandler.obtainMessage();
        message.setData(new Bundle());
        message.what = 14;
        if (serviceHandler.hasMessages(14)) {
            serviceHandler.removeMessages(14);
        }
        serviceHandler.sendMessage(message);
        // Must come after serviceHandler exists and before any notification, since every
        // notification style needs mediaSession.
        initMediaSession();
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // Only NullPointerException is caught; it sends the flow to the idle notification below.
        try {
            //Ignore commands while a task is being finalized
            if ((finalizeThread != null) && (finalizeThread.isAlive()))
                return START_STICKY;
            // A restart with no intent stops the service instead of starting anything;
            // START_STICKY is still returned.
            if (intent == null) {
                stopSelf();
                return START_STICKY;
            }
            if (intent.getAction() != null) {
                // Main action: an idle service starts a record from this intent. A busy one, when
                // the intent is not scheduled and no preview runs, stops or toggles pause
                // according to the stop extra. Otherwise the record is queued in pendingAction and
                // pendingIntent and the current task is stopped; a scheduled record arriving
                // during playback, for example, stops it and FinalizeTask then starts the queued
                // record.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION")) {
                    if (!isRecording() && !isPlaying() && !isConverting() && !isEditing() && !isPreviewing()) {
                        startRecord(intent);
                    } else if (!intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false) && !isPreviewing()) {
                        if (intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_STOP", false)) {
                            stop();
                        } else {
                            togglePause();
                        }
                    } else {
                        //Start the new record once the current task has stopped
                        pendingAction = 0;
                        pendingIntent = intent;
                        stop();
                    }
                    return START_STICKY;
                }
                // Resumes a paused record; in any other state startRecordFromSettings starts a
                // record from the saved preferences.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_RECORD")) {
                    if (isRecording() && isPaused()) {
                        setPaused(false);
                    } else {
                        startRecordFromSettings();
                    }
                    return START_STICKY;
                }
                // Play, convert and edit actions only resume their own paused task and otherwise
                // do nothing.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PLAY")) {
                    if (isPlaying() && isPaused()) {
                        setPaused(false);
                    }
                    return START_STICKY;
                }
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_CONVERT")) {
                    if (isConverting() && isPaused()) {
                        setPaused(false);
                    }
                    return START_STICKY;
                }
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_EDIT")) {
                    if (isEditing() && isPaused()) {
                        setPaused(false);
                    }
                    return START_STICKY;
                }
                // Sent by the preview notification's OK action: the preview stops and a real
                // record starts from the saved preferences.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PREVIEW")) {
                    if (isPreviewing()) {
                        stop();
                        startRecordFromSettings();
                    }
                    return START_STICKY;
                }
                // Pauses any running task that is not already paused.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_PAUSE")) {
                    if ((isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) && !isPaused()) {
                        setPaused(true);
                    }
                    return START_STICKY;
                }
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_STOP")) {
                    if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
                        stop();
                    }
                    return START_STICKY;
                }
                // Message 19 goes out before stopSelf so the exit is announced while the handler
                // still exists.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_EXIT")) {
                    Message message = serviceHandler.obtainMessage();
                    message.what = 19;
                    if (serviceHandler.hasMessages(19)) {
                        serviceHandler.removeMessages(19);
                    }
                    serviceHandler.sendMessage(message);
                    stopSelf();
                    return START_STICKY;
                }
                // Widget request: the handler refreshes widgets with code 14 and nothing else
                // changes.
                if (intent.getAction().equalsIgnoreCase("dje073.android.modernrecforge.service.ACTION_WIDGET")) {
                    serviceHandler.refreshWidgets(14);
                    return START_STICKY;
                }
                // Unknown actions are ignored.
                return START_STICKY;
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        // Reached for an intent without an action, or after a caught NullPointerException; it
        // reads the common settings from the intent and shows the ready notification when idle.
        showIdleNotification(intent);
        return START_STICKY;
    }
    @Override
    public IBinder onBind(final Intent intent)
    {
        //Return binder
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        setTaskRemoved(true);
        if (isRecording() || isPlaying() || isConverting() || isEditing() || isPreviewing()) {
            stop();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Message message = serviceHandler.obtainMessage();
        message.setData(new Bundle());
        message.what = 15;
        if (serviceHandler.hasMessages(15)) {
            serviceHandler.removeMessages(15);
        }
        serviceHandler.sendMessage(message);
        releaseMediaSession();
        onServiceDestroying();
        // A writer left open, for example by openPlayFile, is closed before the service goes away.
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
        }
        // stopForeground(true) removes the foreground notification and cancelAll clears any other
        // one this app posted.
        stopForeground(true);
        Objects.requireNonNull((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Both runnables are removed before the handler is nulled so neither runs against a
        // destroyed service.
        serviceHandler.removeCallbacks(monitorRunnable);
        serviceHandler.removeCallbacks(readyNotificationRunnable);
        binder = null;
        // kill() unregisters every callback before the list is dropped.
        callbacks.kill();
        callbacks = null;
        serviceHandler = null;
        // Puts back the handler saved in onCreate so the crash reporter does not outlive the
        // service.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        super.onDestroy();
    }

    private int pendingAction = -1; //the action that needs to be taken once the current task has stopped
    private Intent pendingIntent = null; //settings of the record to start once the current task has stopped

    //
    private int editMode = -1;

    /**
     * Folder for new records; setRecordSettings takes it from the lastfile extra, and
     * buildRecordIntent appends a generated name to it.
     */
    private String outputFolder = "";
    private String backingTrackFile = "";
    private int backingTrackSampleRate = -1;
    private int backingTrackChannelConfig = -1;
    /**
     * True only when the backing track file exists and its info could be read; the track's rate
     * and output channel mask then drive the AudioTrack during recording.
     */
    private boolean isBackingTrack = false;
    private int recordSampleRate = -1;
    /**
     * Format id from pref_encoding: it names new records, picks quality or bitrate in
     * setRecordSettings, and is getFileFormat's fallback.
     */
    private int recordEncoding = -1;
    /**
     * When true, capture runs at 44100 Hz and recordSampleRate is handed to the encoder as its
     * output rate.
     */
    private boolean forceHardwareRate = true;
    /**
     * From pref_format; buildRecordIntent passes it back under pref_format, which
     * loadRecordSettings reads into audioEncoding.
     */
    private int recordFormat = -1;
    private int nameFormat = 0;
    private int recordChannelConfig = -1;
    private int recordBitrate = -1;
    private int recordSource = -1;

    //Reads the settings shared by all tasks, returns false when the intent has no extras
    private boolean loadCommonSettings(Intent intent) {
        // Recomputed from the purchase state on every load, whether or not the intent has extras.
        adsEnabled = !((ApplicationAudio) getApplication()).isNoAdsPurchased() && !((ApplicationAudio) getApplication()).isPremiumPurchased()
                && !((ApplicationAudio) getApplication()).isProOwner();
        // With extras, every common setting comes from the intent; string extras that are absent
        // come back as null.
        if ((intent != null) && (intent.getExtras() != null)) {
            notificationVisible = intent.getBooleanExtra("pref_notif", true);
            mediaButtonMode = intent.getIntExtra("pref_media_button", 3);
            metadataEnabled = intent.getBooleanExtra("pref_metadata", true);
            metadataArtist = intent.getStringExtra("pref_metadata_artist");
            metadataAlbum = intent.getStringExtra("pref_metadata_album");
            metadataComment = intent.getStringExtra("pref_metadata_comment");
            metadataCover = intent.getStringExtra("pref_metadata_cover");
            audioOutput = intent.getBooleanExtra("audiooutvalue", false);
            return true;
        }
        // Without extras, defaults are applied and false is returned, so the loaders skip all task
        // settings and keep the previous values.
        notificationVisible = true;
        mediaButtonMode = 3;
        metadataEnabled = true;
        metadataArtist = getString(R.string.metadata_artist);
        metadataAlbum = getString(R.string.metadata_album);
        metadataComment = getString(R.string.metadata_comment);
        metadataCover = getCacheDir() + "/artwork.jpg";
        audioOutput = false;
        return false;
    }

    private void loadPlaySettings(Intent intent) {
        if (loadCommonSettings(intent)) {
            // loadRecordFile decides whether position and loop are reset: only a different file
            // resets them.
            loadRecordFile(intent.getStringExtra("lastfile"));
            // Start position in ms; AudioSession turns it into bytes for the reported start and
            // seeks the decoder there once playback runs.
            playAtMs = intent.getLongExtra("playatposition", 0L);
            tempo = intent.getFloatExtra("tempovalue", 0.0F);
            pitch = intent.getFloatExtra("pitchvalue", 0.0F);
            rate = intent.getFloatExtra("ratevalue", 0.0F);
            speech = intent.getBooleanExtra("speechvalue", false);
            loop = intent.getBooleanExtra("loopvalue", false);
            invert = intent.getBooleanExtra("invertvalue", false);
        }
    }

    private void loadRecordSettings(Intent intent) {
        if (loadCommonSettings(intent)) {
            // The target usually does not exist yet, so its info fields stay at -1 and are set
            // from the preferences below.
            loadRecordFile(intent.getStringExtra("lastfile"));
            backingTrackFile = intent.getStringExtra("backingtrackFile");
            if (backingTrackFile == null) {
                backingTrackFile = "";
            }
            // Backing-track state is reset on every record load so an earlier track does not carry
            // over.
            backingTrackSampleRate = -1;
            backingTrackChannelConfig = -1;
            isBackingTrack = false;
            // An empty path gives a File that does not exist, so no backing track is used.
            File file = new File(backingTrackFile);
            if (file.exists()) {
                NativeLibRecForge fileInfo = new NativeLibRecForge();
                if (fileInfo.FfmpegFileInfoGetFileInfo(file.getAbsolutePath()) >= 0) {
                    isBackingTrack = true;
                    backingTrackSampleRate = fileInfo.FfmpegFileInfoGetSamplerate();
                    // Stored as an output channel mask, ready for the AudioTrack constructor.
                    backingTrackChannelConfig = RecorderUtils.getOutputChannelConfig(fileInfo.FfmpegFileInfoGetNbChannels());
                }
                fileInfo.Detach();
            }
            Log.e("DEBUG", "param_record_backingtrack_file_ = " + backingTrackFile);
            Log.e("DEBUG", "isBackingTrack = " + isBackingTrack);
            Log.e("DEBUG", "param_frequence=" + backingTrackSampleRate + " - param_config=" + backingTrackChannelConfig);
            // Defaults: source 1, 44100 Hz, forced hardware rate, encoding 2, name format 0 and
            // channel config 1.
            audioSource = intent.getIntExtra("pref_source", 1);
            recordSampleRate = intent.getIntExtra("pref_frequency", 44100);
            forceHardwareRate = intent.getBooleanExtra("pref_force_hardware_frequency_compat", true);
            // Forced: capture at 44100 Hz and let the encoder convert to recordSampleRate; not
            // forced: capture at the requested rate itself.
            if (forceHardwareRate) {
                sampleRate = 44100;
            } else {
                sampleRate = recordSampleRate;
            }
            // The default 2 is AudioFormat.ENCODING_PCM_16BIT.
            audioEncoding = intent.getIntExtra("pref_format", 2);
            nameFormat = intent.getIntExtra("pref_recording_name_format", 0);
            channelConfig = intent.getIntExtra("pref_conf", 1);
            // Format 3 reads a quality value, every other format a bitrate; the same split recurs
            // for convert and edit.
            if (fileFormat == 3) {
                bitrate = intent.getIntExtra("pref_quality", 7);
            } else {
                bitrate = intent.getIntExtra("pref_bitrate", 128);
            }
            // Recomputed with the capture rate and channels, since the new target file had no info
            // to take them from.
            recordBufferSize = AudioRecord.getMinBufferSize(sampleRate, RecorderUtils.getChannelConfig(channelConfig), audioEncoding) / 16;
            playBufferSize = AudioTrack.getMinBufferSize(sampleRate, RecorderUtils.getOutputChannelConfig(channelConfig), audioEncoding) / 16;
            gainDb = intent.getFloatExtra("gainvalue", 0.0F);
            float gain = gainDb;
            // Gains outside -20..20 dB fall back to 0 dB: 25 gives factor 1.0, while -6 is kept
            // and gives about 0.501.
            if (gain >= -20.0F && gain <= 20.0F) {
                setGainDb(gain);
            } else {
                setGainDb(0.0F);
            }
            // The setters are used so the silence state is reset along with the new values.
            setSkipSilence(intent.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold((float) intent.getIntExtra("skipsilencethresholdvalue", -15));
            // The extras are whole seconds: 2 becomes 2000 ms.
            setSkipSilenceBefore(intent.getIntExtra("skipsilencebeforevalue", 2) * 1000L);
            setSkipSilenceAfter(intent.getIntExtra("skipsilenceaftervalue", 2) * 1000L);
            setTimeLimit(intent.getLongExtra("recordingtimelimitvalue", 0L));
            // Reset first so an unscheduled record does not inherit an earlier scheduled length; a
            // scheduled intent without a length also leaves -1.
            scheduledLengthMs = -1L;
            if (intent.getBooleanExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED", false)) {
                scheduledLengthMs = intent.getLongExtra("dje073.android.modernrecforge.service.ACTION_EXTRA_SCHEDULED_LENGTH_TIME", -1L);
            }
            // With no session yet, these setters throw inside their try and only store the flags;
            // AudioSession applies them when it builds the effects.
            setAcousticEchoCanceler(intent.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(intent.getBooleanExtra("effectsns", false));
            // Convert settings are loaded only when auto conversion is on; otherwise the earlier
            // values stay.
            autoConvert = intent.getBooleanExtra("pref_auto_convert", false);
            if (autoConvert) {
                convertCodec = intent.getIntExtra("pref_convert_codec", 2);
                convertSampleRate = intent.getIntExtra("pref_convert_frequence", 44100);
                convertChannelConfig = intent.getIntExtra("pref_convert_configuration", 1);
                if (convertCodec == 3) {
                    convertBitrate = intent.getIntExtra("pref_convert_quality", 7);
                } else {
                    convertBitrate = intent.getIntExtra("pref_convert_bitrate", 128);
                }
                convertDelete = intent.getBooleanExtra("pref_convert_delete", false);
            }
        }
    }

    private void loadConvertSettings(Intent intent) {
        if (loadCommonSettings(intent)) {
            String fileName = intent.getStringExtra("lastfile");
            String convertFileName = intent.getStringExtra("pref_convert_file");
            //Find a file name that is not used yet
            int index = 0;
            // Appends -0, -1 and so on before the extension until the name is free; each try
            // rebuilds from the original extra, so a.mp3 becomes a-0.mp3, then a-1.mp3, not
            // a-0-1.mp3.
            while (new File(fileName).exists()) {
                String lastFile = intent.getStringExtra("lastfile");
                fileName = lastFile.substring(0, lastFile.lastIndexOf(".")) + "-" + index
                        + lastFile.substring(lastFile.lastIndexOf("."), lastFile.length());
                index++;
            }
            // Order matters: the target is loaded first, then the source, whose rate, channels and
            // duration end up in the shared fields that drive the conversion's progress.
            loadRecordFile(fileName);
            loadConvertFile(convertFileName);
            convertSampleRate = intent.getIntExtra("pref_convert_frequence", 44100);
            convertChannelConfig = intent.getIntExtra("pref_convert_configuration", 1);
            // The choice between quality and bitrate follows the target's format id.
            if (fileFormat == 3) {
                convertBitrate = intent.getIntExtra("pref_convert_quality", 7);
            } else {
                convertBitrate = intent.getIntExtra("pref_convert_bitrate", 128);
            }
            convertDelete = intent.getBooleanExtra("pref_convert_delete", false);
        }
    }

    private void loadEditSettings(Intent intent) {
        if (loadCommonSettings(intent)) {
            String fileName = intent.getStringExtra("lastfile");
            //Find a file name that is not used yet
            int index = 0;
            while (new File(fileName).exists()) {
                String lastFile = intent.getStringExtra("lastfile");
                fileName = lastFile.substring(0, lastFile.lastIndexOf(".")) + "-" + index
                        + lastFile.substring(lastFile.lastIndexOf("."), lastFile.length());
                index++;
            }
            loadRecordFile(fileName);
            // -1 when missing, which the session's switch treats as unknown and ends the edit.
            editMode = intent.getIntExtra("pref_edit_mode", -1);
            // Cut, crop and time stretch use one source file, whose info fills the shared fields.
            if (editMode == 0 || editMode == 1 || editMode == 4) {
                loadEditFile(intent.getStringExtra("pref_edit_file"));
            }
            if (editMode == 3 || editMode == 2) {
                // No single source: an earlier edit's file must not be checked or deleted.
                editFile = null;
                // Merge and concat take their sources from a string array, copied into an array
                // the service owns.
                String[] files = intent.getStringArrayExtra("pref_edit_array_file");
                editFiles = new String[files.length];
                System.arraycopy(files, 0, editFiles, 0, files.length);
            }
            // -1 when absent; passed unchanged to cut and crop.
            editBeginMs = intent.getLongExtra("pref_edit_begin", -1L);
            editEndMs = intent.getLongExtra("pref_edit_end", -1L);
            editSampleRate = intent.getIntExtra("pref_edit_frequence", 44100);
            editChannelConfig = intent.getIntExtra("pref_edit_config", 1);
            if (fileFormat == 3) {
                editBitrate = intent.getIntExtra("pref_edit_quality", 7);
            } else {
                editBitrate = intent.getIntExtra("pref_edit_bitrate", 128);
            }
            // Deletes the sources after a completed edit; an interrupted edit keeps them.
            editDelete = intent.getBooleanExtra("pref_edit_delete", false);
            if (editMode == 4) {
                editTempo = intent.getFloatExtra("pref_edit_tempo", 0.0F);
                editPitch = intent.getFloatExtra("pref_edit_pitch", 0.0F);
                editRate = intent.getFloatExtra("pref_edit_rate", 0.0F);
                editSpeech = intent.getBooleanExtra("pref_edit_speech", false);
            }
            // The output format replaces the source's rate, channels and encoding in the shared
            // fields, while durationMs keeps whatever was loaded until the edit loop refreshes it
            // from the native worker.
            sampleRate = editSampleRate;
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            channelConfig = editChannelConfig;
        }
    }

    //Opens a file for playback without starting it
    public synchronized void openPlayFile(Intent intent) {
        // Ignored while a task runs. A named file gets a writer opened without deleting anything,
        // so its waveform and markers are available; an empty name closes the writer and clears
        // output and loop.
        if (session != null) {
            return;
        }
        loadPlaySettings(intent);
        if (recordFile != null && !recordFile.getPath().isEmpty()) {
            openRecordingWriter(false, true, false);
            return;
        }
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
        }
        audioOutput = false;
        abLoopStartMs = -1L;
        abLoopEndMs = -1L;
    }

    public synchronized void startPlay(Intent intent) {
        loadPlaySettings(intent);
        // Starts only for a loaded rate within 1..48000 Hz; an unread file (-1) or a higher rate
        // starts nothing. The thread starts before the playing flag, because run() waits on the
        // lock for a mode flag and setPlaying notifies it.
        if (sampleRate > 0 && sampleRate <= 48000) {
            session = new AudioSession();
            sessionThread = new Thread(session);
            sessionThread.start();
            // Opened without init, so the existing file is read rather than deleted.
            openRecordingWriter(false, true, false);
            session.setPlaying(true);
            updateNotification();
        }
    }

    private synchronized void openFile(String fileName) {
        // Rebuilds a play intent from the current fields, at position 0, so openPlayFile goes
        // through the same loader as an outside request.
        Intent intent = new Intent();
        intent.putExtra("pref_notif", notificationVisible);
        intent.putExtra("pref_media_button", mediaButtonMode);
        intent.putExtra("pref_metadata", metadataEnabled);
        intent.putExtra("pref_metadata_artist", metadataArtist);
        intent.putExtra("pref_metadata_album", metadataAlbum);
        intent.putExtra("pref_metadata_comment", metadataComment);
        intent.putExtra("pref_metadata_cover", metadataCover);
        intent.putExtra("audiooutvalue", audioOutput);
        intent.putExtra("lastfile", fileName);
        intent.putExtra("playatposition", 0L);
        intent.putExtra("tempovalue", tempo);
        intent.putExtra("pitchvalue", pitch);
        intent.putExtra("ratevalue", rate);
        intent.putExtra("speechvalue", speech);
        intent.putExtra("loopvalue", loop);
        intent.putExtra("invertvalue", invert);
        openPlayFile(intent);
    }

    //Builds a record intent from the current record settings
    private Intent buildRecordIntent() {
        Intent intent = new Intent();
        intent.putExtra("pref_notif", notificationVisible);
        intent.putExtra("pref_media_button", mediaButtonMode);
        intent.putExtra("pref_metadata", metadataEnabled);
        intent.putExtra("pref_metadata_artist", metadataArtist);
        intent.putExtra("pref_metadata_album", metadataAlbum);
        intent.putExtra("pref_metadata_comment", metadataComment);
        intent.putExtra("pref_metadata_cover", metadataCover);
        intent.putExtra("audiooutvalue", audioOutput);
        // A new file name is generated in outputFolder from nameFormat and recordEncoding each
        // time this is built.
        intent.putExtra("lastfile", outputFolder + "/" + RecorderUtils.buildRecordingName(this, nameFormat, recordEncoding));
        intent.putExtra("backingtrackFile", backingTrackFile);
        intent.putExtra("pref_frequency", recordSampleRate);
        intent.putExtra("pref_force_hardware_frequency_compat", forceHardwareRate);
        // The same value goes under both bitrate and quality, because loadRecordSettings reads one
        // or the other depending on the target's format.
        intent.putExtra("pref_bitrate", recordBitrate);
        intent.putExtra("pref_quality", recordBitrate);
        intent.putExtra("pref_format", recordFormat);
        intent.putExtra("pref_recording_name_format", nameFormat);
        intent.putExtra("pref_conf", recordChannelConfig);
        intent.putExtra("pref_source", recordSource);
        intent.putExtra("recordatend", false);
        intent.putExtra("gainvalue", gainDb);
        intent.putExtra("skipsilencevalue", skipSilence);
        intent.putExtra("skipsilencethresholdvalue", (int) skipSilenceThreshold);
        // Milliseconds go back to whole seconds: 2500 ms becomes 2, which loads back as 2000 ms.
        intent.putExtra("skipsilencebeforevalue", (int) (skipSilenceBeforeMs / 1000L));
        intent.putExtra("skipsilenceaftervalue", (int) (skipSilenceAfterMs / 1000L));
        intent.putExtra("recordingtimelimitvalue", timeLimitMs);
        intent.putExtra("effectsns", noiseSuppressor);
        intent.putExtra("effectsaec", echoCanceler);
        intent.putExtra("effectsagc", gainControl);
        // Convert settings travel only when auto conversion is on.
        if (autoConvert) {
            intent.putExtra("pref_auto_convert", true);
            intent.putExtra("pref_convert_codec", convertCodec);
            intent.putExtra("pref_convert_frequence", convertSampleRate);
            intent.putExtra("pref_convert_configuration", convertChannelConfig);
            intent.putExtra("pref_convert_bitrate", convertBitrate);
            intent.putExtra("pref_convert_quality", convertBitrate);
            intent.putExtra("pref_convert_delete", convertDelete);
        }
        return intent;
    }

    private void startRecordFromSettings() {
        // The current preferences, however the service was started and whatever changed since.
        setRecordSettings(((ApplicationAudio) getApplication()).getRecordSettings());
        startRecord(buildRecordIntent());
    }

    public synchronized void setOutputFolder(String folder) {
        outputFolder = folder;
    }

    public void setRecordSettings(Intent intent) {
        if (loadCommonSettings(intent)) {
            // Stores the record preferences without starting anything; here lastfile names the
            // output folder, not a file. The gain, silence, limit and effects setters change the
            // live fields at once.
            outputFolder = intent.getStringExtra("lastfile");
            backingTrackFile = intent.getStringExtra("backingtrackFile");
            recordSource = intent.getIntExtra("pref_source", 1);
            recordSampleRate = intent.getIntExtra("pref_frequency", 44100);
            forceHardwareRate = intent.getBooleanExtra("pref_force_hardware_frequency_compat", true);
            recordFormat = intent.getIntExtra("pref_format", 2);
            nameFormat = intent.getIntExtra("pref_recording_name_format", 0);
            recordChannelConfig = intent.getIntExtra("pref_conf", 1);
            // pref_encoding holds the format id; 3 selects the quality extra.
            recordEncoding = intent.getIntExtra("pref_encoding", 1);
            if (recordEncoding == 3) {
                recordBitrate = intent.getIntExtra("pref_quality", 7);
            } else {
                recordBitrate = intent.getIntExtra("pref_bitrate", 128);
            }
            gainDb = intent.getFloatExtra("gainvalue", 0.0F);
            float gain = gainDb;
            if (gain >= -20.0F && gain <= 20.0F) {
                setGainDb(gain);
            } else {
                setGainDb(0.0F);
            }
            setSkipSilence(intent.getBooleanExtra("skipsilencevalue", false));
            setSkipSilenceThreshold((float) intent.getIntExtra("skipsilencethresholdvalue", -15));
            setSkipSilenceBefore(intent.getIntExtra("skipsilencebeforevalue", 2) * 1000L);
            setSkipSilenceAfter(intent.getIntExtra("skipsilenceaftervalue", 2) * 1000L);
            setTimeLimit(intent.getLongExtra("recordingtimelimitvalue", 0L));
            setAcousticEchoCanceler(intent.getBooleanExtra("effectsaec", false));
            setNoiseSuppressor(intent.getBooleanExtra("effectsns", false));
            autoConvert = intent.getBooleanExtra("pref_auto_convert", false);
            if (autoConvert) {
                convertCodec = intent.getIntExtra("pref_convert_codec", 2);
                convertSampleRate = intent.getIntExtra("pref_convert_frequence", 44100);
                convertChannelConfig = intent.getIntExtra("pref_convert_configuration", 1);
                if (convertCodec == 3) {
                    convertBitrate = intent.getIntExtra("pref_convert_quality", 7);
                } else {
                    convertBitrate = intent.getIntExtra("pref_convert_bitrate", 128);
                }
                convertDelete = intent.getBooleanExtra("pref_convert_delete", false);
            }
        }
    }

    //Converts the given file with the auto convert settings
    private void startConvertFile(String fileName) {
        Intent intent = new Intent();
        intent.putExtra("pref_notif", notificationVisible);
        intent.putExtra("pref_media_button", mediaButtonMode);
        intent.putExtra("pref_metadata", metadataEnabled);
        intent.putExtra("pref_metadata_artist", metadataArtist);
        intent.putExtra("pref_metadata_album", metadataAlbum);
        intent.putExtra("pref_metadata_comment", metadataComment);
        intent.putExtra("pref_metadata_cover", metadataCover);
        intent.putExtra("audiooutvalue", audioOutput);
        // The recorded file becomes the conversion source.
        intent.putExtra("pref_convert_file", fileName);
        intent.putExtra("pref_convert_frequence", convertSampleRate);
        intent.putExtra("pref_convert_configuration", convertChannelConfig);
        // Only the key matching the codec is set; loadConvertSettings uses its default for the
        // other.
        if (convertCodec == 3) {
            intent.putExtra("pref_convert_quality", convertBitrate);
        } else {
            intent.putExtra("pref_convert_bitrate", convertBitrate);
        }
        intent.putExtra("pref_convert_delete", convertDelete);
        // The output name is derived from the recorded file and convertCodec.
        intent.putExtra("lastfile", RecorderUtils.getConvertedFileName(getApplicationContext(), fileName, convertCodec));
        startConvert(intent);
    }

    public synchronized void startRecord(Intent intent) {
        // Order: settings, a session thread that waits on its lock, any old writer closed and a
        // new one opened without deleting, then the recording flag that wakes the thread.
        loadRecordSettings(intent);
        session = new AudioSession();
        sessionThread = new Thread(session);
        sessionThread.start();
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
        }
        openRecordingWriter(false, true, true);
        session.setRecording(true);
        updateNotification();
        // The pump starts last, because its loop needs session and reads the mode flags.
        encoderPump = new EncoderPump();
        pumpThread = new Thread(encoderPump);
        pumpThread.start();
    }

    public synchronized void startPreview(Intent intent) {
        loadRecordSettings(intent);
        session = new AudioSession();
        sessionThread = new Thread(session);
        sessionThread.start();
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
        }
        // init deletes any earlier file at this path before the preview writes it;
        // setPreviewing(false) deletes the preview file again when it ends.
        openRecordingWriter(true, true, true);
        session.setPreviewing(true);
        updateNotification();
        encoderPump = new EncoderPump();
        pumpThread = new Thread(encoderPump);
        pumpThread.start();
    }

    public synchronized void startConvert(Intent intent) {
        loadConvertSettings(intent);
        session = new AudioSession();
        sessionThread = new Thread(session);
        sessionThread.start();
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
            audioOutput = false;
            abLoopStartMs = -1L;
            abLoopEndMs = -1L;
        }
        // init deletes an old file at the output path; open=false leaves the conversion with no
        // writer.
        openRecordingWriter(true, false, false);
        session.setConverting(true);
        updateNotification();
        encoderPump = new EncoderPump();
        pumpThread = new Thread(encoderPump);
        pumpThread.start();
    }

    public synchronized void startEdit(Intent intent) {
        loadEditSettings(intent);
        session = new AudioSession();
        sessionThread = new Thread(session);
        sessionThread.start();
        if (recordingWriter != null) {
            recordingWriter.close();
            recordingWriter = null;
            audioOutput = false;
            abLoopStartMs = -1L;
            abLoopEndMs = -1L;
        }
        openRecordingWriter(true, false, false);
        session.setEditing(true);
        updateNotification();
        encoderPump = new EncoderPump();
        pumpThread = new Thread(encoderPump);
        pumpThread.start();
    }

    /**
     * With a session, the request goes to AudioSession.seekTo, which acts only during playback.
     * Without one, the target is clamped into 0..duration and set directly: 75000 ms on a 60000 ms
     * file becomes 60000.
     */
    public void seekTo(long ms) {
        if (session != null) {
            session.seekTo(ms);
        } else {
            if (ms < 0L) {
                ms = 0L;
            }
            long position = ms > getDurationMs() ? getDurationMs() : ms;
            positionOffsetBytes = 0L;
            positionBytes = msToBytes(position);
        }
    }

    /**
     * The notification is refreshed even with no session.
     */
    public void togglePause() {
        if (session != null) {
            session.setPaused(!session.isPaused());
        }
        updateNotification();
    }

    public void setPaused(boolean paused) {
        if (session != null) {
            session.setPaused(paused);
        }
        updateNotification();
    }

    public void stop() {
        // Record, convert, edit and play are wrapped up on a FinalizeTask thread unless one is
        // already running. A preview is stopped below on the caller's thread, which blocks until
        // the session thread ends.
        if (session != null && (session.isRecording() || session.isConverting() || session.isEditing() || session.isPlaying())) {
            // A conversion or edit stopped before finish() counts as interrupted, so its sources
            // are kept.
            if (session.isConverting() && !taskDone) {
                convertInterrupted = true;
            }
            if (session.isEditing() && !taskDone) {
                editInterrupted = true;
            }
            if (finalizeThread == null || !finalizeThread.isAlive()) {
                finalizeTask = new FinalizeTask();
                finalizeThread = new Thread(finalizeTask);
                finalizeThread.start();
            }
        }
        if (session != null && session.isPreviewing()) {
            //Stop the pump (wait 5s max)
            encoderPump.setState(0);
            pumpThread.interrupt();
            for (int i = 0; pumpThread != null && pumpThread.isAlive() && i < 50; i++) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // The references are dropped even if the pump outlived the 5 s wait.
            pumpThread = null;
            encoderPump = null;
            // Clearing the flag ends the preview loop and deletes the preview file.
            session.setPreviewing(false);
            // Waits without a limit for the preview thread to tear down recorder, track and
            // writer.
            while (sessionThread != null && sessionThread.isAlive()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // Synchronized on the service like the start methods, so no task starts while the
            // session is being cleared.
            synchronized (this) {
                sessionThread = null;
                session = null;
                updateNotification();
                // A record queued by onStartCommand during the preview starts now, on its own
                // thread, so it runs once this monitor is released.
                if (pendingAction == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String lastFile = AudioService.this.pendingIntent.getStringExtra("lastfile");
                            // Keeps the queued folder but generates a fresh name for the format of
                            // its extension: /x/old.wav gets a new name in /x for the wav format
                            // id.
                            if (lastFile != null && lastFile.lastIndexOf("/") != -1 && lastFile.lastIndexOf(".") != -1) {
                                AudioService.this.pendingIntent.removeExtra("lastfile");
                                AudioService.this.pendingIntent.putExtra("lastfile",
                                        lastFile.substring(0, lastFile.lastIndexOf("/")) + "/"
                                        + RecorderUtils.buildRecordingName(AudioService.this, AudioService.this.nameFormat,
                                        RecorderUtils.getFormatId(lastFile.substring(lastFile.lastIndexOf(".") + 1))));
                            }
                            AudioService.this.startRecord(AudioService.this.pendingIntent);
                            AudioService.this.pendingAction = -1;
                            AudioService.this.pendingIntent = null;
                        }
                    }).start();
                }
            }
        }
    }

    //Stops the current task and starts a new record with the same settings
    public void restartRecord() {
        // Only acts while record, convert, edit or play runs; FinalizeTask starts the queued
        // record once the current task is finalized.
        if (session != null && (session.isRecording() || session.isConverting() || session.isEditing() || session.isPlaying())) {
            pendingAction = 0;
            // The queued intent is built from the current record settings before anything is
            // stopped.
            pendingIntent = buildRecordIntent();
            stop();
        }
    }

    public void setTaskRemoved(boolean value) {
        taskRemoved = value;
    }

    public void checkPurchases() {
        ActivityPurchase.checkPurchases(this);
    }

    @Override
    public void onPurchasesUpdated(Map<String, Boolean> map) {
        ((ApplicationAudio) getApplication()).setNoAdsPurchased(map.get("SKU_NOADS"));
        ((ApplicationAudio) getApplication()).setNoTimeLimitPurchased(map.get("SKU_NOTIMELIMIT"));
        ((ApplicationAudio) getApplication()).setPremiumPurchased(map.get("SKU_PREMIUM"));
        ((ApplicationAudio) getApplication()).setProOwner(map.get("SKU_PREMIUM_RF_PRO_OWNER"));
        // Every value is unboxed, so the map must hold each key; reactivate wins over warning,
        // giving purchase state 2, then 1, else 0.
        if (map.get("iap_reactivate")) {
            ((ApplicationAudio) getApplication()).setPurchaseState(2);
        } else if (map.get("iap_warning")) {
            ((ApplicationAudio) getApplication()).setPurchaseState(1);
        } else {
            ((ApplicationAudio) getApplication()).setPurchaseState(0);
        }
        // Same rule as loadCommonSettings: owning any of the three turns ads off.
        adsEnabled = !((ApplicationAudio) getApplication()).isNoAdsPurchased() && !((ApplicationAudio) getApplication()).isPremiumPurchased()
                && !((ApplicationAudio) getApplication()).isProOwner();
    }

    private void updateNotification() {
        // ready=false: an idle service first shows the stop notification, then ready 2 s later.
        refreshNotification(false);
    }

    private void refreshNotification(boolean ready) {
        // Idle: ready when asked for, otherwise stop followed by a delayed ready. Busy: pause
        // takes precedence, then the first active task of record, preview, play, convert and edit.
        if (session == null) {
            if (ready) {
                showNotification(R.drawable.ic_mic_white_24dp, R.string.local_service_label, R.string.ready);
                return;
            }
            showNotification(R.drawable.ic_stop_white_24dp, R.string.local_service_label, R.string.stop);
            //Back to "ready" after 2s
            try {
                // After onDestroy serviceHandler is null; the NullPointerException is caught so
                // the call still returns.
                serviceHandler.postDelayed(readyNotificationRunnable, 2000L);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            return;
        }
        if (session.isPaused()) {
            showNotification(R.drawable.ic_pause_white_24dp, R.string.local_service_label, R.string.pause);
        } else {
            if (session.isRecording()) {
                showNotification(R.drawable.ic_brightness_1_white_24dp, R.string.local_service_label, R.string.record);
                return;
            }
            if (session.isPreviewing()) {
                showNotification(R.drawable.ic_play_circle_filled_white_24dp, R.string.local_service_label, R.string.preview);
                return;
            }
            if (session.isPlaying()) {
                showNotification(R.drawable.ic_play_arrow_white_24dp, R.string.local_service_label, R.string.play);
                return;
            }
            if (session.isConverting()) {
                showNotification(R.drawable.ic_cached_white_24dp, R.string.local_service_label, R.string.convert);
                return;
            }
            if (session.isEditing()) {
                showNotification(R.drawable.ic_cached_white_24dp, R.string.local_service_label, R.string.edit);
            }
        }
    }

    private void showNotification(int icon, int titleId, int textId) {
        // Builds the notification for the current state: the actions follow the running task, idle
        // posts a dismissable notification, and a busy service goes foreground with it.
        String title = (String) getText(titleId);
        String text = (String) getText(textId);
        // The shopping-cart icon marks the lite pause and replaces the text with a fixed message;
        // otherwise a hidden notification swaps in the invisible title, text and icon.
        if (icon == R.drawable.ic_shopping_cart_white_24dp) {
            text = "Lite version limit reached (180 seconds)";
        } else if (!notificationVisible) {
            title = (String) getText(R.string.notif_invisible_label);
            text = (String) getText(R.string.notif_invisible_description);
            icon = R.drawable.invisible;
        }
        // Every notification of this service uses this one channel id.
        String channelId = getString(R.string.service_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.clearActions();
        builder.setSmallIcon(icon);
        // Secret visibility keeps it off the lock screen when the user asked for an invisible
        // notification.
        builder.setVisibility(notificationVisible ? NotificationCompat.VISIBILITY_PUBLIC : NotificationCompat.VISIBILITY_SECRET);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bg));
        builder.setWhen(0L);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // The file name appears for record, play, convert and edit, not for preview.
        if (isRecording() || isPlaying() || isConverting() || isEditing()) {
            builder.setSubText(getRecordName());
        }
        Resources resources;
        int colorId;
        // Red accent while recording, blue in every other state.
        if (isRecording()) {
            resources = getResources();
            colorId = android.R.color.holo_red_light;
        } else {
            resources = getResources();
            colorId = android.R.color.holo_blue_light;
        }
        builder.setColor(resources.getColor(colorId));
        builder.setShowWhen(false);
        if (notificationVisible) {
            // The main action resumes or starts the running kind of task; the three PendingIntents
            // share request code 0 and are told apart by their actions.
            Intent actionIntent = new Intent(this, AudioService.class);
            actionIntent.setClassName(getPackageName(), AudioService.class.getName());
            if (isRecording()) {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
            } else if (isPlaying()) {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_PLAY");
            } else if (isConverting()) {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_CONVERT");
            } else if (isEditing()) {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_EDIT");
            } else if (isPreviewing()) {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_PREVIEW");
            } else {
                actionIntent.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
            }
            // FLAG_CANCEL_CURRENT replaces the earlier main intent, whose action may differ; pause
            // and stop use flags 0.
            PendingIntent mainAction = PendingIntent.getService(this, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            Intent pauseIntent = new Intent(this, AudioService.class);
            pauseIntent.setAction("dje073.android.modernrecforge.service.ACTION_PAUSE");
            PendingIntent pauseAction = PendingIntent.getService(this, 0, pauseIntent, 0);
            Intent stopIntent = new Intent(this, AudioService.class);
            stopIntent.setAction("dje073.android.modernrecforge.service.ACTION_STOP");
            PendingIntent stopAction = PendingIntent.getService(this, 0, stopIntent, 0);
            // Running tasks get main-or-pause plus stop, with main replacing pause while paused. A
            // preview gets OK (ACTION_PREVIEW, which turns it into a record) and cancel (stop).
            // Idle gets a single record action.
            if (isRecording()) {
                if (isPaused()) {
                    builder.addAction(R.drawable.ic_record, getText(R.string.record), mainAction);
                } else {
                    builder.addAction(R.drawable.ic_pause, getText(R.string.pause), pauseAction);
                }
                builder.addAction(R.drawable.ic_stop, getText(R.string.stop), stopAction);
            } else if (isPlaying()) {
                if (isPaused()) {
                    builder.addAction(R.drawable.ic_play, getText(R.string.play), mainAction);
                } else {
                    builder.addAction(R.drawable.ic_pause, getText(R.string.pause), pauseAction);
                }
                builder.addAction(R.drawable.ic_stop, getText(R.string.stop), stopAction);
            } else if (isConverting()) {
                if (isPaused()) {
                    builder.addAction(R.drawable.ic_convert, getText(R.string.convert), mainAction);
                } else {
                    builder.addAction(R.drawable.ic_pause, getText(R.string.pause), pauseAction);
                }
                builder.addAction(R.drawable.ic_stop, getText(R.string.stop), stopAction);
            } else if (isEditing()) {
                if (isPaused()) {
                    builder.addAction(R.drawable.ic_convert, getText(R.string.edit), mainAction);
                } else {
                    builder.addAction(R.drawable.ic_pause, getText(R.string.pause), pauseAction);
                }
                builder.addAction(R.drawable.ic_stop, getText(R.string.stop), stopAction);
            } else if (isPreviewing()) {
                builder.addAction(R.drawable.ic_valid, getText(R.string.ok), mainAction);
                builder.addAction(R.drawable.ic_cancel, getText(R.string.cancel), stopAction);
            } else {
                builder.addAction(R.drawable.ic_record, getText(R.string.record), mainAction);
            }
        }
        //Show all actions in the compact view
        int[] compactActions = null;
        if (builder.mActions.size() > 0) {
            compactActions = new int[builder.mActions.size()];
            for (int index = 0; index < builder.mActions.size(); index++) {
                compactActions[index] = index;
            }
        }
        // Tapping the notification opens ActivityMain with its parent stack.
        Intent mainIntent = new Intent(this, ActivityMain.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(ActivityMain.class);
        stackBuilder.addNextIntent(mainIntent);
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT));
        // Idle: leave foreground but keep the notification, make sure the channel exists on API 26
        // and up, and make dismissing it send ACTION_EXIT.
        if (!isRecording() && !isPlaying() && !isConverting() && !isEditing() && !isPreviewing()) {
            stopForeground(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.service_notification_channel_name);
                // Low importance with no vibration, lights or badge.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            }
            Intent exitIntent = new Intent(this, AudioService.class);
            exitIntent.setAction("dje073.android.modernrecforge.service.ACTION_EXIT");
            PendingIntent exitAction = PendingIntent.getService(this, 0, exitIntent, 0);
            builder.setDeleteIntent(exitAction);
            if (notificationVisible) {
                // The idle style also shows a cancel button wired to the same exit action.
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(compactActions).setShowCancelButton(true).setCancelButtonIntent(exitAction).setMediaSession(mediaSession.getSessionToken()));
            } else {
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowCancelButton(true).setCancelButtonIntent(exitAction).setMediaSession(mediaSession.getSessionToken()));
            }
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // The same id 25017 is used idle and in the foreground, so each post replaces the
            // previous notification.
            Objects.requireNonNull(notificationManager).notify(25017, builder.build());
        } else {
            if (notificationVisible) {
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(compactActions).setMediaSession(mediaSession.getSessionToken()));
            } else {
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken()));
            }
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // Marks the service as foreground with this notification while a task runs.
            startForeground(25017, builder.build());
        }
    }

    private void showIdleNotification(Intent intent) {
        // Shown from onStartCommand when no action was handled; it loads the intent's common
        // settings first so the visibility preference applies, and does nothing while a task runs.
        loadCommonSettings(intent);
        if (session == null) {
            Intent exitIntent = new Intent(this, AudioService.class);
            exitIntent.setAction("dje073.android.modernrecforge.service.ACTION_EXIT");
            PendingIntent exitAction = PendingIntent.getService(this, 0, exitIntent, 0);
            String channelId = getString(R.string.service_notification_channel_id);
            NotificationCompat.Builder builder;
            if (notificationVisible) {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setSmallIcon(R.drawable.ic_mic_white_24dp);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bg));
                builder.setWhen(0L);
                builder.setContentTitle(getText(R.string.local_service_label));
                builder.setContentText(getText(R.string.ready));
                // Index 0 is the record action added below, shown in the compact view.
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(new int[]{0}).setShowCancelButton(true).setCancelButtonIntent(exitAction).setMediaSession(mediaSession.getSessionToken()));
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setColor(getResources().getColor(android.R.color.holo_blue_light));
                builder.setShowWhen(false);
                Intent recordIntent = new Intent(this, AudioService.class);
                recordIntent.setClassName(getPackageName(), AudioService.class.getName());
                recordIntent.setAction("dje073.android.modernrecforge.service.ACTION_RECORD");
                PendingIntent recordAction = PendingIntent.getService(this, 0, recordIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.addAction(R.drawable.ic_record, getText(R.string.record), recordAction);
            } else {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
                builder.setSmallIcon(R.drawable.invisible);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bg));
                builder.setWhen(0L);
                builder.setContentTitle(getText(R.string.notif_invisible_label));
                builder.setContentText(getText(R.string.notif_invisible_description));
                builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowCancelButton(true).setCancelButtonIntent(exitAction).setMediaSession(mediaSession.getSessionToken()));
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setColor(getResources().getColor(android.R.color.holo_blue_light));
                builder.setShowWhen(false);
            }
            Intent mainIntent = new Intent(this, ActivityMain.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(ActivityMain.class);
            stackBuilder.addNextIntent(mainIntent);
            builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = getString(R.string.service_notification_channel_name);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            }
            Objects.requireNonNull(notificationManager).notify(25017, builder.build());
            onIdleNotificationShown();
        }
    }

    private void initMediaSession() {
        // Sets up audio focus and the media session that receives headset buttons and transport
        // controls.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Focus changes are only logged; capture and playback do not react to them here.
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            {
                                Log.e("DEBUG", "##### AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                                break;
                            }
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            {
                                Log.e("DEBUG", "##### AUDIOFOCUS_LOSS_TRANSIENT");
                                break;
                            }
                        case AudioManager.AUDIOFOCUS_LOSS:
                            {
                                Log.e("DEBUG", "##### AUDIOFOCUS_LOSS");
                                break;
                            }
                        default:
                            break;
                    }
                } else {
                    Log.e("DEBUG", "##### AUDIOFOCUS_GAIN");
                }
            }
        };
        // The component names RemoteControlReceiver as the media button receiver of this session.
        mediaSession = new MediaSessionCompat(this, "RecForge",
                new ComponentName(getPackageName(), RemoteControlReceiver.class.getName()), null);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                // Only logs key-down presses; the default handling then turns them into onPlay,
                // onPause and the others.
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                    KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        Log.e("DEBUG", "KeyEvent(in) = " + keyEvent.getKeyCode() + " -> " + keyEvent.getAction());
                    }
                }
                return super.onMediaButtonEvent(intent);
            }

            @Override
            public void onPlay() {
                super.onPlay();
                Log.e("MediaPlayerService", "onPlay");
                // Idle: any mode except 3 starts a record from the preferences. Busy: mode 1
                // toggles pause and mode 2 stops.
                if (!AudioService.this.isRecording() && !AudioService.this.isPlaying() && !AudioService.this.isConverting() && !AudioService.this.isEditing()
                        && !AudioService.this.isPreviewing()) {
                    if (AudioService.this.mediaButtonMode != 3) {
                        AudioService.this.startRecordFromSettings();
                    }
                } else if (AudioService.this.mediaButtonMode == 1) {
                    AudioService.this.togglePause();
                } else if (AudioService.this.mediaButtonMode == 2) {
                    AudioService.this.stop();
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                Log.e("MediaPlayerService", "onPause");
                // Acts only on a running task that is not paused, with the same mode rules as
                // onPlay.
                if ((AudioService.this.isRecording() || AudioService.this.isPlaying() || AudioService.this.isConverting() || AudioService.this.isEditing()
                        || AudioService.this.isPreviewing()) && !AudioService.this.isPaused()) {
                    if (AudioService.this.mediaButtonMode == 1) {
                        AudioService.this.togglePause();
                    } else if (AudioService.this.mediaButtonMode == 2) {
                        AudioService.this.stop();
                    }
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                Log.e("MediaPlayerService", "onStop");
                if (AudioService.this.isRecording() || AudioService.this.isPlaying() || AudioService.this.isConverting() || AudioService.this.isEditing()
                        || AudioService.this.isPreviewing()) {
                    AudioService.this.stop();
                }
            }

            @Override
            public void onSeekTo(long pos) {
                super.onSeekTo(pos);
                Log.e("MediaPlayerService", "onSeekTo");
                // Seeking only applies during playback, but the session state is refreshed either
                // way.
                if (AudioService.this.isPlaying()) {
                    AudioService.this.seekTo(pos);
                }
                AudioService.this.updateMediaSession();
            }
        });
        // The callback above handles media buttons and transport controls.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        playbackStateBuilder = new PlaybackStateCompat.Builder();
        // The same action set as updateMediaSession, so controllers can send stop, pause, play,
        // seek and play-pause.
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        // Starts stopped at position 0 with speed 1.0.
        playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, 0L, 1.0F);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        metadataBuilder = new MediaMetadataCompat.Builder();
        mediaSession.setMetadata(metadataBuilder.build());
        mediaSession.setActive(true);
    }

    private void updateMediaSession() {
        // Mirrors the service state: paused keeps the last metadata and reports the position with
        // speed 0; record and preview report an open-ended duration (-1); play, convert and edit
        // report the file's duration; idle reports stopped with an empty title.
        if (mediaSession == null) {
            return;
        }
        if (playbackStateBuilder == null) {
            playbackStateBuilder = new PlaybackStateCompat.Builder();
        }
        if (metadataBuilder == null) {
            metadataBuilder = new MediaMetadataCompat.Builder();
        }
        if (isPaused()) {
            playbackStateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, getPositionMs(), 0.0F);
            Log.e("DEBUG", "updateMediaSession = PAUSE");
        } else {
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getRecordName());
            if (isRecording()) {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getPositionMs(), 1.0F);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L);
                Log.e("DEBUG", "updateMediaSession = RECORD");
            } else if (isPreviewing()) {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getPositionMs(), 1.0F);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L);
                Log.e("DEBUG", "updateMediaSession = PREVIEW");
            } else if (isPlaying()) {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getPositionMs(), 1.0F);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMs());
                Log.e("DEBUG", "updateMediaSession = PLAY");
            } else if (isConverting()) {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getPositionMs(), 1.0F);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMs());
                Log.e("DEBUG", "updateMediaSession = CONVERT");
            } else if (isEditing()) {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, getPositionMs(), 1.0F);
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMs());
                Log.e("DEBUG", "updateMediaSession = EDIT");
            } else {
                playbackStateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, -1L, 0.0F);
                metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "");
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L);
                Log.e("DEBUG", "updateMediaSession = IDLE");
            }
        }
        playbackStateBuilder.setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE);
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        mediaSession.setMetadata(metadataBuilder.build());
    }

    private void releaseMediaSession() {
        // Releases the session and gives up audio focus; called from onDestroy.
        if (mediaSession != null) {
            mediaSession.release();
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
            Log.e("DEBUG", "##### abandonAudioFocus 2");
        }
    }

    private void onIdleNotificationShown() {}

    private void onServiceDestroying() {}

    //Runs the current task (record, preview, play, convert or edit)
    class AudioSession implements Runnable {
        /**
         * Decoder for playback or, during a record, for the backing track; the sound-touch setters
         * read it into a local first because another thread may replace it.
         */
        NativeLibRecForge decoder;
        /**
         * Next block to write to the track; it starts zero-filled, so the first write is silence,
         * and each FfmpegDecode call replaces it.
         */
        byte[] decodeBuffer;
        /**
         * Encoder created by the recording branch; EncoderPump feeds it from its own thread, and
         * previews do not use it.
         */
        NativeLibRecForge encoder;
        /**
         * Capture buffer reused for every read; the chunks handed on are copies.
         */
        byte[] readBuffer;
        /**
         * Queue between this thread, which pushes captured chunks, and EncoderPump, which pops
         * them; FinalizeTask watches its size to know when everything is written.
         */
        ChunkBuffer chunkBuffer;
        private AudioRecord audioRecord;
        private AudioEffects effects;
        private AudioTrack audioTrack;
        /**
         * Guards the mode flags and paused: run() waits on it before a task starts, the loops wait
         * on it in 100 ms steps while paused, and abort() waits on it until every flag is cleared.
         */
        private final Object lock = new Object();
        int trackBufferSize = 0;
        int readSize = 0;
        /**
         * volatile because the service, the pump, the finalizer and the backing track thread read
         * these while this thread works.
         */
        private volatile boolean paused = false;
        private volatile boolean playing = false;
        private volatile boolean recording = false;
        private volatile boolean previewing = false;
        private volatile boolean converting = false;
        private volatile boolean editing = false;
        /**
         * True while the playback decoder may be sought; seekTo checks it before calling the
         * decoder.
         */
        private volatile boolean decoderReady = false;

        AudioSession() {
            // Runs on the caller's thread when a task is created, so the previous task's progress,
            // lite-limit position and error are cleared before the new one reports.
            AudioService.this.finalizeProgress = -1;
            AudioService.this.lastLimitCheckMs = 0L;
            AudioService.this.clearError();
        }

        @Override
        public void run() {
            // These flags start false for each run; only stop() and onTaskRemoved set them again.
            AudioService.this.taskRemoved = false;
            AudioService.this.convertInterrupted = false;
            AudioService.this.editInterrupted = false;
            //Wait until a task is started
            synchronized (lock) {
                while (!playing && !recording && !previewing && !converting && !editing) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        throw new IllegalStateException("Wait() interrupted!", ex);
                    }
                }
            }
            // Capture and playback run at urgent audio priority; convert and edit drop back to
            // default.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            // With no target file the thread ends right after waking.
            if (AudioService.this.recordFile == null) {
                return;
            }
            // The chunk buffer is given the folder of the target: /sdcard/Rec for
            // /sdcard/Rec/a.wav.
            chunkBuffer = new ChunkBuffer(AudioService.this.recordFile.getAbsolutePath()
                    .substring(0, AudioService.this.recordFile.getAbsolutePath().lastIndexOf("/")));
            // Playback starting at playAtMs begins its reported position there; every other task
            // starts from 0.
            if (playing && AudioService.this.playAtMs != 0L) {
                AudioService.this.positionBytes = AudioService.this.msToBytes(AudioService.this.playAtMs);
            } else {
                AudioService.this.positionBytes = 0L;
            }
            AudioService.this.positionOffsetBytes = 0L;
            AudioService.this.lastStartMs = 0L;
            int result;
            // Preview: capture and monitor through the track, while the pump writes to the temp
            // writer without encoding.
            if (previewing) {
                // abort() returns only once stop() has cleared every mode flag, so a failure here
                // parks this thread; setup then continues with whatever objects exist, the loop is
                // skipped because aborted is true, and the teardown below releases them.
                if (AudioService.this.audioManager != null
                        && AudioService.this.audioManager.requestAudioFocus(AudioService.this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    abort(38, new Exception("AudioFocus request failed"));
                }
                if (!RecorderUtils.isConfigSupported(AudioService.this.sampleRate, AudioService.this.channelConfig,
                        AudioService.this.audioEncoding)) {
                    abort(6, new Exception("!isSettingsOk(" + AudioService.this.sampleRate + ", "
                            + RecorderUtils.getChannelConfig(AudioService.this.channelConfig) + ", " + AudioService.this.audioEncoding
                            + ")"));
                }
                // The read size is the full platform minimum, unlike the sixteenth used for
                // notification periods.
                readSize = AudioRecord.getMinBufferSize(AudioService.this.sampleRate,
                        RecorderUtils.getChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding);
                // 0, 1 or a negative error code all fail; 10 is used after abort returns so the
                // buffer can still be allocated.
                if (readSize <= 1) {
                    abort(4, new Exception("getMinBufferSize(" + AudioService.this.sampleRate + ", "
                            + RecorderUtils.getChannelConfig(AudioService.this.channelConfig) + ", " + AudioService.this.audioEncoding
                            + ") <= 1)"));
                    readSize = 10;
                }
                try {
                    // Internal buffer of 256 KiB on armeabi-v7a and 512 KiB on other ABIs.
                    audioRecord = new AudioRecord(AudioService.this.audioSource, AudioService.this.sampleRate,
                            RecorderUtils.getChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding,
                            Build.CPU_ABI.compareTo("armeabi-v7a") == 0 ? 262144 : 524288);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(6, ex);
                }
                int channelOut = RecorderUtils.getOutputChannelConfig(AudioService.this.channelConfig);
                // Channel config 0 goes out as stereo because the pump duplicates each mono sample
                // before writing to the track.
                if (AudioService.this.channelConfig == 0) {
                    channelOut = AudioFormat.CHANNEL_OUT_STEREO;
                }
                trackBufferSize = AudioTrack.getMinBufferSize(AudioService.this.sampleRate, channelOut, AudioService.this.audioEncoding);
                if (trackBufferSize <= 1) {
                    abort(11, new Exception("getMinBufferSize(" + AudioService.this.sampleRate + ", " + channelOut + ", "
                            + AudioService.this.audioEncoding + ") <= 1)"));
                    trackBufferSize = 10;
                }
                try {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioService.this.sampleRate, channelOut, AudioService.this.audioEncoding, trackBufferSize, AudioTrack.MODE_STREAM);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(13, ex);
                }
                //Wait for the recorder and the track to be initialized
                int recordWait = 2500;
                try {
                    for (; audioRecord != null && audioRecord.getState() != AudioRecord.STATE_INITIALIZED && recordWait > 0; recordWait -= 50) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                int trackWait = 1000;
                try {
                    for (; audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED && trackWait > 0; trackWait -= 50) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    try {
                        // Effects are built around the recorder and given the service's flags; the
                        // service's setters later read the device state back from them.
                        effects = AudioEffectsFactory.create(new WeakReference<>(audioRecord));
                        effects.setNoiseSuppressorEnabled(AudioService.this.noiseSuppressor);
                        effects.setEchoCancelerEnabled(AudioService.this.echoCanceler);
                        effects.setGainControlEnabled(AudioService.this.gainControl);
                        // Each periodic notification adds recordBufferSize to the offset, moving
                        // the reported position between reads.
                        audioRecord.setPositionNotificationPeriod(AudioService.this.recordBufferSize);
                        audioRecord.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                            @Override
                            public void onPeriodicNotification(AudioRecord record) {
                                AudioService.this.positionOffsetBytes = AudioService.this.positionOffsetBytes + AudioService.this.recordBufferSize;
                            }

                            @Override
                            public void onMarkerReached(AudioRecord record) {}
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(6, ex);
                    }
                } else {
                    abort(7, new Exception(""));
                }
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        // The track's notifications advance the offset the same way by
                        // playBufferSize.
                        audioTrack.setPositionNotificationPeriod(AudioService.this.playBufferSize);
                        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                                AudioService.this.positionOffsetBytes = AudioService.this.positionOffsetBytes + AudioService.this.playBufferSize;
                            }

                            @Override
                            public void onMarkerReached(AudioTrack track) {}
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(13, ex);
                    }
                } else {
                    abort(14, new Exception(""));
                }
                // Each read fills at most readSize bytes, which is also the chunk size the buffer
                // is told.
                int size = readSize;
                readBuffer = new byte[size];
                chunkBuffer.setChunkSize(size);
                try {
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.startRecording();
                        // A recorder that does not enter the recording state is reported with code
                        // 38, the same code as refused focus.
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            abort(38, new Exception("AudioFocus request failed 2"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(8, ex);
                }
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.play();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(15, ex);
                }
                result = 0;
                while (previewing && !AudioService.this.aborted) {
                    synchronized (lock) {
                        // setPaused stops the recorder and track, so while paused this only sleeps
                        // on the lock in 100 ms steps.
                        if (paused) {
                            try {
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                throw new IllegalStateException("Wait() interrupted!", ex);
                            }
                            continue;
                        }
                    }
                    try {
                        result = audioRecord.read(readBuffer, 0, readSize);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(9, ex);
                    }
                    // 0 bytes retries; an invalid-operation result is skipped, a bad-value result
                    // ends the thread through the crash handler, and any other negative code falls
                    // to the default branch and is clamped to 0.
                    if (result != 0) {
                        switch (result) {
                            case AudioRecord.ERROR_INVALID_OPERATION:
                                continue;
                            case AudioRecord.ERROR_BAD_VALUE:
                                throw new IllegalStateException("read() preview returned AudioRecord.ERROR_BAD_VALUE");
                            default:
                                {
                                    result = Math.max(0, result);
                                    // positionBytes counts the bytes that reach the writer. Config 0
                                    // is duplicated to two channels by the pump, so it counts
                                    // double. Example: a 3528-byte read adds 7056. The offset is
                                    // reset because this read supersedes the notifications counted
                                    // since the previous one.
                                    AudioService.this.positionBytes = AudioService.this.positionBytes + (AudioService.this.channelConfig == 0 ? 2 : 1) * result;
                                    AudioService.this.positionOffsetBytes = 0L;
                                    int length = Math.min(result, readBuffer.length);
                                    //Apply the gain and find the peaks
                                    short peakLeft = 0;
                                    short peakRight = 0;
                                    // Little-endian 16-bit samples: bytes 0x34 then 0x12 give
                                    // 0x1234, which is 4660.
                                    for (int index = 0; index < length - 1; index += 2) {
                                        int next = index + 1;
                                        short sample = (short) (readBuffer[next] << 8 | readBuffer[index] & 0xff);
                                        // Gain is applied in place and clipped: 20000 times 1.995
                                        // (+6 dB) gives 39900, stored as 32767.
                                        if (AudioService.this.gainLinear != 1.0) {
                                            double amplified = sample * AudioService.this.gainLinear;
                                            if (amplified > 32767.0) {
                                                amplified = 32767.0;
                                            } else if (amplified < -32768.0) {
                                                amplified = -32768.0;
                                            }
                                            sample = (short) (int) amplified;
                                            readBuffer[index] = (byte) (sample & 0xff);
                                            readBuffer[next] = (byte) (sample >> 8 & 0xff);
                                        }
                                        // Config 0 gives both meters the same peak; for config 1
                                        // the step is 2 bytes, so every sample counts for left;
                                        // otherwise samples at index % 4 == 0 are left and the
                                        // rest right. Only positive samples raise a peak, which
                                        // starts at 0.
                                        if (AudioService.this.channelConfig == 0) {
                                            if (sample > peakLeft) {
                                                peakLeft = sample;
                                                peakRight = peakLeft;
                                            }
                                        } else if (index % ((AudioService.this.channelConfig == 1 ? 1 : 2) * 2) == 0) {
                                            if (sample > peakLeft) {
                                                peakLeft = sample;
                                            }
                                        } else if (sample > peakRight) {
                                            peakRight = sample;
                                        }
                                    }
                                    // Peaks become dBFS as 20·log10(peak/32767): 16384 gives about
                                    // -6.02 dB and 3277 about -20 dB, while no positive sample
                                    // gives -120. The chunk level is that value truncated to a
                                    // whole number, averaged over both sides when not mono.
                                    long level;
                                    if (AudioService.this.channelConfig == 1) {
                                        float leftDb;
                                        if (peakLeft > 0) {
                                            leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                                        } else {
                                            leftDb = -120.0F;
                                        }
                                        AudioService.this.setPeakLeft(leftDb);
                                        level = (long) leftDb;
                                    } else {
                                        float leftDb;
                                        if (peakLeft > 0) {
                                            leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                                        } else {
                                            leftDb = -120.0F;
                                        }
                                        float rightDb;
                                        if (peakRight > 0) {
                                            rightDb = (float) (Math.log10((float) (peakRight / 32767.0)) * 20.0);
                                        } else {
                                            rightDb = -120.0F;
                                        }
                                        AudioService.this.setPeaks(leftDb, rightDb);
                                        level = (long) ((leftDb + rightDb) / 2.0F);
                                    }
                                    // A short read is copied to its exact length; a full one is
                                    // cloned, because readBuffer is reused by the next read.
                                    if (length != readBuffer.length) {
                                        byte[] chunkData = new byte[length];
                                        System.arraycopy(readBuffer, 0, chunkData, 0, length);
                                        chunkBuffer.push(new WaveformData(chunkData, level));
                                        continue;
                                    }
                                    chunkBuffer.push(new WaveformData(readBuffer.clone(), level));
                                    continue;
                                }
                        }
                    }
                }
                // Teardown: stop and release the recorder and its effects, then the track, close
                // the writer and give back audio focus; each failure is reported with its own
                // code.
                try {
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    if (effects != null) {
                        effects.releaseNoiseSuppressor();
                        effects.releaseEchoCanceler();
                        effects.releaseGainControl();
                    }
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(10, ex);
                }
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.flush();
                        audioTrack.stop();
                    }
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(17, ex);
                }
                // stop() has already stopped the pump before clearing the flag, so nothing writes
                // to this writer any more.
                if (AudioService.this.recordingWriter != null) {
                    AudioService.this.recordingWriter.close();
                    AudioService.this.recordingWriter = null;
                }
                if (AudioService.this.audioManager != null) {
                    AudioService.this.audioManager.abandonAudioFocus(AudioService.this.focusListener);
                    Log.e("DEBUG", "##### abandonAudioFocus");
                }
            } else {
                result = 0;
            }
            // Record: the same capture path as preview, plus the native encoder and, when set, a
            // backing track played on the AudioTrack.
            if (recording) {
                if (AudioService.this.audioManager != null
                        && AudioService.this.audioManager.requestAudioFocus(AudioService.this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    abort(38, new Exception("AudioFocus request failed"));
                }
                if (!RecorderUtils.isConfigSupported(AudioService.this.sampleRate, AudioService.this.channelConfig,
                        AudioService.this.audioEncoding)) {
                    abort(6, new Exception("!isSettingsOk"));
                }
                readSize = AudioRecord.getMinBufferSize(AudioService.this.sampleRate,
                        RecorderUtils.getChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding);
                if (readSize <= 1) {
                    abort(4, new Exception("getMinBufferSize(" + AudioService.this.sampleRate + ", "
                            + RecorderUtils.getChannelConfig(AudioService.this.channelConfig) + ", " + AudioService.this.audioEncoding
                            + ") <= 1)"));
                    readSize = 10;
                }
                try {
                    audioRecord = new AudioRecord(AudioService.this.audioSource, AudioService.this.sampleRate,
                            RecorderUtils.getChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding,
                            Build.CPU_ABI.compareTo("armeabi-v7a") == 0 ? 262144 : 524288);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(6, ex);
                }
                int channelOut = RecorderUtils.getOutputChannelConfig(AudioService.this.channelConfig);
                if (AudioService.this.channelConfig == 0) {
                    channelOut = AudioFormat.CHANNEL_OUT_STEREO;
                }
                //The track plays the backing track when there is one
                int trackSampleRate = AudioService.this.sampleRate;
                if (AudioService.this.isBackingTrack) {
                    trackSampleRate = AudioService.this.backingTrackSampleRate;
                    channelOut = AudioService.this.backingTrackChannelConfig;
                }
                // The track is 16-bit PCM whatever the capture encoding, the format the decoder
                // output is handled as.
                trackBufferSize = AudioTrack.getMinBufferSize(trackSampleRate, channelOut, AudioFormat.ENCODING_PCM_16BIT);
                if (trackBufferSize <= 1) {
                    abort(11, new Exception("getMinBufferSize(" + trackSampleRate + ", " + channelOut + ", 2) <= 1)"));
                    trackBufferSize = 10;
                }
                try {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, trackSampleRate, channelOut, AudioFormat.ENCODING_PCM_16BIT, trackBufferSize, AudioTrack.MODE_STREAM);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(13, ex);
                }
                int recordWait = 2500;
                try {
                    for (; audioRecord != null && audioRecord.getState() != AudioRecord.STATE_INITIALIZED && recordWait > 0; recordWait -= 50) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                int trackWait = 1000;
                try {
                    for (; audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED && trackWait > 0; trackWait -= 50) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    try {
                        effects = AudioEffectsFactory.create(new WeakReference<>(audioRecord));
                        effects.setNoiseSuppressorEnabled(AudioService.this.noiseSuppressor);
                        effects.setEchoCancelerEnabled(AudioService.this.echoCanceler);
                        effects.setGainControlEnabled(AudioService.this.gainControl);
                        audioRecord.setPositionNotificationPeriod(AudioService.this.recordBufferSize);
                        audioRecord.setRecordPositionUpdateListener(new AudioRecord.OnRecordPositionUpdateListener() {
                            @Override
                            public void onPeriodicNotification(AudioRecord record) {
                                AudioService.this.positionOffsetBytes = AudioService.this.positionOffsetBytes + AudioService.this.recordBufferSize;
                            }

                            @Override
                            public void onMarkerReached(AudioRecord record) {}
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(6, ex);
                    }
                } else {
                    abort(7, new Exception(""));
                }
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        audioTrack.setPositionNotificationPeriod(AudioService.this.playBufferSize);
                        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                                AudioService.this.positionOffsetBytes = AudioService.this.positionOffsetBytes + AudioService.this.playBufferSize;
                            }

                            @Override
                            public void onMarkerReached(AudioTrack track) {}
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(13, ex);
                    }
                } else {
                    abort(14, new Exception(""));
                }
                int size = readSize;
                readBuffer = new byte[size];
                chunkBuffer.setChunkSize(size);
                // Encoder arguments: output path, capture rate, output rate (recordSampleRate when
                // forced), bitrate or quality, and 1 channel for config 1 or 2 otherwise. Example:
                // forced with preference 22050 captures at 44100 and encodes to 22050.
                encoder = new NativeLibRecForge();
                if (encoder.FfmpegInitializeEncoder(AudioService.this.recordFile.getAbsolutePath(), AudioService.this.sampleRate,
                        AudioService.this.forceHardwareRate ? AudioService.this.recordSampleRate : AudioService.this.sampleRate, AudioService.this.bitrate,
                        AudioService.this.channelConfig == 1 ? 1 : 2) < 0) {
                    abort(7, new Exception("Encoder initialization failed ("
                            + AudioService.this.sampleRate + ", " + AudioService.this.forceHardwareRate + ", "
                            + (AudioService.this.forceHardwareRate ? AudioService.this.recordSampleRate : AudioService.this.sampleRate) + ", "
                            + AudioService.this.bitrate + ", " + (AudioService.this.channelConfig == 1 ? 1 : 2)
                            + ")"));
                }
                try {
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.startRecording();
                        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                            abort(38, new Exception("AudioFocus request failed 2"));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(8, ex);
                }
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.play();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(15, ex);
                }
                // The backing track decoder starts with a zero-filled buffer, so the player's
                // first write is silence; tempo, pitch, rate and speech are applied before its
                // thread starts.
                if (AudioService.this.isBackingTrack) {
                    decodeBuffer = new byte[trackBufferSize];
                    decoder = new NativeLibRecForge();
                    // A backing file that cannot be decoded aborts with code 14.
                    if (decoder.FfmpegInitializeDecoder(new File(AudioService.this.backingTrackFile).getAbsolutePath()) < 0) {
                        abort(14, new Exception("Decoder initialization failed"));
                    }
                    setTempo(AudioService.this.tempo);
                    setPitch(AudioService.this.pitch);
                    setRate(AudioService.this.rate);
                    setSpeech(AudioService.this.speech);
                    AudioService.this.backingTrackPlayer = new BackingTrackPlayer();
                    AudioService.this.backingTrackThread = new Thread(AudioService.this.backingTrackPlayer);
                    AudioService.this.backingTrackThread.start();
                }
                // Wall-clock start, used by the time limits when skipped silence keeps the
                // position behind real time.
                AudioService.this.lastStartMs = System.currentTimeMillis();
                while (recording && !AudioService.this.aborted) {
                    synchronized (lock) {
                        if (paused) {
                            try {
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                throw new IllegalStateException("Wait() interrupted!", ex);
                            }
                            continue;
                        }
                    }
                    try {
                        result = audioRecord.read(readBuffer, 0, readSize);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(9, ex);
                    }
                    if (result != 0) {
                        switch (result) {
                            case AudioRecord.ERROR_INVALID_OPERATION:
                                continue;
                            case AudioRecord.ERROR_BAD_VALUE:
                                throw new IllegalStateException("read() record returned AudioRecord.ERROR_BAD_VALUE");
                            default:
                                {
                                    result = Math.max(0, result);
                                    AudioService.this.positionBytes = AudioService.this.positionBytes + (AudioService.this.channelConfig == 0 ? 2 : 1) * result;
                                    AudioService.this.positionOffsetBytes = 0L;
                                    int length = Math.min(result, readBuffer.length);
                                    //Apply the gain and find the peaks
                                    short peakLeft = 0;
                                    short peakRight = 0;
                                    for (int index = 0; index < length - 1; index += 2) {
                                        int next = index + 1;
                                        int high = readBuffer[next] << 8;
                                        short sample = (short) (readBuffer[index] & 0xff | high);
                                        if (AudioService.this.gainLinear != 1.0) {
                                            double amplified = sample * AudioService.this.gainLinear;
                                            if (amplified > 32767.0) {
                                                amplified = 32767.0;
                                            } else if (amplified < -32768.0) {
                                                amplified = -32768.0;
                                            }
                                            sample = (short) (int) amplified;
                                            readBuffer[index] = (byte) (sample & 0xff);
                                            readBuffer[next] = (byte) (sample >> 8 & 0xff);
                                        }
                                        if (AudioService.this.channelConfig == 0) {
                                            if (sample > peakLeft) {
                                                peakLeft = sample;
                                                peakRight = peakLeft;
                                            }
                                        } else if (index % ((AudioService.this.channelConfig == 1 ? 1 : 2) * 2) == 0) {
                                            if (sample > peakLeft) {
                                                peakLeft = sample;
                                            }
                                        } else if (sample > peakRight) {
                                            peakRight = sample;
                                        }
                                    }
                                    long level;
                                    if (AudioService.this.channelConfig == 1) {
                                        float leftDb;
                                        if (peakLeft > 0) {
                                            leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                                        } else {
                                            leftDb = -120.0F;
                                        }
                                        AudioService.this.setPeakLeft(leftDb);
                                        level = (long) leftDb;
                                    } else {
                                        float leftDb;
                                        if (peakLeft > 0) {
                                            leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                                        } else {
                                            leftDb = -120.0F;
                                        }
                                        float rightDb;
                                        if (peakRight > 0) {
                                            rightDb = (float) (Math.log10((float) (peakRight / 32767.0)) * 20.0);
                                        } else {
                                            rightDb = -120.0F;
                                        }
                                        AudioService.this.setPeaks(leftDb, rightDb);
                                        level = (long) ((leftDb + rightDb) / 2.0F);
                                    }
                                    if (length != readBuffer.length) {
                                        byte[] chunkData = new byte[length];
                                        System.arraycopy(readBuffer, 0, chunkData, 0, length);
                                        chunkBuffer.push(new WaveformData(chunkData, level));
                                        continue;
                                    }
                                    chunkBuffer.push(new WaveformData(readBuffer.clone(), level));
                                    continue;
                                }
                        }
                    }
                }
                try {
                    if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    if (effects != null) {
                        effects.releaseNoiseSuppressor();
                        effects.releaseEchoCanceler();
                        effects.releaseGainControl();
                    }
                    if (audioRecord != null) {
                        audioRecord.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(10, ex);
                }
                // The backing track thread writes the track and decodes until recording stops: it
                // ends before both are released.
                try {
                    if (AudioService.this.isBackingTrack && AudioService.this.backingTrackThread != null) {
                        AudioService.this.backingTrackThread.join();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.flush();
                        audioTrack.stop();
                    }
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(17, ex);
                }
                // The encoder is closed after the track; FinalizeTask stopped the pump before it
                // cleared the recording flag.
                encoder.FfmpegUnInitializeEncoder();
                if (AudioService.this.isBackingTrack) {
                    decoder.FfmpegUnInitializeDecoder();
                    decoder.Detach();
                }
                // The record writer is closed after the encoder.
                if (AudioService.this.recordingWriter != null) {
                    AudioService.this.recordingWriter.close();
                    AudioService.this.recordingWriter = null;
                }
                if (AudioService.this.audioManager != null) {
                    AudioService.this.audioManager.abandonAudioFocus(AudioService.this.focusListener);
                    Log.e("DEBUG", "##### abandonAudioFocus");
                }
            }
            // Playback: decode recordFile block by block and write it to the track; a file that no
            // longer exists ends the task quietly with the flag cleared.
            if (playing) {
                if (!AudioService.this.recordFile.exists()) {
                    playing = false;
                    return;
                }
                if (AudioService.this.audioManager != null
                        && AudioService.this.audioManager.requestAudioFocus(AudioService.this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    abort(38, new Exception("AudioFocus request failed"));
                }
                trackBufferSize = AudioTrack.getMinBufferSize(AudioService.this.sampleRate,
                        RecorderUtils.getOutputChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding);
                if (trackBufferSize <= 1) {
                    abort(11, new Exception("getMinBufferSize(" + AudioService.this.sampleRate + ", "
                            + RecorderUtils.getOutputChannelConfig(AudioService.this.channelConfig) + ", " + AudioService.this.audioEncoding
                            + ") <= 1)"));
                    trackBufferSize = 10;
                }
                try {
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioService.this.sampleRate,
                            RecorderUtils.getOutputChannelConfig(AudioService.this.channelConfig), AudioService.this.audioEncoding, trackBufferSize,
                            AudioTrack.MODE_STREAM);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(13, ex);
                }
                int trackWait = 1000;
                try {
                    for (; audioTrack != null && audioTrack.getState() != AudioTrack.STATE_INITIALIZED && trackWait > 0; trackWait -= 50) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    try {
                        audioTrack.setPositionNotificationPeriod(AudioService.this.playBufferSize);
                        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
                            @Override
                            public void onPeriodicNotification(AudioTrack track) {
                                // The offset grows only while the estimated position stays under
                                // the duration: with a 10000 ms file, a step that would reach
                                // 10010 ms drops the offset to 0.
                                if (RecorderUtils.estimateDurationMillis(AudioService.this.sampleRate, AudioService.this.audioEncoding,
                                        AudioService.this.channelConfig,
                                        AudioService.this.positionBytes + AudioService.this.positionOffsetBytes + AudioService.this.playBufferSize)
                                        < AudioService.this.durationMs) {
                                    AudioService.this.positionOffsetBytes = AudioService.this.positionOffsetBytes + AudioService.this.playBufferSize;
                                } else {
                                    AudioService.this.positionOffsetBytes = 0L;
                                }
                            }

                            @Override
                            public void onMarkerReached(AudioTrack track) {}
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(13, ex);
                    }
                } else {
                    abort(14, new Exception(""));
                }
                // The first write is this zero-filled buffer, a block of silence before the first
                // decoded one.
                int size = trackBufferSize;
                decodeBuffer = new byte[size];
                chunkBuffer.setChunkSize(size);
                decoderReady = true;
                decoder = new NativeLibRecForge();
                // A file the decoder cannot open aborts with code 14, the same code as a track
                // that never initialized.
                if (decoder.FfmpegInitializeDecoder(AudioService.this.recordFile.getAbsolutePath()) < 0) {
                    abort(14, new Exception("Decoder initialization failed"));
                }
                setTempo(AudioService.this.tempo);
                setPitch(AudioService.this.pitch);
                setRate(AudioService.this.rate);
                setSpeech(AudioService.this.speech);
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.play();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(15, ex);
                }
                // Seeks the decoder now that it exists; the earlier byte position only set the
                // reported start.
                if (AudioService.this.playAtMs != 0L) {
                    seekTo(AudioService.this.playAtMs);
                }
                AudioService.this.taskDone = false;
                boolean endReached = false;
                while (playing && !AudioService.this.aborted) {
                    synchronized (lock) {
                        // Waits while paused, and after finish() until stop() clears the flag.
                        if (paused || AudioService.this.taskDone) {
                            try {
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                throw new IllegalStateException("Wait() interrupted!", ex);
                            }
                            continue;
                        }
                    }
                    try {
                        // Writes the block decoded on the previous pass, then decodes the next one
                        // below.
                        result = audioTrack.write(decodeBuffer, 0, decodeBuffer.length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        abort(16, ex);
                    }
                    if (result == AudioTrack.ERROR_INVALID_OPERATION) {
                        throw new IllegalStateException("write() play returned AudioTrack.ERROR_INVALID_OPERATION");
                    }
                    if (result == AudioTrack.ERROR_BAD_VALUE) {
                        throw new IllegalStateException("write() play returned AudioRecord.ERROR_BAD_VALUE");
                    }
                    result = Math.max(0, result);
                    AudioService.this.positionOffsetBytes = 0L;
                    // The position is the decoder's decoded time in ms, turned into bytes.
                    AudioService.this.positionBytes = AudioService.this.msToBytes(decoder.FfmpegGetDecodedMs());
                    //AB loop
                    if (AudioService.this.loop) {
                        if (AudioService.this.invert) {
                            if (AudioService.this.getPositionMs() >= AudioService.this.abLoopStartMs
                                    && AudioService.this.getPositionMs() < AudioService.this.abLoopEndMs) {
                                seekTo(AudioService.this.abLoopEndMs);
                                Message message = AudioService.this.serviceHandler.obtainMessage();
                                message.what = 16;
                                if (AudioService.this.serviceHandler.hasMessages(16)) {
                                    AudioService.this.serviceHandler.removeMessages(16);
                                }
                                AudioService.this.serviceHandler.sendMessage(message);
                            }
                        } else if (AudioService.this.getPositionMs() >= AudioService.this.abLoopEndMs
                                || AudioService.this.getPositionMs() < AudioService.this.abLoopStartMs) {
                            seekTo(AudioService.this.abLoopStartMs);
                            Message message = AudioService.this.serviceHandler.obtainMessage();
                            message.what = 16;
                            if (AudioService.this.serviceHandler.hasMessages(16)) {
                                AudioService.this.serviceHandler.removeMessages(16);
                            }
                            AudioService.this.serviceHandler.sendMessage(message);
                        }
                    }
                    decodeBuffer = decoder.FfmpegDecode(trackBufferSize);
                    if (decoder.FfmpegDecodeEof() != 0) {
                        endReached = true;
                    }
                    // At end of file without loop, finish() marks the task done and posts stop();
                    // with loop, playback restarts at the loop start, or at 0 in invert mode.
                    if (endReached) {
                        if (!AudioService.this.loop) {
                            finish();
                        } else {
                            if (!AudioService.this.invert) {
                                seekTo(AudioService.this.abLoopStartMs);
                            } else {
                                seekTo(0L);
                            }
                            Message message = AudioService.this.serviceHandler.obtainMessage();
                            message.what = 16;
                            if (AudioService.this.serviceHandler.hasMessages(16)) {
                                AudioService.this.serviceHandler.removeMessages(16);
                            }
                            AudioService.this.serviceHandler.sendMessage(message);
                        }
                        endReached = false;
                    }
                    int length = Math.min(result, decodeBuffer.length);
                    short peakLeft = 0;
                    short peakRight = 0;
                    // Config 1 steps 4 bytes and meters every other sample; other configs step 2
                    // bytes, with left at index % 4 == 0.
                    for (int index = 0; index < length - 1; index += 4 / (AudioService.this.channelConfig == 1 ? 1 : 2)) {
                        int high = decodeBuffer[index + 1] << 8;
                        short sample = (short) (decodeBuffer[index] & 0xff | high);
                        if (index % ((AudioService.this.channelConfig == 1 ? 1 : 2) * 2) == 0) {
                            if (sample > peakLeft) {
                                peakLeft = sample;
                            }
                        } else if (sample > peakRight) {
                            peakRight = sample;
                        }
                    }
                    if (AudioService.this.channelConfig == 1) {
                        float leftDb;
                        if (peakLeft > 0) {
                            leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                        } else {
                            leftDb = -120.0F;
                        }
                        AudioService.this.setPeakLeft(leftDb);
                        continue;
                    }
                    float leftDb;
                    if (peakLeft > 0) {
                        leftDb = (float) (Math.log10((float) (peakLeft / 32767.0)) * 20.0);
                    } else {
                        leftDb = -120.0F;
                    }
                    float rightDb;
                    if (peakRight > 0) {
                        rightDb = (float) (Math.log10((float) (peakRight / 32767.0)) * 20.0);
                    } else {
                        rightDb = -120.0F;
                    }
                    AudioService.this.setPeaks(leftDb, rightDb);
                }
                try {
                    if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.flush();
                        audioTrack.stop();
                    }
                    if (audioTrack != null) {
                        audioTrack.release();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    abort(17, ex);
                }
                // The decoder is torn down after the track; decoderReady goes false so a late
                // seekTo leaves it alone.
                decoder.FfmpegUnInitializeDecoder();
                decoder.Detach();
                decoderReady = false;
                if (AudioService.this.audioManager != null) {
                    AudioService.this.audioManager.abandonAudioFocus(AudioService.this.focusListener);
                    Log.e("DEBUG", "##### abandonAudioFocus");
                }
            }
            if (converting) {
                // The native worker does the conversion, so this thread only polls and drops back
                // to default priority.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                if (AudioService.this.convertFile != null && !AudioService.this.convertFile.exists()) {
                    converting = false;
                    return;
                }
                String codec;
                // Codec string chosen from the target's format id 1..8; any other id ends the task
                // with the flag cleared.
                switch (AudioService.this.fileFormat) {
                    case 1:
                        codec = "pcm_s16le";
                        break;
                    case 2:
                        codec = "libmp3lame";
                        break;
                    case 3:
                        codec = "libvorbis";
                        break;
                    case 4:
                        codec = "wmav2";
                        break;
                    case 5:
                        codec = "flac";
                        break;
                    case 6:
                        codec = "libopus";
                        break;
                    case 7:
                        codec = "libfdk_aac";
                        break;
                    case 8:
                        codec = "libspeex";
                        break;
                    default:
                        converting = false;
                        return;
                }
                NativeLibRecForge forge = new NativeLibRecForge();
                // The loop below polls the native thread every 200 ms for liveness, pause and
                // progress.
                // A refused job (unreadable source, codec not handled) starts no worker: it is reported as an error,
                // so the task is stopped as interrupted and the source kept, instead of ending as done.
                if (forge.FfmpegConvert(AudioService.this.convertFile.getAbsolutePath(), AudioService.this.recordFile.getAbsolutePath(), codec,
                        AudioService.this.convertSampleRate, AudioService.this.convertChannelConfig, AudioService.this.convertBitrate) < 0) {
                    // abort() holds this thread until the flag is cleared, and the poll loop is
                    // then skipped because aborted is true.
                    abort(28, new Exception("FfmpegConvert refused " + AudioService.this.convertFile.getName()));
                }
                // Tells the user when the output lands in another folder than the source.
                if (!AudioService.this.recordFile.getParent().equalsIgnoreCase(AudioService.this.convertFile.getParent())) {
                    showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                }
                AudioService.this.taskDone = false;
                // Polls every 200 ms: pause or a finished task tells the native worker to stop
                // working, resuming tells it to work again, and a worker that is no longer alive
                // triggers finish().
                while (converting && !AudioService.this.aborted) {
                    synchronized (lock) {
                        if (paused || AudioService.this.taskDone) {
                            if (forge.FfmpegGetIsThreadAlive() == 1 && forge.FfmpegGetIsThreadWorking() == 1) {
                                forge.FfmpegSetIsThreadWorking(0);
                            }
                            try {
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                throw new IllegalStateException("Wait() interrupted!", ex);
                            }
                            continue;
                        }
                    }
                    if (forge.FfmpegGetIsThreadAlive() == 1 && forge.FfmpegGetIsThreadWorking() == 0) {
                        forge.FfmpegSetIsThreadWorking(1);
                    }
                    if (forge.FfmpegGetIsThreadAlive() != 1) {
                        finish();
                    }
                    // Progress as position: percent × (duration / 100) ms turned into bytes; 25%
                    // of 120000 ms gives 30000 ms. The division is integer, so a 150 ms duration
                    // counts 1 ms per percent.
                    AudioService.this.positionBytes = RecorderUtils.estimateSizeBytes(AudioService.this.sampleRate, AudioService.this.audioEncoding,
                            AudioService.this.channelConfig, forge.FfmpegGetPercentDone() * (AudioService.this.getDurationMs() / 100L));
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // A worker still alive after the loop (stopped or aborted) is asked to stop, and
                // this thread waits for it with no timeout before detaching.
                if (forge.FfmpegGetIsThreadAlive() == 1) {
                    forge.FfmpegSetStopThread(1);
                    while (forge.FfmpegGetIsThreadAlive() == 1) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                forge.Detach();
            }
            if (editing) {
                // Edits also run in the native worker and use the same polling scheme as
                // conversion.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                if (AudioService.this.editFile != null && !AudioService.this.editFile.exists()) {
                    editing = false;
                    return;
                }
                String codec;
                switch (AudioService.this.fileFormat) {
                    case 1:
                        codec = "pcm_s16le";
                        break;
                    case 2:
                        codec = "libmp3lame";
                        break;
                    case 3:
                        codec = "libvorbis";
                        break;
                    case 4:
                        codec = "wmav2";
                        break;
                    case 5:
                        codec = "flac";
                        break;
                    case 6:
                        codec = "libopus";
                        break;
                    case 7:
                        codec = "libfdk_aac";
                        break;
                    case 8:
                        codec = "libspeex";
                        break;
                    default:
                        editing = false;
                        return;
                }
                NativeLibRecForge forge = new NativeLibRecForge();
                // Starts the native operation for the edit mode; an unknown mode ends the task
                // with the flag cleared. Each case sends a toast when the output folder differs
                // from the source's.
                switch (AudioService.this.editMode) {
                    case 0:
                        {
                            result = forge.FfmpegCut(AudioService.this.editFile.getAbsolutePath(),
                                    AudioService.this.recordFile.getAbsolutePath(), AudioService.this.editBeginMs, AudioService.this.editEndMs, codec,
                                    AudioService.this.editSampleRate, AudioService.this.editChannelConfig, AudioService.this.editBitrate);
                            if (!AudioService.this.recordFile.getParent().equalsIgnoreCase(AudioService.this.editFile.getParent())) {
                                showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                            }
                            break;
                        }
                    case 1:
                        {
                            result = forge.FfmpegCrop(AudioService.this.editFile.getAbsolutePath(),
                                    AudioService.this.recordFile.getAbsolutePath(), AudioService.this.editBeginMs, AudioService.this.editEndMs, codec,
                                    AudioService.this.editSampleRate, AudioService.this.editChannelConfig, AudioService.this.editBitrate);
                            if (!AudioService.this.recordFile.getParent().equalsIgnoreCase(AudioService.this.editFile.getParent())) {
                                showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                            }
                            break;
                        }
                    case 2:
                        {
                            result = forge.FfmpegMerge(AudioService.this.editFiles, AudioService.this.recordFile.getAbsolutePath(), codec,
                                    AudioService.this.editSampleRate, AudioService.this.editChannelConfig, AudioService.this.editBitrate);
                            if (AudioService.this.editFiles.length > 0 && !AudioService.this.recordFile.getParent()
                                    .equalsIgnoreCase(new File(AudioService.this.editFiles[0]).getParent())) {
                                showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                            }
                            break;
                        }
                    case 3:
                        {
                            result = forge.FfmpegConcat(AudioService.this.editFiles, AudioService.this.recordFile.getAbsolutePath(), codec,
                                    AudioService.this.editSampleRate, AudioService.this.editChannelConfig, AudioService.this.editBitrate);
                            if (AudioService.this.editFiles.length > 0 && !AudioService.this.recordFile.getParent()
                                    .equalsIgnoreCase(new File(AudioService.this.editFiles[0]).getParent())) {
                                showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                            }
                            break;
                        }
                    case 4:
                        {
                            // Time stretch passes the edit's tempo, pitch, rate and speech values.
                            result = forge.FfmpegTimeStretch(AudioService.this.editFile.getAbsolutePath(),
                                    AudioService.this.recordFile.getAbsolutePath(), AudioService.this.editSampleRate, AudioService.this.editChannelConfig,
                                    AudioService.this.editBitrate, AudioService.this.editTempo, AudioService.this.editPitch, AudioService.this.editRate,
                                    AudioService.this.editSpeech);
                            if (!AudioService.this.recordFile.getParent().equalsIgnoreCase(AudioService.this.editFile.getParent())) {
                                showToast(R.string.file_stored_in, " : " + AudioService.this.recordFile.getParent());
                            }
                            break;
                        }
                    default:
                        editing = false;
                        return;
                }
                // As for convert: a refused job is an error, not a finished edit.
                if (result < 0) {
                    abort(28, new Exception("Edit refused"));
                }
                AudioService.this.taskDone = false;
                while (editing && !AudioService.this.aborted) {
                    synchronized (lock) {
                        if (paused || AudioService.this.taskDone) {
                            if (forge.FfmpegGetIsThreadAlive() == 1 && forge.FfmpegGetIsThreadWorking() == 1) {
                                forge.FfmpegSetIsThreadWorking(0);
                            }
                            try {
                                lock.wait(100L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                throw new IllegalStateException("Wait() interrupted!", ex);
                            }
                            continue;
                        }
                    }
                    if (forge.FfmpegGetIsThreadAlive() == 1 && forge.FfmpegGetIsThreadWorking() == 0) {
                        forge.FfmpegSetIsThreadWorking(1);
                    }
                    if (forge.FfmpegGetIsThreadAlive() != 1) {
                        finish();
                    }
                    // The native worker reports the output length, so the duration is refreshed on
                    // each poll before progress is computed from it.
                    AudioService.this.durationMs = forge.FfmpegGetTotalMsSize();
                    AudioService.this.positionBytes = RecorderUtils.estimateSizeBytes(AudioService.this.sampleRate, AudioService.this.audioEncoding,
                            AudioService.this.channelConfig, forge.FfmpegGetPercentDone() * (AudioService.this.getDurationMs() / 100L));
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                if (forge.FfmpegGetIsThreadAlive() == 1) {
                    forge.FfmpegSetStopThread(1);
                    while (forge.FfmpegGetIsThreadAlive() == 1) {
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                forge.Detach();
            }
            // Releases the wake lock once the task's branch is done, unless another task is
            // queued.
            releaseWakeLock();
        }

        //Called when the task has reached its end
        void finish() {
            // Called from the task's loop thread: taskDone makes that loop idle, the position
            // jumps to the end, message 12 is sent, and stop() is posted to the handler thread so
            // finalizing does not start on this thread.
            AudioService.this.taskDone = true;
            AudioService.this.positionBytes = AudioService.this.msToBytes(AudioService.this.durationMs);
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 12;
            if (AudioService.this.serviceHandler.hasMessages(12)) {
                AudioService.this.serviceHandler.removeMessages(12);
            }
            AudioService.this.serviceHandler.sendMessage(message);
            AudioService.this.serviceHandler.post(new Runnable() {
                @Override
                public void run() {
                    AudioService.this.stop();
                }
            });
        }

        boolean isPlaying() {
            return playing;
        }

        void setPlaying(boolean value) {
            // The flag is set under the lock and notify wakes run(), which waits for a mode flag.
            // Starting also sets mode 2, unpauses and logs an event; stopping logs the elapsed
            // time. Message 5 follows either way.
            synchronized (lock) {
                playing = value;
                if (value) {
                    acquireWakeLock();
                }
                lock.notify();
            }
            if (playing) {
                AudioService.this.mode = 2;
                setPaused(false);
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logEvent("Play", RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getSampleRate()), 1L);
            } else {
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logTiming("Play", AudioService.this.getPositionMs(), RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getSampleRate()));
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 5;
            if (AudioService.this.serviceHandler.hasMessages(5)) {
                AudioService.this.serviceHandler.removeMessages(5);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        boolean isRecording() {
            return recording;
        }

        void setRecording(boolean value) {
            // The stop marker goes in before the flag is cleared: the session then leaves its loop
            // and closes the writer.
            if (!value) {
                AudioService.this.addMarker(new Sentence(RecorderUtils.formatDateTime(new Date(System.currentTimeMillis())),
                        AudioService.this.getPositionMs(), 0.0, false));
            }
            synchronized (lock) {
                recording = value;
                if (value) {
                    acquireWakeLock();
                }
                lock.notify();
            }
            if (recording) {
                AudioService.this.mode = 0;
                // Start marker with 1.0. The stop marker above uses 0.0 and EncoderPump uses 0.5
                // where sound returns after skipped silence.
                AudioService.this.addMarker(new Sentence(RecorderUtils.formatDateTime(new Date(System.currentTimeMillis())),
                        AudioService.this.getPositionMs(), 1.0, false));
                setPaused(false);
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logEvent("Record", RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getPlaybackSampleRate()), 1L);
            } else {
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logTiming("Record", AudioService.this.getPositionMs(),
                        RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getPlaybackSampleRate()));
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 6;
            if (AudioService.this.serviceHandler.hasMessages(6)) {
                AudioService.this.serviceHandler.removeMessages(6);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        boolean isPreviewing() {
            return previewing;
        }

        void setPreviewing(boolean value) {
            // Besides flag, wake lock and logging, ending a preview deletes its file; message 10
            // follows.
            synchronized (lock) {
                previewing = value;
                if (value) {
                    acquireWakeLock();
                }
                lock.notify();
            }
            if (previewing) {
                AudioService.this.mode = 1;
                setPaused(false);
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logEvent("Preview", RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getPlaybackSampleRate()), 1L);
            } else {
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logTiming("Preview", AudioService.this.getPositionMs(),
                        RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getPlaybackSampleRate()));
                //The preview file is not kept
                try {
                    // A failed delete of the preview output is only logged.
                    EditTasks.deleteFile(AudioService.this.getApplicationContext(), AudioService.this.getRecordPath());
                } catch (EditTasks.EditTaskException ex) {
                    ex.printStackTrace();
                }
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 10;
            if (AudioService.this.serviceHandler.hasMessages(10)) {
                AudioService.this.serviceHandler.removeMessages(10);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        boolean isConverting() {
            return converting;
        }

        void setConverting(boolean value) {
            // Ending a conversion deletes the source when convertDelete is set and the task was
            // not interrupted; message 7 follows either way.
            synchronized (lock) {
                converting = value;
                if (value) {
                    acquireWakeLock();
                }
                lock.notify();
            }
            if (converting) {
                AudioService.this.mode = 3;
                setPaused(false);
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logEvent("Convert",
                        RecorderUtils.getFormatName(AudioService.this.convertFileFormat) + " to "
                        + RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getSampleRate()), 1L);
            } else {
                ((ApplicationAudio) AudioService.this.getApplication())
                        .logTiming("Convert", AudioService.this.getPositionMs(),
                        RecorderUtils.getFormatName(AudioService.this.convertFileFormat) + " to "
                        + RecorderUtils.getFormatName(AudioService.this.fileFormat),
                        RecorderUtils.getSampleRateName(AudioService.this.getSampleRate()));
                if (AudioService.this.convertDelete && !AudioService.this.convertInterrupted) {
                    try {
                        EditTasks.deleteFile(AudioService.this.getApplicationContext(), AudioService.this.getConvertPath());
                    } catch (EditTasks.EditTaskException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 7;
            if (AudioService.this.serviceHandler.hasMessages(7)) {
                AudioService.this.serviceHandler.removeMessages(7);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        boolean isEditing() {
            return editing;
        }

        void setEditing(boolean value) {
            // Logs the edit operation by editMode; ending deletes the sources when editDelete is
            // set and the edit was not interrupted; message 8 follows.
            synchronized (lock) {
                editing = value;
                if (value) {
                    acquireWakeLock();
                }
                lock.notify();
            }
            if (editing) {
                AudioService.this.mode = 4;
                setPaused(false);
                switch (AudioService.this.editMode) {
                    case 0:
                        ((ApplicationAudio) AudioService.this.getApplication()).logEvent("Edit", "Cut", "", 1L);
                        break;
                    case 1:
                        ((ApplicationAudio) AudioService.this.getApplication()).logEvent("Edit", "Crop", "", 1L);
                        break;
                    case 2:
                        ((ApplicationAudio) AudioService.this.getApplication()).logEvent("Edit", "Merge", "", 1L);
                        break;
                    case 3:
                        ((ApplicationAudio) AudioService.this.getApplication()).logEvent("Edit", "Concat", "", 1L);
                        break;
                    case 4:
                        ((ApplicationAudio) AudioService.this.getApplication()).logEvent("Edit", "Time Stretch", "", 1L);
                        break;
                    default:
                        break;
                }
            } else {
                switch (AudioService.this.editMode) {
                    case 0:
                        ((ApplicationAudio) AudioService.this.getApplication())
                                .logTiming("Edit", AudioService.this.getPositionMs(), "Cut", "");
                        break;
                    case 1:
                        ((ApplicationAudio) AudioService.this.getApplication())
                                .logTiming("Edit", AudioService.this.getPositionMs(), "Crop", "");
                        break;
                    case 2:
                        ((ApplicationAudio) AudioService.this.getApplication())
                                .logTiming("Edit", AudioService.this.getPositionMs(), "Merge", "");
                        break;
                    case 3:
                        ((ApplicationAudio) AudioService.this.getApplication())
                                .logTiming("Edit", AudioService.this.getPositionMs(), "Concat", "");
                        break;
                    case 4:
                        ((ApplicationAudio) AudioService.this.getApplication())
                                .logTiming("Edit", AudioService.this.getPositionMs(), "Time Stretch", "");
                        break;
                    default:
                        break;
                }
                if (AudioService.this.editDelete && !AudioService.this.editInterrupted) {
                    try {
                        // Merge and concat delete each of their sources.
                        if (AudioService.this.editMode == 2 || AudioService.this.editMode == 3) {
                            for (String file : AudioService.this.editFiles) {
                                EditTasks.deleteFile(AudioService.this.getApplicationContext(), file);
                            }
                        } else {
                            EditTasks.deleteFile(AudioService.this.getApplicationContext(), AudioService.this.getEditPath());
                        }
                    } catch (EditTasks.EditTaskException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 8;
            if (AudioService.this.serviceHandler.hasMessages(8)) {
                AudioService.this.serviceHandler.removeMessages(8);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        boolean isPaused() {
            return paused;
        }

        void setPaused(boolean value) {
            // Applied under the lock: recording stops or restarts only the recorder (the backing
            // track player idles on the flag instead), playback flushes and stops or restarts the
            // track, preview does both. Convert and edit only see the flag in their poll loops.
            // Message 9 and a media session update follow.
            synchronized (lock) {
                paused = value;
                if (recording) {
                    if (paused) {
                        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            try {
                                audioRecord.stop();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                        try {
                            audioRecord.startRecording();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (playing) {
                    if (paused) {
                        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            try {
                                audioTrack.flush();
                                audioTrack.stop();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                        try {
                            audioTrack.play();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (previewing) {
                    if (paused) {
                        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            try {
                                audioRecord.stop();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            try {
                                audioTrack.flush();
                                audioTrack.stop();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                            try {
                                audioRecord.startRecording();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                            try {
                                audioTrack.play();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                lock.notify();
            }
            Message message = AudioService.this.serviceHandler.obtainMessage();
            message.what = 9;
            if (AudioService.this.serviceHandler.hasMessages(9)) {
                AudioService.this.serviceHandler.removeMessages(9);
            }
            AudioService.this.serviceHandler.sendMessage(message);
            AudioService.this.updateMediaSession();
        }

        void seekTo(long ms) {
            // Only playback seeks: the target is clamped into 0..duration, the track's queued
            // audio is flushed, and the position is read back from the decoder after FfmpegSeekMs.
            if (playing) {
                if (ms < 0L) {
                    ms = 0L;
                }
                if (ms > AudioService.this.getDurationMs()) {
                    ms = AudioService.this.getDurationMs();
                }
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    // Flushing drops audio queued before the jump, so the old position is not
                    // heard after the seek.
                    audioTrack.flush();
                    audioTrack.setPositionNotificationPeriod(AudioService.this.playBufferSize);
                }
                AudioService.this.positionOffsetBytes = 0L;
                if (decoderReady) {
                    decoder.FfmpegSeekMs(ms);
                    AudioService.this.positionBytes = AudioService.this.msToBytes(decoder.FfmpegGetDecodedMs());
                }
            }
        }

        void showToast(int textId, String text) {
            // Message 18 carries the string resource id and the extra text.
            Message message = AudioService.this.serviceHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("iToast", textId);
            bundle.putString("sToast", text);
            message.setData(bundle);
            message.what = 18;
            if (AudioService.this.serviceHandler.hasMessages(18)) {
                AudioService.this.serviceHandler.removeMessages(18);
            }
            AudioService.this.serviceHandler.sendMessage(message);
        }

        //Reports the error and waits until the task is stopped
        void abort(int code, Exception ex) {
            // Only the first error of a session is recorded; later calls return at once.
            if (AudioService.this.aborted) {
                return;
            }
            // Progress is forced to 100 and the error goes out as message 13 and to Crashlytics.
            AudioService.this.finalizeProgress = 100;
            AudioService.this.errorCode = code;
            AudioService.this.errorMessage = ex.getMessage();
            AudioService.this.aborted = true;
            Message message = AudioService.this.serviceHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("iFinalizeProgress", AudioService.this.finalizeProgress);
            message.setData(bundle);
            message.what = 13;
            if (AudioService.this.serviceHandler.hasMessages(13)) {
                AudioService.this.serviceHandler.removeMessages(13);
            }
            AudioService.this.serviceHandler.sendMessage(message);
            Log.e("DEBUG", "Crash 1 = " + ex.getMessage());
            Crashlytics.setString(RecorderUtils.errorMessage(AudioService.this.errorCode), AudioService.this.errorMessage);
            Crashlytics.logException(ex);
            ex.printStackTrace();
            // Blocks the calling thread until stop() or FinalizeTask clears every mode flag,
            // polling the lock every 100 ms.
            while (playing || recording || previewing || converting || editing) {
                synchronized (lock) {
                    try {
                        lock.wait(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void setTempo(float value) {
            // The decoder is read once into a local so the null check and the call see the same
            // object.
            NativeLibRecForge currentDecoder = decoder;
            if (currentDecoder != null) {
                currentDecoder.FfmpegSetSoundTouchTempo(value);
            }
        }

        void setPitch(float value) {
            NativeLibRecForge currentDecoder = decoder;
            if (currentDecoder != null) {
                currentDecoder.FfmpegSetSoundTouchPitch(value);
            }
        }

        void setRate(float value) {
            NativeLibRecForge currentDecoder = decoder;
            if (currentDecoder != null) {
                currentDecoder.FfmpegSetSoundTouchRate(value);
            }
        }

        void setSpeech(boolean value) {
            NativeLibRecForge currentDecoder = decoder;
            if (currentDecoder != null) {
                currentDecoder.FfmpegSetSoundTouchSpeech(value);
            }
        }

        void acquireWakeLock() {
            // Creates the partial wake lock once, then acquires it only when not already held, so
            // repeated task starts do not stack acquisitions.
            if (AudioService.this.wakeLock == null) {
                PowerManager powerManager = (PowerManager) AudioService.this.getSystemService(Context.POWER_SERVICE);
                AudioService.this.wakeLock = Objects.requireNonNull(powerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioInstance:wakelock");
            }
            if (AudioService.this.wakeLock != null) {
                try {
                    if (!AudioService.this.wakeLock.isHeld()) {
                        AudioService.this.wakeLock.acquire();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        //The wake lock is kept when another task is about to start
        void releaseWakeLock() {
            // With a queued action the lock is kept for the next task; after a release the field
            // is cleared so the next acquire creates a new lock.
            if (AudioService.this.wakeLock != null && AudioService.this.pendingAction == -1) {
                try {
                    if (AudioService.this.wakeLock.isHeld()) {
                        AudioService.this.wakeLock.release();
                        AudioService.this.wakeLock = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //Waits for the pending data to be written, then ends the current task
    class FinalizeTask implements Runnable {
        void sendMetadataProgress(int progress) {
            // Message 17 carries 0 when tagging starts and 1 when it ends; a NullPointerException
            // from a destroyed service's handler is caught.
            try {
                Message message = AudioService.this.serviceHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("iMetadataProgress", progress);
                message.setData(bundle);
                message.what = 17;
                if (AudioService.this.serviceHandler.hasMessages(17)) {
                    AudioService.this.serviceHandler.removeMessages(17);
                }
                AudioService.this.serviceHandler.sendMessage(message);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Cleared when an auto conversion starts, so a queued record does not start at the
            // same time.
            boolean restartPending = true;
            // Pausing first stops new captured chunks, so the buffer can only shrink while it
            // drains.
            AudioService.this.session.setPaused(true);
            // Baseline for progress: the number of chunks still to write.
            int initialCount = AudioService.this.session.chunkBuffer.size();
            AudioService.this.finalizeProgress = 0;
            // Drains only while a pump thread lives; startPlay starts none.
            while (AudioService.this.pumpThread != null && AudioService.this.pumpThread.isAlive()) {
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // Empty buffer: stop the pump (5 s at most), report 100 as message 4, and null
                // pumpThread so this loop ends.
                if (AudioService.this.session.chunkBuffer.size() == 0) {
                    //Everything is written: stop the pump (wait 5s max)
                    AudioService.this.encoderPump.setState(0);
                    AudioService.this.pumpThread.interrupt();
                    for (int i = 0; AudioService.this.pumpThread != null && AudioService.this.pumpThread.isAlive() && i < 50; i++) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                    AudioService.this.finalizeProgress = 100;
                    try {
                        Message message = AudioService.this.serviceHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("iFinalizeProgress", AudioService.this.finalizeProgress);
                        message.setData(bundle);
                        message.what = 4;
                        if (AudioService.this.serviceHandler.hasMessages(4)) {
                            AudioService.this.serviceHandler.removeMessages(4);
                        }
                        AudioService.this.serviceHandler.sendMessage(message);
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    AudioService.this.pumpThread = null;
                    continue;
                }
                Message message = AudioService.this.serviceHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putInt("iFinalizeProgress", AudioService.this.finalizeProgress);
                message.setData(bundle);
                message.what = 4;
                if (AudioService.this.serviceHandler.hasMessages(4)) {
                    AudioService.this.serviceHandler.removeMessages(4);
                }
                AudioService.this.serviceHandler.sendMessage(message);
                if (initialCount != 0) {
                    // Progress from chunks written: 200 at the start and 50 left gives 100 - 25 =
                    // 75, kept within 1..99; an empty start reports 99.
                    AudioService.this.finalizeProgress = Math.min(Math.max(100 - AudioService.this.session.chunkBuffer.size() * 100 / initialCount, 1), 99);
                    continue;
                }
                AudioService.this.finalizeProgress = 99;
            }
            AudioService.this.encoderPump = null;
            try {
                // Clearing each active mode flag ends the session loop; setRecording(false) also
                // adds the stop marker, and the setters delete sources or preview files by their
                // own rules.
                if (AudioService.this.session.isPlaying()) {
                    AudioService.this.session.setPlaying(false);
                }
                if (AudioService.this.session.isRecording()) {
                    AudioService.this.session.setRecording(false);
                }
                if (AudioService.this.session.isConverting()) {
                    AudioService.this.session.setConverting(false);
                }
                if (AudioService.this.session.isEditing()) {
                    AudioService.this.session.setEditing(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Waits, with no timeout, for the session thread to release the device objects, the
            // encoder and the writer.
            while (AudioService.this.sessionThread != null && AudioService.this.sessionThread.isAlive()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            //Write the metadata of the new file
            if (AudioService.this.mode != 1 && AudioService.this.mode != 2) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The path goes through Uri.fromFile and back, and that one string is both
                        // tagged and scanned.
                        String path = Uri.fromFile(AudioService.this.recordFile).getPath();
                        File file = new File(Objects.requireNonNull(path));
                        if (file.exists() && AudioService.this.metadataEnabled) {
                            FinalizeTask.this.sendMetadataProgress(0);
                            NativeLibRecForge forge = new NativeLibRecForge();
                            forge.TaglibInitialize(path);
                            forge.TaglibSetTitle(file.getName());
                            forge.TaglibSetArtist(AudioService.this.metadataArtist);
                            forge.TaglibSetAlbum(AudioService.this.metadataAlbum);
                            forge.TaglibSetComment(AudioService.this.metadataComment);
                            // A cover path that does not exist falls back to artwork.jpg in the
                            // cache folder; that default path is filled from the bundled raw
                            // artwork before it is attached.
                            if (AudioService.this.metadataCover != null && !AudioService.this.metadataCover.isEmpty()
                                    && !new File(AudioService.this.metadataCover).exists()) {
                                AudioService.this.metadataCover = AudioService.this.getCacheDir() + "/artwork.jpg";
                            }
                            if (Objects.requireNonNull(AudioService.this.metadataCover)
                                    .equalsIgnoreCase(AudioService.this.getCacheDir() + "/artwork.jpg")) {
                                RecorderUtils.copyRawResource(AudioService.this, AudioService.this.metadataCover, R.raw.artwork);
                            }
                            // Attaches the cover with type 3, then commits the tags before
                            // detaching.
                            forge.TaglibAddArtwork(3, AudioService.this.metadataCover);
                            forge.TaglibCommit();
                            forge.TaglibUnInitialize();
                            forge.Detach();
                            FinalizeTask.this.sendMetadataProgress(1);
                        }
                        // The media scan runs whether or not tags were written.
                        EditTasks.scanFile(AudioService.this.getApplicationContext(), path, "null");
                    }
                });
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            // Synchronized with the start methods, so no new task starts while the session is
            // being cleared.
            synchronized (AudioService.this) {
                AudioService.this.sessionThread = null;
                AudioService.this.session = null;
                AudioService.this.updateNotification();
                // After a record, convert or edit the position moves to the end of the file;
                // playback keeps where it stopped.
                if (AudioService.this.mode != 2) {
                    AudioService.this.seekTo(AudioService.this.getDurationMs());
                }
                try {
                    Message message = AudioService.this.serviceHandler.obtainMessage();
                    message.what = 11;
                    if (AudioService.this.serviceHandler.hasMessages(11)) {
                        AudioService.this.serviceHandler.removeMessages(11);
                    }
                    AudioService.this.serviceHandler.sendMessage(message);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                AudioService.this.updateMediaSession();
                // The media session goes idle and the error state is cleared, so a report from
                // this task does not reach the next one.
                AudioService.this.clearError();
                // Reopens the result for playback unless a task is queued. After a record with
                // auto conversion, and with the app task still present, the conversion starts on a
                // new thread and restartPending is cleared so no queued record starts here.
                switch (AudioService.this.mode) {
                    case 0:
                        if (AudioService.this.pendingAction == -1) {
                            AudioService.this.openFile(AudioService.this.recordFile.getAbsolutePath());
                        }
                        if (!AudioService.this.taskRemoved && AudioService.this.autoConvert) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AudioService.this.startConvertFile(AudioService.this.recordFile.getAbsolutePath());
                                }
                            }).start();
                            restartPending = false;
                        }
                        break;
                    case 3:
                        if (AudioService.this.pendingAction == -1) {
                            AudioService.this.openFile(AudioService.this.recordFile.getAbsolutePath());
                        }
                        break;
                    case 4:
                        if (AudioService.this.pendingAction == -1) {
                            AudioService.this.openFile(AudioService.this.recordFile.getAbsolutePath());
                        }
                        break;
                    default:
                        break;
                }
                // A queued record gets a fresh name in the folder of the queued file, then starts
                // on its own thread, which waits for this monitor to be released.
                if (restartPending && AudioService.this.pendingAction == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String lastFile = AudioService.this.pendingIntent.getStringExtra("lastfile");
                            if (lastFile != null && lastFile.lastIndexOf("/") != -1
                                    && lastFile.lastIndexOf(".") != -1) {
                                AudioService.this.pendingIntent.removeExtra("lastfile");
                                AudioService.this.pendingIntent.putExtra("lastfile",
                                        lastFile.substring(0, lastFile.lastIndexOf("/")) + "/"
                                        + RecorderUtils.buildRecordingName(AudioService.this,
                                        AudioService.this.nameFormat,
                                        RecorderUtils.getFormatId(lastFile.substring(lastFile.lastIndexOf(".") + 1))));
                            }
                            AudioService.this.startRecord(AudioService.this.pendingIntent);
                            AudioService.this.pendingAction = -1;
                            AudioService.this.pendingIntent = null;
                        }
                    }).start();
                }
            }
        }
    }

    //Measures the cpu and memory usage
    class PerformanceMonitor implements Runnable {
        @Override
        public void run() {
            // Heap totals in KiB: 8388608 bytes >> 10 gives 8192.
            long totalKb = Runtime.getRuntime().totalMemory() >> 10;
            AudioService.this.freeMemoryKb = Runtime.getRuntime().freeMemory() >> 10;
            AudioService.this.usedMemoryKb = totalKb - AudioService.this.freeMemoryKb;
            // CPU share since the last run: process CPU ms × 100 / elapsed uptime ms, clamped to
            // 0..100; 250 ms of CPU over 1000 ms gives 25.
            if (AudioService.this.lastUptimeMs != 0L) {
                long elapsed = SystemClock.uptimeMillis() - AudioService.this.lastUptimeMs;
                long cpuTime = android.os.Process.getElapsedCpuTime() - AudioService.this.lastCpuTimeMs;
                long usage;
                if (elapsed != 0L) {
                    usage = cpuTime * 100L / elapsed;
                } else {
                    usage = 0L;
                }
                if (usage < 0L) {
                    usage = 0L;
                }
                long percent = usage > 100L ? 100L : usage;
                AudioService.this.setCpuStats(percent, totalKb);
            }
            // Stores this run's readings as the baseline for the next one.
            AudioService.this.lastUptimeMs = SystemClock.uptimeMillis();
            AudioService.this.lastCpuTimeMs = android.os.Process.getElapsedCpuTime();
        }
    }

    //Takes the captured chunks, skips the silences, encodes and writes them
    class EncoderPump implements Runnable {
        /**
         * 1 while running; setState(0) from stop() or FinalizeTask ends the loop at its next
         * check.
         */
        int state;

        void setState(int state) {
            this.state = state;
        }

        @Override
        public void run() {
            // Scratch buffer for the mono-to-stereo copy, reallocated only when the chunk size
            // changes.
            byte[] buffer = new byte[0];
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            state = 1;
            // Silence state starts fresh for each pump, as setSkipSilence resets it.
            AudioService.this.silenceCounter = -1L;
            AudioService.this.silenceChunks = new LinkedList<>();
            AudioService.this.silenceActive = false;
            AudioService.this.silenceChunkBytes = 0L;
            int encodedCount = 0;
            int limitCheckCount = 0;
            while (state == 1) {
                // No session left means the task is gone and the pump ends.
                if (AudioService.this.session == null) {
                    return;
                }
                byte[] data;
                try {
                    // Without skip silence each chunk is written as captured; a failed pop lands
                    // in the catch, leaving data null so the loop sleeps 20 ms.
                    if (!AudioService.this.skipSilence) {
                        data = AudioService.this.session.chunkBuffer.pop().samples;
                    } else if (AudioService.this.silenceActive) {
                        //Write the held back chunks again
                        if (AudioService.this.silenceChunks.size() > 0) {
                            WaveformData chunk = AudioService.this.silenceChunks.pop();
                            data = chunk.samples;
                            long position = AudioService.this.positionBytes;
                            AudioService.this.positionBytes = chunk.samples.length * (AudioService.this.channelConfig == 0 ? 2 : 1) + position;
                            AudioService.this.silenceCounter = AudioService.this.silenceCounter + chunk.samples.length;
                            AudioService.this.silenceChunkBytes = AudioService.this.silenceChunkBytes - chunk.samples.length;
                        } else {
                            AudioService.this.silenceActive = false;
                            data = null;
                        }
                    } else {
                        WaveformData chunk = AudioService.this.session.chunkBuffer.pop();
                        // A chunk above the threshold is sound, and silenceCounter moves to the
                        // current position. If chunks were held, a marker with 0.5 is added where
                        // the sound returns, the current chunk joins the held ones, and replay
                        // starts.
                        if (chunk.level > AudioService.this.skipSilenceThreshold) {
                            // silenceCounter uses the same byte unit as positionBytes, so the
                            // after-window test converts both with bytesToMs.
                            AudioService.this.silenceCounter = AudioService.this.positionBytes;
                            AudioService.this.silenceActive = AudioService.this.silenceChunks.size() > 0;
                            if (AudioService.this.silenceActive) {
                                //Mark where the sound comes back
                                long markerTime = System.currentTimeMillis()
                                        - Math.min(RecorderUtils.estimateDurationMillis(AudioService.this.sampleRate,
                                        AudioService.this.audioEncoding, AudioService.this.channelConfig, AudioService.this.silenceChunkBytes),
                                        AudioService.this.skipSilenceBeforeMs);
                                // The marker's time is now minus the held silence, capped by the
                                // before window: 3000 ms held with a 2000 ms window dates it 2000
                                // ms back.
                                String date = RecorderUtils.formatDateTime(new Date(markerTime));
                                long markerPosition = RecorderUtils.estimateDurationMillis(AudioService.this.sampleRate,
                                        AudioService.this.audioEncoding, AudioService.this.channelConfig, AudioService.this.positionBytes);
                                AudioService.this.addMarker(new Sentence(date, markerPosition, 0.5, false));
                                AudioService.this.silenceChunks.add(chunk);
                                // The loud chunk's bytes are taken off the position here because
                                // replay adds them back.
                                AudioService.this.positionBytes = AudioService.this.positionBytes
                                        - chunk.samples.length * (AudioService.this.channelConfig == 0 ? 2 : 1);
                                AudioService.this.silenceCounter = AudioService.this.silenceCounter - chunk.samples.length;
                                AudioService.this.silenceChunkBytes = AudioService.this.silenceChunkBytes + chunk.samples.length;
                                AudioService.this.silenceActive = true;
                            }
                        }
                        if (!AudioService.this.silenceActive) {
                            // Still within the after window of the last sound, so the chunk is
                            // written as is. With a 2000 ms window and the last sound at 10000 ms,
                            // a chunk at 11500 ms is written and one at 12100 ms is held.
                            if (AudioService.this.silenceCounter > 0L && AudioService.this.getPositionMs()
                                    - RecorderUtils.estimateDurationMillis(AudioService.this.sampleRate, AudioService.this.audioEncoding,
                                    AudioService.this.channelConfig, AudioService.this.silenceCounter + AudioService.this.positionOffsetBytes)
                                    < AudioService.this.skipSilenceAfterMs) {
                                data = chunk.samples;
                            } else {
                                //Silence: hold the chunk back, keeping only the last ones
                                while (AudioService.this.silenceChunks.size() > 0
                                        && RecorderUtils.estimateDurationMillis(AudioService.this.sampleRate,
                                        AudioService.this.audioEncoding, AudioService.this.channelConfig,
                                        AudioService.this.silenceChunkBytes + AudioService.this.positionOffsetBytes) > AudioService.this.skipSilenceBeforeMs) {
                                    // The oldest held chunks are dropped while the held audio is
                                    // longer than the before window, so at most
                                    // skipSilenceBeforeMs of lead-in is kept; dropped chunks are
                                    // not written.
                                    AudioService.this.silenceChunkBytes = AudioService.this.silenceChunkBytes
                                            - AudioService.this.silenceChunks.pop().samples.length;
                                }
                                AudioService.this.silenceChunks.add(chunk);
                                // A held chunk does not count in the position until it is
                                // replayed.
                                AudioService.this.positionBytes = AudioService.this.positionBytes
                                        - chunk.samples.length * (AudioService.this.channelConfig == 0 ? 2 : 1);
                                AudioService.this.silenceCounter = AudioService.this.silenceCounter - chunk.samples.length;
                                AudioService.this.silenceChunkBytes = AudioService.this.silenceChunkBytes + chunk.samples.length;
                                data = null;
                            }
                        } else {
                            // Replay has just started: the oldest held chunk is written now.
                            WaveformData heldChunk = AudioService.this.silenceChunks.pop();
                            data = heldChunk.samples;
                            AudioService.this.positionBytes = AudioService.this.positionBytes
                                    + heldChunk.samples.length * (AudioService.this.channelConfig == 0 ? 2 : 1);
                            AudioService.this.silenceCounter = AudioService.this.silenceCounter + heldChunk.samples.length;
                            AudioService.this.silenceChunkBytes = AudioService.this.silenceChunkBytes - heldChunk.samples.length;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    data = null;
                }
                if (data != null) {
                    byte[] savedBuffer;
                    if (AudioService.this.channelConfig == 0) {
                        //Duplicate the mono samples into stereo
                        if (buffer.length != data.length * 2) {
                            // Each 2-byte sample is written twice: bytes a,b,c,d become
                            // a,b,a,b,c,d,c,d.
                            buffer = new byte[data.length * 2];
                        }
                        for (int index = 0; index < data.length; index += 2) {
                            int target = index * 2;
                            buffer[target] = data[index];
                            int next = index + 1;
                            buffer[target + 1] = data[next];
                            buffer[target + 2] = data[index];
                            buffer[target + 3] = data[next];
                        }
                        // savedBuffer keeps the scratch array, while for other configs buffer
                        // points at the chunk itself; buffer is restored after the write so the
                        // chunk's array is not reused as scratch.
                        savedBuffer = buffer;
                    } else {
                        savedBuffer = buffer;
                        buffer = data;
                    }
                    // Previews are not encoded; encodedCount counts chunks of every format but 1
                    // for the lite limit below.
                    if (!AudioService.this.isPreviewing()) {
                        AudioService.this.session.encoder.FfmpegEncode(buffer);
                        switch (AudioService.this.fileFormat) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                encodedCount++;
                                break;
                            default:
                                break;
                        }
                    }
                    // Monitoring copies the same bytes to the track during record or preview,
                    // unless a backing track is using it.
                    if ((AudioService.this.isPreviewing() || AudioService.this.isRecording()) && AudioService.this.audioOutput && !AudioService.this.isBackingTrack) {
                        int written;
                        try {
                            written = AudioService.this.session.audioTrack.write(buffer, 0, buffer.length);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AudioService.this.session.abort(16, ex);
                            written = 0;
                        }
                        if (written == AudioTrack.ERROR_INVALID_OPERATION) {
                            throw new IllegalStateException("write() preview returned AudioTrack.ERROR_INVALID_OPERATION");
                        }
                        if (written == AudioTrack.ERROR_BAD_VALUE) {
                            throw new IllegalStateException("write() preview returned AudioRecord.ERROR_BAD_VALUE");
                        }
                    }
                    // The writer receives the processed bytes, after gain and stereo expansion.
                    if (AudioService.this.session != null && AudioService.this.recordingWriter != null) {
                        AudioService.this.recordingWriter.writeAudio(buffer);
                    }
                    buffer = savedBuffer;
                }
                //Time limit and scheduled length
                if (AudioService.this.isRecording() && (AudioService.this.timeLimitMs > 0L || AudioService.this.scheduledLengthMs > -1L) && ++limitCheckCount > 10) {
                    if (AudioService.this.scheduledLengthMs > -1L) {
                        if (AudioService.this.scheduledLengthMs > 0L) {
                            if (AudioService.this.getPositionMs() > AudioService.this.scheduledLengthMs) {
                                AudioService.this.stop();
                            }
                            if (AudioService.this.skipSilence && AudioService.this.lastStartMs > 0L
                                    && System.currentTimeMillis() - AudioService.this.lastStartMs > AudioService.this.scheduledLengthMs) {
                                AudioService.this.stop();
                            }
                        }
                    } else if (AudioService.this.timeLimitMs > 0L) {
                        if (AudioService.this.getPositionMs() > AudioService.this.timeLimitMs) {
                            AudioService.this.stop();
                        }
                        if (AudioService.this.skipSilence && (AudioService.this.lastStartMs > 0L
                                && System.currentTimeMillis() - AudioService.this.lastStartMs > AudioService.this.timeLimitMs)) {
                            AudioService.this.stop();
                        }
                    }
                    limitCheckCount = 0;
                }
                //Lite version limit
                if (encodedCount > 10) {
                    if (AudioService.this.fileFormat != 1 && AudioService.this.adsEnabled
                            && AudioService.this.getPositionMs() - AudioService.this.lastLimitCheckMs > 180000L && !AudioService.this.isConverting()
                            && !AudioService.this.isEditing()) {
                        AudioService.this.lastLimitCheckMs = AudioService.this.getPositionMs();
                        AudioService.this.setPaused(true);
                        AudioService.this.showNotification(R.drawable.ic_shopping_cart_white_24dp,
                                R.string.local_service_label,
                                R.string.local_service_label);
                        Objects.requireNonNull((Vibrator) AudioService.this.getSystemService("vibrator")).vibrate(1000L);
                    }
                    encodedCount = 0;
                }
                try {
                    // Sleeps only when nothing was written, so a full buffer is drained without
                    // delay.
                    if (data == null) {
                        Thread.sleep(20L);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    //Plays the backing track while recording
    class BackingTrackPlayer implements Runnable {
        /**
         * 1 while running; this thread sets it to 0 at the end of the backing file.
         */
        int state;

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            state = 1;
            int result = 0;
            // Runs while the session records and is not aborted; pauses and a finished task idle
            // on the session's lock in 100 ms steps.
            while (AudioService.this.session != null && AudioService.this.session.recording && !AudioService.this.aborted && state == 1) {
                synchronized (AudioService.this.session.lock) {
                    if (AudioService.this.session.paused || AudioService.this.taskDone) {
                        try {
                            AudioService.this.session.lock.wait(100L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            throw new IllegalStateException("Wait() interrupted!", ex);
                        }
                        continue;
                    }
                }
                try {
                    // Writes the previous decoded block, then decodes the next; at end of file the
                    // player stops and the recording goes on without the track.
                    result = AudioService.this.session.audioTrack.write(AudioService.this.session.decodeBuffer, 0, AudioService.this.session.decodeBuffer.length);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AudioService.this.session.abort(16, ex);
                }
                if (result == AudioTrack.ERROR_INVALID_OPERATION) {
                    throw new IllegalStateException("write() play returned AudioTrack.ERROR_INVALID_OPERATION");
                }
                if (result == AudioTrack.ERROR_BAD_VALUE) {
                    throw new IllegalStateException("write() play returned AudioRecord.ERROR_BAD_VALUE");
                }
                AudioService.this.session.decodeBuffer = AudioService.this.session.decoder.FfmpegDecode(AudioService.this.session.trackBufferSize);
                if (AudioService.this.session.decoder.FfmpegDecodeEof() != 0) {
                    state = 0;
                }
            }
            Log.e("BACKINGTRACK", "E N D   !  !  !");
        }
    }
}
