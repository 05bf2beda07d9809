/*
 * A subclass with no behaviour of its own; it plays the same way as the local-file player.
 */
package com.raldenia.qiangua.util;

/**
 * Plays the voice file at a local path; LocalVoicePlayClickListener does the work.
 */
class PathVoicePlayClickListener extends LocalVoicePlayClickListener {

	PathVoicePlayClickListener(String path) {
		super(path);
	}
}
