/*
 * MailConfig plus an extra recipient array, which MailSender reads after the main To address.
 */
package com.veltedor.lib.mail;

public class MailMessage extends MailConfig {
	private String[] recipients;

	public String[] getRecipients() {
		return recipients;
	}
}
