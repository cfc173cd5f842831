package com.solmevo.r01f.jvt.test;

import java.util.Map;

/**
 * Clase raiz del grafo de objetos de prueba de {@link Test}
 */
public class Clase1 {
	String oid;
	String miembro;
	Map mapa;

	public Clase1() {
	}
	public Clase1(String newOid,String newMiembro,Map newMapa) {
		oid = newOid;
		miembro = newMiembro;
		mapa = newMapa;
	}
}
