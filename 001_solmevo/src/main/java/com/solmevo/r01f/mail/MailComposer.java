package com.solmevo.r01f.mail;

import com.solmevo.r01f.util.StringUtils;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailComposer {
	public static final String CONTENT_TYPE_HTML = "text/html";
	public static final String CONTENT_TYPE_TEXT = "text/plain";
	
	String		_smtpHost = null;
	
	/**
	 * Modo Debugging
	 */
	String 		_debug = "false";
	
	public MailComposer() {
		
	}
	public MailComposer (final String smtpHost,
						 final boolean debug) {
		this._smtpHost = smtpHost;
		this._debug = debug ? "true" : "false";
	}
	

	/**
	 * Enviar mensaje
	 * @param from
	 * @param to
	 * @param subject
	 * @param messageContentType : CONTENT_TYPE_HTML o CONTENT_TYPE_TEXT
	 * @param messageText
	 * @param attachListFileNames
	 * @throws AddressException
	 * @throws MessagingException
	 */
	public void sendMessage (final String from,
							 final String to,
							 final String subject,
							 final String messageContentType,
							 final String messageText,
							 final String[] attachListFileNames) throws AddressException, MessagingException {
		// 0.-  Comprobaciones previas
		if (StringUtils.isEmptyString(this._smtpHost)) throw new MessagingException ("NO se puede enviar el mensaje JavaMail: NO se ha especificado el servidor SMTP");
		if (StringUtils.isEmptyString(to)) throw new MessagingException ("NO se puede enviar el mensaje JavaMail: NO se ha especificado destinatario!");
		
		// 0. bis	Props
		Properties props = new Properties();
		props.put("mail.smtp.host",this._smtpHost);
		props.put("mail.debug",this._debug);
		
		//// 1.-	Crear session
		Session sesion = Session.getInstance(props,null);
		sesion.setDebug (Boolean.valueOf(this._debug).booleanValue());
	    
	    // 2.- Construir el mensaje
	    Message message = new MimeMessage(sesion);
	    InternetAddress addr = new InternetAddress(to);
	    message.addRecipients(Message.RecipientType.TO, new InternetAddress[]{addr});
	    InternetAddress from_addr = new InternetAddress(from);
	    message.setFrom(from_addr);
	    message.setSubject(subject);
  
	    /*- multipart message */
	    MimeMultipart mp = new MimeMultipart("related");
	    
	    /*
	    - Texto 
	    NOTA: Hay muchas aplicaciones de mail que no consideran la prioridad para mostrar los contenidos 
	    		si consideran lo contrario podrías repetir el texto con diferente formato
	    1) Para mailers que no hacen multipart/related 
	    2) para mailers con la funcionalidad de 'poder elegir' prioridad de tipos
	    */
	    BodyPart textMP = new MimeBodyPart();
	    textMP.setDisposition(MimeBodyPart.INLINE);
	    textMP.setContent(messageText, messageContentType);
	    mp.addBodyPart(textMP);
	    
	    // 3) Add attachments
	    if (attachListFileNames != null) {
	    	for (int i=0; i < attachListFileNames.length; i++) {
	    		MimeBodyPart file_part = new MimeBodyPart();
		    	File file = new File (attachListFileNames[i]);
		    	FileDataSource fds = new FileDataSource(file);
		    	DataHandler dh = new DataHandler(fds); 
		    	file_part.setFileName(file.getName());
		    	file_part.setDisposition(MimeBodyPart.ATTACHMENT);
		    	file_part.setDataHandler(dh);
		    	
		    	mp.addBodyPart(file_part);
	    	}
	    }
	    
	    // 4) Asignar el contenido multipart al mensaje
	    message.setContent(mp);
	    
	    // 5) Enviar
		Transport.send(message);
		
		// 6) Borrar los ficheros si los hay
		if (attachListFileNames != null && attachListFileNames.length > 0) _deleteTempFiles (attachListFileNames);
	}
	
	///////////////////////////////////////////////////////
	//////// PROPIEDADES
	public String getSMTPHost() {
		return this._smtpHost;
	}
	public void setSMTPHost (final String host) {
		this._smtpHost = host;
	}
	
	
	//////////////////////////////////////////////////////
	////////// CODIGO UTIL
	private void _deleteTempFiles (final String[] attachList) {
		for (int i=0; i < attachList.length; i++) {
	    	File file = new File (attachList[i]);
	    	file.delete();
		}
	}
}
