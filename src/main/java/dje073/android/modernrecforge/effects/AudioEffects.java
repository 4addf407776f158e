/*
 * Wraps up to three capture effects for one session and guards each call against a missing effect.
 * Each release frees its effect and nulls the field, so later setters do nothing, getters return
 * false and a second release is a no-op.
 */
package dje073.android.modernrecforge.effects;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * The capture effects of one recorder: noise suppressor, acoustic echo canceler and automatic
 * gain control. An effect the device lacks is null; it then reads as disabled and ignores changes.
 */
public class AudioEffects
{
	private NoiseSuppressor noiseSuppressor;
	private AcousticEchoCanceler echoCanceler;
	private AutomaticGainControl gainControl;

	/**
	 * Package-private: only code in this package, such as AudioEffectsFactory, builds one.
	 */
	AudioEffects(NoiseSuppressor noiseSuppressor, AcousticEchoCanceler echoCanceler, AutomaticGainControl gainControl)
	{
		this.noiseSuppressor=noiseSuppressor;
		this.echoCanceler=echoCanceler;
		this.gainControl=gainControl;
	}

	public void setNoiseSuppressorEnabled(boolean enabled)
	{
		if(noiseSuppressor!=null)
			noiseSuppressor.setEnabled(enabled);
	}

	public boolean isNoiseSuppressorEnabled()
	{
		// && keeps getEnabled from being called on a null effect.
		return noiseSuppressor!=null && noiseSuppressor.getEnabled();
	}

	public void setEchoCancelerEnabled(boolean enabled)
	{
		if(echoCanceler!=null)
			echoCanceler.setEnabled(enabled);
	}

	public boolean isEchoCancelerEnabled()
	{
		return echoCanceler!=null && echoCanceler.getEnabled();
	}

	public void setGainControlEnabled(boolean enabled)
	{
		if(gainControl!=null)
			gainControl.setEnabled(enabled);
	}

	public boolean isGainControlEnabled()
	{
		return gainControl!=null && gainControl.getEnabled();
	}

	public void releaseNoiseSuppressor()
	{
		if(noiseSuppressor!=null)
			noiseSuppressor.release();
		// Nulled outside the if, so the field is null after release whatever it held.
		noiseSuppressor=null;
	}

	public void releaseEchoCanceler()
	{
		if(echoCanceler!=null)
			echoCanceler.release();
		echoCanceler=null;
	}

	public void releaseGainControl()
	{
		if(gainControl!=null)
			gainControl.release();
		gainControl=null;
	}
}
