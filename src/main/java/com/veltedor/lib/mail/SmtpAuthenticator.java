/*
 * JavaMail Authenticator that answers every password request with the username and password given
 * to its constructor. The no-argument form answers with null for both.
 */
package com.veltedor.lib.mail;

import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends javax.mail.Authenticator {
	private String username = null;
	private String password = null;

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

	public SmtpAuthenticator() {
		super();
	}

	public SmtpAuthenticator(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}
}
