package com.solmevo.r01f.log;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * <p>Title: Proyecto: R01F</p>
 * <p>Description: Herramientas para dar apoyo a los proyectos de jcorporativo </p>
 */
public class VoidLogFormatter
  extends Formatter {

  /**
   * Constructor de la clase.
   */
  public VoidLogFormatter() {
  }

  /**
   * Formateo del log personalizado según propiedades.
   * @param record <code>LogRecord</code> a formatear.
   * @return Sólo retorno de carrete cuando no es un error
   */
  public String format(LogRecord record) {
    
    // Levels compare by intValue, so a custom level with the same value as SEVERE or WARNING gets
    // the framed output. getMessage is the raw text, with no parameter substitution or resource
    // bundle lookup.
    if (record.getLevel().intValue() == Level.SEVERE.intValue()) {
    	
    	StringBuffer sb = new StringBuffer();
        
        sb.append("\r\n\r\n\r\n[SEVERE]===================\r\n(");
        
        sb.append(record.getSourceClassName());
        sb.append('.');
        sb.append(record.getSourceMethodName());
        sb.append(")\r\n");
        
        sb.append(record.getMessage());
        sb.append("\r\n=========================\r\n\r\n\r\n");
        
        return sb.toString();
    	
    } else if (record.getLevel().intValue() == Level.WARNING.intValue()) {
    	
    	StringBuffer sb = new StringBuffer();
        
        sb.append("\r\n\r\n\r\n[WARNING]===================\r\n(");
        
        sb.append(record.getSourceClassName());
        sb.append('.');
        sb.append(record.getSourceMethodName());
        sb.append(")\r\n");
        
        sb.append(record.getMessage());
        sb.append("\r\n============================\r\n\r\n\r\n");
        
        return sb.toString();
    } else {
      // Other levels print only the message and CRLF, with no level, time or source; line endings
      // are CRLF on every platform.
      return record.getMessage()
          + "\r\n";
    }
  }

}
