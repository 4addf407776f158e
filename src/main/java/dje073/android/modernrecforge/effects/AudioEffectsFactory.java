/*
 * Reads the session id from the referenced recorder and creates each effect the device reports
 * available, leaving the others null.
 */
package dje073.android.modernrecforge.effects;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.lang.ref.WeakReference;

/**
 * Builds the capture effects for an initialised recorder, from those the device has.
 */
public final class AudioEffectsFactory
{
	public static AudioEffects create(WeakReference<AudioRecord> recordRef)
	{
		// The reference must still hold the recorder here; get() returns null once it has been
		// collected.
		int sessionId=recordRef.get().getAudioSessionId();
		return new AudioEffects(
				NoiseSuppressor.isAvailable() ? NoiseSuppressor.create(sessionId) : null,
				AcousticEchoCanceler.isAvailable() ? AcousticEchoCanceler.create(sessionId) : null,
				AutomaticGainControl.isAvailable() ? AutomaticGainControl.create(sessionId) : null);
	}
}
