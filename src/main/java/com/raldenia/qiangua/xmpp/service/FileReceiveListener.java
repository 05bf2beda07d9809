package com.raldenia.qiangua.xmpp.service;

import android.util.Log;

import b.b.a.ba;
import b.b.b.e.f;
import b.b.b.e.l;
import b.b.b.e.q;

import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.util.MessageTimestamp;

import java.io.File;
import java.io.IOException;

class FileReceiveListener implements f {

	final MsgService service;

	FileReceiveListener(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void a(l request) {
		String[] colums = null;
		Log.d("receivedFile ", " receive file");

		if (service.acceptFile(request)) {
			q fileToRecv = request.f();
			try {
				// request.a() is appended to recordDirPath with no separator. The check below
				// rejects any result that resolves outside the directory.
				File file = new File(MsgService.recordDirPath + request.a());
				// Example: "/a.amr" stays under record and is kept. "/../../x" resolves elsewhere,
				// so g() is called and nothing is received.
				if (!isUnderRecordDir(file)) {
					request.g();
					return;
				}
				fileToRecv.a(file);
				// chatMessage is the last message MessageListener parsed. The file's status is
				// tracked on that object, so a message must have arrived first.
				service.chatMessage.setFilePath(file.getPath());
				FileDownloadThread downloadThread = new FileDownloadThread(
						service, fileToRecv, service.chatMessage);
				downloadThread.start();
			} catch (ba e) {
				e.printStackTrace();
			}
		} else {
			request.g();
			colums = new String[] { service.chatTarget, request.a(),
					MessageTimestamp.now(), "IN", ChatMessage.messageFlags[0],
					ChatMessage.fileStatuses[1] };
			new ChatMessage(colums[0], "redio", colums[2], colums[3],
					ChatMessage.messageFlags[0], ChatMessage.fileStatuses[1]);
		}
		return;
	}

	/**
	 * An IOException counts as outside, so an unresolvable path is refused.
	 */
	private static boolean isUnderRecordDir(File file) {
		try {
			String base = new File(MsgService.recordDirPath).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
}
