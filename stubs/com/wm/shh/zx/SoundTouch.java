// Replacement, in Java, for the JNI wrapper of the SoundTouch native library (which can't be had).
// processFile reads a PCM WAV (8 to 32 bits, any channels) and writes one at the same rate and
// depth: speed resamples (length and pitch change together), pitch resamples by 2^(semitones/12)
// and tempo time-stretches with overlap-add (WSOLA), so tempo changes length only and pitch keeps
// it. Returns 0 on success; otherwise non-zero, and getErrorString() says why.
package com.wm.shh.zx;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundTouch {
    private static String errorString = "";

    private float tempo = 1f;
    private float pitchSemiTones = 0f;
    private float speed = 1f;

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public static String getErrorString() {
        return errorString;
    }

    /**
     * The whole input file is read into one array and the whole result is built in one buffer
     * before anything is written. The SoundTouch library's file processing instead feeds the audio
     * through in blocks.
     */
    public int processFile(String inFile, String outFile) {
        try {
            if (!(tempo > 0) || !(speed > 0)) {
                throw new IOException("tempo and speed must be above 0");
            }
            byte[] bytes;
            try (RandomAccessFile file = new RandomAccessFile(inFile, "r")) {
                bytes = new byte[(int) file.length()];
                file.readFully(bytes);
            }
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            if (bytes.length < 12 || in.getInt(0) != 0x46464952 || in.getInt(8) != 0x45564157) {
                throw new IOException(inFile + " is not a WAV file");
            }
            int format = 0, channels = 0, rate = 0, bits = 0, dataPos = -1, dataLen = 0;
            for (int pos = 12; pos + 8 <= bytes.length; ) {
                int id = in.getInt(pos), len = in.getInt(pos + 4);
                if (id == 0x20746d66 && pos + 24 <= bytes.length) { // "fmt "
                    format = in.getShort(pos + 8) & 0xffff;
                    channels = in.getShort(pos + 10);
                    rate = in.getInt(pos + 12);
                    bits = in.getShort(pos + 22);
                } else if (id == 0x61746164) { // "data"
                    dataPos = pos + 8;
                    dataLen = len < 0 ? bytes.length - dataPos : Math.min(len, bytes.length - dataPos);
                    break;
                }
                if (len < 0) {
                    break;
                }
                pos += 8 + len + (len & 1);
            }
            if ((format != 1 && format != 0xFFFE) || channels <= 0 || rate <= 0 || bits < 8 || bits > 32 || bits % 8 != 0 || dataPos < 0) {
                throw new IOException(inFile + " is not 8 to 32 bit PCM WAV with a data chunk");
            }
            int width = bits / 8;
            float[][] samples = new float[channels][dataLen / (channels * width)];
            for (int f = 0; f < samples[0].length; f++) {
                for (int c = 0; c < channels; c++) {
                    int p = dataPos + (f * channels + c) * width, v = 0;
                    for (int k = 0; k < width; k++) {
                        v |= (in.get(p + k) & 0xff) << (8 * k);
                    }
                    samples[c][f] = width == 1 ? (v - 128) / 128f : (v << (32 - bits)) / 2147483648f;
                }
            }
            double pitch = Math.pow(2, pitchSemiTones / 12.0);
            samples = stretch(resample(samples, pitch * speed), pitch / tempo, rate);
            write(outFile, samples, rate, bits);
            errorString = "";
            return 0;
        } catch (IOException e) {
            errorString = e.getMessage();
            return -1;
        }
    }

    /** Plays the samples rate times faster by linear interpolation: length / rate, pitch * rate. */
    private static float[][] resample(float[][] in, double rate) {
        if (rate == 1) {
            return in;
        }
        int n = in[0].length;
        // Output samples come from plain linear interpolation with no anti-alias filter.
        // SoundTouch's rate transposer low-pass filters the audio by default.
        float[][] out = new float[in.length][(int) (n / rate)];
        for (int c = 0; c < in.length; c++) {
            for (int i = 0; i < out[c].length; i++) {
                double x = i * rate;
                int j = (int) x;
                float a = in[c][j], b = j + 1 < n ? in[c][j + 1] : a;
                out[c][i] = (float) (a + (b - a) * (x - j));
            }
        }
        return out;
    }

    /**
     * Changes the length by ratio at the same pitch: 40 ms Hann frames are laid every 20 ms, each
     * taken near its nominal input place (within 10 ms) where it best continues the last frame.
     */
    private static float[][] stretch(float[][] in, double ratio, int rate) {
        if (ratio == 1) {
            return in;
        }
        int n = in[0].length, m = (int) (n * ratio);
        // The frame, hop and seek sizes here are fixed. SoundTouch by default chooses its sequence
        // and seek-window lengths from the tempo.
        int hop = Math.max(32, rate / 50), win = 2 * hop, seek = hop / 2;
        float[][] out = new float[in.length][m + win];
        int prev = 0;
        for (int s = 0; s < m; s += hop) {
            int best = (int) (s / ratio);
            if (s > 0) {
                int target = best;
                double bestScore = Double.NEGATIVE_INFINITY;
                for (int cand = Math.max(0, target - seek); cand <= Math.min(n - 1, target + seek); cand++) {
                    double dot = 0, energy = 1e-9;
                    for (int i = 0; i < hop; i += 4) {
                        for (float[] ch : in) {
                            float x = at(ch, cand + i);
                            dot += x * at(ch, prev + hop + i);
                            energy += x * x;
                        }
                    }
                    double score = dot / Math.sqrt(energy);
                    if (score > bestScore) {
                        bestScore = score;
                        best = cand;
                    }
                }
            }
            for (int i = 0; i < win; i++) {
                double w = s == 0 && i < hop ? 1 : 0.5 - 0.5 * Math.cos(Math.PI * i / hop);
                for (int c = 0; c < in.length; c++) {
                    out[c][s + i] += (float) (w * at(in[c], best + i));
                }
            }
            prev = best;
        }
        for (int c = 0; c < in.length; c++) {
            out[c] = java.util.Arrays.copyOf(out[c], m);
        }
        return out;
    }

    private static float at(float[] samples, int i) {
        return i >= 0 && i < samples.length ? samples[i] : 0f;
    }

    private static void write(String outFile, float[][] samples, int rate, int bits) throws IOException {
        int channels = samples.length, width = bits / 8, frames = samples[0].length;
        int dataLen = frames * channels * width;
        ByteBuffer out = ByteBuffer.allocate(44 + dataLen).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0x46464952).putInt(36 + dataLen).putInt(0x45564157)
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(rate).putInt(rate * channels * width).putShort((short) (channels * width)).putShort((short) bits)
                .putInt(0x61746164).putInt(dataLen);
        for (int f = 0; f < frames; f++) {
            for (float[] ch : samples) {
                double s = Math.max(-1.0, Math.min(1.0, ch[f]));
                int v = width == 1 ? (int) Math.min(255, Math.round(s * 128) + 128)
                        : (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(s * 2147483648.0))) >> (32 - bits);
                for (int k = 0; k < width; k++) {
                    out.put((byte) (v >> (8 * k)));
                }
            }
        }
        try (OutputStream stream = new FileOutputStream(outFile)) {
            stream.write(out.array());
        }
    }
}
