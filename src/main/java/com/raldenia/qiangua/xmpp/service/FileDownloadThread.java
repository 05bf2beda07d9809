/*
 * Watches one incoming file transfer until it is done, then writes the outcome onto its chat
 * message. It saves that message with DbManager.updateMessageByFilePath and announces it through
 * the service's newChatMsg broadcast. The file receive listener builds it with the service, the
 * transfer and the message that tracks the file.
 */
package com.raldenia.qiangua.xmpp.service;

import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

import org.jivesoftware.smackx.filetransfer.FileTransfer;

class FileDownloadThread extends Thread {
	private FileTransfer transfer;
	private ChatMessage fileMessage;
	
	@Override
	public void run() {
		System.out.println(transfer.getStatus());
		System.out.println(transfer.getProgress());
		// Checks once a second until isDone() is true, printing status and progress each round.
		while (!transfer.isDone()) {
			System.out.println(transfer.getStatus());
			System.out.println(transfer.getProgress());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// An error status maps to fileStatuses[2] and a refused status to fileStatuses[1]. Any
		// other status at the end maps to fileStatuses[0].
		if (transfer.getStatus().equals(FileTransfer.Status.error)) {
			fileMessage.setFileStatus(ChatMessage.fileStatuses[2]);
		} else if (transfer.getStatus().equals(FileTransfer.Status.refused)) {
			fileMessage.setFileStatus(ChatMessage.fileStatuses[1]);
		} else
			fileMessage.setFileStatus(ChatMessage.fileStatuses[0]);
		DbManager.updateMessageByFilePath(fileMessage);
		service.broadcastNewChatMsg();
	}

	final MsgService service;

	public FileDownloadThread(MsgService messageService, FileTransfer fileToRecv,
			ChatMessage chatMessage) {
		service = messageService;
		this.transfer = fileToRecv;
		this.fileMessage = chatMessage;
	}
}
