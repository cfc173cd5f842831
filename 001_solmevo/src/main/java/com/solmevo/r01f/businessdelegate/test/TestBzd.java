/*
 * Declares the operations that TestAPI calls on the delegate it casts: one takes a plain string,
 * one takes boxed numbers, one takes a TestComplexObj, and one is declared to throw.
 */
package com.solmevo.r01f.businessdelegate.test;

import java.util.Date;

public interface TestBzd
{
	public abstract String doSomething(String pItem);
	public abstract Date doOtherThings(Long pLong,
                                      Double pDouble,
                                      String pString);

 /** 
  *  Throw de un exception
  * @param pItem la fecha
  * @throws IllegalArgumentException
  */
  public abstract String doSomethingWrong(Date pItem) throws java.lang.IllegalArgumentException;


  public TestComplexObj doComplexThings(int pIteraciones,TestComplexObj pComplexObj);
}
