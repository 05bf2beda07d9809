package com.raldenia.qiangua.xmpp.service;

import android.util.Log;

import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.util.MessageTimestamp;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;

class FileReceiveListener implements FileTransferListener {

	final MsgService service;

	FileReceiveListener(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void fileTransferRequest(FileTransferRequest request) {
		String[] colums = null;
		Log.d("receivedFile ", " receive file");

		if (service.acceptFile(request)) {
			IncomingFileTransfer fileToRecv = request.accept();
			try {
				// request.getFileName() is appended to recordDirPath with no separator. The check below
				// rejects any result that resolves outside the directory.
				File file = new File(MsgService.recordDirPath + request.getFileName());
				// Example: "/a.amr" stays under record and is kept. "/../../x" resolves elsewhere,
				// so reject() is called and nothing is received.
				if (!isUnderRecordDir(file)) {
					request.reject();
					return;
				}
				fileToRecv.recieveFile(file);
				// chatMessage is the last message MessageListener parsed. The file's status is
				// tracked on that object; acceptFile refuses a file before any message.
				service.chatMessage.setFilePath(file.getPath());
				FileDownloadThread downloadThread = new FileDownloadThread(
						service, fileToRecv, service.chatMessage);
				downloadThread.start();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		} else {
			request.reject();
			colums = new String[] { service.chatTarget, request.getFileName(),
					MessageTimestamp.now(), "IN", ChatMessage.TYPES[0],
					ChatMessage.fileStatuses[1] };
			new ChatMessage(colums[0], "redio", colums[2], colums[3],
					ChatMessage.TYPES[0], ChatMessage.fileStatuses[1]);
		}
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
