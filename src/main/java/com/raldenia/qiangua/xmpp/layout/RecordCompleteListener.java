/*
 * A callback that receives the finished recording's file path and its duration.
 */
package com.raldenia.qiangua.xmpp.layout;

public interface RecordCompleteListener {
	public void onRecordComplete(String audioFilePath, int duration);
}
