/*
 * Checks that an activation for a newly registered user reaches the user's address through a local
 * SMTP server, and that it carries a six-character code that activates the user.
 */
package edu.wpi.TeamM;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import edu.wpi.TeamM.database.Database;
import edu.wpi.TeamM.database.userdata.User;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class MailTest {
    /**
     * The extension runs the local SMTP server that collects every message sent during the test.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

    @Test
    void sendActivationMailsTheCode() throws Exception {
        // These properties point outgoing mail at that server and must be set before the
        // activation is sent; they stay set for the rest of the test run.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.from", "kiosk@hospital.example");
        Database.connectDB();
        // Clears a user an earlier run may have left, so the name is free for registration.
        User.deleteUserByUsername("newnurse");
        User user = User.registerUser("newnurse", "secret", "newnurse@hospital.example", "NURSE");

        assertTrue(user.sendActivation());

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("newnurse@hospital.example", received[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(received[0]);
        // The code is the body's last line; trim drops a trailing carriage return or spaces.
        String code = body.substring(body.lastIndexOf('\n') + 1).trim();
        assertEquals(6, code.length());
        assertTrue(user.activate(code));
    }
}
