/*
 * Queues verification tasks onto a Handler from HandlerFactory. postRequest wraps a task in a
 * message whose what is 3, and the handler callback stamps the task's start time and runs it on a
 * new VerifyRequest held in currentRequest.
 */
package com.fm.kanya.verify5;

import android.os.Handler;
import android.os.Message;

import com.fm.kanya.task.VerifyTask;
import com.fm.kanya.handler.HandlerFactory;

public class VerifyCore {

	public static VerifyCore instance;
	public Handler handler;
	//预取号的请求任务
	public VerifyRequest currentRequest;

	public VerifyCore() {
		//初始化handler消息队列
		handler = HandlerFactory.createHandler("VerifyCore", new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int code = msg.what;
				//预取号生成请求任务
				currentRequest = new VerifyRequest();
				//只处理任务消息
				if (code != 3) {
					return false;
				}
				VerifyTask task = (VerifyTask) msg.obj;
				if (task == null) {
					return false;
				}

				task.setStartTime(System.currentTimeMillis());
				//请求任务
				currentRequest.execute(task);
				return false;
			}
		});
	}

	public static synchronized VerifyCore getInstance() {
		if (instance == null) {
			instance = new VerifyCore();
		}
		return instance;
	}

	/**
	 * 操作这个任务
	 */
	public synchronized void postRequest(VerifyTask task) {
		Message message = new Message();
		message.obj = task;
		//预取号的任务标志
		message.what = 3;
		handler.sendMessage(message);
	}
}
