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
    void updateMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum,
            String metadataComment, String metadataCover) throws RemoteException;

    void saveRecording(Sentence recording) throws RemoteException;

    boolean isRecording() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy catches a failed call and returns 0, so callers
     * cannot tell a failure from a real position of 0.
     */
    long getPosition();

    void seekTo(long position) throws RemoteException;

    long getDuration() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * The result may be null. A null array from the service comes back as null, not as an empty
     * array.
     */
    int[] getWaveform(int from, int width) throws RemoteException;

    int getEncoding() throws RemoteException;

    long getTimestamp() throws RemoteException;

    void setDuration(long duration) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    long getDuration2();

    /**
     * The recording travels with a presence flag and may be null. The remaining arguments follow
     * it in declaration order under code 101.
     */
    void startRecording(Sentence recording, String outputFormat, long duration, double offset,
            boolean bWithWaveform, int quality, int segmentSize) throws RemoteException;

    boolean hasError() throws RemoteException;

    boolean isBusy() throws RemoteException;

    void setOutputFormat(int format) throws RemoteException;

    float getLevel() throws RemoteException;

    void setMute(boolean bMute) throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns null when the call fails.
     */
    String getTitle();

    boolean isRunning() throws RemoteException;

    void seekBy(long time) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isNotify();

    String getDisplayName() throws RemoteException;

    long getRemaining() throws RemoteException;

    void stopWith(Intent intent) throws RemoteException;

    void setKeepAwake(boolean bKeepAwake) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isBackground();

    void setQuality(int quality) throws RemoteException;

    boolean isLooping() throws RemoteException;

    void startForeground(Intent intent) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isMuted() throws RemoteException;

    float getPeak() throws RemoteException;

    void startCommand(Intent intent) throws RemoteException;

    boolean isStereo() throws RemoteException;

    void setSilenceSkipping(boolean bSkip) throws RemoteException;

    void setBackground(boolean bBackground) throws RemoteException;

    int getRecordingState() throws RemoteException;

    boolean isStopped() throws RemoteException;

    void setPlaybackRate(float playbackrate) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    long getDate();

    void setPitch(float pitch) throws RemoteException;

    /**
     * The recording may be null; the long is sent before the double.
     */
    void finishRecording(Sentence recording, long duration, double size) throws RemoteException;

    float getGain() throws RemoteException;

    boolean isVisible() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy drops a failed call without reporting it.
     */
    void release();

    boolean isNormalized() throws RemoteException;

    void setPosition(long position) throws RemoteException;

    void setTrimSilence(boolean bTrimSilence) throws RemoteException;

    void setAutoStart(boolean bAutoStart) throws RemoteException;

    String getFileName() throws RemoteException;

    long getBytesWritten() throws RemoteException;

    int getChannelCount() throws RemoteException;

    boolean isPrepared() throws RemoteException;

    /**
     * May return null; a null result crosses as a 0 flag.
     */
    Sentence getRecordingAt(long position) throws RemoteException;

    int getCount() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getBufferSize();

    boolean isSupported() throws RemoteException;

    void setTitle(String title) throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * The callback is passed as a binder reference, and null is allowed on the wire.
     */
    void registerCallback(AudioServiceRemoteCallBack callback) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getMode();

    String getChannelName() throws RemoteException;

    boolean isSaving() throws RemoteException;

    /**
     * Returns a raw List. On the service side every element must be a Parcelable, or the reply
     * write fails. On the client side each element is rebuilt with Sentence.CREATOR. A null list
     * from the service comes back as null, not as an empty list.
     */
    List getRecordings(long fromDate, long toDate) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isRecordingRequested();

    String getFilePath() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Both the argument and the result may be null.
     */
    Sentence cropRecording(Sentence recording) throws RemoteException;

    int getBitRate() throws RemoteException;

    int getStatusCode() throws RemoteException;

    void setMonitoring(boolean bMonitoring) throws RemoteException;

    /**
     * May return null when the service has nothing to return for the id.
     */
    Sentence getRecording(long id) throws RemoteException;

    void sendIntent(Intent intent) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0f when the call fails.
     */
    float getVolume();

    void handleIntent(Intent intent) throws RemoteException;

    void setMaxDuration(long duration) throws RemoteException;

    boolean isKeepAwake() throws RemoteException;

    boolean isFinished() throws RemoteException;

    long getStartTime() throws RemoteException;

    int getState() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns 0 when the call fails.
     */
    int getSampleRate();

    void setNormalize(boolean bNormalize) throws RemoteException;

    void requestAction(Intent intent) throws RemoteException;

    boolean isLocked() throws RemoteException;

    float getSpeed() throws RemoteException;

    void setStartTime(long starttime) throws RemoteException;

    long getSize() throws RemoteException;

    void setOutputChannel(int channel) throws RemoteException;

    void setInputSource(int inputSource) throws RemoteException;

    void pause() throws RemoteException;

    void setLocked(boolean enabled) throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns false when the call fails.
     */
    boolean isTrimSilence();

    String getCodec() throws RemoteException;

    float getPitch() throws RemoteException;

    void updateRecording(Sentence recording) throws RemoteException;

    float getPlaybackRate() throws RemoteException;

    void setRecordingEnabled(boolean bEnable) throws RemoteException;

    String getStatus() throws RemoteException;

    /**
     * Declared without RemoteException. The proxy returns null when the call fails.
     */
    String getErrorMessage();

    void restartWith(Intent intent) throws RemoteException;

    int getErrorCode() throws RemoteException;

    void setNotify(boolean bNotify) throws RemoteException;

    long getFreeSpace() throws RemoteException;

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
                    // Transaction ID for the getFileName method:
                    // reads no input data, calls the getFileName method on the binder object, writes
                    // the String result back to the reply Parcel.
                    final var __result = this.getFileName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 2 -> {
                    final var __result = this.getFilePath();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 3 -> {
                    final var __result = this.getDisplayName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 4 -> {
                    final var __result = this.getTitle();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 5 -> {
                    // Transaction ID corresponding to the isRecording method
                    final var __result = this.isRecording();
                    reply.writeNoException();
                    // Booleans go back as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt(__result ? 1 : 0);
                }
                case 6 -> {
                    final var __result = this.isRecordingRequested();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 7 -> {
                    final var __result = this.getStatus();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 8 -> {
                    final var __result = this.getErrorMessage();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 9 -> {
                    final var __result = this.isStopped();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 10 -> {
                    final var __result = this.getSampleRate();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 11 -> {
                    final var __result = this.getChannelName();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 12 -> {
                    final var __result = this.getChannelCount();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 13 -> {
                    final var __result = this.getBitRate();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 14 -> {
                    final var __result = this.getEncoding();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 15 -> {
                    final var __result = this.getBufferSize();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 16 -> {
                    final var __result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 17 -> {
                    final var __result = this.getStatusCode();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 18 -> {
                    // Transaction ID for the setVolume method: reads a float input value from the
                    // data Parcel
                    // and calls the setVolume method on the binder object.
                    this.setVolume(data.readFloat());
                    reply.writeNoException();
                }
                case 19 -> {
                    // Transaction ID for the getVolume method: Returns a float output value
                    final var __result = this.getVolume();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 20 -> {
                    this.setPitch(data.readFloat());
                    reply.writeNoException();
                }
                case 21 -> {
                    final var __result = this.getPitch();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 22 -> {
                    this.setInputSource(data.readInt());
                    reply.writeNoException();
                }
                case 23 -> {
                    final var __result = this.getGain();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 24 -> {
                    this.setSpeed(data.readFloat());
                    reply.writeNoException();
                }
                case 25 -> {
                    final var __result = this.getSpeed();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 26 -> {
                    // Any nonzero int arrives as true; the proxy only ever sends 1 or 0.
                    this.setMonitoring(0 != data.readInt());
                    reply.writeNoException();
                }
                case 27 -> {
                    final var __result = this.isLooping();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 28 -> {
                    this.setNormalize(0 != data.readInt());
                    reply.writeNoException();
                }
                case 29 -> {
                    final var __result = this.isNormalized();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 30 -> {
                    // seekTo (30), setPosition (32) and seekBy (87) all take one long. The code is
                    // the only thing that tells them apart, so a wrong code calls the wrong method
                    // with no parse error.
                    this.seekTo(data.readLong());
                    reply.writeNoException();
                }
                case 31 -> {
                    final var __result = this.getPosition();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 32 -> {
                    this.setPosition(data.readLong());
                    reply.writeNoException();
                }
                case 33 -> {
                    // Code 33 belongs to getDuration2; getDuration uses 57. Both reply with a
                    // single long, so swapping the codes on either side would exchange the two
                    // values without any read error.
                    final var __result = this.getDuration2();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 34 -> {
                    this.setPlaybackRate(data.readFloat());
                    reply.writeNoException();
                }
                case 35 -> {
                    final var __result = this.getPlaybackRate();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 36 -> {
                    this.setStartTime(data.readLong());
                    reply.writeNoException();
                }
                case 37 -> {
                    final var __result = this.getStartTime();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 38 -> {
                    this.setOutputFormat(data.readInt());
                    reply.writeNoException();
                }
                case 39 -> {
                    this.setOutputChannel(data.readInt());
                    reply.writeNoException();
                }
                case 40 -> {
                    this.setSilenceSkipping(0 != data.readInt());
                    reply.writeNoException();
                }
                case 41 -> {
                    this.setQuality(data.readInt());
                    reply.writeNoException();
                }
                case 42 -> {
                    // The four strings are handed on purely by position.
                    final var _arg0 = 0 != data.readInt();
                    final var _arg1 = data.readString();
                    final var _arg2 = data.readString();
                    final var _arg3 = data.readString();
                    final var _arg4 = data.readString();
                    this.updateMetadata(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                }
                case 43 -> {
                    this.setTitle(data.readString());
                    reply.writeNoException();
                }
                case 44 -> {
                    // A null Intent from the proxy arrives as a 0 flag and is passed on as null.
                    // handleIntent must accept null.
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.handleIntent(_arg0);
                    reply.writeNoException();
                }
                case 45 -> {
                    this.setAutoStart(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 46 -> {
                    final var __result = this.isSaving();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 47 -> {
                    this.setKeepAwake(0 != data.readInt());
                    reply.writeNoException();
                }
                case 48 -> {
                    final var __result = this.isKeepAwake();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 49 -> {
                    final var __result = this.isBusy();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 50 -> {
                    this.setBackground(0 != data.readInt());
                    reply.writeNoException();
                }
                case 51 -> {
                    final var __result = this.isBackground();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 52 -> {
                    this.setTrimSilence(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 53 -> {
                    final var __result = this.isTrimSilence();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 54 -> {
                    this.setNotify(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 55 -> {
                    final var __result = this.isNotify();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 56 -> {
                    this.setMaxDuration(data.readLong());
                    reply.writeNoException();
                }
                case 57 -> {
                    // Transaction ID corresponding to the getDuration method
                    final var __result = this.getDuration();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 58 -> {
                    // Transaction ID for the setDuration method: reads a long input value from the
                    // data Parcel
                    // and calls the setDuration method on the binder object.
                    this.setDuration(data.readLong());
                    reply.writeNoException();
                }
                case 59 -> {
                    // Transaction ID for the getRemaining method
                    final var __result = this.getRemaining();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 60 -> {
                    this.setMute(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 61 -> {
                    final var __result = this.isMuted();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 62 -> {
                    final var __result = this.getLevel();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 63 -> {
                    final var __result = this.getPeak();
                    reply.writeNoException();
                    reply.writeFloat(__result);
                }
                case 64 -> {
                    final var __result = this.getSize();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 65 -> {
                    final var __result = this.getBytesWritten();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 66 -> {
                    final var __result = this.getFreeSpace();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 67 -> {
                    // Transaction ID corresponding to the getTimestamp method
                    final var __result = this.getTimestamp();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 68 -> {
                    final var __result = this.getDate();
                    reply.writeNoException();
                    reply.writeLong(__result);
                }
                case 69 -> {
                    final var __result = this.isReady();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 70 -> {
                    // Transaction ID corresponding to the isFinished method
                    final var __result = this.isFinished();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 71 -> {
                    final var __result = this.hasError();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 72 -> {
                    // Transaction ID corresponding to the isPrepared method
                    final var __result = this.isPrepared();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 73 -> {
                    final var __result = this.isSupported();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 74 -> {
                    final var __result = this.isEnabled();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 75 -> {
                    final var __result = this.getMode();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 76 -> {
                    final var __result = this.isVisible();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 77 -> {
                    final var __result = this.isLocked();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 78 -> {
                    final var __result = this.getCount();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 79 -> {
                    final var __result = this.getCodec();
                    reply.writeNoException();
                    reply.writeString(__result);
                }
                case 80 -> {
                    // The reply is written as usual, but the proxy's release ignores a
                    // RemoteException, so a failure here is not seen by a remote caller.
                    this.release();
                    reply.writeNoException();
                }
                case 81 -> {
                    // handleIntent and codes 81 to 86 all carry one nullable Intent with a
                    // presence flag. The transaction code alone decides which method receives it.
                    // Implementations must accept a null Intent, because a flag of 0 yields null.
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startForeground(_arg0);
                    reply.writeNoException();
                }
                case 82 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.startCommand(_arg0);
                    reply.writeNoException();
                }
                case 83 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.sendIntent(_arg0);
                    reply.writeNoException();
                }
                case 84 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.stopWith(_arg0);
                    reply.writeNoException();
                }
                case 85 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.restartWith(_arg0);
                    reply.writeNoException();
                }
                case 86 -> {
                    final var _arg0 = (Intent) ParcelUtils.readParcelable(data, Intent.CREATOR);
                    this.requestAction(_arg0);
                    reply.writeNoException();
                }
                case 87 -> {
                    this.seekBy(data.readLong());
                    reply.writeNoException();
                }
                case 88 -> {
                    // Transaction ID corresponding to the reset method
                    this.reset();
                    reply.writeNoException();
                }
                case 89 -> {
                    this.setLocked(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 90 -> {
                    // Transaction ID for the stop method
                    this.stop();
                    reply.writeNoException();
                }
                case 91 -> {
                    // Transaction ID corresponding to the pause method
                    this.pause();
                    reply.writeNoException();
                }
                case 92 -> {
                    this.setRecordingEnabled(data.readInt() != 0);
                    reply.writeNoException();
                }
                case 93 -> {
                    // Transaction ID corresponding to the resume method
                    this.resume();
                    reply.writeNoException();
                }
                case 94 -> {
                    final var __result = this.getRecordingState();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 95 -> {
                    final var __result = this.getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(__result);
                }
                case 96 -> {
                    // Transaction ID corresponding to the isStereo method
                    final var __result = this.isStereo();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 97 -> {
                    final var __result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(__result ? 1 : 0);
                }
                case 98 -> {
                    // Transaction ID corresponding to the getWaveform method
                    final var __result = this.getWaveform(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeIntArray(__result);
                }
                case 99 -> {
                    // Transaction ID corresponding to the saveRecording method
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    this.saveRecording(_arg0);
                    reply.writeNoException();
                }
                case 100 -> {
                    // Transaction ID for the updateRecording method: reads a Sentence object from
                    // the data Parcel
                    // and calls the updateRecording method on the binder object.
                    final Sentence _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    this.updateRecording(_arg0);
                    reply.writeNoException();
                }
                case 101 -> {
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    // The arguments are evaluated left to right, so the reads run in the order the
                    // proxy writes them: recording with its presence flag, then string, long,
                    // double, the boolean int, quality and segmentSize. Reordering the parameters
                    // here or in the proxy shifts every later value. The read types would then no
                    // longer line up.
                    this.startRecording(_arg0, data.readString(), data.readLong(), data.readDouble(),
                            0 != data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                }
                case 102 -> {
                    final var _arg0 = (Sentence) ParcelUtils.readParcelable(data, Sentence.CREATOR);
                    // The order here is recording, then long, then double, matching
                    // finishRecording in the proxy. Evaluation order of the arguments is what
                    // keeps the long read ahead of the double.
                    this.finishRecording(_arg0, data.readLong(), data.readDouble());
                    reply.writeNoException();
                }
                case 103 -> {
                    // fromDate is read before toDate, matching the proxy's write order. The reply
                    // layout from writeParcelableList is what the proxy's createTypedArrayList
                    // expects: a size, or -1 for a null list, then a presence flag and the fields
                    // for each element.
                    final var __result = this.getRecordings(data.readLong(), data.readLong());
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
                    final var __result = this.cropRecording(_arg0);
                    reply.writeNoException();
                    // Written with 0x1 as a return value. A null result becomes a 0 flag that the
                    // proxy reads back as null.
                    ParcelUtils.writeParcelable(reply, __result, 0x1);
                }
                case 105 -> {
                    final var __result = this.getRecording(data.readLong());
                    reply.writeNoException();
                    // A missing recording can be returned as null; it travels as a 0 flag.
                    ParcelUtils.writeParcelable(reply, __result, 0x1);
                }
                case 106 -> {
                    final var __result = this.getRecordingAt(data.readLong());
                    reply.writeNoException();
                    // As with getRecording, a null result crosses as a 0 flag and reaches the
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
             * Returns the file name.
             *
             * @return the file name
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getFileName() throws RemoteException {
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
             * Returns the file path of the file.
             *
             * @return the file path of the file
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getFilePath() throws RemoteException {
                // Pairs with case 2. The path may be null, and a failed call propagates as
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
             * Returns the display name of the file.
             *
             * @return the display name of the file
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getDisplayName() throws RemoteException {
                // Pairs with case 3. A null display name from the service comes back as null.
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
             * Returns the title of the audio file.
             *
             * @return the title of the audio file, or null if the remote call fails
             */
            @Override
            public String getTitle() {
                // Pairs with case 4. RemoteException is swallowed and null returned, so a null
                // title cannot be told apart from a failed call.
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
             * Method for checking if recording is active
             *
             * @return true if recording, false otherwise
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public boolean isRecording() throws RemoteException {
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
             * Check if a recording is requested.
             *
             * @return true if a recording is requested, false otherwise or if the remote call fails
             */
            @Override
            public boolean isRecordingRequested() {
                // Pairs with case 6. A failed call reports false, the same as no pending request.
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
             * Returns the current status of the AudioRecorder
             *
             * @return the current status of the AudioRecorder
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getStatus() throws RemoteException {
                // Pairs with case 7. The status string may be null.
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
             * Returns the current error message.
             *
             * @return the current error message, or null if the remote call fails
             */
            @Override
            public String getErrorMessage() {
                // Pairs with case 8. A failed call returns null, which looks the same as having no
                // error message.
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
             * Checks whether it is stopped.
             *
             * @return true if stopped, false if not
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public boolean isStopped() throws RemoteException {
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
             * Returns the sample rate
             *
             * @return the sample rate, or 0 if the remote call fails
             */
            @Override
            public int getSampleRate() {
                // Pairs with case 10. A failed call returns 0, so a caller that divides by the
                // rate must check for 0 first.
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
             * Returns the channel name
             *
             * @return the channel name
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getChannelName() throws RemoteException {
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
             * Returns the channel count
             *
             * @return the channel count
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getChannelCount() throws RemoteException {
                // Pairs with case 12. A failure propagates as RemoteException, so no default count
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
             * Returns the bit rate
             *
             * @return the bit rate
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getBitRate() throws RemoteException {
                // Pairs with case 13. A failure propagates instead of yielding a default.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                int _result;
                try {
                  // Transaction ID for the getBitRate method: calls the getBitRate method on the binder object and returns an int output value.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Call the getBitRate method on the binder object and get its result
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
             * Returns the encoding
             *
             * @return the encoding
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getEncoding() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the
                // reply
                var _data = Parcel.obtain();
                // Pairs with case 14. The int is passed through exactly as the service returned
                // it.
                var _reply = Parcel.obtain();

                // Declare a variable to hold the result of the binder call
                int _result;
                try {
                    // Transaction ID for the getEncoding method
                    // Call the getEncoding method on the binder object and get its result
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
             * Returns the buffer size
             *
             * @return the buffer size, or 0 if the remote call fails
             */
            @Override
            public int getBufferSize() {
                // Pairs with case 15. A failed call returns 0, so a caller sizing a buffer from
                // this value must treat 0 as unusable.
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
             * Returns the audio recorder state
             *
             * @return the audio recorder state
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getState() throws RemoteException {
                // Pairs with case 16, which is a different code from getRecordingState (94). Both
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
             * Returns the status code
             *
             * @return the status code
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getStatusCode() throws RemoteException {
                // Pairs with case 17. Distinct from getErrorCode (95), although both carry one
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
             * Sets the volume
             *
             * @param volume the volume
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setVolume(float volume) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 18. No range check happens on this side; the float reaches the
                // service unchanged.
                var _reply = Parcel.obtain();

                try {
                    // Write the input float value to the data Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(volume);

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
             * Gets the volume
             *
             * @return the volume, or 0 if the remote call fails
             */
            @Override
            public float getVolume() {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 19. A failed call returns 0f, which is indistinguishable from a
                // real volume of zero.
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
             * Sets the pitch
             *
             * @param pitch the pitch
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setPitch(float pitch) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 20. The float is sent unchecked.
                var _reply = Parcel.obtain();
                try {
                    // Write the pitch value to the data Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(pitch);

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
             * Gets the pitch
             *
             * @return the pitch
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getPitch() throws RemoteException {
                // Pairs with case 21. A failure throws rather than returning a default pitch.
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
             * Sets the input source
             *
             * @param inputSource the input source
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setInputSource(int inputSource) throws RemoteException {
                // Pairs with case 22. The int is sent as given, with no check against any set of
                // sources.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inputSource);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the gain
             *
             * @return the gain
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getGain() throws RemoteException {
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
             * Sets the speed
             *
             * @param speed the speed
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setSpeed(float speed) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 24. Distinct from setPlaybackRate (34) and setPitch (20), which
                // also send one float.
                var _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(speed);

                    // Transaction ID for the setSpeed method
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
             * Gets the speed
             *
             * @return the speed
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getSpeed() throws RemoteException {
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
             * Sets monitoring.
             *
             * @param bMonitoring true to enable monitoring, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setMonitoring(boolean bMonitoring) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 26. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                    // Transaction ID for the setMonitoring method
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bMonitoring ? 1 : 0);

                    // Call the setMonitoring method on the binder object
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
             * Checks if looping is enabled.
             *
             * @return true if looping is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isLooping() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 27. Any nonzero reply counts as true.
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Transaction ID for the isLooping method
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
             * Sets normalization.
             *
             * @param bNormalize true to enable normalization, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setNormalize(boolean bNormalize) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 28. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bNormalize ? 1 : 0);
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if normalization is enabled.
             *
             * @return true if normalization is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isNormalized() throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 29.
                var _reply = Parcel.obtain();
                boolean _result;
                try {
                    // Transaction ID for the isNormalized method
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
             * Seeks to a specific position in playback.
             *
             * @param position The position to seek to.
             * @throws RemoteException if a remote exception occurs.
             */
            // This method seeks to a given position
            @Override
            public void seekTo(long position) throws RemoteException {
                // Create new Parcels for sending the data to the binder object and receiving the reply
                var _data = Parcel.obtain();
                // Pairs with case 30. setPosition (32) and seekBy (87) also send one long, so only
                // the code separates them.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(position);
                    remote.transact(30, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycle the Parcels for reuse
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Gets the current position of playback.
             *
             * @return the current position of playback, or 0 if the remote call fails.
             */
            @Override
            public long getPosition() {
                // Pairs with case 31. A failed call returns 0, so a dead service looks like a
                // position at the very start.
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
             * Sets the current position of playback.
             *
             * @param position New position.
             * @throws RemoteException if a remote exception occurs.
             */
            // implement the setPosition method
            @Override
            public void setPosition(long position) throws RemoteException {
                // Pairs with case 32, not case 30, even though both send a single long position.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                  // write to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(position);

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
             * Retrieves the second duration value.
             *
             * @return the duration, or 0 if the remote call fails
             */
            @Override
            public long getDuration2() {
                // Create a parcel for the request
                var _data = Parcel.obtain();
                // Pairs with case 33. This reads a different value from getDuration (57), and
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
             * Sets the playback rate of the audio.
             *
             * @param playbackrate The playback rate to set.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setPlaybackRate(float playbackrate) throws RemoteException {
                // Create a Parcel object to send the data to the remote object.
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the result from the remote object.
                var _reply = Parcel.obtain();
                // Pairs with case 34. The float is sent unchecked.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeFloat(playbackrate);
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
             * Retrieves the current playback rate of the audio.
             *
             * @return the current playback rate of the audio.
             * @throws RemoteException if a remote exception occurs.
             */
            // This method retrieves the current playback rate of the audio.
            @Override
            public float getPlaybackRate() throws RemoteException {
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
             * Sets the start time.
             *
             * @param starttime The start time
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setStartTime(long starttime) throws RemoteException {
                // Create a Parcel object to send the data to the remote object
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the data from the remote object
                var _reply = Parcel.obtain();
                // Pairs with case 36. The long is sent as given.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(starttime);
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
             * Retrieves the start time.
             *
             * @return the start time.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public long getStartTime() throws RemoteException {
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
             * Sets the output format for audio recording.
             *
             * @param format the output format
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setOutputFormat(int format) throws RemoteException {
                // Create a Parcel object to hold the data to be sent to the remote service
                var _data = Parcel.obtain();
                // Create a Parcel object to hold the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 38. The format travels here as an int, while startRecording
                // sends its outputFormat as a String.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(format);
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
             * Sets the output channel for audio recording.
             *
             * @param channel The output channel to be set.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setOutputChannel(int channel) throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote method
                var _data = Parcel.obtain();
                // Create a new Parcel to store the result of the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 39. The int is sent unchecked.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channel);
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
             * Sets whether or not silence should be skipped.
             *
             * @param bSkip True if silence should be skipped, false otherwise.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setSilenceSkipping(boolean bSkip) throws RemoteException {
                // Create a Parcel to send the data to the remote.
                var _data = Parcel.obtain();
                // Create a Parcel to receive the result from the remote.
                var _reply = Parcel.obtain();
                // Pairs with case 40. The boolean is sent as 1 or 0.
                try {
                    // Write the data to the Parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bSkip ? 1 : 0);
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
             * Sets the quality of the output audio.
             *
             * @param quality The quality of the output audio.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setQuality(int quality) throws RemoteException {
                // Create a Parcel to send the data to the remote.
                var _data = Parcel.obtain();
                // Create a Parcel to receive the reply from the remote.
                var _reply = Parcel.obtain();
                // Pairs with case 41. startRecording also carries a quality int of its own.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(quality);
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
            public void updateMetadata(boolean metadataEnabled, String metadataArtist, String metadataAlbum, String metadataComment, String metadataCover) throws RemoteException {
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
             * Sets the title of the record.
             *
             * @param title The title of the record.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void setTitle(String title) throws RemoteException {
                // Create a new Parcel object to store the data to be sent to the remote.
                var _data = Parcel.obtain();
                // Pairs with case 43. A null title is written as a null string and arrives as
                // null.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(title);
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
             * Handles an intent to be sent to the remote service.
             *
             * @param intent the intent to be handled
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void handleIntent(Intent intent) throws RemoteException {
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
             * Enables or disables the automatic start.
             *
             * @param bAutoStart True to enable automatic start, false to disable.
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setAutoStart(boolean bAutoStart) throws RemoteException {
                // create a Parcel to pass the data to the remote
                var _data = Parcel.obtain();
                // create a Parcel to receive the result from the remote
                var _reply = Parcel.obtain();
                // Pairs with case 45. The boolean is sent as 1 or 0.
                try {
                    // write the interface token to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the boolean value to the Parcel
                    _data.writeInt(bAutoStart ? 1 : 0);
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
             * Check if the file is being saved.
             *
             * @return true if the file is being saved, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isSaving() throws RemoteException {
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
             * Sets the keep awake state.
             *
             * @param bKeepAwake true to keep awake, false otherwise
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setKeepAwake(boolean bKeepAwake) throws RemoteException {
                // create a Parcel to pass the data to the remote service
                var _data = Parcel.obtain();
                // create a Parcel to receive the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 47. The boolean is sent as 1 or 0.
                try {
                  // write the interface token to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the boolean value to the Parcel
                    _data.writeInt(bKeepAwake ? 1 : 0);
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
             * Checks if keep awake is enabled.
             *
             * @return true if keep awake is enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isKeepAwake() throws RemoteException {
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
             * Checks if it is busy.
             *
             * @return true if busy, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isBusy() throws RemoteException {
                // Create a new Parcel to store the data sent to the remote method
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 49. A failure throws rather than reporting not busy.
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
             * Sets the background flag.
             *
             * @param bBackground the background flag
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setBackground(boolean bBackground) throws RemoteException {
                // Create a new Parcel to store the data
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 50.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the value of bBackground to the Parcel
                    _data.writeInt(bBackground ? 1 : 0);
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
             * Returns the background flag.
             *
             * @return the background flag, or false if the remote call fails
             */
            @Override
            public boolean isBackground() {
                // Pairs with case 51. A failed call reports false, the same as a service not in
                // the background.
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
             * Sets whether silence should be trimmed.
             *
             * @param bTrimSilence whether silence should be trimmed
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setTrimSilence(boolean bTrimSilence) throws RemoteException {
                // Pairs with case 52. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bTrimSilence ? 1 : 0);
                    remote.transact(52, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Checks if the trim silence property is set.
             *
             * @return true if the trim silence property is set, false otherwise or if the remote call fails.
             */
            @Override
            public boolean isTrimSilence() {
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
             * Sets whether the notification should be triggered or not.
             *
             * @param bNotify true to trigger the notification, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setNotify(boolean bNotify) throws RemoteException {
                // Create new Parcels for sending the data to the remote service
                var _data = Parcel.obtain();
                // Pairs with case 54.
                var _reply = Parcel.obtain();
                try {
                    // Write the data to the Parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bNotify ? 1 : 0);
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
             * Checks if notification is enabled.
             *
             * @return true if notification is enabled, false otherwise or if the remote call fails.
             */
            // This method is used to check if notification is enabled
            @Override
            public boolean isNotify() {
                // Create a Parcel for sending data to the remote service
                var _data = Parcel.obtain();
                // Create a Parcel for receiving data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 55. A failed call reports false, the same as notification being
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
             * Sets the maximum duration of the media.
             *
             * @param duration the maximum duration of the media.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setMaxDuration(long duration) throws RemoteException {
                // Create a parcel to send data to the remote service
                var _data = Parcel.obtain();
                // Create a parcel to receive data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 56. Distinct from setDuration (58), which also sends one long.
                try {
                    // Write the duration to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(duration);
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
             * Returns the duration of the audio file.
             *
             * @return The duration of the audio file.
             * @throws RemoteException If a remote exception occurs.
             */
            // implementation of getDuration
            @Override
            public long getDuration() throws RemoteException {
                // create a parcels
                var _data = Parcel.obtain();
                // Pairs with case 57. Unlike getDuration2 (33), a failure propagates as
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
             * Sets the duration.
             *
             * @param duration the duration.
             * @throws RemoteException if a remote exception occurs.
             */
            // setDuration method implementation
            @Override
            public void setDuration(long duration) throws RemoteException {
              // create a new Parcel to write the data
                var _data = Parcel.obtain();
                // Pairs with case 58, not case 56, although both send a single long.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(duration);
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
             * Gets the remaining time.
             *
             * @return the remaining time.
             * @throws RemoteException if a remote exception occurs.
             */
            // implement the getRemaining method
            @Override
            public long getRemaining() throws RemoteException {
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
             * Sets the mute state.
             *
             * @param bMute true to mute the audio, false to unmute
             * @throws RemoteException if a remote exception occurs
             */
            // implementation of the setMute method
            @Override
            public void setMute(boolean bMute) throws RemoteException {
                // create new Parcels for the input and output data
                var _data = Parcel.obtain();
                // Pairs with case 60. The boolean is sent as 1 or 0.
                var _reply = Parcel.obtain();
                try {
                  // write the interface token
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // write the mute boolean value
                    _data.writeInt(bMute ? 1 : 0);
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
             * Checks if muted.
             *
             * @return true if muted, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isMuted() throws RemoteException {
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
             * Gets the level of the audio.
             *
             * @return the level of the audio.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public float getLevel() throws RemoteException {
                // Pairs with case 62. Distinct from getPeak (63) and getGain (23), which also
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
             * Gets the peak value.
             *
             * @return the peak value
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public float getPeak() throws RemoteException {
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
             * Gets the size of the audio recording.
             *
             * @return the size of the audio recording.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getSize() throws RemoteException {
                // Pairs with case 64. Distinct from getBytesWritten (65) and getFreeSpace (66),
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
             * Gets the number of bytes written.
             *
             * @return the number of bytes written
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public long getBytesWritten() throws RemoteException {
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
             * Gets the free space.
             *
             * @return the free space.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getFreeSpace() throws RemoteException {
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
             * Gets the timestamp.
             *
             * @return the timestamp.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public long getTimestamp() throws RemoteException {
                // Create a new parcel for sending and receiving data
                var _data = Parcel.obtain();
                // Pairs with case 67. Distinct from getDate (68) and getStartTime (37), which also
                // return one long. Unlike getDate, this one throws on failure.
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
             * Returns the date associated with the audio file.
             *
             * @return The date associated with the audio file, or 0 if the remote call fails.
             */
            @Override
            public long getDate() {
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
             * Checks if it is ready.
             *
             * @return True if ready, false otherwise.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public boolean isReady() throws RemoteException {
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
             * Checks if the task has been completed.
             *
             * @return true if the task is finished, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isFinished() throws RemoteException {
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
             * Checks if an error has occurred.
             *
             * @return true if an error has occurred, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean hasError() throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Create a new parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 71. A failed call throws rather than reporting an error state.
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
             * Checks if it is prepared.
             *
             * @return true if prepared, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isPrepared() throws RemoteException {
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
                    // Read the result of the isPrepared method from the reply
                    _result = (0 != _reply.readInt());
                } finally {
                    // Recycle the Parcels
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Checks if it is supported.
             *
             * @return true if supported, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isSupported() throws RemoteException {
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
             * Checks if it is enabled.
             *
             * @return true if enabled, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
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
             * Returns the mode.
             *
             * @return the mode, or 0 if the remote call fails
             */
            @Override
            public int getMode() {
                // Create a new Parcel to store the data to be sent to the remote service
                var _data = Parcel.obtain();
                // Create a new Parcel to store the reply from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 75. A failed call returns 0, so 0 cannot be relied on as a real
                // mode without another check.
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
             * Checks if it is visible.
             *
             * @return true if visible, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isVisible() throws RemoteException {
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
             * Checks if the service is locked.
             *
             * @return true if the service is locked, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isLocked() throws RemoteException {
                // Pairs with case 77. setLocked (89) writes the value this reads.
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
             * Returns the count of records.
             *
             * @return the count of records
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getCount() throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Create a new parcel to store the reply
                var _reply = Parcel.obtain();
                // Pairs with case 78. A failure propagates, so no default count is returned.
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
             * Returns the codec.
             *
             * @return the codec
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public String getCodec() throws RemoteException {
                // Create a new Parcel to store the data to be sent to the remote object
                var _data = Parcel.obtain();
                // Create a new Parcel to store the data received from the remote object
                var _reply = Parcel.obtain();
                // Declare the result
                String _result;
                // Pairs with case 79. The codec name may be null.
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
             * Releases the resources on the remote side; a failed remote call is ignored.
             */
            @Override
            public void release() {
                // Create a Parcel object to send the request to the remote object.
                var _data = Parcel.obtain();
                // Create a Parcel object to receive the result from the remote object.
                var _reply = Parcel.obtain();
                // Pairs with case 80. A RemoteException is dropped, so release against a dead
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
             * Starts the foreground service with the given intent.
             *
             * @param intent The intent to be used for starting the foreground service.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void startForeground(Intent intent) throws RemoteException {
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
             * Starts a command with the given intent.
             *
             * @param intent the intent of the command to start
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void startCommand(Intent intent) throws RemoteException {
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
             * Sends an intent to the remote service.
             *
             * @param intent the intent to be sent
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void sendIntent(Intent intent) throws RemoteException {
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
             * Stops with the given intent.
             *
             * @param intent The intent.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void stopWith(Intent intent) throws RemoteException {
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
             * Restarts with the given intent.
             *
             * @param intent The intent.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public void restartWith(Intent intent) throws RemoteException {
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
             * Requests an action with the given intent.
             *
             * @param intent The intent to be used for the action request.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void requestAction(Intent intent) throws RemoteException {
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
             * Seeks by a given time.
             *
             * @param time The time to seek by.
             * @throws RemoteException if a remote exception occurs.
             */
            // Implementation of the seekBy method
            @Override
            public void seekBy(long time) throws RemoteException {
                // Create a new parcel to store the data
                var _data = Parcel.obtain();
                // Pairs with case 87. The long is sent unchanged, and nothing on this side checks
                // its sign.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(time);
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
            public void reset() throws RemoteException {
                // Pairs with case 88. It takes no arguments and returns nothing, but still waits
                // for the reply so that a service-side exception is rethrown here.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(88, _data, _reply, 0); // Transaction ID for the reset method
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sets the lock state of the audio service.
             *
             * @param enabled true to enable the lock, false to disable
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void setLocked(boolean enabled) throws RemoteException {
                // Pairs with case 89. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0); // write the value of enabled to the parcel
                    remote.transact(89, _data, _reply, 0); // transact the parcel
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Stops the current operation.
             *
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void stop() throws RemoteException {
                // Create Parcel objects to store the data sent to and received from the remote interface.
                var _data = Parcel.obtain();
                // Pairs with case 90. Distinct from stopWith (84), which also carries an intent.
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
             * Sets the recording enabled state.
             *
             * @param bEnable true to enable recording, false to disable.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void setRecordingEnabled(boolean bEnable) throws RemoteException {
                // Pairs with case 92. The boolean is sent as 1 or 0.
                var _data = Parcel.obtain();
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(bEnable ? 1 : 0);
                    remote.transact(92, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Resumes playback.
             *
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public void resume() throws RemoteException {
                // Create a Parcel for the data to be sent to the remote
                var _data = Parcel.obtain();
                // Create a Parcel for the reply from the remote
                var _reply = Parcel.obtain();
                // Pairs with case 93.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Transaction ID corresponding to the resume method
                    remote.transact(93, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Get the recording state.
             *
             * @return the recording state
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getRecordingState() throws RemoteException {
                // Create a Parcel for sending data to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel for receiving data from the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 94, which is a different code from getState (16).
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
             * Returns the error code.
             *
             * @return the error code
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public int getErrorCode() throws RemoteException {
                // Pairs with case 95. The value is distinct from getStatusCode (17).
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
             * Checks if it is stereo.
             *
             * @return true if stereo, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            @Override
            public boolean isStereo() throws RemoteException {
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
             * Gets the running status.
             *
             * @return true if running, false otherwise.
             * @throws RemoteException if a remote exception occurs.
             */
            // implementation of the isRunning method
            @Override
            public boolean isRunning() throws RemoteException {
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
             * @param from     The starting point for the waveform.
             * @param width    The width of the waveform.
             * @return         The waveform as an integer array.
             * @throws RemoteException  If a remote exception occurs.
             */
            @Override
            public int[] getWaveform(int from, int width) throws RemoteException {
                // Create a Parcel to store the data to be sent to the remote method
                var _data = Parcel.obtain();
                // Create a Parcel to store the result of the remote method
                var _reply = Parcel.obtain();
                // Pairs with case 98. from is written before width, and the stub reads them in
                // that order through left-to-right argument evaluation.
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write the from and width parameters to the Parcel
                    _data.writeInt(from);
                    _data.writeInt(width);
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
             * Saves the given recording.
             *
             * @param recording The recording to be saved.
             * @throws RemoteException If a remote exception occurs.
             */
            // implementation of the saveRecording method
            @Override
            public void saveRecording(Sentence recording) throws RemoteException {
                // create new Parcels for the data
                var _data = Parcel.obtain();
                // Pairs with case 99. A null recording is written as a 0 flag and reaches
                // saveRecording as null.
                var _reply = Parcel.obtain();
                try {
                  // write the recording to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, recording, 0);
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
             * Updates the recording in the remote service.
             *
             * @param recording the recording to update
             * @throws RemoteException if a remote exception occurs
             */
            // implements the updateRecording method
            @Override
            public void updateRecording(Sentence recording) throws RemoteException {
                // create new Parcels to handle the data transfer
                var _data = Parcel.obtain();
                // Pairs with case 100. Same layout as saveRecording, so only the code separates
                // the two.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, recording, 0);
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
             * Starts the recording process.
             *
             * @param recording         The recording object
             * @param outputFormat      The output format
             * @param duration          The duration of the recording
             * @param offset            The offset of the recording
             * @param bWithWaveform     The waveform flag
             * @param quality           The quality
             * @param segmentSize       The segment size
             * @throws RemoteException  If there is a remote exception
             */
            @Override
            public void startRecording(Sentence recording, String outputFormat, long duration, double offset, boolean bWithWaveform, int quality, int segmentSize) throws RemoteException {
                // Create the parcel for the data
                var _data = Parcel.obtain();
                // Pairs with case 101. The write order below must match the argument order read
                // there, field for field.
                var _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The recording may be null. It is preceded by its presence flag, so the
                    // following values still start at a fixed point after it.
                    ParcelUtils.writeParcelable(_data, recording, 0);
                    _data.writeString(outputFormat);
                    _data.writeLong(duration);
                    _data.writeDouble(offset);
                    _data.writeInt(bWithWaveform ? 1 : 0);
                    _data.writeInt(quality);
                    _data.writeInt(segmentSize);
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
             * Finishes a recording.
             *
             * @param recording the recording to finish
             * @param duration  the duration of the recording
             * @param size      the size of the recording
             * @throws RemoteException if a remote exception occurs
             */
            @Override
            public void finishRecording(Sentence recording, long duration, double size) throws RemoteException {
                // create a Parcel to store the data to be sent to the remote service
                var _data = Parcel.obtain();
                // create a Parcel to receive the data from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 102. The order is recording with its flag, then the long, then
                // the double.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, recording, 0);
                    // write the duration and size to the Parcel
                    _data.writeLong(duration);
                    _data.writeDouble(size);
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
             * This method retrieves a list of recordings between two values.
             *
             * @param fromDate The start of the range.
             * @param toDate   The end of the range.
             * @return         A list of recordings within the given range.
             * @throws RemoteException  If a remote exception occurs.
             */
            @Override
            public List getRecordings(long fromDate, long toDate) throws RemoteException {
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
                    _data.writeLong(fromDate);
                    _data.writeLong(toDate);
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
             * Crops the recording.
             *
             * @param recording the recording to crop
             * @return the cropped recording
             * @throws RemoteException if a remote exception occurs
             */
            // This method is used to crop a recording
            @Override
            public Sentence cropRecording(Sentence recording) throws RemoteException {
                // We need to create two Parcels: one to send the data out and one to receive the data back
                var _data = Parcel.obtain();
                // Pairs with case 104. The reply is a presence flag plus a Sentence, so the
                // result is null when the service returned null.
                var _reply = Parcel.obtain();
                Sentence _result;
                try {
                  // write the recording to the parcel
                    _data.writeInterfaceToken(DESCRIPTOR);
                    ParcelUtils.writeParcelable(_data, recording, 0);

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
             * Retrieves a recording from the remote service.
             *
             * @param id The ID of the recording to be retrieved.
             * @return The recording.
             * @throws RemoteException If a remote exception occurs.
             */
            @Override
            public Sentence getRecording(long id) throws RemoteException {
                // Create the Parcel object to send the data to the remote service
                var _data = Parcel.obtain();
                // Create the Parcel object to receive the result from the remote service
                var _reply = Parcel.obtain();
                // Pairs with case 105. The result is null when the service has no recording to
                // return.
                Sentence _result;
                try {
                  // Write the ID to the Parcel object
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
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
             * Gets a recording at a given position.
             *
             * @param position The position of the recording
             * @return The recording at the given position
             * @throws RemoteException If a remote exception occurs
             */
            // implements getRecordingAt()
            @Override
            public Sentence getRecordingAt(long position) throws RemoteException {

                // the data to be sent to the remote service.
                var _data = Parcel.obtain();

                // the data received from the remote service.
                var _reply = Parcel.obtain();

                // the recording received from the remote service.
                Sentence _result;

                // Pairs with case 106. The long is the only argument.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeLong(position);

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

                // the recording received from the remote service.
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
