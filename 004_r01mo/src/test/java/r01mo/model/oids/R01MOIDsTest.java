/*
 * Checks the OID classes reflectively. It scans the compiled classes under r01mo/model/oids, found
 * through the code source of R01MOID, and loads each concrete OID implementation. It then
 * exercises forId and any supply method on each class. A second test checks that OIDs of different
 * types with the same id stay distinct and that constructor and factory agree.
 */
package r01mo.model.oids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import r01f.guids.OID;

import r01mo.model.oids.geo.R01MGeoMunicipalityOID;
import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;

class R01MOIDsTest {

	/**
	 * Every concrete oid class of the package: forId gives value equality and the raw id as
	 * toString; supply(), where there is one, a new oid of the same class on each call
	 */
	@Test
	void everyOidIsAValueBuiltByForIdOrSupply() throws Exception {
		List<Class<?>> oidClasses = _concreteOidClasses();
		// The lower bound of 50 makes an empty or partial scan fail instead of passing with no
		// classes checked.
		assertTrue(oidClasses.size() >= 50,oidClasses.toString());
		for (Class<?> oidClass : oidClasses) {
			// Subclasses of R01MGeoOID take a long id; every other OID class takes a String.
			boolean numeric = oidClass.getSuperclass().getSimpleName().equals("R01MGeoOID");
			Method forId = oidClass.getMethod("forId",numeric ? long.class : String.class);
			Object id = numeric ? (Object)48020L : (Object)"anId";
			Object oid = forId.invoke(null,id);
			assertSame(oidClass,oid.getClass());
			// Two separate forId calls must give equal objects with equal hash codes; toString
			// must return the raw id, and a different id must not be equal.
			assertEquals(forId.invoke(null,id),oid,oidClass.getName());
			assertEquals(forId.invoke(null,id).hashCode(),oid.hashCode());
			assertEquals(id.toString(),oid.toString());
			assertNotEquals(forId.invoke(null,numeric ? (Object)1L : (Object)"other"),oid);

			// supply is optional and _method returns null when a class has none; when present, two
			// calls must give different OIDs.
			Method supply = _method(oidClass,"supply");
			if (supply != null) {
				Object supplied = supply.invoke(null);
				assertSame(oidClass,supplied.getClass());
				assertNotEquals(supply.invoke(null),supplied,oidClass.getName());
			}
		}
	}

	@Test
	void oidsOfDifferentTypesWithTheSameIdDiffer() {
		Set<OID<?>> set = new HashSet<OID<?>>();
		// The same id added twice under one type counts once, while the same id under another type
		// adds a second element, giving a size of 2.
		set.add(R01MTypoClusterOID.forId("euskadi"));
		set.add(R01MTypoClusterOID.forId("euskadi"));
		set.add(R01MTypoFamilyOID.forId("euskadi"));
		assertEquals(2,set.size());
		// The int constructor and forId with a long give equal municipality OIDs.
		assertEquals(R01MGeoMunicipalityOID.forId(20L),new R01MGeoMunicipalityOID(20));
	}

	private static Method _method(final Class<?> c,final String name) {
		try {
			return c.getMethod(name);
		} catch (NoSuchMethodException nsmEx) {
			return null;
		}
	}
	private static List<Class<?>> _concreteOidClasses() throws Exception {
		// The code source location is the root the classes are loaded from; relativizing against
		// it turns r01mo/model/oids/geo/X.class into r01mo.model.oids.geo.X.
		Path root = Paths.get(R01MOID.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path oidsDir = root.resolve("r01mo/model/oids");
		try (Stream<Path> files = Files.walk(oidsDir)) {
			List<String> names = files.map(p -> root.relativize(p).toString())
									  .filter(n -> n.endsWith(".class") && !n.contains("$"))
									  .map(n -> n.substring(0,n.length() - 6).replace(File.separatorChar,'.'))
									  .collect(Collectors.toList());
			List<Class<?>> outClasses = new java.util.ArrayList<Class<?>>();
			for (String name : names) {
				Class<?> c = Class.forName(name);
				// Modifier.isAbstract is true for interfaces too, so only instantiable OID classes
				// remain.
				if (OID.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) outClasses.add(c);
			}
			return outClasses;
		}
	}
}
