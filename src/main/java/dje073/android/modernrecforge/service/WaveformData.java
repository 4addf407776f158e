package dje073.android.modernrecforge.service;

/**
 * Keeps the given array itself, so later writes to it show through.
 */
class WaveformData {
    final byte[] samples;
    final float gain;

    WaveformData(byte[] samples, float gain) {
        this.samples = samples;
        this.gain = gain;
    }
}
