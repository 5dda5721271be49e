/*
 * A background job that sends one prepared MailMessage through a new MailSender and reports the
 * outcome to LoginActivity's handler.
 */
package com.veltedor.btlinker;

import com.veltedor.lib.mail.MailMessage;
import com.veltedor.lib.mail.MailSender;

/**
 * Sends the password e-mail off the main thread, then has LoginHandler say it was sent (3) or
 * that sending failed (4).
 */
class PasswordMailTask implements Runnable {
	final LoginActivity activity;
	final MailMessage mail;

	PasswordMailTask(LoginActivity activity, MailMessage mail) {
		this.activity = activity;
		this.mail = mail;
	}

	@Override
	public void run() {
		MailSender sender = new MailSender();
		// The boolean result picks the message code, and no data goes with the message, so the
		// handler learns only success or failure.
		activity.handler.sendEmptyMessage(sender.send(mail) ? 3 : 4);// 发送邮件
	}
}
