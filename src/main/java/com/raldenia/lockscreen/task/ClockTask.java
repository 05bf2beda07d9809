/*
 * Blocks while sleeping, so it must run on its own thread: each pass builds a fresh map, posts it
 * as message 0 to the handler and sleeps to the next minute. The static volatile current field is
 * the stop signal; constructing another ClockTask replaces it, and the old loop exits once its
 * sleep ends.
 */
package com.raldenia.lockscreen.task;

import android.os.Handler;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the lock screen clock to the handler: a Map with "timeStr" (HH:mm) and "dateStr" (month,
 * day and weekday), now and then at each new minute. Only the newest task keeps running, so an
 * older lock screen's clock stops when a new one starts; an interrupt also stops it.
 */
public class ClockTask implements Runnable {

	private static volatile ClockTask current;
	private Handler handler;

	public ClockTask(Handler handler) {
		this.handler = handler;
		current = this;
	}

	@Override
	public void run() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 EEEE", Locale.CHINA);
		while (current == this) {
			Date now = new Date();
			Map<String, String> res = new HashMap<String, String>();
			res.put("timeStr", timeFormat.format(now));
			res.put("dateStr", dateFormat.format(now));
			handler.obtainMessage(0, res).sendToTarget();
			try {
				// At 42,300 ms past a minute the remainder is 42300, so it sleeps 17700 ms and
				// wakes on the minute.
				Thread.sleep(DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis() % DateUtils.MINUTE_IN_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
