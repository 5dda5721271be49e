package com.veltedor.lib.mail;

import java.util.Date;

import javax.a.ak;
import javax.a.av;
import javax.a.b.g;
import javax.a.b.n;
import javax.a.q;
import javax.a.r;
import javax.a.v;

public class MailSender {
	public boolean send(MailMessage mailMessage) {
		ak session = ak.b(
				mailMessage.getProperties(),
				mailMessage.isAuth() ? new SmtpAuthenticator(
						mailMessage.getUsername(), mailMessage.getPassword())
						: null);
		try {
			q msg = new n(session);
			msg.setFrom(new g(mailMessage.getFrom()));
			String[] recipients = mailMessage.getRecipients();
			g[] addresss;
			
			if (recipients != null) {
				addresss = new g[recipients.length + 1];
				addresss[0] = new g(mailMessage.getTo());
				for (int i = 0; i < recipients.length; i++) {
					addresss[i + 1] = new g(recipients[i]);
				}
			} else {
				addresss = new g[] { new g(mailMessage.getTo()) };
			}
			msg.setRecipients(r.a, addresss);
			msg.setSubject(mailMessage.getSubject());
			msg.setSentDate(new Date());
			msg.setText(mailMessage.getBody());
			
			av.send(msg);
		} catch (v e) {
			e.printStackTrace();
		}
		return false;
	}
}
