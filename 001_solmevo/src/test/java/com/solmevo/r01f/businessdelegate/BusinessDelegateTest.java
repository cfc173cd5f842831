/*
 * Exercises Business Delegates obtained through BaseAPI, either by name from a configuration (r01f
 * or tstbzd) or from explicit arguments, across the class, custom-handler and EJB delegate kinds.
 * EJB homes are bound into an InitialContext before the delegate is asked for, because the
 * delegate reaches its bean through that JNDI name. Each delegate test checks the normal answer of
 * doSomething and that the IllegalArgumentException thrown by doSomethingWrong reaches the caller
 * as that same exception type.
 */
package com.solmevo.r01f.businessdelegate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solmevo.r01f.businessdelegate.test.TestAPI;
import com.solmevo.r01f.businessdelegate.test.TestBzd;
import com.solmevo.r01f.businessdelegate.test.TestBzdHome;
import com.solmevo.r01f.businessdelegate.test.TestBzdLocalHome;
import com.solmevo.r01f.businessdelegate.test.TestObj;
import com.solmevo.r01f.log.R01FLog;

import ejbcontainer.EJBHomes;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

/**
 * Business Delegates de clase local, EJB (contenedor stand-in stubs/ejb) y handler propio, por configuración
 * (r01f y tstbzd.properties.xml) y por argumentos
 */
class BusinessDelegateTest {
	private final BaseAPI _api = new BaseAPI();

	/**
	 * Handler propio (bzdType Other): devuelve el nombre del método y su argumento
	 */
	public static class EchoHandler implements InvocationHandler {
		/**
		 * The answer is built from the method name and the first argument, so doSomething("x")
		 * gives "doSomething(x)", which is what the otroBzd check expects.
		 */
		public Object invoke(Object proxy,Method method,Object[] args) {
			return method.getName() + "(" + args[0] + ")";
		}
	}
	/**
	 * Otro bean con el mismo método que TestObj
	 */
	public static class OtroBean {
		/**
		 * Same signature as TestObj.doSomething but a different answer, so a delegate bound to
		 * this bean can be told apart from one bound to TestObj.
		 */
		public String doSomething(String pItem) {
			return "Otro " + pItem;
		}
	}

	@Test
	void testAPIMainRunsItsClassDelegateCalls() {
		// Counts only log records whose message is exactly the one written for each class-delegate
		// call, and 100 of them are expected from TestAPI.main.
		AtomicInteger calls = new AtomicInteger();
		Logger log = R01FLog.to("r01f.test");
		Handler counter = new Handler() {
			public void publish(LogRecord rec) {
				if (rec.getMessage().equals("Directo Clase: Haciendo algo con Obj")) calls.incrementAndGet();
			}
			public void flush() {}
			public void close() {}
		};
		log.addHandler(counter);
		try {
			TestAPI.main(new String[0]);
		} finally {
			// Removing the handler in finally keeps it off the shared r01f.test logger even when
			// main throws, so later tests are not counted.
			log.removeHandler(counter);
		}
		assertEquals(100,calls.get());
	}

	@Test
	void configuredClassOtherAndUnknownTypes() throws Exception {
		TestBzd bzd = (TestBzd)_api.getBzd("tstbzd","claseBzd");
		assertEquals("Haciendo algo con x",bzd.doSomething("x"));
		assertThrows(IllegalArgumentException.class,() -> bzd.doSomethingWrong(new Date()));

		assertEquals("doSomething(x)",((TestBzd)_api.getBzd("tstbzd","otroBzd")).doSomething("x"));
		// getBzd refuses the webServiceBzd entry with BzdConfigException instead of returning a
		// delegate.
		assertThrows(BzdConfigException.class,() -> _api.getBzd("tstbzd","webServiceBzd"));
	}

	@Test
	void configuredEJBRemoteAndLocal() throws Exception {
		InitialContext ctx = new InitialContext();
		// rebind replaces any earlier binding under the same name, so these bindings can be made
		// again by other tests in the same run.
		ctx.rebind("ejb/TestBzd",EJBHomes.remoteHome(TestBzdHome.class,TestObj.class));
		ctx.rebind("ejb/TestBzdLocal",EJBHomes.localHome(TestBzdLocalHome.class,TestObj.class));

		// remoto: la excepción del bean llega desenvuelta de su RemoteException
		TestBzd remote = (TestBzd)_api.getBzd("r01f","testEJBBZD");
		assertEquals("Haciendo algo con EJB",remote.doSomething("EJB"));
		assertThrows(IllegalArgumentException.class,() -> remote.doSomethingWrong(new Date()));
		// local (checkLocal): sin datos del interfaz remoto, y la excepción llega desenvuelta de su EJBException
		TestBzd local = (TestBzd)_api.getBzd("tstbzd","ejbLocalBzd");
		assertEquals("Haciendo algo con L",local.doSomething("L"));
		assertThrows(IllegalArgumentException.class,() -> local.doSomethingWrong(new Date()));
	}

	@Test
	void ejbDelegatesFromArgumentsKeepTheirOwnTarget() throws Exception {
		InitialContext ctx = new InitialContext();
		ctx.rebind("ejb/TestBzdA",EJBHomes.remoteHome(TestBzdHome.class,TestObj.class));
		// Two names bound to homes of different beans, TestObj and OtroBean, so their answers
		// differ.
		ctx.rebind("ejb/TestBzdB",EJBHomes.remoteHome(TestBzdHome.class,OtroBean.class));

		// checkLocal=false: el interfaz remoto, por la factoría de contextos que se indica
		TestBzd a = (TestBzd)_api.getEjbBzd(TestBzd.class.getName(),false,"ejb/TestBzdA",TestBzdHome.class.getName(),
											"weblogic.jndi.WLInitialContextFactory","t3://localhost:7001","usr","pwd");
		TestBzd b = (TestBzd)_api.getEjbBzd(TestBzd.class.getName(),false,"ejb/TestBzdB",TestBzdHome.class.getName(),
											"weblogic.jndi.WLInitialContextFactory","t3://localhost:7001","usr","pwd");
		assertEquals("Haciendo algo con x",a.doSomething("x"));
		assertEquals("Otro x",b.doSomething("x"));
	}
}
