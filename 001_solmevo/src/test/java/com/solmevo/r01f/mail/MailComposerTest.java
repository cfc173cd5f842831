/*
 * Sends one message with a text body and one file attachment through MailComposer to a GreenMail
 * SMTP server on the loopback address. It then checks the delivered MIME structure, that debug
 * output reached standard output, and that the attachment file was deleted after sending.
 */
package com.solmevo.r01f.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MailComposerTest {

	@Test
	void sendsTextAndAttachmentsThenDeletesTheFiles(@TempDir File dir) throws Exception {
		// MailComposer solo indica el host: el servidor SMTP de prueba escucha en el puerto 25
		GreenMail smtp = new GreenMail(new ServerSetup(25,"127.0.0.1",ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		PrintStream out = System.out;
		ByteArrayOutputStream debug = new ByteArrayOutputStream();
		try {
			File attachment = new File(dir,"datos.txt");
			Files.writeString(attachment.toPath(),"contenido adjunto");
			// Standard output is swapped only around the send, so the captured buffer holds the
			// SMTP session's debug lines, and the finally block restores it even if sending
			// throws.
			System.setOut(new PrintStream(debug,true));
			new MailComposer("127.0.0.1",true).sendMessage("yo@example.com","tu@example.com","Asunto",
															MailComposer.CONTENT_TYPE_TEXT,"Cuerpo del mensaje",
															new String[] {attachment.getPath()});
			System.setOut(out);
			assertTrue(debug.toString().contains("DEBUG SMTP"));		// el modo debug llega a la sesión
			assertFalse(attachment.exists());

			MimeMessage[] received = smtp.getReceivedMessages();
			assertEquals(1,received.length);
			assertEquals("Asunto",received[0].getSubject());
			MimeMultipart mp = (MimeMultipart)received[0].getContent();
			// Two body parts are expected: the text at index 0, and the attachment at index 1,
			// whose file name is the source file's name without its directory.
			assertEquals(2,mp.getCount());
			assertEquals("Cuerpo del mensaje",mp.getBodyPart(0).getContent());
			assertEquals("datos.txt",mp.getBodyPart(1).getFileName());
			assertEquals("contenido adjunto",mp.getBodyPart(1).getContent());
		} finally {
			System.setOut(out);
			smtp.stop();
		}
	}
}
