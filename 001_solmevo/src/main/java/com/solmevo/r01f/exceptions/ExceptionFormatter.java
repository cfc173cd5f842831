/*
 * Turns an exception into text in four shapes: a one-line short message, a multi-line report of
 * its own stack, and XML and HTML documents that also walk the cause chain. The error number and
 * raw message come from an R01FBaseException; other exceptions get -1 and a fallback text. A
 * non-null inMsg replaces the message. The base exceptions pass super.getMessage() as inMsg from
 * their getMessage and getDetailedMessage overrides, so a null there falls through to these
 * defaults.
 */
package com.solmevo.r01f.exceptions;

public final class ExceptionFormatter {
	
	public static String getShortMsg(final Exception ex) {
		return ExceptionFormatter.getShortMsg(ex, null);
	}
	public static String getShortMsg(final Exception ex,
									 final String inMsg) {
		
		StackTraceElement[] stackElements = ex.getStackTrace();
		
		//-- Get the exception number
		long exNumber = -1;
		String msg = inMsg;
		// Only R01FBaseException supplies a number; any other class prints -1.
		if (ex instanceof R01FBaseException) {
			exNumber = ((R01FBaseException)ex).getErrorNumber();
			if (msg == null) msg = ((R01FBaseException)ex).getRawMessage();
		} else {
			exNumber = -1;
			// A plain exception with no inMsg gets empty text, not its own getMessage().
			if (msg==null) msg = "";
		}
		
		//-- Get the module, class and method that originated the exception
		StackTraceElement originator = null;
		if (stackElements != null && stackElements.length > 0) {
			// Frame 0 is where the exception was created, so it names the originating class,
			// method and line.
			originator = stackElements [0];
			if (originator != null) {
				StringBuilder sb = new StringBuilder(78);
				sb.append("#")
						.append(exNumber)
						.append("#: ");
				sb.append(originator.getClassName())
						.append(".");
				sb.append(originator.getMethodName())
						.append("(");
				sb.append(originator.getLineNumber())
						.append("): ");
				sb.append(msg);
				return sb.toString();
			}
		}
		// With no frames only the number and message remain, e.g. #-1#: boom.
		return new StringBuilder("#").append(exNumber)
											.append("#: ")
											.append(msg)
											.toString();
	}
	public static String getLongMsg(final Exception ex) {
		return ExceptionFormatter.getLongMsg(ex, null);
	}
	public static String getLongMsg(final Exception ex,
									final String inMsg) {

		StackTraceElement[] stackElements = ex.getStackTrace();		
		
		//-- Get the exception number
		long exNumber = -1;
		String msg = inMsg;
		if (ex instanceof R01FBaseException) {
			exNumber = ((R01FBaseException)ex).getErrorNumber();
			if (msg == null) msg = ((R01FBaseException)ex).getRawMessage();
		} else {
			exNumber = -1;
			// Unlike the short form, this falls back to getMessage(), which can be null and then
			// prints as null.
			if (msg == null) msg = ex.getMessage();
		}
		
		if (stackElements != null && stackElements.length > 0) {
			
			StringBuffer exSb = new StringBuffer(78);
			exSb.append("\r\nEXCEPTION!!!!!!_______________________________________________________\r\n");
	        
			exSb.append("ERROR    : #");
			exSb.append(exNumber);
	        exSb.append("#: ");
			exSb.append(msg);
	        exSb.append("\r\n");
	        
			exSb.append("FICHERO  : ");
			// The top frame's file name can be null when unknown and then prints as null.
			exSb.append(stackElements[0].getFileName());
			exSb.append("\r\n");
	        
			exSb.append("CLASE    : ");
			exSb.append(stackElements[0].getClassName());
			exSb.append("\r\n");
	        
			exSb.append("METODO   : ");
			exSb.append(stackElements[0].getMethodName());
			exSb.append("\r\n");
	        
			exSb.append("PILA DE LLAMADAS _____________________________________________________ ");
			exSb.append("\r\n");
	        // Lists this exception's own frames, innermost first; the frames of causes are not
	        // included, and a negative line number means the line is unknown.
	        for (int i = 0; i < stackElements.length; i++) {
				exSb.append(stackElements[i].getClassName());
				exSb.append('.');
				exSb.append(stackElements[i].getMethodName());
				exSb.append('(');
				exSb.append(stackElements[i].getLineNumber());
				exSb.append(")\r\n");
	        }
			exSb.append("______________________________________________________________________\r\n");
	        
			return exSb.toString();
		}
		// With no frames it falls back to the short form without inMsg, which shows an
		// R01FBaseException's raw message or else empty text.
		return ExceptionFormatter.getShortMsg(ex);
	}
	public static String getXML(final Exception ex) {
		return ExceptionFormatter.getXML(ex, null);		
	}
	public static String getXML(final Exception ex,
								final String inMsg) {
		
		StringBuffer exSb = new StringBuffer(70);
		
		exSb.append("<exceptionStack>");
		
		Exception currEx = ex;
		// Emits one exception element per exception, outermost first, following getCause until it
		// returns null.
		while(currEx != null) {
			
			
			exSb.append("<exception>");
			
			StackTraceElement[] stackElements = currEx.getStackTrace();
					
			long exNumber = -1;
			// Reset to inMsg on each pass, so a non-null inMsg becomes the message of every
			// exception in the chain.
			String msg = inMsg;
			if (currEx instanceof R01FBaseException) {
				exNumber = ((R01FBaseException)currEx).getErrorNumber();
				if (msg == null) msg = ((R01FBaseException)currEx).getRawMessage();
			} else {
				exNumber = -1;
				if (msg == null) msg = currEx.getMessage();
			}
			
			// An exception with no frames still adds an empty exception element pair.
			if (stackElements != null && stackElements.length > 0) {
				exSb.append("\t<error code='");
				exSb.append(exNumber);
		        exSb.append("'>");
				exSb.append(msg);
				exSb.append("</error>\r\n");
		        
				exSb.append("\t<stack>\r\n");
				
				for (int i = 0; i < stackElements.length; i++) { 
					exSb.append("\t\t<element>\r\n");
					exSb.append("\t\t\t<file>");
					exSb.append(stackElements[i].getFileName());
					exSb.append("</file>\r\n");
					exSb.append("\t\t\t<class>"); 
					exSb.append(stackElements[i].getClassName());
					exSb.append("</class>\r\n");
					exSb.append("\t\t\t<method>"); 
					exSb.append(stackElements[i].getMethodName());
					exSb.append("</method>\r\n");
					exSb.append("\t\t\t<line>"); 
					exSb.append(stackElements[i].getLineNumber());
					exSb.append("</line>\r\n");
					exSb.append("\t</element>\r\n");
		        }
				
				exSb.append("\t</stack>\r\n");
			}
			
			exSb.append("</exception>");
			
			currEx = (Exception)currEx.getCause();
		}
		exSb.append("</exceptionStack>");
		
        
		return exSb.toString();
	}
	public static String getHTML(final Exception ex) {
		return ExceptionFormatter.getHTML(ex, null);		
	}
	public static String getHTML(final Exception ex,
								 final String inMsg) {
		
		StringBuffer exSb = new StringBuffer(110);
		
		exSb.append("<table width='100%'>\r\n");
		exSb.append("<tr><td><h1>EXCEPTION!!!!!!</h1></td></tr>\r\n");
		
		Exception currEx = ex;
		// Same cause-chain walk as getXML, adding a heading and a frame table for each exception
		// that has frames.
		while(currEx != null) {
			StackTraceElement[] stackElements = currEx.getStackTrace();
			
			String msg = inMsg;
			// This form shows no error number; only the message is chosen here.
			if (currEx instanceof R01FBaseException) {
				if (msg == null) msg = ((R01FBaseException)currEx).getRawMessage();
			} else {
				if (msg == null) msg = currEx.getMessage();
			}		
			//-- stack trace
			if(stackElements != null && stackElements.length > 0) {
				exSb.append("<tr><td><h4>");
		        exSb.append(msg);
		        exSb.append("</h4></td></tr>\r\n");
		        
		        exSb.append("<tr><td>\r\n");
		        exSb.append("<table width='100%' style='border:1px solid'>\r\n");
		        exSb.append("<tr>\r\n");
				exSb.append("<td valign='top'><h2>File</h2></td>\r\n");
				exSb.append("<td valign='top'><h2>Class</h2></td>\r\n");
				exSb.append("<td valign='top'><h2>Method</h2></td>\r\n");
				exSb.append("<td valign='top'><h2>Line</h2></td>\r\n");
				exSb.append("</tr>\r\n");
		        
				for (int i = 0; i < stackElements.length; i++) { 
					exSb.append("<tr>\r\n");
					exSb.append("<td valign='top'>");
					exSb.append(stackElements[i].getFileName());
					exSb.append("</td>\r\n");
					
					exSb.append("<td valign='top'>"); 
					exSb.append(stackElements[i].getClassName()); 
					exSb.append("</td>\r\n");
					
					exSb.append("<td valign='top'>"); 
					exSb.append(stackElements[i].getMethodName()); 
					exSb.append("</td>\r\n");
					
					exSb.append("<td valign='top'>"); 
					exSb.append(stackElements[i].getLineNumber()); 
					exSb.append("</td>\r\n");
					
					exSb.append("</tr>\r\n");
		        }
				
				exSb.append("\t\t</table>\r\n");
		        exSb.append("</td></tr>\r\n</table>\r\n");
			}			
			
			currEx = (Exception)currEx.getCause();
		}
		return exSb.toString();
	}


}
