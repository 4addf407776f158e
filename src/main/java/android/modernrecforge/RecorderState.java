/*
 * Names the recorder modes; RECORD is the only one defined.
 */
package android.modernrecforge;

/// The recorder states the host activity is asked to switch to (RecordingCallback.setMode).
public final class RecorderState {

    public enum Mode {
        RECORD
    }
}
