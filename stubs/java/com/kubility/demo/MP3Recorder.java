package com.kubility.demo;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for MP3Recorder of an unpublished demo module (com.kubility.demo): records the
 * microphone to the given file, opened as the recording starts, through the platform's MediaRecorder.
 * The platform has no MP3 encoder, so the file holds AAC in an MPEG-4 container, at the given sample rate. Recorder
 * errors reach the handle as messages whose what is MediaRecorder's error code.
 */
public class MP3Recorder {
    private final File file;
    private final int sampleRate;
    private Handler handle;
    private MediaRecorder recorder;
    private FileOutputStream out;

    public MP3Recorder(File file, int sampleRate, Context context) {
        this.file = file;
        this.sampleRate = sampleRate;
    }

    public void setHandle(Handler handle) {
        this.handle = handle;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setOutputFile(out.getFD());
        recorder.setOnErrorListener((mr, what, extra) -> {
            if (handle != null) handle.sendEmptyMessage(what);
        });
        recorder.prepare();
        recorder.start();
    }

    public void stop() throws IOException {
        recorder.stop();
        recorder.release();
        recorder = null;
        out.close();
    }
}
