/*
 * An EmptyTextWatcher for panels that have only the send and voice icons.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.ImageView;

/**
 * EmptyTextWatcher for a panel with no hint view: the hint it toggles is a detached view.
 */
class ToggleIconWatcher extends EmptyTextWatcher {

	ToggleIconWatcher(ImageView sendIcon, ImageView voiceIcon) {
		// The extra View is never attached, so any change to it shows nothing; it shares the send
		// icon's context.
		super(new View(sendIcon.getContext()), sendIcon, voiceIcon);
	}
}
