package com.solmevo.r01f.xml.marshalling;

/** Bean de prueba: item de las colecciones, con OID */
public class Linea {
	String oid;
	Integer cantidad;

	public Linea() {}
	Linea(String oid,int cantidad) { this.oid = oid; this.cantidad = cantidad; }
}
