/*
 * Sends one MailMessage through JavaMail. It builds a new session from the message's properties,
 * with an SmtpAuthenticator only when isAuth is true, then fills a MimeMessage and hands it to
 * Transport.send. It returns true on success, or false after printing any MessagingException.
 */
package com.veltedor.lib.mail;

import java.util.Date;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSender {
	public boolean send(MailMessage mailMessage) {
		Session session = Session.getInstance(
				mailMessage.getProperties(),
				mailMessage.isAuth() ? new SmtpAuthenticator(
						mailMessage.getUsername(), mailMessage.getPassword())
						: null);
		try {
			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(mailMessage.getFrom()));
			String[] recipients = mailMessage.getRecipients();
			InternetAddress[] addresses;
			
			// getTo always comes first, followed by each recipients entry. For example, two
			// recipients give three TO addresses, and a null array gives just the one.
			if (recipients != null) {
				addresses = new InternetAddress[recipients.length + 1];
				addresses[0] = new InternetAddress(mailMessage.getTo());
				for (int i = 0; i < recipients.length; i++) {
					addresses[i + 1] = new InternetAddress(recipients[i]);
				}
			} else {
				addresses = new InternetAddress[] { new InternetAddress(mailMessage.getTo()) };
			}
			msg.setRecipients(Message.RecipientType.TO, addresses);
			msg.setSubject(mailMessage.getSubject());
			msg.setSentDate(new Date());
			msg.setText(mailMessage.getBody());
			
			// Transport.send connects using the session's properties and authenticator, so server
			// or login failures arrive as MessagingException.
			Transport.send(msg);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return false;
	}
}
