/*
 * Holds one SMTP mail's server, credentials, addresses, subject and body, and turns the server
 * part into JavaMail session properties for MailSender.
 */
package com.veltedor.lib.mail;

import java.util.Properties;

public class MailConfig {
	private String body;
	private String subject;
	private String username;
	private String password;
	private String host;
	/**
	 * Used unless setPort replaces it.
	 */
	private String port = "25";
	private String from;
	private String to;
	/**
	 * MailSender reads this flag to decide whether to give the session an SmtpAuthenticator.
	 * getProperties does not read it.
	 */
	private boolean auth = true;

	public Properties getProperties() {
		// Builds a new Properties on every call. Properties rejects null values, so setHost must
		// be called before this, or put throws NullPointerException.
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port);
		props.put("mail.smtp.auth", "true");
		// The password mail goes over TLS wherever the server offers STARTTLS.
		props.put("mail.smtp.starttls.enable", "true");
		return props;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAuth() {
		return auth;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
