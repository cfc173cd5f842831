package com.solmevo.w01;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.businessdelegate.BaseAPI;
import com.solmevo.r01f.businessdelegate.test.TestBzd;
import com.solmevo.r01f.businessdelegate.test.TestComplexObj;

import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Business Delegates RPC (getRPCServletBzd) contra el dispatcher /rpc de w01 en un Jetty embebido:
 * módulos testBzd (W01TestBzdRPCExec) y w01
 */
class W01TestBzdTest extends BaseAPI {
	private static Server _server;
	private static String _rpcURL;

	public interface PruebaBzd extends TestBzd {
		Long milisegundos(Date fecha);
		Double media(double a,double b);
		Float doble(float n);
	}
	public interface W01Bzd {
		Integer saludos();
		Boolean esPar(int numero);
	}

	@BeforeAll
	static void start() throws Exception {
		_server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp","/");
		webapp.setParentLoaderPriority(true);
		_server.setHandler(webapp);
		_server.start();
		_rpcURL = "localhost:" + ((ServerConnector)_server.getConnectors()[0]).getLocalPort() + "/rpc";
	}
	@AfterAll
	static void stop() throws Exception {
		_server.stop();
	}

	@Test
	void rpcServletDelegatesComeBackTyped() throws Exception {
		PruebaBzd prueba = (PruebaBzd)getRPCServletBzd(PruebaBzd.class.getName(),_rpcURL,"testBzd","/businessdelegate/testBzdMapping.xml",
													   5000,null,null,null,null);
		// otro delegado al mismo servlet, otro módulo: cada uno sigue llamando al suyo
		W01Bzd w01 = (W01Bzd)getRPCServletBzd(W01Bzd.class.getName(),_rpcURL,"w01",null,-1,null,null,null,null);

		assertEquals("Haciendo algo con Obj",prueba.doSomething("Obj"));
		assertTrue(w01.saludos() >= 0);
		assertEquals(Boolean.FALSE,w01.esPar(3));
		Date tarde = new GregorianCalendar(2025,11,31,15,30).getTime();
		assertEquals(Long.valueOf(tarde.getTime()),prueba.milisegundos(tarde));
		assertEquals(Double.valueOf(12.5),prueba.media(10,15));
		assertEquals(Float.valueOf(3.5f),prueba.doble(1.75f));
		// de la fecha devuelta sólo se lee el día
		assertEquals(new GregorianCalendar(2025,11,31).getTime(),prueba.doOtherThings(Long.valueOf(tarde.getTime()),Double.valueOf(12.12),"Hola caracola"));
		// objeto en XML con el fichero de mapeo, en la llamada y en la respuesta
		TestComplexObj obj = prueba.doComplexThings(5,new TestComplexObj("hola",45,"caracola"));
		assertEquals("hola caracola 225",obj.member1 + " " + obj.member3 + " " + obj.member2);
		// la excepción del módulo se lanza con su tipo
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,() -> prueba.doSomethingWrong(tarde));
		assertTrue(ex.getMessage().contains("Algo ha ido mal"),ex.getMessage());
	}
}
