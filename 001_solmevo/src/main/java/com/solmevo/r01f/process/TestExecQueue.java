/*
 * Test subclass of AbstractExecQueue whose service step logs the object it receives. Its main
 * builds a queue with lower limit 0 and upper limit 5, pushes fifty strings, and logs any
 * exception raised along the way.
 */
package com.solmevo.r01f.process;

import com.solmevo.r01f.log.R01FLog;

/**
 * Clase de prueba
 */
public class TestExecQueue 
extends AbstractExecQueue {	
	/**
	 * Constructor
	 */
	public TestExecQueue() {
		super();
	}
	/**
	 * Constructor
	 * @param limInf Limite inferior de threads en el pool
	 * @param limSup Limite superior de threads en el pool
	 */
	public TestExecQueue(final int limInf,final int limSup) {
		// Passes the lower and upper pool limits to the parent constructor unchanged.
		super(limInf,limSup);
	}
	
	@Override
	public void service(final Object obj) {
		// The cast throws ClassCastException for any pushed object that is not a String; main
		// pushes only strings.
		R01FLog.to("r01f.test").fine(new StringBuilder(">>>>>>>>Sirviendo a ").append((String)obj).toString());
	}
	public static void main(String[] args) {
		try {
			// Lower limit 0 and upper limit 5, while fifty objects are pushed below, so there are
			// far more items than the upper thread limit.
			TestExecQueue testEQ = new TestExecQueue(0,5);
			testEQ.push("Objeto 1");
			testEQ.push("Objeto 2");
			testEQ.push("Objeto 3");
			testEQ.push("Objeto 4");
			testEQ.push("Objeto 5");
			testEQ.push("Objeto 6");
			testEQ.push("Objeto 7");
			testEQ.push("Objeto 8");
			testEQ.push("Objeto 9");
			testEQ.push("Objeto 10");
			testEQ.push("Objeto 11");	
			testEQ.push("Objeto 12");
			testEQ.push("Objeto 13");
			testEQ.push("Objeto 14");
			testEQ.push("Objeto 15");
			testEQ.push("Objeto 16");
			testEQ.push("Objeto 17");
			testEQ.push("Objeto 18");
			testEQ.push("Objeto 19");
			testEQ.push("Objeto 20");				
			testEQ.push("Objeto 21");
			testEQ.push("Objeto 22");
			testEQ.push("Objeto 23");
			testEQ.push("Objeto 24");
			testEQ.push("Objeto 25");	
			testEQ.push("Objeto 26");
			testEQ.push("Objeto 27");
			testEQ.push("Objeto 28");
			testEQ.push("Objeto 29");
			testEQ.push("Objeto 30");	
			testEQ.push("Objeto 31");
			testEQ.push("Objeto 32");
			testEQ.push("Objeto 33");
			testEQ.push("Objeto 34");
			testEQ.push("Objeto 35");	
			testEQ.push("Objeto 36");
			testEQ.push("Objeto 37");
			testEQ.push("Objeto 38");
			testEQ.push("Objeto 39");
			testEQ.push("Objeto 40");	
			testEQ.push("Objeto 41");
			testEQ.push("Objeto 42");
			testEQ.push("Objeto 43");
			testEQ.push("Objeto 44");
			testEQ.push("Objeto 45");				
			testEQ.push("Objeto 46");
			testEQ.push("Objeto 47");
			testEQ.push("Objeto 48");
			testEQ.push("Objeto 49");
			testEQ.push("Objeto 50");						
		} catch(Exception ex) {
			// Any exception from construction or from a push stops the remaining pushes; only its
			// toString text is logged, with no stack trace.
			R01FLog.to("r01f.test").fine(new StringBuilder("EXCEPTION!!!!: ").append(ex.toString()).toString());
		}
	}
}
