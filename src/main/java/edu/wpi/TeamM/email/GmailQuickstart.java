/*
 * Sends one plain-text message per call over SMTP, reading server and sender from system
 * properties at the time of the call, so values set before a call apply to it.
 */
package edu.wpi.TeamM.email;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Sends mail over SMTP. Host, port and sender come from the system properties mail.smtp.host,
 * mail.smtp.port and mail.from.
 */
public class GmailQuickstart {

    public static void sendMessage(String to, String subject, String body) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        // getInstance builds a new session from these properties on each call rather than reusing
        // a shared default one.
        Session session = Session.getInstance(props);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(System.getProperty("mail.from", "kiosk@localhost")));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);
        message.setText(body);
        // Transport.send connects, sends and closes on each call; a server it cannot reach makes
        // it throw MessagingException to the caller.
        Transport.send(message);
    }
}
