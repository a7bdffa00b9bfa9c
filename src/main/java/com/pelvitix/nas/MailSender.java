/*
 * Sends one plain-text mail through an SMTP server with password login. The account name and
 * password are fixed per instance. Each sendMail call builds a fresh session from the current
 * system properties, fills in the message and sends it.
 */
package com.pelvitix.nas;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Sends a mail over SMTP from the app's mail account. The server is a setting (the system
// properties nas.mail.host and nas.mail.port).
public class MailSender {
    private final String user;
    private final String password;

    public MailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Host and port fall back to defaults when the properties are unset, and auth and STARTTLS are
     * turned on. Subject and body are sent as UTF-8, and recipients may be a comma-separated list.
     * Transport.send blocks until the mail is sent, so call this off the UI thread; failures
     * propagate to the caller.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("nas.mail.host", "smtp.gmail.com"));
        props.put("mail.smtp.port", System.getProperty("nas.mail.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message);
    }
}
