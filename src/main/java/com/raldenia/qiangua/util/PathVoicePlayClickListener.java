package com.raldenia.qiangua.util;

/**
 * Plays the voice file at a local path; VoicePlayClickListener2 does the work.
 */
class PathVoicePlayClickListener extends VoicePlayClickListener2 {

	PathVoicePlayClickListener(String path) {
		super(path);
	}
}
