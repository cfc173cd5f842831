/*
 * Wraps a Reader and filters its text in two ways. The instance path pulls characters from the
 * source into a scan circular buffer, searches that buffer with a regular expression, and moves
 * the text before each match, followed by a bracketed copy of the match, into an output circular
 * buffer; the read methods serve from that output buffer. The static path works on plain strings.
 * _parseText copies the text between matches and can replace each match through a static method
 * called by reflection. proccessText runs it first for SSI-style directives and then for '<'.
 * readBuffer feeds a chunk into a circular buffer, processes the buffer's text, moves its read
 * position to where processing stopped, and returns the next chunk size. main drives readBuffer
 * over a sample HTML string.
 */
package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filter <code>Reader</code> that looks for directives in the form of a regular expression
 */

public class RegExpDirectiveFilterReader 
     extends Reader {
	/////////////////////////////////////////////////////////////////////////////////////////
	// INSTANCE VARS
	/////////////////////////////////////////////////////////////////////////////////////////
	private List _directiveListeners = null;
	/**
	 * Parallel to _directiveListeners: addListener appends to both lists together, so the
	 * expression at index i belongs to the listener at index i.
	 */
	private List _regExps = null;
    private int _maxDirectiveLength = 255;
    
	private Reader _in;
	/**
	 * Receives raw characters from _in and is the text the matcher scans.
	 */
	private CircularCharBuffer _regExCircularBuff;
	/**
	 * Holds the filtered text that the three read methods return.
	 */
	private CircularCharBuffer _outCircularBuff;
	private boolean _circularCharBufferFull = false;
	/////////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor 
	 * @param newIn
	 */
	public RegExpDirectiveFilterReader(final Reader newIn) {
		_in = newIn;
		_regExCircularBuff = new CircularCharBuffer(false);
		_outCircularBuff = new CircularCharBuffer(false);
	}

	/**
	 * Constructor 
	 * @param newIn
	 */
	public RegExpDirectiveFilterReader(final Reader newIn,
								int bufferSize) {
		_in = newIn;
		// bufferSize sets only the capacity of the scan buffer; the output buffer keeps its
		// default size.
		_regExCircularBuff = new CircularCharBuffer(bufferSize,false);
		_outCircularBuff = new CircularCharBuffer(false);
	}

	/**
	 * Constructor 
	 * @param newIn
	 */
	public RegExpDirectiveFilterReader(final Reader newIn,
								int bufferSize,
								int newMaxDirectiveLength) {
		this(newIn,bufferSize);
		_maxDirectiveLength = newMaxDirectiveLength;
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// METHODS
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Adds a listener for the regExp
	 * @param regExp
	 * @param listener
	 */
	public void addListener(final String regExp,
							final DirectiveListener listener) {
		// Both lists are created on the first call, so they stay null until a listener is added.
		if (_directiveListeners == null)
			_directiveListeners = new ArrayList();
		_directiveListeners.add(listener);
		
		if (_regExps == null)
			_regExps = new ArrayList();
		_regExps.add(regExp);
	}
	
	/**
	 * Returns the buffer to check and modify it prior to read it
	 * @return
	 */
	public CircularCharBuffer getBuffer() {
		// Returns the scan buffer itself, so writes made through it become part of the text this
		// reader scans.
		return _regExCircularBuff;		
	}
	
	@Override
	public void close() throws IOException {
		// Closes the source reader first, then the scan buffer's writer.
		_in.close();
		_regExCircularBuff.writer.close();
	}
	
	@Override
	public int read() throws IOException {
		// The check, the refill and the read happen under one lock, so another thread cannot drain
		// the output buffer between the emptiness check and the read.
		synchronized (this) {
			if (_outCircularBuff.isEmpty()) {				
				this._fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read();
		}
	}
	
	@Override
	public int read(final char[] cbuf) throws IOException {
		synchronized (this) {	 
			if (_outCircularBuff.isEmpty()) {				
				this._fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read(cbuf);
		}
	}
	
	@Override
	public int read(final char[] cbuf,
					final int off,final int len) throws IOException {
		synchronized (this) {
			if (_outCircularBuff.isEmpty()) {		
				this._fillCircularBuffer();
			}
			return _outCircularBuff.getReader().read(cbuf,
													off,len);
		}
	}	
	private int _fillCircularBuffer() throws IOException {
		int charsReaded;
		// The temporary array is sized to the space left in the scan buffer, so one source read
		// never supplies more than the buffer can take.
		int availableToRead = _regExCircularBuff.getSpaceLeft();		
		char[] tmpBuff = new char[availableToRead];
				
		charsReaded = _in.read(tmpBuff);
		if (charsReaded>0) {
			_regExCircularBuff.getWriter().write(tmpBuff);
			{			
				_processCircularBuffer();
			}
		} else {
			(R01FLog.to("r01f.test")).fine("...cerrando...");
			// A source read returning 0 or -1 closes the scan buffer's writer instead of
			// processing anything.
			_regExCircularBuff.getWriter().close();
		}
		return charsReaded;
	}
	private void _processCircularBuffer() throws IOException {
		Pattern p = Pattern.compile("caracola");
		// The matcher scans the circular buffer directly as a CharSequence, with no copy into a
		// String first.
		Matcher m = p.matcher(_regExCircularBuff);
		boolean match = m.find();
		char[] buff = null;
		CharSequence matchStr = null;
		while (match) {
			// For each match, the characters in front of it are read out of the scan buffer and
			// written to the output, followed by the match wrapped as " [match] ".
			matchStr = _regExCircularBuff.subSequence(m.start(), m.end());
			buff = new char[m.start()];
			_regExCircularBuff.getReader().read(buff,0,m.start());
			_outCircularBuff.getWriter().write(buff);
			_outCircularBuff.getWriter().write(" ["+matchStr+"] ");
			match = m.find();
		}
	}	

	
	/**
	 * Returns the offset in text up to which output was written. With bSkipPattern true, each
	 * match is consumed, and end moves to m.end(). With bSkipPattern false, end stops
	 * pattern.length() before m.end(), so the match stays unwritten, and the next search starts
	 * just past it. Example with "<" on "ab<cd<ef": the search starts at 1 and finds index 2, so
	 * "ab" is written and end is 2. The next search starts at 3 and finds index 5, so "<cd" is
	 * written and end is 5. Nothing more is found, 5 is returned, and "<ef" is left unwritten.
	 */
	private static int _parseText(final String pattern,
								  final String text, 
								  final StringWriter outWriter,
								  final boolean bSkipPattern,
								  final Method transformMethod) {		
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(text);
		int end = 0;
		while (m.find((bSkipPattern?end:(end+pattern.length())))) {
			outWriter.write(text.substring(end,m.start()));
			try {
				// A null transformMethod drops the match from the output. A failing invocation is
				// logged, and only that match is lost.
				if ( transformMethod!=null ) 
					outWriter.write( (String) transformMethod.invoke(null,new String[] {text.substring(m.start(), m.end())} ));
			} catch (Exception e) {
				(R01FLog.to("r01f.test")).fine("2 · "+e);
			}

			end = (bSkipPattern?m.end():(m.end()-pattern.length()));
		}
		return end;
	}	
	/**
	 * Wraps the directive in spaces and brackets: "<!--#x-->" becomes " [<!--#x-->] ".
	 */
	public static String transformDirective(String directive) {
		String out = "";
		out=" ["+directive+"] ";
		return out;
	}
	
	/**
	 * 
	 * @param outWriter
	 * @param inputText
	 * @param readBufferSize
	 * @param circularBufferSize
	 * @return the position up to which the text was processed
	 */
	private static int proccessText(final StringWriter outWriter,
				 final String inputText,
				 final int readBufferSize,
				 final int circularBufferSize) {
		
		// The nested conditionals pick the smallest of the text length, circularBufferSize and
		// readBufferSize. For example, 300, 250 and 200 give 200.
		int Matchersize = (inputText.length()<circularBufferSize?(inputText.length()<readBufferSize?inputText.length():readBufferSize):(circularBufferSize<readBufferSize?circularBufferSize:readBufferSize));
		
		String text = inputText.substring(0,Matchersize);
		int end = 0;
		
		try {			
			// The method is looked up by name. If transformDirective is renamed, getMethod throws,
			// the exception is logged, and end stays 0 with nothing written.
			Method transformMethod = RegExpDirectiveFilterReader.class.getMethod("transformDirective", new Class[]{String.class});
			
			// The first pass replaces each directive and returns the offset just after the last
			// one.
			end = _parseText("<!--#.*-->",
					text, 
					outWriter,
					true,
					transformMethod);
			// The second pass starts where the first stopped and leaves everything from the last
			// '<' onward unwritten. Its offset is added, so end stays relative to text.
			end += _parseText("<",
					text.substring(end), 
					outWriter,
					false,
					null);
			// When neither pass consumed anything, the whole inputText is written, not only its
			// first Matchersize characters.
			if (end==0) {
				outWriter.write(inputText.substring(end));
			}
		} catch (Exception e) {
			(R01FLog.to("r01f.test")).fine(e.getMessage());
		}
		return end;
	}
	
	public int readBuffer(final StringWriter outWriter,
			final CircularCharBuffer circularBuffer,
			final char[] buff,
			final int charsReaded) {
	
		int readSize = 0;
		int end;	
		// Saved so the method can tell afterwards whether processing moved the read position at
		// all.
		int initReadPosition = circularBuffer.readPosition;
		try{	

			circularBuffer.getWriter().write(buff,0,charsReaded);	
			end = proccessText(outWriter,									
					circularBuffer.toString(true),
					buff.length, 
					circularBuffer.buffer.length);

			circularBuffer.markPosition = circularBuffer.writePosition;
			// getPositionFromLineal converts the linear offset end into a buffer index, so the
			// processed characters count as read.
			circularBuffer.readPosition = circularBuffer.getPositionFromLineal(end);			
			
			// When the read position did not move, all three positions go back to 0 and the
			// contents are filled with NUL characters.
			if (initReadPosition ==circularBuffer.readPosition) {
				circularBuffer.writePosition = 0;
				circularBuffer.markPosition = 0;
				circularBuffer.readPosition = 0;
				Arrays.fill(circularBuffer.buffer, (char)0);						
			}
			// Next chunk size: if end is 0, it is the smaller of the buffer capacity and
			// buff.length; otherwise it is the smaller of end and buff.length. For example, end 40
			// with buff 65 gives 40, and end 0 with capacity 80 and buff 65 gives 65.
			readSize = (end == 0?(circularBuffer.buffer.length>buff.length?buff.length:circularBuffer.buffer.length):(end>buff.length?buff.length:end));
			
			// The size is capped at the buffer's free space, so the next write cannot overflow it.
			if (circularBuffer.getSpaceLeft()<readSize ) {
				readSize = circularBuffer.getSpaceLeft();
				(R01FLog.to("r01f.test")).fine(" ##### CÁLCULO DE CARACTERES DE LECTURA DEL SIGUIENTE CICLO ERRÓNEO ##### ");				
			}		
		} catch (Exception e) {
			(R01FLog.to("r01f.test")).fine(e.getMessage());				
		}
		
		// Any exception leaves readSize at 0. main then calls read with length 0, which returns 0
		// and ends its loop.
		return readSize;
	}

	/////////////////////////////////////////////////////////////////////////////////////////
	//TEST
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		try {
			String srcStr = "<!--:************************************************************:-->" + 
							"<!--: Example Portal: Sample Administration                      :-->" + 
							"<!--: Created by:                                                :-->" + 
							"<!--:     Example Software Company, Inc.                         :-->" + 
							"<!--:     Example Street, 1                                      :-->" + 
							"<!--:     Example City                                           :-->" + 
							"<!--:************************************************************:-->" + 
							"<!--:============================================================:-->" + 
							"<!--:                     PAGE XML DESCRIPTOR                    :-->" + 
							"<!--:============================================================:-->" + 
							"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">" + 
							"<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"es\">" + 
							"<head>" + 
							"   <!-- Directiva para la previsualización de la plantilla, se borrará de las páginas -->      " + 
							"<!-- Area visual que contiene parametros del head en cada idioma:           title           description         metas         Este VA es OBLIGATORIO!!!! y tiene que estar en la seccion HEAD   -->         " + 
							"<title>Example Portal: TestPage</title>        " + 
							"<!-- **** MetaTags **** -->            " + 
							"<META name=\"Publisher\" content=\"ExampleCo\" />        " + 
							"<!-- **** JavaScript for the PageTags **** -->        " + 
							"<script type='text/javascript'>              " + 
							"var r01gIsAdminPage='false';              " + 
							"var r01gLang='<!--#echo var='LANG'-->';              " + 
							"var r01gPortalCode='r33';              " + 
							"var r01gPageCode='containe';        " + 
							"</script>                                       " + 
							"</head>" + 
							"<body>" + 
							"   <h1>(Init) R01HProxyWar Test Page</h1>" + 
							"  <hr />" +
							"  <!--#include virtual='$APPEXT'-->" + 
							"   <hr />" + 
							"  <h1>(End) R01HProxyWar Test Page</h1>" + 
							"</body>" + 
							"</html>";	
			StringReader srcReader = new StringReader(srcStr);
			
			StringWriter outWriter = new StringWriter();
			
			RegExpDirectiveFilterReader directiveFilterReader = new RegExpDirectiveFilterReader(srcReader,srcStr.length()/4);
			directiveFilterReader.addListener("<!--#.*-->", new DirectiveListener(){
				public char[] processDirective(String directiveText,long index) {
					return "Patrón de directiva encontrado.".toCharArray();
				}
			});
			directiveFilterReader.addListener("<", new DirectiveListener(){
				public char[] processDirective(String directiveText,long index) {
					return "Inicio de etiqueta encontrada.".toCharArray();
				}
			});
			Writer circularBufferWriter = directiveFilterReader.getBuffer().getWriter();
			directiveFilterReader.getBuffer().setEventListener(new BufferEventListener(){

				@Override
				public void bufferEmpty() {
					(R01FLog.to("r01f.test")).fine("¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨Buffer vacio!!!");
				}

				@Override
				public void bufferFull() {
					(R01FLog.to("r01f.test")).fine("¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨¨Buffer lleno!!!");
				}		
			});
				
			int charsReaded = -1;
			int readSize = srcStr.length()/5;
			char[] buff = new char[readSize];
			int initReadPosition = 0;
			// After the first chunk, each read uses the size returned by readBuffer.
			while ( (charsReaded = srcReader.read(buff,0,readSize))>0) {
				readSize = directiveFilterReader.readBuffer(outWriter,
						directiveFilterReader.getBuffer(),
						buff, 
						charsReaded);
				// The chunk array is cleared so leftovers from a longer read do not stay in it.
				Arrays.fill(buff,(char)0);
			}
			// Text still held in the buffer after the last chunk is appended unprocessed.
			outWriter.write(directiveFilterReader.getBuffer().toString(true));
			(R01FLog.to("r01f.test")).fine(outWriter.toString());		
			outWriter.close();
			circularBufferWriter.close();
			
		} catch (IOException ioEx) {
			(R01FLog.to("r01f.test")).fine("Exception!!!"+ioEx);
			(R01FLog.to("r01f.test")).fine(ioEx.getMessage());
		}
	}	
}
