/*
 * A hold-to-record button. Call setSavePath and setOnFinishedRecordListener before the first
 * press, because startRecording and handleDialogDismiss both use them without checks. ACTION_DOWN
 * opens the recorder, then shows the volume dialog and starts AmplitudeThread. ACTION_UP or
 * ACTION_CANCEL dismisses the dialog, and handleDialogDismiss then stops the thread before the
 * recorder and reports the result.
 */
package com.raldenia.qiangua.xmpp.layout;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Press and hold to record into the save path (AMR). While recording, a dialog shows the volume
 * that AmplitudeThread measures. Releasing the button, or any other dismissal of the dialog, ends
 * the recording and reports the path and whole seconds to the listener; the path is null when
 * the recording failed.
 */
public class RecordButton extends Button {

	/** Volume levels 0 to 3, quiet to loud. */
	static int[] volumeImages = { android.R.drawable.ic_lock_silent_mode,
			android.R.drawable.presence_audio_online, android.R.drawable.presence_audio_away,
			android.R.drawable.presence_audio_busy };
	/**
	 * Static, so all instances share it; the view for the latest recording replaces any earlier
	 * one.
	 */
	static ImageView volumeView;

	MediaRecorder recorder;
	Handler volumeHandler = new VolumeHandler();
	private AmplitudeThread amplitudeThread;
	/**
	 * Non-null only while a recording dialog is on screen.
	 */
	private Dialog volumeDialog;
	private String savePath;
	private RecordCompleteListener listener;
	private long startTime;

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setOnFinishedRecordListener(RecordCompleteListener listener) {
		this.listener = listener;
	}

	public String getFileName() {
		return savePath;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called first so the base button still updates its pressed state; its return value is
		// ignored.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a failed start there is no dialog, so a release does nothing.
			if (volumeDialog != null) {
				volumeDialog.dismiss();
			}
			break;
		}
		// Returning true keeps the gesture's later events, including the release, coming to this
		// view.
		return true;
	}

	private void startRecording() {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(savePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the recorder is released and the listener gets a null path with 0
			// seconds; no dialog or thread is started.
			recorder.release();
			recorder = null;
			listener.onRecordComplete(null, 0);
			return;
		}
		// Timing starts only after start succeeds, so setup time is not counted.
		startTime = System.currentTimeMillis();
		volumeView = new ImageView(getContext());
		volumeView.setImageResource(volumeImages[0]);
		volumeDialog = new Dialog(getContext());
		volumeDialog.setContentView(volumeView);
		volumeDialog.setOnDismissListener(new RecordButtonDismissListener(this));
		volumeDialog.show();
		amplitudeThread = new AmplitudeThread(this);
		amplitudeThread.start();
	}

	/**
	 * Waits for the volume thread (at most its 200 ms pause) before the recorder is released, so
	 * it never reads a released recorder.
	 */
	void handleDialogDismiss() {
		// Cleared first, so a later release finds no dialog to dismiss again.
		volumeDialog = null;
		amplitudeThread.stopRunning();
		try {
			amplitudeThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Whole seconds, rounded down: 2.9 s gives 2.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		String path = savePath;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Nothing usable was recorded, for example when released at once.
			path = null;
		}
		// Runs even when stop failed, so the recorder is released on both paths.
		recorder.release();
		recorder = null;
		listener.onRecordComplete(path, seconds);
	}
}
