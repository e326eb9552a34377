/*
 * Records microphone audio into an AAC file in an MPEG-4 container through one MediaRecorder held
 * by a lazily created singleton, and sets or reads the music stream volume. The calls run init,
 * then start, then stop. init first stops and releases any earlier recorder, so at most one
 * recorder exists at a time. The recording flag tells stop whether MediaRecorder.stop may be
 * called.
 */
package com.game.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;

public class AudioRecorder {
	private static AudioRecorder instance = null;
	private MediaRecorder recorder = null;
	private boolean recording = false;

	public static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	/** Prepares a recording from the microphone into path; false when the recorder refuses. */
	public boolean init(int sampleRate, String path) {
		// Releases any earlier recorder before building a new one, so a second init drops the
		// recording in progress.
		stop();
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(sampleRate);
			recorder.setOutputFile(path);
			recorder.prepare();
			return true;
		} catch (Exception e) {
			// A recorder that failed to set up or prepare is dropped, so start then returns false
			// until init succeeds.
			recorder = null;
			return false;
		}
	}

	public boolean start() {
		if (recorder == null) {
			return false;
		}
		// If start throws, recording stays false and the exception reaches the caller.
		recorder.start();
		recording = true;
		return true;
	}

	public void stop() {
		if (recorder != null) {
			// MediaRecorder.stop throws IllegalStateException on a recorder that was never
			// started, hence the flag check.
			if (recording) {
				recorder.stop();
			}
			recorder.release();
			recorder = null;
		}
		recording = false;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setVolume(int volume) {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	public int getVolume() {
		return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private AudioManager audio() {
		// Uses GameActivity.context, which is set in GameActivity.onCreate, so before that this
		// throws NullPointerException.
		return (AudioManager) GameActivity.context.getSystemService(Context.AUDIO_SERVICE);
	}
}
