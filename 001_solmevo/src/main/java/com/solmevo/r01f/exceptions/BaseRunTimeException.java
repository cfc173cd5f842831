package com.solmevo.r01f.exceptions;

/**
 * Unchecked counterpart of R01FBaseException, with the same error number field and the same
 * formatting members.
 */
public abstract class BaseRunTimeException
	 extends RuntimeException {
	
	private static final long serialVersionUID = -1989613203800369425L;
	
	/**
	 * -1 means no number was given. The field is transient, so it reads 0, not -1, after Java
	 * deserialization, because field initializers do not run then.
	 */
	private transient long _exNumber = -1;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Blank Constructor
	 */
	public BaseRunTimeException() {
		super();
	}
	/**
	 * Constructor that wraps another Exception
	 * @param ex
	 */
	public BaseRunTimeException(final Exception ex) {
		// With no message, Throwable takes the cause's toString as the raw message.
		super(ex);
	}
	/**
	 * Constructor that wraps another Exception
	 * @param newExNumber
	 * @param ex
	 */	
	public BaseRunTimeException(final long newExNumber,
								final Exception ex) {
		super(ex);
		_exNumber=newExNumber;
	}
	/**
	 * Constructor that allows to add a custom message
	 * @param msg
	 */
	public BaseRunTimeException(final String msg) {
		super(msg);
	}
	/**
	 * Constructor that allows to add a custom message and an error number
	 * @param newExNumber
	 * @param msg
	 */
	public BaseRunTimeException(final long newExNumber,
								final String msg ) {
		super(msg);
		_exNumber=newExNumber;
	}	
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param msg
	 * @param ex
	 */
	public BaseRunTimeException(final String msg,
			final Exception ex) {
		super(msg,ex);
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param newExNumber
	 * @param msg
	 * @param ex
	 */
	public BaseRunTimeException(final long newExNumber,
							    final String msg,
							    final Exception ex) {
		super(msg,ex);
		_exNumber=newExNumber;
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//	BEAN PROPS
/////////////////////////////////////////////////////////////////////////////////////////
	public long getErrorNumber() {
		return _exNumber;
	}
	public void setErrorNumber(final long newErrorNumber) {
		_exNumber = newErrorNumber;
	}
	@Override
	public String getMessage() {		
		return ExceptionFormatter.getShortMsg(this,super.getMessage());
	}
	public String getDetailedMessage() {
		return ExceptionFormatter.getLongMsg(this,super.getMessage());
	}
	/**
	 * Returns the unformatted text. Code that feeds the formatter must use this rather than
	 * getMessage, because getMessage itself calls the formatter.
	 */
	public String getRawMessage() {
		return super.getMessage();
	}
	public String toXML() {
		return ExceptionFormatter.getXML(this);
	}
	public String toHtml() {
		return ExceptionFormatter.getHTML(this);
	}
	/**
	 * Returns the formatted message, so the class name is not prefixed as Throwable.toString would
	 * do.
	 */
	@Override
	public String toString() {
		return this.getMessage();
	}
}
