package com.solmevo.r01f.exceptions;

import javax.ejb.EJBException;

/**
 * EJIE base Exception
 */
public abstract class R01FBaseEJBException
			  extends EJBException {

	/**
	 * Unchecked, since EJBException is a RuntimeException, so callers need not declare it.
	 */
	private static final long serialVersionUID = -6192003766227427860L;

	/**
	 * -1 means no number was given. The field is transient, so it reads 0 after Java
	 * deserialization.
	 */
	private transient long _exNumber = -1;
	
/////////////////////////////////////////////////////////////////////////////////////////
//	CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Blank Constructor
	 */
	public R01FBaseEJBException() {
		super();
	}
	/**
	 * Constructor that wraps another Exception
	 * @param ex
	 */
	public R01FBaseEJBException(final Exception ex) {
		// With no message, the raw message is taken from the cause's toString.
		super(ex);
	}
	/**
	 * Constructor that wraps another Exception
	 * @param newExNumber
	 * @param ex
	 */	
	public R01FBaseEJBException(final long newExNumber,
								final Exception ex) {
		super(ex);
		_exNumber=newExNumber;
	}
	/**
	 * Constructor that allows to add a custom message
	 * @param msg
	 */
	public R01FBaseEJBException(final String msg) {
		super(msg);
	}
	/**
	 * Constructor that allows to add a custom message and an error number
	 * @param newExNumber
	 * @param msg
	 */
	public R01FBaseEJBException(final long newExNumber,
								final String msg) {
		super(msg);
		_exNumber=newExNumber;
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param msg
	 * @param ex
	 */
	public R01FBaseEJBException(final String msg,
								final Exception ex) {
		super(msg,ex);
	}
	/**
	 * Constructor that allows to add a custom message and wraps another Exception
	 * @param newExNumber
	 * @param msg
	 * @param ex
	 */
	public R01FBaseEJBException(final long newExNumber,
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
	 * Returns the unformatted text, as passed to the constructor or taken from the cause;
	 * getMessage adds the number and the originating frame.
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
