/*
 * Writes a plain text log to a single file, framed by a header from start() and a footer from
 * stop() that reports the elapsed seconds. start() opens the writer, so calls go start, then write
 * or writeln, then stop; writeln flushes each line while write leaves its text buffered.
 */
package com.solmevo.r01f.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Title: Basics libraries</p>
 * <p>Description: Library para utilidades que se usaran en todas las aplicaciones</p>
 */
public class SimpleFileLogger
  implements SimpleLogger {
  private String _logFileName = null;
  private PrintWriter _pw = null;
  private Date _startTime = null;
  private Date _stopTime = null;

  public SimpleFileLogger(String logFileName) {
    _logFileName = logFileName;
  }

  /**
   * The text is not flushed here; it reaches the file with the next writeln or stop.
   */
  public void write(String s) {
    _pw.print(s);
  }

  public void writeln(String s) {
    _pw.println(s);
    _pw.flush();
  }

  public void writeln() {
    _pw.println();
    _pw.flush();
  }

  public void start() {
    _startTime = Calendar.getInstance().getTime();
    try {
      // FileWriter without an append flag truncates any existing file, so each start begins it
      // empty.
      _pw = new PrintWriter(new FileWriter(_logFileName));
    } catch (IOException ioe) {
      ioe.printStackTrace(System.out);
    }
    _pw.println("# --------------------------------------------");
    _pw.println("# LOG FILE     : " + _logFileName);
    _pw.println("# START TIME   : " + _startTime);
    _pw.println("# --------------------------------------------");
    _pw.println();
    _pw.flush();
  }

  public void stop() {
    _stopTime = Calendar.getInstance().getTime();
    // This is a difference in milliseconds, and the integer division below truncates it, so 2999
    // ms prints as 2 seconds.
    long diff = _stopTime.getTime() - _startTime.getTime();
    _pw.println();
    _pw.println("# --------------------------------------------");
    _pw.println("#           << END OF LOGFILE >>              ");
    _pw.println("# --------------------------------------------");
    _pw.println("# STOP TIME    : " + _stopTime);
    _pw.println("# ELAPSED TIME : " + (diff / 1000) + " seconds.");
    _pw.println("# --------------------------------------------");
    _pw.flush();
    // After close, further writes cannot reach the file until start() opens it again.
    _pw.close();
  }

  public static void main(String[] args) {
    try {
      SimpleFileLogger logger = new SimpleFileLogger("d:/eAdmin/testStyleSheetAdaptor/test.log");
      logger.start();
      logger.writeln("Prueba 1");
      logger.write("ESSSSSS : ");
      logger.writeln("retorno de carro");
      logger.stop();
    } catch (Exception ex) {
     
    	R01FLog.to("r01f.test").fine("Exception!!!" + ex.toString());
  		ex.printStackTrace(System.out);
    }
  }
}
