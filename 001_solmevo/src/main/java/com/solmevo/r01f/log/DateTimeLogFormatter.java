/*
 * Formats java.util.logging records as a timestamp, a space and then the message. SEVERE and
 * WARNING records are wrapped in a blank-line banner that also names the source class and method,
 * while every other level gets only the message and a CRLF.
 */
package com.solmevo.r01f.log;

import com.solmevo.r01f.util.DateUtils;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class DateTimeLogFormatter 
	extends Formatter {
	public DateTimeLogFormatter() {
		super();
	}
	@Override
	public String format(final LogRecord record) {
		final StringBuffer sb = new StringBuffer();
		sb.append(DateUtils.getDateFormated(new Date(record.getMillis()),"dd/MM/yyyy [hh:mm:ss]"));
		sb.append(' ');
		
		// Levels are compared by their integer value, so any custom level sharing SEVERE's value
		// also gets the banner.
		if (record.getLevel().intValue() == Level.SEVERE.intValue()) {
			sb.append("\r\n\r\n\r\n[SEVERE]===================\r\n(");
			sb.append(record.getSourceClassName());
			sb.append('.');
			sb.append(record.getSourceMethodName());
			sb.append(")\r\n");
			sb.append(record.getMessage());
			sb.append("\r\n=========================\r\n\r\n\r\n");
		} else if (record.getLevel().intValue() == Level.WARNING.intValue()) {
			sb.append("\r\n\r\n\r\n[WARNING]===================\r\n(");
			sb.append(record.getSourceClassName());
			sb.append('.');
			sb.append(record.getSourceMethodName());
			sb.append(")\r\n");
			sb.append(record.getMessage());
			sb.append("\r\n============================\r\n\r\n\r\n");
		} else {
			// Records at INFO, FINE and the other remaining levels take one line each.
			sb.append(record.getMessage());
			sb.append("\r\n");
		}
		return sb.toString();
	}
}
