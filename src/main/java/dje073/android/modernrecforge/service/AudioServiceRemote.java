package dje073.android.modernrecforge.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import com.github.belvatec.lrcparser.parser.Sentence;

/**
 * Binder contract for the recording service. Each method has one fixed transaction code shared by
 * AudioServiceStub.onTransact and AudioServiceProxy. Arguments travel by position only, so the
 * write order in a proxy method and the read order in its matching case must stay identical. A
 * mismatch does not fail loudly; it only misreads values.
 */
public interface AudioServiceRemote extends IInterface {
    void setMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum,
            String metadataComment, String metadataCover) throws RemoteException;

    void addMarker(Sentence marker) throws RemoteException;

    boolean isConvertDelete() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy catches a failed call and returns 0, so callers
     * cannot tell a failure from a real value of 0.
     */
    long getSkipSilenceBefore();

    void setSkipSilenceBefore(long value) throws RemoteException;

    long getAbLoopStart() throws RemoteException;

    void clearError() throws RemoteException;

    /**
     * The result may be null. A null array from the service comes back as null, not as an empty
     * array.
     */
    int[] getWaveformData(int startBucket, int count) throws RemoteException;

    int getChannels() throws RemoteException;

    long getDurationMs() throws RemoteException;

    void setAbLoopEnd(long ms) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    long getSkipSilenceAfter();

    /**
     * The marker travels with a presence flag and may be null. The remaining arguments follow
     * it in declaration order under code 101.
     */
    void addMarkerDetailed(Sentence marker, String label, long positionMillis, double rate,
            boolean visible, int color, int index) throws RemoteException;

    boolean isPreviewing() throws RemoteException;

    boolean isBackingTrack() throws RemoteException;

    void setAppTheme(int theme) throws RemoteException;

    float getPeakLeft() throws RemoteException;

    void setInvert(boolean value) throws RemoteException;

    void setGainDb(float gainDb) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns null when the call fails.
     */
    String getConvertName();

    boolean isWriterActive() throws RemoteException;

    void seekTo(long ms) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isAutomaticGainControl();

    String getConvertPath() throws RemoteException;

    long getAbLoopEnd() throws RemoteException;

    void startPreview(Intent intent) throws RemoteException;

    void setAudioOutput(boolean value) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isAcousticEchoCanceler();

    void setMediaButtonMode(int value) throws RemoteException;

    boolean isSpeech() throws RemoteException;

    void startPlay(Intent intent) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isInvertAvailable() throws RemoteException;

    float getPeakRight() throws RemoteException;

    void setRecordSettings(Intent intent) throws RemoteException;

    boolean isWriterFinished() throws RemoteException;

    void setNotificationVisible(boolean value) throws RemoteException;

    void setAcousticEchoCanceler(boolean value) throws RemoteException;

    int getWriterBytes() throws RemoteException;

    boolean isEditDelete() throws RemoteException;

    void setSkipSilenceThreshold(float value) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    long getFileSizeBytes();

    void setTempo(float value) throws RemoteException;

    /**
     * The marker may be null; the long is sent before the double.
     */
    void updateMarker(Sentence marker, long time, double level) throws RemoteException;

    float getPitch() throws RemoteException;

    boolean isAborted() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy drops a failed call without reporting it.
     */
    void togglePause();

    boolean isSkipSilence() throws RemoteException;

    void setSkipSilenceAfter(long value) throws RemoteException;

    void setNoiseSuppressor(boolean value) throws RemoteException;

    void setLoop(boolean value) throws RemoteException;

    String getRecordPath() throws RemoteException;

    long getTotalMemory() throws RemoteException;

    int getSampleRate() throws RemoteException;

    boolean isConverting() throws RemoteException;

    /**
     * May return null; a null result crosses as a 0 flag.
     */
    Sentence getMarkerAfter(long timestampMillis) throws RemoteException;

    int getErrorCode() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getAudioSource();

    boolean isEditing() throws RemoteException;

    void setOutputFolder(String folder) throws RemoteException;

    void setRate(float value) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * The callback is passed as a binder reference, and null is allowed on the wire.
     */
    void registerCallback(AudioServiceRemoteCallBack callback) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getFinalizeProgress();

    String getAudioCodec() throws RemoteException;

    boolean isLoopAvailable() throws RemoteException;

    /**
     * Returns a raw List. On the service side every element must be a Parcelable, or the reply
     * write fails. On the client side each element is rebuilt with Sentence.CREATOR. A null list
     * from the service comes back as null, not as an empty list.
     */
    List getMarkersInRange(long startMillis, long endMillis) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isAutoConvert();

    String getRecordName() throws RemoteException;

    void restartRecord() throws RemoteException;

    /**
     * Both the argument and the result may be null.
     */
    Sentence findMarker(Sentence endpoint) throws RemoteException;

    int getPlaybackSampleRate() throws RemoteException;

    int getFileFormat() throws RemoteException;

    void setSpeech(boolean value) throws RemoteException;

    /**
     * May return null when the service has nothing to return for the time.
     */
    Sentence getMarkerAt(long timestampMillis) throws RemoteException;

    void startRecord(Intent intent) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0f when the call fails.
     */
    float getGainDb();

    void openPlayFile(Intent intent) throws RemoteException;

    void setAbLoopStart(long ms) throws RemoteException;

    boolean isAudioOutput() throws RemoteException;

    boolean isRecording() throws RemoteException;

    long getTimeLimit() throws RemoteException;

    int getBitrate() throws RemoteException;

    boolean isPaused() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getAudioFormat();

    void setSkipSilence(boolean value) throws RemoteException;

    void startEdit(Intent intent) throws RemoteException;

    boolean isAdsEnabled() throws RemoteException;

    float getRate() throws RemoteException;

    void setTimeLimit(long value) throws RemoteException;

    long getCpuUsage() throws RemoteException;

    void applyThemeChange(int newTheme) throws RemoteException;

    void setPitch(int value) throws RemoteException;

    void pause() throws RemoteException;

    void setPaused(boolean paused) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isNoiseSuppressor();

    String getErrorMessage() throws RemoteException;

    float getTempo() throws RemoteException;

    void removeMarker(Sentence marker) throws RemoteException;

    float getSkipSilenceThreshold() throws RemoteException;

    void setTaskRemoved(boolean value) throws RemoteException;

    String getEditPath() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns null when the call fails.
     */
    String getEditName();

    void startConvert(Intent intent) throws RemoteException;

    int getWriterFrames() throws RemoteException;

    void setAutomaticGainControl(boolean value) throws RemoteException;

    long getPositionMs() throws RemoteException;

    void unregisterCallback(AudioServiceRemoteCallBack callback) throws RemoteException;

    // Nullable Parcelables are written with a leading presence flag (1 = present, 0 = null);
    // lists are prefixed with their size, or -1 for null.
    abstract class ParcelUtils {
        /**
         * Reads what writeParcelable wrote: an int flag, then the object only when the flag is
         * nonzero. The creator must match the type that was written, since callers cast the result
         * without a check.
         */
        static Object readParcelable(Parcel in, Parcelable.Creator<?> creator) {
            return readParcelableValue(in, creator);
        }

        private static Object readParcelableValue(Parcel in, Parcelable.Creator<?> creator) {
            // Any nonzero flag counts as present, although the writer only ever writes 1 or 0.
            final var hasValue = in.readInt() != 0;
            return hasValue ? creator.createFromParcel(in) : null;
        }

        static void writeParcelableList(Parcel out, List<?> list, int flags) {
            writeParcelableListValues(out, list, flags);
        }

        private static void writeParcelableListValues(Parcel out, List<?> list, int flags) {
            // -1 marks a null list, so it cannot be confused with an empty list, which writes 0
            // and no elements. Parcel.createTypedArrayList on the proxy side returns null for a
            // negative size.
            if (list == null) {
                out.writeInt(-1);
                return;
            }
            final var size = list.size();
            out.writeInt(size);
            for (int i = 0; i < size; i++) {
                // Each element carries its own presence flag, which is the per-item layout
                // createTypedArrayList reads back. A null element is written as 0. An element that
                // is not Parcelable throws ClassCastException at this cast.
                writeParcelableValue(out, (Parcelable) list.get(i), flags);
            }
        }

        static void writeParcelable(Parcel out, Parcelable value, int flags) {
            writeParcelableValue(out, value, flags);
        }

        /**
         * flags are passed through unchanged to writeToParcel. The proxies pass 0 for arguments,
         * and the stub passes 0x1 for return values.
         */
        private static void writeParcelableValue(Parcel out, Parcelable value, int flags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
            } else {
                out.writeInt(0);
            }
        }
    }

    /**
     * Service side of the contract. A service subclasses this and implements the interface
     * methods. onTransact decodes each incoming code into one of those calls.
     */
    abstract class AudioServiceStub extends Binder implements AudioServiceRemote {

        // Binder interface descriptor
        private static final String DESCRIPTOR = "dje073.android.modernrecforge.service.IAudioServiceRemote";

        public AudioServiceStub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object instead of
            // a proxy when the caller shares the process. The same string must be used by the
            // proxy's interface token, or every call is rejected.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an AudioServiceRemote interface,
         * generating a proxy if needed.
         */
        public static AudioServiceRemote asInterface(IBinder obj) {
            // A null binder yields a null interface, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // A service in the same process was registered by attachInterface, so it is returned
            // directly. Calls on it are then plain Java calls with no Parcel. Argument objects are
            // shared by reference, and none of the defaults the proxy substitutes on
            // RemoteException apply.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AudioServiceRemote))) {
                return ((AudioServiceRemote) iin);
            }
            // The binder belongs to another process, or to an object not registered under
            // DESCRIPTOR, so a new proxy wraps it on every call. Nothing checks here that the
            // remote side implements this interface. That only shows on the first call, when
            // enforceInterface on the far side rejects a different token.
            return new AudioServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // Returning this means that passing the stub through a Parcel hands out this object's
            // binder.
            return this;
        }

        /**
         * Runs for each incoming transaction. For calls from another process it runs on a binder
         * thread in the service process, so implementations can be entered from several threads at
         * once.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only call codes carry an interface token. System codes such as INTERFACE_TRANSACTION
            // lie outside this range and are not checked. enforceInterface throws
            // SecurityException when the token does not equal DESCRIPTOR, before any argument is
            // read.
            if ((code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION)) {
                data.enforceInterface(descriptor);
            }
            // Answers the framework's descriptor query with the same string the proxies write as
            // their token.
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(descriptor);
                return true;
            }
            // Each case must read its arguments in the order the proxy wrote them. It must call
            // writeNoException before writing the result, because the proxy calls readException
            // first and reads the result after it. If an implementation method throws, the case
            // stops before writeNoException. The binder framework then records the exception in
            // the reply when Parcel can carry that type, and the proxy's readException rethrows
            // it.
            switch (code) {
                case 1 -> {
                    // Transaction ID for the getRecordPath method:
                    // reads no input data, calls the getRecordPath method on the binder object, writes
                    // the String result back to the reply Parcel.
                    final var __result = this.getRecordPath();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 2 -> {
                    final var __result = this.getRecordName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 3 -> {
                    final var __result = this.getConvertPath();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 4 -> {
                    final var __result = this.getConvertName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 5 -> {
                    // Transaction ID corresponding to the isConvertDelete method
                    final var __result = this.isConvertDelete();
                    reply.writeNoException();
                    // Booleans go back as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt(__result ? 1 : 0);
                }
                case 6 -> {
                    final var __result = this.isAutoConvert();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 7 -> {
                    final var __result = this.getEditPath();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 8 -> {
                    final var __result = this.getEditName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 9 -> {
                    final var __result = this.isEditDelete();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 10 -> {
                    final var __result = this.getAudioFormat();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 11 -> {
                    final var __result = this.getAudioCodec();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 12 -> {
                    final var __result = this.getSampleRate();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 13 -> {
                    final var __result = this.getPlaybackSampleRate();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 14 -> {
                    final var __result = this.getChannels();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 15 -> {
                    final var __result = this.getAudioSource();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 16 -> {
                    final var __result = this.getBitrate();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 17 -> {
                    final var __result = this.getFileFormat();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 18 -> {
                    // Transaction ID for the setGainDb method: reads a float input value from the
                    // data Parcel
                    // and calls the setGainDb method on the binder object.
                    this.setGainDb(data.readFloat());
                    reply.writeNoException();
                }
                case 19 -> {
                    // Transaction ID for the getGainDb method: Returns a float output value
                    final var __result = this.getGainDb();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 20 -> {
                    this.setTempo(data.readFloat());
                    reply.writeNoException();
                }
                case 21 -> {
                    final var __result = this.getTempo();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 22 -> {
                    this.setPitch(data.readInt());
                    reply.writeNoException();
                }
                case 23 -> {
                    final var __result = this.getPitch();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 24 -> {
                    this.setRate(data.readFloat());
                    reply.writeNoException();
                }
                case 25 -> {
                    final var __result = this.getRate();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 26 -> {
                    // Any nonzero int arrives as true; the proxy only ever sends 1 or 0.
                    this.setSpeech(0 != data.readInt());
                    reply.writeNoException();
                }
                case 27 -> {
                    final var __result = this.isSpeech();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 28 -> {
                    this.setSkipSilence(0 != data.readInt());
                    reply.writeNoException();
                }
                case 29 -> {
                    final var __result = this.isSkipSilence();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 30 -> {
                    // setSkipSilenceBefore (30), setSkipSilenceAfter (32) and seekTo (87) all take one long. The code is
                    // the only thing that tells them apart, so a wrong code calls the wrong method
                    // with no parse error.
                    this.setSkipSilenceBefore(data.readLong());
                    reply.writeNoException();
                }
                case 31 -> {
                    final var __result = this.getSkipSilenceBefore();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 32 -> {
                    this.setSkipSilenceAfter(data.readLong());
                    reply.writeNoException();
                }
                case 33 -> {
                    // Code 33 belongs to getSkipSilenceAfter; getAbLoopStart uses 57. Both reply with a
                    // single long, so swapping the codes on either side would exchange the two
                    // values without any read error.
                    final var __result = this.getSkipSilenceAfter();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 34 -> {
                    this.setSkipSilenceThreshold(data.readFloat());
                    reply.writeNoException();
                }
                case 35 -> {
                    final var __result = this.getSkipSilenceThreshold();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 36 -> {
                    this.setTimeLimit(data.readLong());
                    reply.writeNoException();
                }
                case 37 -> {
                    final var __result = this.getTimeLimit();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 38 -> {
                    this.setAppTheme(data.readInt());
                    reply.writeNoException();
                }
                case 39 -> {
                    this.applyThemeChange(data.readInt());
                    reply.writeNoException();
                }
                case 40 -> {
                    this.setNotificationVisible(0 != data.readInt());
                    reply.writeNoException();
                }
                case 41 -> {
                    this.setMediaButtonMode(data.readInt());
                    reply.writeNoException();
                }
                case 42 -> {
                    // The four strings are handed on purely by position.
                    final var _arg0 = 0 != data.readInt();
                    final var _arg1 = data.readString();
                    final var _arg2 = data.readString();
                    final var _arg3 = data.readString();
                    final var _arg4 = data.readString();
                    this.setMetadata(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                }
                case 43 -> {
                    this.setOutputFolder(data.readString());
                    reply.writeNoException();
                }
                case 44 -> {
                    // A null Intent from the proxy arrives as a 0 flag and is passed on as null.
                    // openPlayFile must accept null.
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.openPlayFile(_arg0);
                    reply.writeNoException();
                }
                case 45 -> {
                    this.setLoop(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 46 -> {
                    final var __result = this.isLoopAvailable();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 47 -> {
                    this.setAudioOutput(0 != data.readInt());
                    reply.writeNoException();
                }
                case 48 -> {
                    final var __result = this.isAudioOutput();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 49 -> {
                    final var __result = this.isBackingTrack();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 50 -> {
                    this.setAcousticEchoCanceler(0 != data.readInt());
                    reply.writeNoException();
                }
                case 51 -> {
                    final var __result = this.isAcousticEchoCanceler();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 52 -> {
                    this.setNoiseSuppressor(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 53 -> {
                    final var __result = this.isNoiseSuppressor();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 54 -> {
                    this.setAutomaticGainControl(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 55 -> {
                    final var __result = this.isAutomaticGainControl();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 56 -> {
                    this.setAbLoopStart(data.readLong());
                    reply.writeNoException();
                }
                case 57 -> {
                    // Transaction ID corresponding to the getAbLoopStart method
                    final var __result = this.getAbLoopStart();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 58 -> {
                    // Transaction ID for the setAbLoopEnd method: reads a long input value from the
                    // data Parcel
                    // and calls the setAbLoopEnd method on the binder object.
                    this.setAbLoopEnd(data.readLong());
                    reply.writeNoException();
                }
                case 59 -> {
                    // Transaction ID for the getAbLoopEnd method
                    final var __result = this.getAbLoopEnd();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 60 -> {
                    this.setInvert(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 61 -> {
                    final var __result = this.isInvertAvailable();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 62 -> {
                    final var __result = this.getPeakLeft();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 63 -> {
                    final var __result = this.getPeakRight();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 64 -> {
                    final var __result = this.getCpuUsage();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 65 -> {
                    final var __result = this.getTotalMemory();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 66 -> {
                    final var __result = this.getPositionMs();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 67 -> {
                    // Transaction ID corresponding to the getDurationMs method
                    final var __result = this.getDurationMs();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 68 -> {
                    final var __result = this.getFileSizeBytes();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 69 -> {
                    final var __result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 70 -> {
                    // Transaction ID corresponding to the isRecording method
                    final var __result = this.isRecording();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 71 -> {
                    final var __result = this.isPreviewing();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 72 -> {
                    // Transaction ID corresponding to the isConverting method
                    final var __result = this.isConverting();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 73 -> {
                    final var __result = this.isEditing();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 74 -> {
                    final var __result = this.isPaused();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 75 -> {
                    final var __result = this.getFinalizeProgress();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 76 -> {
                    final var __result = this.isAborted();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 77 -> {
                    final var __result = this.isAdsEnabled();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 78 -> {
                    final var __result = this.getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 79 -> {
                    final var __result = this.getErrorMessage();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 80 -> {
                    // The reply is written as usual, but the proxy's togglePause ignores a
                    // RemoteException, so a failure here is not seen by a remote caller.
                    this.togglePause();
                    reply.writeNoException();
                }
                case 81 -> {
                    // openPlayFile and codes 81 to 86 all carry one nullable Intent with a
                    // presence flag. The transaction code alone decides which method receives it.
                    // Implementations must accept a null Intent, because a flag of 0 yields null.
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startPlay(_arg0);
                    reply.writeNoException();
                }
                case 82 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.setRecordSettings(_arg0);
                    reply.writeNoException();
                }
                case 83 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startRecord(_arg0);
                    reply.writeNoException();
                }
                case 84 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startPreview(_arg0);
                    reply.writeNoException();
                }
                case 85 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startConvert(_arg0);
                    reply.writeNoException();
                }
                case 86 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startEdit(_arg0);
                    reply.writeNoException();
                }
                case 87 -> {
                    this.seekTo(data.readLong());
                    reply.writeNoException();
                }
                case 88 -> {
                    // Transaction ID corresponding to the stop method
                    this.stop();
                    reply.writeNoException();
                }
                case 89 -> {
                    this.setPaused(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 90 -> {
                    // Transaction ID for the restartRecord method
                    this.restartRecord();
                    reply.writeNoException();
                }
                case 91 -> {
                    // Transaction ID corresponding to the pause method
                    this.pause();
                    reply.writeNoException();
                }
                case 92 -> {
                    this.setTaskRemoved(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 93 -> {
                    // Transaction ID corresponding to the clearError method
                    this.clearError();
                    reply.writeNoException();
                }
                case 94 -> {
                    final var __result = this.getWriterBytes();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 95 -> {
                    final var __result = this.getWriterFrames();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 96 -> {
                    // Transaction ID corresponding to the isWriterFinished method
                    final var __result = this.isWriterFinished();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 97 -> {
                    final var __result = this.isWriterActive();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 98 -> {
                    // Transaction ID corresponding to the getWaveformData method
                    final var __result = this.getWaveformData(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeIntArray(__result);
                }
                case 99 -> {
                    // Transaction ID corresponding to the addMarker method
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    this.addMarker(_arg0);
                    reply.writeNoException();
                }
                case 100 -> {
                    // Transaction ID for the removeMarker method: reads a Sentence object from
                    // the data Parcel
                    // and calls the removeMarker method on the binder object.
                    final Sentence _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    this.removeMarker(_arg0);
                    reply.writeNoException();
                }
                case 101 -> {
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    // The arguments are evaluated left to right, so the reads run in the order the
                    // proxy writes them: marker with its presence flag, then string, long,
                    // double, the boolean int, color and index. Reordering the parameters
                    // here or in the proxy shifts every later value. The read types would then no
                    // longer line up.
                    this.addMarkerDetailed(_arg0, data.readString(), data.readLong(), data.readDouble(),
                            0 != data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                }
                case 102 -> {
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    // The order here is marker, then long, then double, matching
                    // updateMarker in the proxy. Evaluation order of the arguments is what
                    // keeps the long read ahead of the double.
                    this.updateMarker(_arg0, data.readLong(), data.readDouble());
                    reply.writeNoException();
                }
                case 103 -> {
                    // startMillis is read before endMillis, matching the proxy's write order. The reply
                    // layout from writeParcelableList is what the proxy's createTypedArrayList
                    // expects: a size, or -1 for a null list, then a presence flag and the fields
                    // for each element.
                    final var __result = this.getMarkersInRange(data.readLong(), data.readLong());
                    reply.writeNoException();
                    // 0x1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, the flag for objects sent
                    // back as a return value. Proxies write their arguments with 0 instead. Every
                    // element in the returned list must be a Parcelable, or this write throws
                    // ClassCastException after writeNoException has already gone into the reply.
                    ParcelUtils.writeParcelableList(reply, __result, 0x1);
                }
                case 104 -> {
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    // Both the argument and the result may be null. A null result goes back as a 0
                    // flag and the proxy returns null.
                    final var __result = this.findMarker(_arg0);
                    reply.writeNoException();
                    // Written with 0x1 as a return value. A null result becomes a 0 flag that the
                    // proxy reads back as null.
                    ParcelUtils.writeParcelable(reply, __result, 0x1);
                }
                case 105 -> {
                    final var __result = this.getMarkerAt(data.readLong());
                    reply.writeNoException();
                    // A missing marker can be returned as null; it travels as a 0 flag.
                    ParcelUtils.writeParcelable(reply, __result, 0x1);
                }
                case 106 -> {
                    final var __result = this.getMarkerAfter(data.readLong());
                    reply.writeNoException();
                    // As with getMarkerAt, a null result crosses as a 0 flag and reaches the
                    // caller as null.
                    ParcelUtils.writeParcelable(reply, __result, 0x1);
                }
                case 107 -> {
                    // The callback arrives as a binder reference and is turned back into an
                    // AudioServiceRemoteCallBack. A null binder written by the proxy arrives as null, so
                    // registerCallback must accept null.
                    final var _arg0 = AudioServiceRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                }
                case 108 -> {
                    // Same decoding as registration. A null binder arrives as null.
                    final var _arg0 = AudioServiceRemoteCallBack.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                }
                default -> {
                    // Codes not listed here go to Binder.onTransact, which handles the framework's
                    // own transactions and returns false for anything else. The caller then sees
                    // the call as unhandled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returning true tells the binder framework the code was handled and the reply is
            // complete.
            return true;
        }

        private static class AudioServiceProxy implements AudioServiceRemote {
            /**
             * The remote binder.
             */
            private IBinder remote;

            AudioServiceProxy(IBinder remote) {
                // The binder is never replaced. After the service process dies, every transact on
                // it throws DeadObjectException, a RemoteException. The methods that swallow
                // RemoteException then keep returning their fixed defaults.
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder means that passing this proxy back through a Parcel
                // sends the service's own binder, not a new one.
                return remote;
            }

            /**
             * Returns the record file path.
             *
             * @return the record file path
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getRecordPath() throws RemoteException {
                // Every proxy method follows this pattern. It obtains both Parcels from the pool,
                // writes the token and arguments, transacts, checks for a service-side exception,
                // then reads the result. Both Parcels are recycled in finally, so they return to
                // the pool even when transact throws.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    // The token must come first, because onTransact calls enforceInterface before
                    // reading anything else. A missing or different token is rejected there with
                    // SecurityException.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 1 pairs with case 1 in onTransact. Flags 0 make the call synchronous,
                    // so it returns only after the service has written its reply.
                    remote.transact(1, _data, _reply, 0);
                    // readException must precede the result. It consumes the header written by
                    // writeNoException and rethrows any exception the service side recorded in its
                    // place.
                    _reply.readException();
                    // May be null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    // The result has already been read out of the reply, so recycling cannot
                    // affect it. Neither Parcel may be used after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the name of the record file.
             *
             * @return the name of the record file
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getRecordName() throws RemoteException {
                // Pairs with case 2. The name may be null, and a failed call propagates as
                // RemoteException.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the path of the convert file.
             *
             * @return the path of the convert file
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getConvertPath() throws RemoteException {
                // Pairs with case 3. A null path from the service comes back as null.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the name of the convert file.
             *
             * @return the name of the convert file, or null if the remote call fails
             */
            @Override
            public String getConvertName() {
                // Pairs with case 4. RemoteException is swallowed and null returned, so a null
                // name cannot be told apart from a failed call.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (RemoteException ignored) {
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Method for checking if the source is deleted after a convert
             *
             * @return true if deleted, false otherwise
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public boolean isConvertDelete() throws RemoteException {
                // Pairs with case 5. Any nonzero reply counts as true.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Check if auto convert is enabled.
             *
             * @return true if auto convert is enabled, false otherwise or if the remote call fails
             */
            @Override
            public boolean isAutoConvert() {
                // Pairs with case 6. A failed call reports false, the same as auto convert being off.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } catch (RemoteException ignored) {
                    _result = false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the path of the edit file
             *
             * @return the path of the edit file
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getEditPath() throws RemoteException {
                // Pairs with case 7. The path may be null.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the name of the edit file.
             *
             * @return the name of the edit file, or null if the remote call fails
             */
            @Override
            public String getEditName() {
                // Pairs with case 8. A failed call returns null, which looks the same as having no
                // edit name.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (RemoteException ignored) {
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks whether the source is deleted after an edit.
             *
             * @return true if deleted, false if not
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public boolean isEditDelete() throws RemoteException {
                // Pairs with case 9. A failure throws instead of reporting a state.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the audio format
             *
             * @return the audio format, or 0 if the remote call fails
             */
            @Override
            public int getAudioFormat() {
                // Pairs with case 10. A failed call returns 0, so a caller cannot tell a failure
                // from a format of 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } catch (RemoteException ignored) {
                    _result = 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the audio codec name
             *
             * @return the audio codec name
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getAudioCodec() throws RemoteException {
                // Pairs with case 11. The name may be null.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the sample rate
             *
             * @return the sample rate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getSampleRate() throws RemoteException {
                // Pairs with case 12. A failure propagates as RemoteException, so no default rate
                // is returned.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the playback sample rate
             *
             * @return the playback sample rate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getPlaybackSampleRate() throws RemoteException {
                // Pairs with case 13. A failure propagates instead of yielding a default.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                  // Transaction ID for the getPlaybackSampleRate method: calls the getPlaybackSampleRate method on the binder object and returns an int output value.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Call the getPlaybackSampleRate method on the binder object and get its result
                    remote.transact(13, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();

                    // Read the result of the binder call
                    _result = _reply.readInt();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }

                // Return the result of the binder call
                return _result;
            }

            /**
             * Returns the channel configuration
             *
             * @return the channel configuration
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getChannels() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the
                // reply
                var _data = Parcel.obtain();
                // Pairs with case 14. The int is passed through exactly as the service returned
                // it.
                var _reply = Parcel.obtain();

                // Declare a variable to hold the result of the binder call
                int _result;
                try {
                    // Transaction ID for the getChannels method
                    // Call the getChannels method on the binder object and get its result
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(14, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();

                    // Read the result of the binder call
                    _result = _reply.readInt();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }

                // Return the result of the binder call
                return _result;
            }

            /**
             * Returns the audio source
             *
             * @return the audio source, or 0 if the remote call fails
             */
            @Override
            public int getAudioSource() {
                // Pairs with case 15. A failed call returns 0, so a caller cannot tell a failure
                // from a source of 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } catch (RemoteException ignored) {
                    _result = 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the bitrate
             *
             * @return the bitrate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getBitrate() throws RemoteException {
                // Pairs with case 16, which is a different code from getWriterBytes (94). Both
                // return a bare int, so the two must not be swapped.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the file format
             *
             * @return the file format
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getFileFormat() throws RemoteException {
                // Pairs with case 17. Distinct from getWriterFrames (95), although both carry one
                // int.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the gain in dB
             *
             * @param gainDb the gain in dB
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setGainDb(float gainDb) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 18. No range check happens on this side; the float reaches the
                // service unchanged.
                var _reply = Parcel.obtain();

                try {
                    // Write the input float value to the data Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(gainDb);

                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    remote.transact(18, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the gain in dB
             *
             * @return the gain in dB, or 0 if the remote call fails
             */
            @Override
            public float getGainDb() {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 19. A failed call returns 0f, which is indistinguishable from a
                // real gain of zero.
                var _reply = Parcel.obtain();

                // Declare the result float value
                float _result;
                try {
                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(19, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();

                    // Read the result float value from the reply Parcel
                    _result = _reply.readFloat();
                } catch (RemoteException ignored) {
                    _result = 0f;
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }

                // Return the result float value
                return _result;
            }

            /**
             * Sets the tempo
             *
             * @param value the tempo
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setTempo(float value) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 20. The float is sent unchecked.
                var _reply = Parcel.obtain();
                try {
                    // Write the tempo value to the data Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(value);

                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    remote.transact(20, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the tempo
             *
             * @return the tempo
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getTempo() throws RemoteException {
                // Pairs with case 21. A failure throws rather than returning a default tempo.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the pitch
             *
             * @param value the pitch
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setPitch(int value) throws RemoteException {
                // Pairs with case 22. The int is sent as given, with no check against any range of
                // pitches.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the pitch
             *
             * @return the pitch
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getPitch() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 23. A failure propagates as RemoteException.
                var _reply = Parcel.obtain();

                // Declare the result float value
                float _result;
                try {
                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(23, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();

                    // Read the result float value from the reply Parcel
                    _result = _reply.readFloat();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }

                // Return the result float value
                return _result;
            }

            /**
             * Sets the rate
             *
             * @param value the rate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setRate(float value) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 24. Distinct from setSkipSilenceThreshold (34) and setTempo (20), which
                // also send one float.
                var _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(value);

                    // Transaction ID for the setRate method
                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    remote.transact(24, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the rate
             *
             * @return the rate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getRate() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 25.
                var _reply = Parcel.obtain();

                // Declare the result float value
                float _result;
                try {
                    // Call the transact method on the binder object with the transaction ID, data Parcel, and reply Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(25, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();

                    // Read the result float value from the reply Parcel
                    _result = _reply.readFloat();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }

                // Return the result float value
                return _result;
            }

            /**
             * Sets speech mode.
             *
             * @param value true to enable speech mode, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setSpeech(boolean value) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 26. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                    // Transaction ID for the setSpeech method
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);

                    // Call the setSpeech method on the binder object
                    remote.transact(26, _data, _reply, 0);

                    // Read the exception that may have been thrown by the binder
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if speech mode is enabled.
             *
             * @return true if speech mode is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isSpeech() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 27. Any nonzero reply counts as true.
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Transaction ID for the isSpeech method
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();

                    // Read the boolean result from the reply Parcel
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets silence skipping.
             *
             * @param value true to enable silence skipping, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setSkipSilence(boolean value) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 28. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if silence skipping is enabled.
             *
             * @return true if silence skipping is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isSkipSilence() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 29.
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Transaction ID for the isSkipSilence method
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(29, _data, _reply, 0);
                    _reply.readException();

                    // Read the boolean result from the reply Parcel
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets how much silence is kept before a sound.
             *
             * @param value The time to keep, in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            // This method sets the time kept before a sound
            @Override
            public void setSkipSilenceBefore(long value) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 30. setSkipSilenceAfter (32) and seekTo (87) also send one long, so only
                // the code separates them.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(value);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets how much silence is kept before a sound.
             *
             * @return the time kept in ms, or 0 if the remote call fails.
             */
            @Override
            public long getSkipSilenceBefore() {
                // Pairs with case 31. A failed call returns 0, so a dead service looks like a
                // time of 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(31, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } catch (RemoteException ignored) {
                    _result = 0L;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets how much silence is kept after a sound.
             *
             * @param value New time, in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            // implement the setSkipSilenceAfter method
            @Override
            public void setSkipSilenceAfter(long value) throws RemoteException {
                // Pairs with case 32, not case 30, even though both send a single long time.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                  // write to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(value);

                    // transact the parcel
                    remote.transact(32, _data, _reply, 0);

                    // read any exception
                    _reply.readException();
                } finally {
                    // recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Retrieves how much silence is kept after a sound.
             *
             * @return the time kept in ms, or 0 if the remote call fails
             */
            @Override
            public long getSkipSilenceAfter() {
                // Create a parcel for the request
                var _data = Parcel.obtain();
                // Pairs with case 33. This reads a different value from getAbLoopStart (57), and
                // unlike that method it returns 0 on failure instead of throwing.
                var _reply = Parcel.obtain();

                // Declare the result
                long _result;
                try {
                    // fill the parcel with data
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // send the request to the remote
                    remote.transact(33, _data, _reply, 0);

                    // catching any exceptions from the remote
                    _reply.readException();

                    // read the result from the parcel
                    _result = _reply.readLong();
                } catch (RemoteException ignored) {
                    _result = 0L;
                } finally {
                    // release the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // return the result
                return _result;
            }

            /**
             * Sets the skip silence threshold.
             *
             * @param value The threshold to set.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setSkipSilenceThreshold(float value) throws RemoteException {
                // Create a Parcel object to send the data to the remote object.
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the result from the remote object.
                var _reply = Parcel.obtain();
                // Pairs with case 34. The float is sent unchecked.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(value);
                    // Send the data to the remote object.
                    remote.transact(34, _data, _reply, 0);
                    // Receive the result from the remote object.
                    _reply.readException();
                } finally {
                    // Recycle the Parcel objects.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Retrieves the current skip silence threshold.
             *
             * @return the current skip silence threshold.
             * @throws RemoteException if a remote exception occurs.
             */
            // This method retrieves the current skip silence threshold.
            @Override
            public float getSkipSilenceThreshold() throws RemoteException {
                // Create a Parcel object to send the data to the remote object.
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the result from the remote object.
                var _reply = Parcel.obtain();
                // Pairs with case 35.
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(35, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the time limit.
             *
             * @param value The time limit
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setTimeLimit(long value) throws RemoteException {
                // Create a Parcel object to send the data to the remote object
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the data from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 36. The long is sent as given.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(value);
                    // Send the data to the remote object
                    remote.transact(36, _data, _reply, 0);
                    // Receive the data from the remote object
                    _reply.readException();
                } finally {
                    // Recycle the Parcel objects
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Retrieves the time limit.
             *
             * @return the time limit.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public long getTimeLimit() throws RemoteException {
                // Create a Parcel object to pass to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel object to store the result of the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 37.
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Invoke the remote method
                    remote.transact(37, _data, _reply, 0);
                    // Read the exception, if any
                    _reply.readException();
                    // Read the result
                    _result = _reply.readLong();
                } finally {
                    // Recycle the Parcel objects
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Sets the theme of the app.
             *
             * @param theme the theme
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setAppTheme(int theme) throws RemoteException {
                // Create a Parcel object to hold the data to be sent to the remote service
                var _data = Parcel.obtain();
                // Create a Parcel object to hold the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 38. The theme travels here as an int.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(theme);
                    // Sends the data to the remote service
                    remote.transact(38, _data, _reply, 0);
                    // Reads the reply from the remote service
                    _reply.readException();
                } finally {
                    // Recycles the Parcel objects
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Applies a change of theme.
             *
             * @param newTheme The theme to be applied.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void applyThemeChange(int newTheme) throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote method
                var _data = Parcel.obtain();
                // Create a new Parcel to store the result of the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 39. The int is sent unchecked.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(newTheme);
                    // Call the remote method
                    remote.transact(39, _data, _reply, 0);
                    // Read the result of the remote method
                    _reply.readException();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets whether or not the notification should be visible.
             *
             * @param value True if the notification should be visible, false otherwise.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setNotificationVisible(boolean value) throws RemoteException {
                // Create a Parcel to send the data to the remote.
                var _data = Parcel.obtain();
                // Create a Parcel to receive the result from the remote.
                var _reply = Parcel.obtain();
                // Pairs with case 40. The boolean is sent as 1 or 0.
                try {
                    // Write the data to the Parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    // Send the data to the remote.
                    remote.transact(40, _data, _reply, 0);
                    // Receive the result from the remote.
                    _reply.readException();
                } finally {
                    // Recycle the Parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the mode of the media buttons.
             *
             * @param value The mode of the media buttons.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setMediaButtonMode(int value) throws RemoteException {
                // Create a Parcel to send the data to the remote.
                var _data = Parcel.obtain();
                // Create a Parcel to receive the reply from the remote.
                var _reply = Parcel.obtain();
                // Pairs with case 41.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    // Send the data to the remote.
                    remote.transact(41, _data, _reply, 0);
                    // Receive the reply from the remote.
                    _reply.readException();
                } finally {
                    // Recycle the Parcel objects.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Updates the metadata of the audio file.
             *
             * @param metadataEnabled the flag sent first.
             * @param metadataArtist  The artist of the audio file.
             * @param metadataAlbum   The album of the audio file.
             * @param metadataComment The comment of the audio file.
             * @param metadataCover   The cover of the audio file.
             * @throws RemoteException  if a remote exception occurs.
             */
            @Override
            public void setMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum, String metadataComment, String metadataCover) throws RemoteException {
                // create a new Parcel to write the data to
                var _data = Parcel.obtain();
                // create a new Parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 42, which reads an int and four strings in this order and passes
                // them on by position. Only the write order binds these values to the interface
                // parameters, not the local names. Any of the four may be null.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(metadataEnabled ? 1 : 0);
                    _data.writeString(metadataArtist);
                    _data.writeString(metadataAlbum);
                    _data.writeString(metadataComment);
                    _data.writeString(metadataCover);
                    // transact the data to the service
                    remote.transact(42, _data, _reply, 0);
                    // read the reply from the service
                    _reply.readException();
                } finally {
                    // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the output folder.
             *
             * @param folder The output folder.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setOutputFolder(String folder) throws RemoteException {
                // Create a new Parcel object to store the data to be sent to the remote.
                var _data = Parcel.obtain();
                // Pairs with case 43. A null folder is written as a null string and arrives as
                // null.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(folder);
                    // Send the data to the remote.
                    remote.transact(43, _data, _reply, 0);
                    // Receive the response from the remote.
                    _reply.readException();
                } finally {
                    // Release the Parcel objects.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Opens the file to play from an intent, without starting it.
             *
             * @param intent the intent with the file to open
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void openPlayFile(Intent intent) throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 44. A null intent is written as a 0 flag and arrives as null. A
                // non-null one is written with flags 0, as an argument.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Send the data to the remote object
                    remote.transact(44, _data, _reply, 0);
                    // Receive the data from the remote object
                    _reply.readException();
                } finally {
                    // Recycle the Parcel objects
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Enables or disables the loop.
             *
             * @param value True to enable the loop, false to disable.
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setLoop(boolean value) throws RemoteException {
                // create a Parcel to pass the data to the remote
                var _data = Parcel.obtain();
                // create a Parcel to receive the result from the remote
                var _reply = Parcel.obtain();
                // Pairs with case 45. The boolean is sent as 1 or 0.
                try {
                    // write the interface token to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the boolean value to the Parcel
                    _data.writeInt(value ? 1 : 0);
                    // pass the Parcel to the remote
                    remote.transact(45, _data, _reply, 0);
                    // read the result from the remote
                    _reply.readException();
                } finally {
                  // release the Parcel
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Check if the loop is available.
             *
             * @return true if the loop is available, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isLoopAvailable() throws RemoteException {
                // Pairs with case 46.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(46, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the audio output state.
             *
             * @param value true to enable audio output, false otherwise
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setAudioOutput(boolean value) throws RemoteException {
                // create a Parcel to pass the data to the remote service
                var _data = Parcel.obtain();
                // create a Parcel to receive the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 47. The boolean is sent as 1 or 0.
                try {
                  // write the interface token to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the boolean value to the Parcel
                    _data.writeInt(value ? 1 : 0);
                    // transact the Parcel to the remote service
                    remote.transact(47, _data, _reply, 0);
                    // read the exception
                    _reply.readException();
                } finally {
                    // release the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if audio output is enabled.
             *
             * @return true if audio output is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isAudioOutput() throws RemoteException {
                // Create a Parcel for the request
                var _data = Parcel.obtain();
                // Create a Parcel to handle the response
                var _reply = Parcel.obtain();
                // Pairs with case 48.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(48, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if a backing track is used.
             *
             * @return true if a backing track is used, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isBackingTrack() throws RemoteException {
                // Create a new Parcel to store the data sent to the remote method
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 49. A failure throws rather than reporting no backing track.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Send the data to the remote method
                    remote.transact(49, _data, _reply, 0);
                    // Read the exception from the remote method
                    _reply.readException();
                    // Read the result from the remote method
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the acoustic echo canceler flag.
             *
             * @param value the acoustic echo canceler flag
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setAcousticEchoCanceler(boolean value) throws RemoteException {
                // Create a new Parcel to store the data
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 50.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the value to the Parcel
                    _data.writeInt(value ? 1 : 0);
                    // Call the remote method
                    remote.transact(50, _data, _reply, 0);
                    // Read the reply from the remote method
                    _reply.readException();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the acoustic echo canceler flag.
             *
             * @return the acoustic echo canceler flag, or false if the remote call fails
             */
            @Override
            public boolean isAcousticEchoCanceler() {
                // Pairs with case 51. A failed call reports false, the same as an echo canceler
                // turned off.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(51, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } catch (RemoteException ignored) {
                    _result = false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets whether the noise suppressor should be enabled.
             *
             * @param value whether the noise suppressor should be enabled
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setNoiseSuppressor(boolean value) throws RemoteException {
                // Pairs with case 52. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if the noise suppressor property is set.
             *
             * @return true if the noise suppressor property is set, false otherwise or if the remote call fails.
             */
            @Override
            public boolean isNoiseSuppressor() {
                // Pairs with case 53. A failed call reports false.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(53, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } catch (RemoteException ignored) {
                    _result = false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets whether automatic gain control should be enabled or not.
             *
             * @param value true to enable automatic gain control, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setAutomaticGainControl(boolean value) throws RemoteException {
                // Create new Parcels for sending the data to the remote service
                var _data = Parcel.obtain();
                // Pairs with case 54.
                var _reply = Parcel.obtain();
                try {
                    // Write the data to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    // Send the data to the remote service
                    remote.transact(54, _data, _reply, 0);
                    // Receive the reply from the remote service
                    _reply.readException();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if automatic gain control is enabled.
             *
             * @return true if automatic gain control is enabled, false otherwise or if the remote call fails.
             */
            // This method is used to check if automatic gain control is enabled
            @Override
            public boolean isAutomaticGainControl() {
                // Create a Parcel for sending data to the remote service
                var _data = Parcel.obtain();
                // Create a Parcel for receiving data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 55. A failed call reports false, the same as gain control being
                // off.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(55, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } catch (RemoteException ignored) {
                    _result = false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sets the start of the AB loop.
             *
             * @param ms the start of the AB loop, in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setAbLoopStart(long ms) throws RemoteException {
                // Create a parcel to send data to the remote service
                var _data = Parcel.obtain();
                // Create a parcel to receive data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 56. Distinct from setAbLoopEnd (58), which also sends one long.
                try {
                    // Write the loop start to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ms);
                    // Send the parcel to the remote service
                    remote.transact(56, _data, _reply, 0);
                    // Read the response from the remote service
                    _reply.readException();
                } finally {
                    // Release the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns the start of the AB loop.
             *
             * @return The start of the AB loop, in ms.
             * @throws RemoteException If a remote exception occurs.
             */
            // implementation of getAbLoopStart
            @Override
            public long getAbLoopStart() throws RemoteException {
                // create a parcels
                var _data = Parcel.obtain();
                // Pairs with case 57. Unlike getSkipSilenceAfter (33), a failure propagates as
                // RemoteException.
                var _reply = Parcel.obtain();
                // variable to store the result
                long _result;
                try {
                    // write the interface token to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // call the remote method
                    remote.transact(57, _data, _reply, 0);
                    // read the exception
                    _reply.readException();
                    // read the result from the parcel
                    _result = _reply.readLong();
                } finally {
                    // recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // return the result
                return _result;
            }

            /**
             * Sets the end of the AB loop.
             *
             * @param ms the end of the AB loop, in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            // setAbLoopEnd method implementation
            @Override
            public void setAbLoopEnd(long ms) throws RemoteException {
              // create a new Parcel to write the data
                var _data = Parcel.obtain();
                // Pairs with case 58, not case 56, although both send a single long.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ms);
                    // call the remote method
                    remote.transact(58, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // recycle the Parcel
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the end of the AB loop.
             *
             * @return the end of the AB loop, in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            // implement the getAbLoopEnd method
            @Override
            public long getAbLoopEnd() throws RemoteException {
                // create a parcels for input and output
                var _data = Parcel.obtain();
                // Pairs with case 59.
                var _reply = Parcel.obtain();
                // result variable
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact the call
                    remote.transact(59, _data, _reply, 0);
                    // check for exception
                    _reply.readException();
                    // read the result
                    _result = _reply.readLong();
                } finally {
                    // recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // return the result
                return _result;
            }

            /**
             * Sets the invert state.
             *
             * @param value true to play outside the AB loop, false inside
             * @throws RemoteException if a remote exception occurs
             */
            // implementation of the setInvert method
            @Override
            public void setInvert(boolean value) throws RemoteException {
                // create new Parcels for the input and output data
                var _data = Parcel.obtain();
                // Pairs with case 60. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                  // write the interface token
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the invert boolean value
                    _data.writeInt(value ? 1 : 0);
                    // call the remote method
                    remote.transact(60, _data, _reply, 0);
                    // read the exception
                    _reply.readException();
                } finally {
                    // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if invert is available.
             *
             * @return true if invert is available, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isInvertAvailable() throws RemoteException {
                // create new Parcels for sending and receiving data
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                // Pairs with case 61.
                boolean _result;
                try {
                    // send data to the remote service
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(61, _data, _reply, 0);
                    // receive data from the remote service
                    _reply.readException();
                    // extract the result
                    _result = (0 != _reply.readInt());
                } finally {
                    // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets the peak level of the left channel.
             *
             * @return the peak level of the left channel.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public float getPeakLeft() throws RemoteException {
                // Pairs with case 62. Distinct from getPeakRight (63) and getPitch (23), which also
                // return one float.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(62, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets the peak value of the right channel.
             *
             * @return the peak value of the right channel
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getPeakRight() throws RemoteException {
                // Create a new parcel to store the data to be sent to the remote service
                var _data = Parcel.obtain();
                // Create a new parcel to store the data received from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 63.
                float _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                  // Send the data to the remote service
                    remote.transact(63, _data, _reply, 0);
                    // Read the result from the remote service
                    _reply.readException();
                    _result = _reply.readFloat();
                } finally {
                    // Recycle the parcel objects to free up memory
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Gets the CPU usage.
             *
             * @return the CPU usage in percent.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getCpuUsage() throws RemoteException {
                // Pairs with case 64. Distinct from getTotalMemory (65) and getPositionMs (66),
                // which also return one long.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(64, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets the total memory.
             *
             * @return the total memory in KB
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public long getTotalMemory() throws RemoteException {
                // Create a new Parcel to store the data
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 65.
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Invoke the remote method
                    remote.transact(65, _data, _reply, 0);
                    // Read the exception
                    _reply.readException();
                    // Retrieve the result
                    _result = _reply.readLong();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Gets the position.
             *
             * @return the position in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getPositionMs() throws RemoteException {
                // Pairs with case 66.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(66, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Gets the duration.
             *
             * @return the duration in ms.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getDurationMs() throws RemoteException {
                // Create a new parcel for sending and receiving data
                var _data = Parcel.obtain();
                // Pairs with case 67. Distinct from getFileSizeBytes (68) and getTimeLimit (37), which also
                // return one long. Unlike getFileSizeBytes, this one throws on failure.
                var _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact with the remote service
                    remote.transact(67, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Returns the size of the audio file in bytes.
             *
             * @return The size of the audio file in bytes, or 0 if the remote call fails.
             */
            @Override
            public long getFileSizeBytes() {
                // Create a new Parcel object to store the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel object to store the reply from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 68. A failed call returns 0, so callers cannot tell a failure
                // from a stored value of 0.
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Send the data to the remote object
                    remote.transact(68, _data, _reply, 0);
                    // Read the exception from the reply
                    _reply.readException();
                    // Read the result from the reply
                    _result = _reply.readLong();
                } catch (RemoteException ignored) {
                    _result = 0L;
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Checks if it is playing.
             *
             * @return True if playing, false otherwise.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public boolean isPlaying() throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote class
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply from the remote class
                var _reply = Parcel.obtain();
                // Pairs with case 69.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact the data to the remote class
                    remote.transact(69, _data, _reply, 0);
                    // Check for any exceptions
                    _reply.readException();
                    // Read the result from the reply
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if a record is running.
             *
             * @return true if recording, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isRecording() throws RemoteException {
                // Pairs with case 70.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(70, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if a preview is running.
             *
             * @return true if previewing, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isPreviewing() throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Create a new parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 71. A failed call throws rather than reporting a state.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact the parcel with the remote object
                    remote.transact(71, _data, _reply, 0);
                    // Read the exception
                    _reply.readException();
                    // Get the result
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Checks if it is converting.
             *
             * @return true if converting, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isConverting() throws RemoteException {
                // Create a new Parcel to send data to the remote service
                var _data = Parcel.obtain();
                // Create a new Parcel to receive data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 72.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Send data to the remote service
                    remote.transact(72, _data, _reply, 0);
                    // Receive an exception from the remote service, if any
                    _reply.readException();
                    // Read the result of the isConverting method from the reply
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if it is editing.
             *
             * @return true if editing, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isEditing() throws RemoteException {
                // Create a Parcel to send the data to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel to receive the data from the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 73.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Call the remote method
                    remote.transact(73, _data, _reply, 0);
                    // Read the exception from the remote method
                    _reply.readException();
                    // Read the result from the remote method
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if it is paused.
             *
             * @return true if paused, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isPaused() throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 74.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Invoke the remote method
                    remote.transact(74, _data, _reply, 0);
                    // Read the exception from the reply
                    _reply.readException();
                    // Read the result from the reply
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the finalize progress.
             *
             * @return the finalize progress, or 0 if the remote call fails
             */
            @Override
            public int getFinalizeProgress() {
                // Create a new Parcel to store the data to be sent to the remote service
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 75. A failed call returns 0, so 0 cannot be relied on as a real
                // progress without another check.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact the data to the remote service
                    remote.transact(75, _data, _reply, 0);
                    // Read the exception from the reply
                    _reply.readException();
                    // Read the result from the reply
                    _result = _reply.readInt();
                } catch (RemoteException ignored) {
                    _result = 0;
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if it is aborted.
             *
             * @return true if aborted, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isAborted() throws RemoteException {
                // Pairs with case 76.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(76, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if ads are enabled.
             *
             * @return true if ads are enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isAdsEnabled() throws RemoteException {
                // Pairs with case 77.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(77, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Returns the error code.
             *
             * @return the error code
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getErrorCode() throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Create a new parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 78. A failure propagates, so no default code is returned.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Call the remote method
                    remote.transact(78, _data, _reply, 0);
                    // Read the exception from the reply
                    _reply.readException();
                    // Get the result from the reply
                    _result = _reply.readInt();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Returns the error message.
             *
             * @return the error message
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getErrorMessage() throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote object
                var _reply = Parcel.obtain();
                // Declare the result
                String _result;
                // Pairs with case 79. The message may be null.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact with the remote object
                    remote.transact(79, _data, _reply, 0);
                    // Read the exception
                    _reply.readException();
                    // Read the result
                    _result = _reply.readString();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Toggles pause on the remote side; a failed remote call is ignored.
             */
            @Override
            public void togglePause() {
                // Create a Parcel object to send the request to the remote object.
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the result from the remote object.
                var _reply = Parcel.obtain();
                // Pairs with case 80. A RemoteException is dropped, so togglePause against a dead
                // service returns quietly. Other exceptions from readException still propagate.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transact the request to the remote object.
                    remote.transact(80, _data, _reply, 0);
                    // Read the result from the remote object.
                    _reply.readException();
                } catch (RemoteException ignored) {
                    // nothing to return
                } finally {
                    // Release the Parcel objects.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts playback with the given intent.
             *
             * @param intent The intent to be used for starting playback.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void startPlay(Intent intent) throws RemoteException {
                // Create a new Parcel to pass the data to the remote call
                var _data = Parcel.obtain();
                // Pairs with case 81. A null intent travels as a 0 flag.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Invoke the remote call
                    remote.transact(81, _data, _reply, 0);
                    // Receive the response from the remote call
                    _reply.readException();
                } finally {
                    // Release the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the record settings from the given intent.
             *
             * @param intent the intent with the record settings
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setRecordSettings(Intent intent) throws RemoteException {
                // Create a new parcel for sending data
                var _data = Parcel.obtain();
                // Create a new parcel for receiving data
                var _reply = Parcel.obtain();
                // Pairs with case 82. The layout is the same as the other intent calls, so only
                // the code decides which method runs.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the intent to the parcel
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Send the parcel to the remote
                    remote.transact(82, _data, _reply, 0);
                    // Receive the reply from the remote
                    _reply.readException();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts a record with the given intent.
             *
             * @param intent the intent with the record settings
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void startRecord(Intent intent) throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote service.
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote service.
                var _reply = Parcel.obtain();
                // Pairs with case 83. A null intent arrives as null.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the intent to the Parcel to be sent to the remote service.
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Send the intent to the remote service.
                    remote.transact(83, _data, _reply, 0);
                    // Read the reply from the remote service.
                    _reply.readException();
                } finally {
                    // Recycle the Parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts a preview with the given intent.
             *
             * @param intent The intent.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void startPreview(Intent intent) throws RemoteException {
                // Create a Parcel for sending the intent to the remote service.
                var _data = Parcel.obtain();
                // Create a Parcel for receiving the result from the remote service.
                var _reply = Parcel.obtain();
                // Pairs with case 84.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Send the intent to the remote service.
                    remote.transact(84, _data, _reply, 0);
                    // Receive the result from the remote service.
                    _reply.readException();
                } finally {
                    // Recycle the Parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts a convert with the given intent.
             *
             * @param intent The intent.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void startConvert(Intent intent) throws RemoteException {
                // Create a new Parcel for the intent data
                var _data = Parcel.obtain();
                // Create a new Parcel for the reply
                var _reply = Parcel.obtain();
                // Pairs with case 85.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the intent data to the Parcel
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Transact the Parcel to the remote service
                    remote.transact(85, _data, _reply, 0);
                    // Read the reply from the Parcel
                    _reply.readException();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts an edit with the given intent.
             *
             * @param intent The intent to be used for the edit.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void startEdit(Intent intent) throws RemoteException {
                // Create the data and reply Parcels
                var _data = Parcel.obtain();
                // Pairs with case 86.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, intent, 0);
                    // Send the data to the remote service
                    remote.transact(86, _data, _reply, 0);
                    // Read the reply from the remote service
                    _reply.readException();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Seeks to a given time.
             *
             * @param ms The time to seek to.
             * @throws RemoteException if a remote exception occurs.
             */
            // Implementation of the seekTo method
            @Override
            public void seekTo(long ms) throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Pairs with case 87. The long is sent unchanged, and nothing on this side checks
                // its sign.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(ms);
                    // Call the remote method
                    remote.transact(87, _data, _reply, 0);
                    // Wait for the reply
                    _reply.readException();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                // Pairs with case 88. It takes no arguments and returns nothing, but still waits
                // for the reply so that a service-side exception is rethrown here.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(88, _data, _reply, 0); // Transaction ID for the stop method
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the pause state of the audio service.
             *
             * @param paused true to pause, false to resume
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setPaused(boolean paused) throws RemoteException {
                // Pairs with case 89. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(paused ? 1 : 0); // write the value of paused to the parcel
                    remote.transact(89, _data, _reply, 0); // transact the parcel
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Stops the current task and starts a new record.
             *
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void restartRecord() throws RemoteException {
                // Create Parcel objects to store the data sent to and received from the remote interface.
                var _data = Parcel.obtain();
                // Pairs with case 90.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Send the data to the remote interface.
                    remote.transact(90, _data, _reply, 0);
                    // Read the response from the remote interface.
                    _reply.readException();
                } finally {
                    // Release the Parcel objects.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Pauses the stream.
             *
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void pause() throws RemoteException {
                // Pairs with case 91.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction ID corresponding to the pause method
                    remote.transact(91, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the task removed state.
             *
             * @param value true when the app's task was removed, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setTaskRemoved(boolean value) throws RemoteException {
                // Pairs with case 92. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value ? 1 : 0);
                    remote.transact(92, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Clears the error state.
             *
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void clearError() throws RemoteException {
                // Create a Parcel for the data to be sent to the remote
                var _data = Parcel.obtain();
                // Create a Parcel for the reply from the remote
                var _reply = Parcel.obtain();
                // Pairs with case 93.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction ID corresponding to the clearError method
                    remote.transact(93, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Get the writer's decoded count.
             *
             * @return the decoded count
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getWriterBytes() throws RemoteException {
                // Create a Parcel for sending data to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel for receiving data from the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 94, which is a different code from getBitrate (16).
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Invoke the remote method
                    remote.transact(94, _data, _reply, 0);
                    // Read the exception from the remote method
                    _reply.readException();
                    // Read the result from the remote method
                    _result = _reply.readInt();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Returns the writer's chunk total.
             *
             * @return the chunk total
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getWriterFrames() throws RemoteException {
                // Pairs with case 95. The value is distinct from getFileFormat (17).
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(95, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if the writer is finished.
             *
             * @return true if finished, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isWriterFinished() throws RemoteException {
                // Create a parcel for sending data
                var _data = Parcel.obtain();
                // Create a parcel for receiving data
                var _reply = Parcel.obtain();
                // Pairs with case 96.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Send a request to the remote object and wait for a response
                    remote.transact(96, _data, _reply, 0);
                    // Check for any exceptions
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Gets the writer's active status.
             *
             * @return true if active, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            // implementation of the isWriterActive method
            @Override
            public boolean isWriterActive() throws RemoteException {
                // create a new parcels
                var _data = Parcel.obtain();
                // Pairs with case 97.
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                  // write the interface token to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // send the request to the remote
                    remote.transact(97, _data, _reply, 0);
                    // read the reply from the remote
                    _reply.readException();
                    // get the result from the reply
                    _result = (0 != _reply.readInt());
                } finally {
                    // recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Retrieves a waveform from the audio service.
             *
             * @param startBucket The starting point for the waveform.
             * @param count       The width of the waveform.
             * @return         The waveform as an integer array.
             * @throws RemoteException  If a remote exception occurs.
             */
            @Override
            public int[] getWaveformData(int startBucket, int count) throws RemoteException {
                // Create a Parcel to store the data to be sent to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel to store the result of the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 98. startBucket is written before count, and the stub reads them in
                // that order through left-to-right argument evaluation.
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the startBucket and count parameters to the Parcel
                    _data.writeInt(startBucket);
                    _data.writeInt(count);
                    // Call the remote method
                    remote.transact(98, _data, _reply, 0);
                    // Read the result of the remote method
                    _reply.readException();
                    // Returns null when the service returned null, because createIntArray yields
                    // null for the -1 length that writeIntArray uses for null.
                    _result = _reply.createIntArray();
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Adds the given marker.
             *
             * @param marker The marker to be added.
             * @throws RemoteException If a remote exception occurs.
             */
            // implementation of the addMarker method
            @Override
            public void addMarker(Sentence marker) throws RemoteException {
                // create new Parcels for the data
                var _data = Parcel.obtain();
                // Pairs with case 99. A null marker is written as a 0 flag and reaches
                // addMarker as null.
                var _reply = Parcel.obtain();
                try {
                  // write the marker to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, marker, 0);
                    // transact the parcel
                    remote.transact(99, _data, _reply, 0);
                    // check for exceptions
                    _reply.readException();
                } finally {
                    // recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Removes the marker in the remote service.
             *
             * @param marker the marker to remove
             * @throws RemoteException if a remote exception occurs
             */
            // implements the removeMarker method
            @Override
            public void removeMarker(Sentence marker) throws RemoteException {
                // create new Parcels to handle the data transfer
                var _data = Parcel.obtain();
                // Pairs with case 100. Same layout as addMarker, so only the code separates
                // the two.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, marker, 0);
                    // transact the operation
                    remote.transact(100, _data, _reply, 0);
                    // read the response
                    _reply.readException();
                } finally {
                  // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Changes the details of a marker.
             *
             * @param marker            The marker object
             * @param label             The label
             * @param positionMillis    The position of the marker
             * @param rate              The rate of the marker
             * @param visible           The visible flag
             * @param color             The color
             * @param index             The index
             * @throws RemoteException  If there is a remote exception
             */
            @Override
            public void addMarkerDetailed(Sentence marker, String label, long positionMillis, double rate, boolean visible, int color, int index) throws RemoteException {
                // Create the parcel for the data
                var _data = Parcel.obtain();
                // Pairs with case 101. The write order below must match the argument order read
                // there, field for field.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The marker may be null. It is preceded by its presence flag, so the
                    // following values still start at a fixed point after it.
                    ParcelUtils.writeParcelable(_data, marker, 0);
                    _data.writeString(label);
                    _data.writeLong(positionMillis);
                    _data.writeDouble(rate);
                    _data.writeInt(visible ? 1 : 0);
                    _data.writeInt(color);
                    _data.writeInt(index);
                    // Transact the operation
                    remote.transact(101, _data, _reply, 0);
                    // Read the response
                    _reply.readException();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Updates a marker.
             *
             * @param marker the marker to update
             * @param time   the time of the marker
             * @param level  the level of the marker
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void updateMarker(Sentence marker, long time, double level) throws RemoteException {
                // create a Parcel to store the data to be sent to the remote service
                var _data = Parcel.obtain();
                // create a Parcel to receive the data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 102. The order is marker with its flag, then the long, then
                // the double.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, marker, 0);
                    // write the time and level to the Parcel
                    _data.writeLong(time);
                    _data.writeDouble(level);
                    // send the data to the remote service
                    remote.transact(102, _data, _reply, 0);
                    // wait for the reply from the remote service
                    _reply.readException();
                } finally {
                    // recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This method retrieves a list of markers between two times.
             *
             * @param startMillis The start of the range.
             * @param endMillis   The end of the range.
             * @return         A list of markers within the given range.
             * @throws RemoteException  If a remote exception occurs.
             */
            @Override
            public List getMarkersInRange(long startMillis, long endMillis) throws RemoteException {
              // Create a new Parcel object for storing the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel object for receiving the data from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 103. createTypedArrayList reads the size written by
                // writeParcelableList and returns null for -1. For each element it reads a
                // presence flag and builds a Sentence only when the flag is nonzero, so null
                // entries survive the trip. Any element the service returned that is not a
                // Sentence would not read back through Sentence.CREATOR.
                List _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(startMillis);
                    _data.writeLong(endMillis);
                    remote.transact(103, _data, _reply, 0);
                    _reply.readException();
                    // Read the result from the reply parcel
                    _result = _reply.createTypedArrayList(Sentence.CREATOR);
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Finds the marker.
             *
             * @param endpoint the marker to find
             * @return the marker found
             * @throws RemoteException if a remote exception occurs
             */
            // This method is used to find a marker
            @Override
            public Sentence findMarker(Sentence endpoint) throws RemoteException {
                // We need to create two Parcels: one to send the data out and one to receive the data back
                var _data = Parcel.obtain();
                // Pairs with case 104. The reply is a presence flag plus a Sentence, so the
                // result is null when the service returned null.
                var _reply = Parcel.obtain();
                Sentence _result;
                try {
                  // write the marker to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, endpoint, 0);

                    // call the remote method and store the result in the reply parcel
                    remote.transact(104, _data, _reply, 0);
                    // read the exception if one is thrown
                    _reply.readException();
                    // read the result from the reply parcel
                    _result = (Sentence) ParcelUtils.readParcelable(_reply, Sentence.CREATOR);
                } finally {
                    // recycle the parcels after use
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Retrieves a marker from the remote service.
             *
             * @param timestampMillis The time of the marker to be retrieved.
             * @return The marker.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public Sentence getMarkerAt(long timestampMillis) throws RemoteException {
                // Create the Parcel object to send the data to the remote service
                var _data = Parcel.obtain();
                // Create the Parcel object to receive the result from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 105. The result is null when the service has no marker to
                // return.
                Sentence _result;
                try {
                  // Write the time to the Parcel object
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(timestampMillis);
                    // Call the remote service
                    remote.transact(105, _data, _reply, 0);
                    // Read the exception, if any
                    _reply.readException();
                    // Read the result from the Parcel object
                    _result = (Sentence) ParcelUtils.readParcelable(_reply, Sentence.CREATOR);
                } finally {
                    // Recycle the Parcel objects
                    _reply.recycle();
                    _data.recycle();
                }
                // Return the result
                return _result;
            }

            /**
             * Gets the marker after a given time.
             *
             * @param timestampMillis The time to look after
             * @return The marker after the given time
             * @throws RemoteException If a remote exception occurs
             */
            // implements getMarkerAfter()
            @Override
            public Sentence getMarkerAfter(long timestampMillis) throws RemoteException {

                // the data to be sent to the remote service.
                var _data = Parcel.obtain();

                // the data received from the remote service.
                var _reply = Parcel.obtain();

                // the marker received from the remote service.
                Sentence _result;

                // Pairs with case 106. The long is the only argument.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeLong(timestampMillis);

                    // send the data to the remote service and store the data received in _reply.
                    remote.transact(106, _data, _reply, 0);

                    _reply.readException();

                    // A 0 flag from the service gives null here.
                    _result = (Sentence) ParcelUtils.readParcelable(_reply, Sentence.CREATOR);

                } finally {
                    // to free up the memory.
                    _reply.recycle();
                    _data.recycle();
                }

                // the marker received from the remote service.
                return _result;
            }

            /**
             *  Registers a callback to be used for notifications.
             *  @param callback to be used for notifications
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void registerCallback(AudioServiceRemoteCallBack callback) throws RemoteException {
              // Create new parcels to store data
                var _data = Parcel.obtain();
                // Pairs with case 107. The callback crosses as a binder reference, not as copied
                // data.
                var _reply = Parcel.obtain();
                try {
                  // Write the data to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder, or a null binder for a null callback. A
                    // callback living in this process crosses as a live binder that the service
                    // can call back into.
                    _data.writeStrongInterface(callback);
                    // Send the data to the remote using the transact method
                    remote.transact(107, _data, _reply, 0);
                    // Read the reply from the remote
                    _reply.readException();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Unregister a callback from the remote service.
             *
             * @param callback the callback to unregister
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void unregisterCallback(AudioServiceRemoteCallBack callback) throws RemoteException {
                // Create a new parcels for sending and receiving data
                var _data = Parcel.obtain();
                // Pairs with case 108. The callback is sent in the same form as in
                // registerCallback.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    // Send the request to the remote service
                    remote.transact(108, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycle the parcels
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
