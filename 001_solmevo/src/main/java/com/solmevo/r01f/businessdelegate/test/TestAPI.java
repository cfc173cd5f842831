/*
 * Runs a timing loop that builds a new TestAPI on each pass, obtains a TestBzd through the lookups
 * inherited from BaseAPI, and logs the results of its calls to the "r01f.test" logger. Three local
 * flags choose which lookups run. As they are set, only the class-name path runs, so each of the
 * 100 passes makes one doSomething call. The total time is logged once after the loop, and any
 * exception ends the run with a printed stack trace.
 */
package com.solmevo.r01f.businessdelegate.test;

import com.solmevo.r01f.businessdelegate.BaseAPI;
import com.solmevo.r01f.log.R01FLog;

import java.util.Date;

public class TestAPI
  extends BaseAPI
{
  public static void main(String[] args)
  {
    try
    {
      long t1 = System.currentTimeMillis();
      
      int testTimes = 100;
      // Only this flag is true, so the EJB and RPC servlet blocks are skipped.
      boolean doClassBzdTest  = true;
      boolean doEJBBzdTest    = false;
      boolean doRPCServletTest= false;
      for (int times=0; times <testTimes; times++)
      {
        TestAPI api = new TestAPI();
        
        // Tests remoting:
        TestBzd bzd = null;
        if (doClassBzdTest)
        {
          // The result is cast to TestBzd, so a failed cast also ends the run through the catch
          // block.
          bzd = (TestBzd)api.getClassBzd("com.solmevo.r01f.businessdelegate.test.TestBzd",
                                         "com.solmevo.r01f.businessdelegate.test.TestObj");
          R01FLog.to("r01f.test").fine("Directo Clase: " 
                                     + bzd.doSomething("Obj"));
        }
        
        if (doEJBBzdTest)
        {
          bzd = (TestBzd)api.getBzd("r01f","testEJBBZD");
          R01FLog.to("r01f.test").fine("EJB: " 
                                     + bzd.doSomething("EJB"));
        }   
        
        if (doRPCServletTest)
        {
          bzd = (TestBzd)api.getBzd("r01f","testRPCServletBZD");
          
          R01FLog.to("r01f.test").fine("RPCServlet: " 
                                     + bzd.doSomething("Master Blaster!!!"));
          
          R01FLog.to("r01f.test").fine("RPCServlet: " 
                                     + bzd.doOtherThings(new Long(1234),
                                                         new Double(12.12),
                                                         "Hola caracola"));
        
          R01FLog.to("r01f.test").fine("RPCServlet: " 
                                     + bzd.doComplexThings(5, 
                                                           new TestComplexObj("hola",45,"caracola")));
          
          R01FLog.to("r01f.test").fine("RPCServlet: " 
                                     + bzd.doSomethingWrong(new Date()));
        }
      }
      
      long t2 = System.currentTimeMillis();
      // Integer division truncates the seconds, so 2500 ms is logged as "2sg - 2500msg".
      R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg" + " - " +  (t2-t1) + "msg");
    }
    catch (Exception ex)
    {
	    ex.printStackTrace();
	  }
	}
}
