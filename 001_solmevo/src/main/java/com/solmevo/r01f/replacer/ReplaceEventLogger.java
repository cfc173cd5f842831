/*
 * Turns replace events into one-line text messages and writes each one to the SimpleLogger given
 * at construction or, when none was given, to the "r01f.test" log at fine level. beforeCharReplace
 * writes nothing, and the logger is the only state held.
 */
package com.solmevo.r01f.replacer;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.log.SimpleLogger;

import java.util.Map;

public class ReplaceEventLogger
  implements ReplaceEventListener {	
//---------------------------------------------------------------------------------------------------------
//	ATRIBUTOS
//---------------------------------------------------------------------------------------------------------
private	SimpleLogger _logger = null;
//---------------------------------------------------------------------------------------------------------
//	MANTENIMIENTO DE ESTADO
//---------------------------------------------------------------------------------------------------------
public ReplaceEventLogger() { }
/**
 * A null logger is accepted; the main program passes null when no log file is requested, and every
 * message then goes to the "r01f.test" log.
 */
public ReplaceEventLogger(SimpleLogger logger) {
	_logger = logger;
}
//---------------------------------------------------------------------------------------------------------
//	ReplaceEventListener IMPLEMENTADO
//---------------------------------------------------------------------------------------------------------
public void beforeCharReplace(Map context,String originalText) {
}
public void charReplaced(Map context,String originalText,String replacedText) {	
	// Events missing either text are dropped without a message.
	if ((originalText == null) || (replacedText == null)) return;
	// Replacing "<foo>" by "<bar>" gives a tab, then "From: <foo> - To: <bar>".
	String msg = "\tFrom: " + originalText + " - To: " + replacedText;
	if (_logger != null) _logger.writeln(msg);
			 		else R01FLog.to("r01f.test").fine(msg);
}
public void directoryEntering(Map context,String dirName) {
	String msg = ">>>>>>> Entering directory: " + dirName;
	if (_logger != null) _logger.writeln(msg);
			 		else R01FLog.to("r01f.test").fine(msg);
}
public void directoryExiting(Map context,String dirName) {
	String msg = "<<<<<<< Exiting directory:" + dirName;
	if (_logger != null) _logger.writeln(msg);
			 		else R01FLog.to("r01f.test").fine(msg);
}
public void beforeFileReplace(Map context,String fileName) {
	String msg = "\t:::::File: " + fileName;
	if (_logger != null) _logger.writeln(msg);
						else R01FLog.to("r01f.test").fine(msg);
}
public void fileReplaced(Map context,String fileName) {
	String msg = "\t:::::END File: " + fileName;
	if (_logger != null) _logger.writeln(msg);
						else R01FLog.to("r01f.test").fine(msg);
}
public void generalEvent(Map context,String eventText) {
	// A null event text writes nothing.
	if (eventText == null) return;
	String msg = eventText;
	if (_logger != null) _logger.writeln(msg);
						else R01FLog.to("r01f.test").fine(msg);
}
} // class
