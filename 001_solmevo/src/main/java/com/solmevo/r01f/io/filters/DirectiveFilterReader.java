/*
 * Passes a character stream through while replacing delimited directives with text supplied by
 * listeners. At each position read() marks the stream and looks ahead for a registered beginning
 * delimiter. If that delimiter's ending delimiter follows, the whole directive text is given to
 * the matching listener, and the characters it returns are emitted in place of the directive.
 * Listeners, beginning delimiters, ending delimiters and first letters are kept index-aligned, so
 * every addListener call should come before reading starts. The block read is built on the
 * single-character read().
 */
package com.solmevo.r01f.io.filters;

import com.solmevo.r01f.log.R01FLog;

import java.io.BufferedReader;
import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filter a stream coming from an FilterReader and fire the directive listener
 */
public
class DirectiveFilterReader extends FilterReader {

	/** the listeners directive list */
    private List _directiveListeners = null;
    /** list of beginning delimiters */
    private String[] _beginningDelimiters = null;
    /** list of ending delimiters */
    private String[] _endingDelimiters = null;
    /** first caracter of the beginning delimiter list */
    private String _beginningDelimitersFirstLetters = "";
    /** delimited part max length */
    private int _maxDirectiveLength = 255;
    /** index */
    private long _index = 0;
    /** temporal caracter array */
    private char[] _lastDirectiveOutput = null;
    /**
     * Is -1 when no listener output is pending, otherwise the next position to emit in
     * _lastDirectiveOutput.
     */
    private int _lastDirectiveOutputIndex = -1;
    /**
     * Index of the matched delimiter pair, or -1 while no directive is being tracked.
     */
    private int _currDirectiveIndex = -1;
    /**
     * Counts ending-delimiter characters matched in the pass-through branch of read().
     */
    private int _endingDelimiterMatches = 0;
    private StringBuffer _directiveText = null;

 /**
  * Constructor
  * @param newIn
  */
	public DirectiveFilterReader(final Reader newIn) {
		// BufferedReader gives the mark/reset support that read() relies on for lookahead.
		super(new BufferedReader(newIn));
	}
/**
 * Constructor
 * @param newIn
 * @param bufferSize
 */
	public DirectiveFilterReader(final Reader newIn, final int bufferSize) {
		super(new BufferedReader(newIn, bufferSize));
	}
/**
 * Constructor
 * @param newIn
 * @param bufferSize
 * @param newMaxDirectiveLength
 */
	public DirectiveFilterReader(final Reader newIn, final int bufferSize, final int newMaxDirectiveLength) {
		super(new BufferedReader(newIn, bufferSize));
		// This value is the read-ahead limit given to mark, so the lookahead for one directive
		// must fit within it for BufferedReader.reset to succeed.
		_maxDirectiveLength = newMaxDirectiveLength;
	}
	/**
	 * Add a directive listener
	 * @param listener DirectiveListener
	 * @param beginningDelimiter String: delimiter opener
	 * @param endingDelimiter String: delimiter ender
	 */
	public void addListener(final DirectiveListener listener, final String beginningDelimiter, final String endingDelimiter) {
		if (_directiveListeners == null) {
			_directiveListeners = new ArrayList();
		}
		_directiveListeners.add(listener);
		// Both arrays grow by one entry per call, so listener i pairs with delimiters i.
		_beginningDelimiters = _insertStringInArray(_beginningDelimiters, beginningDelimiter);
		_endingDelimiters = _insertStringInArray(_endingDelimiters, endingDelimiter);
		// Each listener adds one character, so the index of a letter here is the listener index.
		// For example, "<!--#" adds '<'.
		_beginningDelimitersFirstLetters = _beginningDelimitersFirstLetters += beginningDelimiter.charAt(0);
	}

    @Override
	public int read(final char[] text, final int offset, final int length) throws IOException {
        int numRead = 0;
        // Each character costs one read() call, so directive replacement applies here too.
        for (int i = offset; i < offset+length; i++) {
            int temp = read();
            if (temp == -1) break;
            text[i] = (char)temp;
            numRead++;
        }
        // Returns -1 only when nothing was read; a zero length returns 0.
        if (numRead == 0 && length > 0) return -1;
        return numRead;
    }

    /**
     * Returns pending directive output first; otherwise looks for a beginning delimiter,
     * hands the whole delimited directive to its listener and continues with the listener output
     */
    @Override
	public int read() throws IOException {
        // Pending listener output is served one character per call before any new input is read,
        // and it is dropped once exhausted.
        if (_lastDirectiveOutput != null && _lastDirectiveOutputIndex >= 0) {
            final char c = _lastDirectiveOutput[_lastDirectiveOutputIndex++];
            if (_lastDirectiveOutputIndex == _lastDirectiveOutput.length) {
                _lastDirectiveOutput = null;
                _lastDirectiveOutputIndex = -1;
            }
            return c;
        }
        if (_currDirectiveIndex < 0) {
            // The mark lets every lookahead below be undone with reset().
            in.mark(_maxDirectiveLength);
            // At end of input read() gives -1, which indexOf never finds, so no directive is
            // tried.
            _currDirectiveIndex = _beginningDelimitersFirstLetters.indexOf(in.read(), 0);
            if (_currDirectiveIndex >= 0) {
                while (true) {
                    boolean tryNextDirective = false;
                    // Checks the rest of the candidate delimiter. On a mismatch it rewinds and
                    // looks for another delimiter with the same first letter, starting after the
                    // current one.
                    for (int j = 1; j < _beginningDelimiters[_currDirectiveIndex].length(); j++) {
                        if (_beginningDelimiters[_currDirectiveIndex].charAt(j) != in.read()) {
                            in.reset();
                            tryNextDirective = true;
                            _currDirectiveIndex = _beginningDelimitersFirstLetters.indexOf(in.read(), _currDirectiveIndex + 1);
                            break;
                        }
                    }
                    // Stops on a full match or when no candidate is left. In the second case the
                    // stream is rewound so the character is read again as plain text.
                    if (!tryNextDirective || _currDirectiveIndex <= 0) {
                        if (_currDirectiveIndex < 0) {
                            in.reset();
                        }
                        break;
                    }
                }
            } else {
                in.reset();
            }
            if (_currDirectiveIndex >= 0) {
                _directiveText = new StringBuffer();
                // Rewinds to the directive start so _directiveText includes the beginning
                // delimiter.
                in.reset();
                boolean endDelimiterFound = false;
                int c = -1;
                do {
                    c = in.read();
                    if (c >= 0) {
                        _directiveText.append((char)c);
                        // The ending delimiter must occur after position 0. For "<!--#echo
                        // var='LANG'-->" the scan ends on the final '>'.
                        endDelimiterFound = _directiveText.lastIndexOf(_endingDelimiters[_currDirectiveIndex]) > 0;
                    }
                } while (c >= 0 && !endDelimiterFound);
                if (endDelimiterFound) {
                    in.reset();
                    // Rewinding and skipping the collected length consumes exactly the directive
                    // from the input.
                    in.skip(_directiveText.length());
                    final DirectiveListener listener = (DirectiveListener)_directiveListeners.get(_currDirectiveIndex);
                    // The listener receives the full directive, delimiters included, together with
                    // _index - 1.
                    _lastDirectiveOutput = listener.processDirective(_directiveText.toString(), _index - 1);
                    if (_lastDirectiveOutput != null && _lastDirectiveOutput.length > 0) {
                        _lastDirectiveOutputIndex = 0;
                    } else {
                        _lastDirectiveOutputIndex = -1;
                        _lastDirectiveOutput = null;
                    }
                    _currDirectiveIndex = -1;
                    // The recursive call returns the first replacement character. If the listener
                    // returned nothing, it continues scanning the input, which may start another
                    // directive.
                    return read();
                } else {
                    // No ending delimiter before end of input, so the start is emitted as ordinary
                    // text. _currDirectiveIndex stays set, so later calls take the pass-through
                    // branch.
                    in.reset();
                    _index++;
                    return in.read();
                }
            } else {
                // The stream was reset to the mark, so this returns the character that was
                // examined.
                _index++;
                return in.read();
            }
        } else {
            // Passes characters through while counting consecutive matches of the ending
            // delimiter. A full match returns to delimiter detection.
            int c = in.read();
            if (_endingDelimiters[_currDirectiveIndex].charAt(_endingDelimiterMatches) == c) {
                if (_endingDelimiters[_currDirectiveIndex].length() == _endingDelimiterMatches + 1) {
                    _currDirectiveIndex = -1;
                    _endingDelimiterMatches = 0;
                } else {
                    _endingDelimiterMatches++;
                }
            }
            _index++;
            return c;
        }
    }


    /**
     * Returns a copy one element longer with the string appended; a null string leaves the array
     * unchanged.
     */
    private String[] _insertStringInArray(final String[] oldArray, final String newStringToInsert) {
        String[] newArray = null;
        if (newStringToInsert == null) return oldArray;
        if (oldArray != null) {
            newArray = new String[oldArray.length + 1];
            System.arraycopy(oldArray,0,newArray,0,oldArray.length);
        } else {
            newArray = new String[1];
        }
        newArray[newArray.length - 1] = newStringToInsert;
        return newArray;
    }

    /**
     * Test
     * @param args
     */
    public static void main(final String[] args){
        try {

        	final TestDirectiveListener listener0 = new TestDirectiveListener();
        	final TestDirectiveListener listener1 = new TestDirectiveListener();
        	final StringReader reader  = new StringReader("<!--:************************************************************:--><!--: Euskadi.net: Eusko Jaurlaritza - Gobierno Vasco            :--><!--: Created by:                                                :--><!--:     Examplesoft, S.A.                                      :--><!--:     Calle Ficticia, 1                                      :--><!--:     Ciudad Ejemplo                                         :--><!--:************************************************************:--><!--:============================================================:--><!--:                     PAGE XML DESCRIPTOR                    :--><!--:============================================================:--><!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"es\"><head>   <!-- Directiva para la previsualizaci\u00f3n de la plantilla, se borrar\u00e1 de las p\u00e1ginas -->      <!-- Area visual que contiene parametros del head en cada idioma:           title           description         metas         Este VA es OBLIGATORIO!!!! y tiene que estar en la seccion HEAD   -->         <title>Euskadi.net: TestPage</title>        <!-- **** MetaTags **** -->            <META name=\"Publisher\" content=\"Examplesoft\" />        <!-- **** JavaScript for the PageTags **** -->        <script type='text/javascript'>              var r01gIsAdminPage='false';              var r01gLang='<!--#echo var='LANG'-->';              var r01gPortalCode='r33';              var r01gPageCode='containe';        </script>                                       </head><body>   <h1>(Init) R01HProxyWar Test Page</h1>  <hr />  <!--#include virtual='$APPEXT'-->   <hr />  <h1>(End) R01HProxyWar Test Page</h1></body></html>");
        	final DirectiveFilterReader directiveFilterReader = new DirectiveFilterReader(reader);
        	// Only listener0 is registered, so it handles the "<!--#echo" and "<!--#include"
        	// directives in the sample.
        	directiveFilterReader.addListener(listener0, "<!--#", "-->");

        	int c = 0;
        	do{
        		c = directiveFilterReader.read();
        		// The loop also stops on a zero character, not only at end of input.
        		if (c>0) System.out.print((char)c);
        	}while(c>0);
        	R01FLog.to("r01f.test").fine("\n\n");

    		for (final Iterator it = listener0.directivas.iterator(); it.hasNext();){
    			R01FLog.getLogger("r01f.io").finest("Directiva encontrada>>> "+it.next());
    		}
    		for (final Iterator it = listener1.directivas.iterator(); it.hasNext();){
    			R01FLog.getLogger("r01f.io").finest("Directiva encontrada>>> "+it.next());
    		}

        } catch (final IOException ioEx) {
        	R01FLog.to("r01f.test").fine("Exception!!!"+ioEx);
        }
    }

}
