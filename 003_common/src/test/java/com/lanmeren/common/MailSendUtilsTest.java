/*
 * Sends mail through MailSendUtils to in-process GreenMail SMTP servers on free ports. It checks
 * that an HTML message with an attachment reaches two recipients, then sends a plain-text message
 * with credentials to a second server that has a user set.
 */
package com.lanmeren.common;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.lanmeren.common.mail.MailBody;
import com.lanmeren.common.mail.MailSendUtils;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MailSendUtilsTest {

    @Test
    void sendsTextHtmlAndAttachmentToSmtp(@TempDir Path dir) throws Exception {
        // Port 0 lets the server pick a free port, which is read back through getSmtp().getPort().
        GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
        greenMail.start();
        try {
            File attachment = Files.writeString(dir.resolve("note.txt"), "attached").toFile();
            String port = String.valueOf(greenMail.getSmtp().getPort());
            // A comma-separated toAddress names two recipients, so GreenMail stores two received
            // messages.
            assertTrue(MailSendUtils.sendMail(MailBody.builder().mailServerHost("127.0.0.1").mailServerPort(port)
                .fromAddress("sender@localhost")
                .toAddress("a@localhost,b@localhost").subject("hello").htmlContent("<b>hi</b>", List.of(attachment)).build()));

            MimeMessage[] received = greenMail.getReceivedMessages();
            assertEquals(2, received.length);
            assertEquals("hello", received[0].getSubject());
            // Body part 0 holds the HTML content and part 1 holds the attachment with its file
            // name and text.
            MimeMultipart multipart = (MimeMultipart) received[0].getContent();
            assertTrue(GreenMailUtil.getBody(multipart.getBodyPart(0)).contains("<b>hi</b>"));
            assertEquals("note.txt", multipart.getBodyPart(1).getFileName());
            assertEquals("attached", GreenMailUtil.getBody(multipart.getBodyPart(1)));

            // each mail has its own session: another server, now with authentication
            GreenMail second = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp"));
            // The user is set before start, and the send passes the same name and password through
            // auth.
            second.setUser("user", "secret");
            second.start();
            try {
                assertTrue(MailSendUtils.sendMail(MailBody.builder().mailServerHost("127.0.0.1")
                    .mailServerPort(String.valueOf(second.getSmtp().getPort())).auth("user", "secret")
                    .fromAddress("sender@localhost").toAddress("c@localhost").subject("again").textContent("2").build()));
                // Only the second server's count is checked, so the earlier two messages on the
                // first server do not interfere.
                assertEquals(1, second.getReceivedMessages().length);
            } finally {
                second.stop();
            }
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            greenMail.stop();
        }
    }
}
