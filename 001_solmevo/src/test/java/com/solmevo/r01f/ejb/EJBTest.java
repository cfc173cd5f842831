/*
 * Tests ServiceLocator, EJBAdapter and the home and resource factories against homes built by
 * EJBHomes and bound in an InitialContext. ServiceLocator narrows homes to their interface and
 * caches them by JNDI name, EJBAdapter creates, finds and invokes beans by reflection, and the
 * factories look names up through contexts configured in tstbzd.properties.xml.
 */
package com.solmevo.r01f.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01f.businessdelegate.test.TestBzdHome;
import com.solmevo.r01f.businessdelegate.test.TestBzdLocalHome;
import com.solmevo.r01f.businessdelegate.test.TestObj;
import com.solmevo.r01f.servicelocator.R01FEJBHomeFactory;
import com.solmevo.r01f.servicelocator.R01FResourceFactory;

import ejbcontainer.EJBHomes;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

/**
 * ServiceLocator, EJBAdapter y las factorías de homes y recursos sobre el contenedor stand-in (stubs/ejb)
 */
class EJBTest {
	/**
	 * Bean de entidad de ejemplo: su clave primaria es la que recibe el create
	 */
	public static class TestBzdBean extends TestObj {
		/**
		 * Returns the given oid as the primary key, so a later findByPrimaryKey("oid1") yields the
		 * object created with "oid1".
		 */
		public String ejbCreate(String oid) {
			return oid;
		}
	}

	@Test
	void serviceLocatorNarrowsAndCachesHomes() throws Exception {
		InitialContext ctx = new InitialContext();
		ctx.rebind("ejb/LocatorRemote",EJBHomes.remoteHome(TestBzdHome.class,TestObj.class));
		ctx.rebind("ejb/LocatorLocal",EJBHomes.localHome(TestBzdLocalHome.class,TestObj.class));
		ServiceLocator locator = ServiceLocator.getInstance();
		EJBHome remote = locator.getRemoteHome("ejb/LocatorRemote",TestBzdHome.class);
		assertTrue(remote instanceof TestBzdHome);
		// getLocalHome takes the home interface as a class name, while getRemoteHome takes the
		// Class itself.
		assertTrue(locator.getLocalHome("ejb/LocatorLocal",TestBzdLocalHome.class.getName()) instanceof TestBzdLocalHome);
		// ya no están en el árbol JNDI: salen de la cache
		ctx.unbind("ejb/LocatorRemote");
		ctx.unbind("ejb/LocatorLocal");
		// assertSame requires the exact instance returned before, not a freshly narrowed home.
		assertSame(remote,locator.getRemoteHome("ejb/LocatorRemote",TestBzdHome.class));
		assertTrue(locator.checkLocalHomeInterface("ejb/LocatorLocal"));
	}

	@Test
	void adapterCreatesFindsAndInvokesAndHandleComesBack() throws Throwable {
		TestBzdHome home = (TestBzdHome)EJBHomes.remoteHome(TestBzdHome.class,TestBzdBean.class);
		// The Class array selects the create(String) overload of the home and the Object array
		// supplies its argument.
		EJBObject ejb = EJBAdapter.createRemoteEJB(home,new Class[] {String.class},new Object[] {"oid1"});
		assertEquals("Haciendo algo con x",EJBAdapter.invokeRemoteMethod(ejb,"doSomething",new Class[] {String.class},new Object[] {"x"}));
		assertSame(ejb,EJBAdapter.findRemoteEJBByPrimaryKey(home,"oid1"));
		// el id del handle vuelve al mismo objeto EJB
		ServiceLocator locator = ServiceLocator.getInstance();
		assertSame(ejb,locator.getService(locator.getId(ejb)));

		// Only the home is passed, and TestBzdLocalHome offers just the no-argument create.
		EJBLocalObject local = EJBAdapter.createLocalEJB(EJBHomes.localHome(TestBzdLocalHome.class,TestObj.class));
		assertEquals("Haciendo algo con y",EJBAdapter.invokeLocalMethod(local,"doSomething",new Class[] {String.class},new Object[] {"y"}));
	}

	@Test
	void homeAndResourceFactoriesLookUpThroughJNDI() throws Exception {
		InitialContext ctx = new InitialContext();
		// The remote home is bound under the bare reference name that lookupByRemoteEJBReference
		// is given below.
		ctx.rebind("TestBzdHome",EJBHomes.remoteHome(TestBzdHome.class,TestObj.class));
		ctx.rebind("ejb/FactoryLocal",EJBHomes.localHome(TestBzdLocalHome.class,TestObj.class));
		ctx.rebind("recursos/saludo","Hola");

		// contexto de ejbs/TestBzdHome en tstbzd.properties.xml
		assertTrue(R01FEJBHomeFactory.getInstance("tstbzd","remoto").lookupByRemoteEJBReference("TestBzdHome",TestBzdHome.class) instanceof TestBzdHome);
		assertTrue(R01FEJBHomeFactory.getInstance("tstbzd","local").lookupByLocalEJBReference("ejb/FactoryLocal") instanceof TestBzdLocalHome);
		// The resource factory needs no configuration key and returns whatever object is bound,
		// here a String.
		assertEquals("Hola",R01FResourceFactory.getInstance().lookup("recursos/saludo"));
	}
}
