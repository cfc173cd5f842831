package com.solmevo.r01f.jvt.test;

/**
 * Clase del grafo de objetos de prueba de {@link Test}: contenida en la lista de {@link Clase2}
 */
public class Clase3 {
	String oid;
	int primitive;

	public Clase3() {
	}
	public Clase3(String newOid,int newPrimitive) {
		oid = newOid;
		primitive = newPrimitive;
	}
}
