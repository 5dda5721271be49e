package com.veltedor.lib.mail;

import javax.a.ab;

public class SmtpAuthenticator extends javax.a.c_2 {
	private String username = null;
	private String password = null;

	protected ab getPasswordAuthentication() {
		return new ab(username, password);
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
