/*
 * Pairs a samples byte array with a float level, both fixed at construction.
 */
package dje073.android.modernrecforge.service;

class WaveformData {
    final byte[] samples;
    final float level;

    WaveformData(byte[] samples, float level) {
        this.samples = samples;
        this.level = level;
    }
}
