package com.raldenia.qiangua.xmpp.service;

import b.b.b.e.c;
import b.b.b.e.e;

import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

class FileDownloadThread extends Thread {
	private c transfer;
	private ChatMessage fileMessage;
	
	@Override
	public void run() {
		System.out.println(transfer.d());
		System.out.println(transfer.b());
		// Checks once a second until c() is true, printing d() and b() each round.
		while (!transfer.c()) {
			System.out.println(transfer.d());
			System.out.println(transfer.b());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// error maps to fileStatuses[2], refused to [1], and any other end state to [0].
		if (transfer.d().equals(e.error)) {
			fileMessage.setFileStatus(ChatMessage.fileStatuses[2]);
		} else if (transfer.d().equals(e.refused)) {
			fileMessage.setFileStatus(ChatMessage.fileStatuses[1]);
		} else
			fileMessage.setFileStatus(ChatMessage.fileStatuses[0]);
		DbManager.updateMessageByFilePath(fileMessage);
		// The broadcast comes after the database update so receivers read the final status.
		service.broadcastNewChatMsg();
	}

	final MsgService service;

	public FileDownloadThread(MsgService messageService, c fileToRecv,
			ChatMessage chatMessage) {
		service = messageService;
		this.transfer = fileToRecv;
		this.fileMessage = chatMessage;
	}
}
