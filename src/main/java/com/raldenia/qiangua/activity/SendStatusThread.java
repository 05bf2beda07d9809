package com.raldenia.qiangua.activity;

import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

import org.jivesoftware.smackx.filetransfer.FileTransfer;

/**
 * Polls the send status once a second until isDone() is true, then stores the outcome on the
 * message.
 */
class SendStatusThread extends Thread {
	private FileTransfer transfer;
	private ChatMessage message;
	final ChatActivity activity;

	// 构造函数用于设置参数的值。
	public SendStatusThread(ChatActivity activity, FileTransfer transfer, ChatMessage message) {
		super();
		this.activity = activity;
		this.transfer = transfer;
		this.message = message;
	}

	@Override
	public void run() {// 线程要执行的方法。
		System.out.println(transfer.getStatus());
		System.out.println(transfer.getProgress());

		// No timeout: this loop runs until isDone() turns true, and an interrupt does not end it.
		while (!transfer.isDone()) {// 消息发送还没有结束就进入循环。

			System.out.println(transfer.getStatus());
			System.out.println(transfer.getProgress());
			// 每间隔一秒检查一次消息发送的状态
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 循环出来以后说明服务器已经有回应了，下面开始进行状态的判断工作。
		if (transfer.getStatus().equals(FileTransfer.Status.error)) {// 如果执行到这一步说明失败了
			message.setStatus(ChatMessage.STATUS_TEXTS[2]);
		} else if (transfer.getStatus().equals(FileTransfer.Status.refused)) {
			message.setStatus(ChatMessage.STATUS_TEXTS[1]);
		} else {// 成功了
			message.setStatus(ChatMessage.STATUS_TEXTS[0]);
		}
		// 到这里为止说明消息的发送状态已经设置完毕，发送后刷新界面
		DbManager.replaceMessage(message);
		activity.sendNewMsgBroadcast();
	}
}
