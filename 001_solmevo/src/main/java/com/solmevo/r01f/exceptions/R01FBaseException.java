package com.solmevo.r01f.exceptions;

/** 
 * EJIE base Exception
 */
public abstract class R01FBaseException
			  extends Exception {

	private static final long serialVersionUID = -6633706887948492746L;

	/**
	 * -1 means no number was given, and the formatters print it as #-1#. The field is transient,
	 * so it reads 0 after Java deserialization.
	 */
	private transient long _exNumber = -1;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Blank Constructor
	 */
	public R01FBaseException() {
		super();
	}
	/**
	 * Constructor that wraps another Exception
	 * @param ex
	 */
	public R01FBaseException(final Exception ex) {
		// Throwable takes the cause's toString as the message here. For a cause of this type, that
		// is already a formatted "#n#: ..." text.
		super(ex);
	}
	/**
	 * Constructor that wraps another Exception
	 * @param newExNumber
	 * @param ex
	 */	
	public R01FBaseException(final long newExNumber,
							 final Exception ex) {
		super(ex);
		_exNumber=newExNumber;
	}
	/**
	 * Constructor that allows to add a custom message
	 * @param msg
	 */
	public R01FBaseException(final String msg) {
		super(msg);
	}
	/**
	 * Constructor that allows to add a custom message and an error number
	 * @param newExNumber
	 * @param msg
	 */
	public R01FBaseException(final long newExNumber,
			   				 final String msg) {
		super(msg);
		_exNumber=newExNumber;
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param msg
	 * @param ex
	 */
	public R01FBaseException(final String msg,
							 final Exception ex) {
		super(msg,ex);
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param newExNumber
	 * @param msg
	 * @param ex
	 */
	public R01FBaseException(final long newExNumber,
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
	 * The formatters call this when no message is passed; calling getMessage there instead would
	 * recurse, since getMessage calls the formatter.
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
