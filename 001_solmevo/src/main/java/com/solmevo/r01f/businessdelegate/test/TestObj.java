/*
 * Supplies the methods named by TestAPI's class-name lookup. doSomething returns a phrase built
 * from its argument. doSomethingWrong logs the date as dd/MM/yyyy and then always throws
 * IllegalArgumentException.
 */
package com.solmevo.r01f.businessdelegate.test;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.DateUtils;

import java.util.Date;

public class TestObj
{
  public String doSomething(String pItem)
  {
    R01FLog.to("r01f.test").fine("Obj---->doSomething() " + pItem);
    return "Haciendo algo con " + pItem;
  }

 /** 
  *  Throw de un exception
  * @param pItem la fecha
  * @throws IllegalArgumentException siempre
  */
  public String doSomethingWrong(Date pItem) throws IllegalArgumentException
  {
    R01FLog.to("r01f.test").fine("RPCServlet---->doSomethingWrong() " 
                               + DateUtils.getDateFormated(pItem, "dd/MM/yyyy"));
		throw new IllegalArgumentException("RPCServlet--->Algo ha ido mal con " + pItem.toString());
	}
}
