package com.solmevo.r01f.jvt.test;

import java.util.List;

/**
 * Clase del grafo de objetos de prueba de {@link Test}: contenida en el mapa de {@link Clase1}
 */
public class Clase2 {
	String oid;
	String miembro;
	List lista;

	public Clase2() {
	}
	public Clase2(String newOid,String newMiembro,List newLista) {
		oid = newOid;
		miembro = newMiembro;
		lista = newLista;
	}
}
