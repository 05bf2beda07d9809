/*
 * Polls the button's recorder every 200 ms on its own thread and sends its volumeHandler a level
 * from 0 to 3. The loop ends when stopRunning clears the flag or the recorder is null.
 */
package com.raldenia.qiangua.xmpp.layout;

class AmplitudeThread extends Thread {
	final RecordButton recordButton;
	/**
	 * This is volatile so the loop sees the flag that stopRunning clears from another thread.
	 */
	private volatile boolean running = true;

	AmplitudeThread(RecordButton recordButton) {
		this.recordButton = recordButton;
	}

	public void stopRunning() {
		this.running = false;
	}

	@Override
	public void run() {
		while (running) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (recordButton.recorder != null && running) {
				int amplitude = recordButton.recorder.getMaxAmplitude();
				// A zero amplitude is skipped, since log(0) is negative infinity.
				if (amplitude != 0) {
					// 将振幅换算为分贝，再映射到四级音量图
					int decibels = (int) (10 * Math.log(amplitude) / Math.log(10));
					// Example: amplitude 1000 gives 10·log10(1000) = 30, so level 1. Amplitude
					// 32767 gives 45, so level 3.
					if (decibels < 26) {
						recordButton.volumeHandler.sendEmptyMessage(0);
					} else if (decibels < 32) {
						recordButton.volumeHandler.sendEmptyMessage(1);
					} else if (decibels < 38) {
						recordButton.volumeHandler.sendEmptyMessage(2);
					} else {
						recordButton.volumeHandler.sendEmptyMessage(3);
					}
				}
			} else {
				break;
			}
		}
	}
}
