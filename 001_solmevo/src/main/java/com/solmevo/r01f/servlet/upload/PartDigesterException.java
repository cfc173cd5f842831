package com.solmevo.r01f.servlet.upload;

/**
 * Excepcion que puede importar tanto la lectura de los parametros como la
 * verificacion de la validez del request.
 * 
 * Es una excepcion de tipo checked por lo que el programador del servlet
 * debe controlarla
 *
 */
public class PartDigesterException
	 extends Exception {
	/**
	 * Checked exception, so every caller of a digester must catch or declare it.
	 */
	private static final long serialVersionUID = 5081398960758293125L;

/**
     * Default constructor.
     */
    public PartDigesterException() {
      super();
    }

    /**
     * Constructor that sets the reason for the exception.
     * @param msg the reason for the exception.
     */
    public PartDigesterException(String msg) {
      // Only a message is carried; no constructor takes a cause, so the original stack trace is
      // lost.
      super(msg);
    }
}
