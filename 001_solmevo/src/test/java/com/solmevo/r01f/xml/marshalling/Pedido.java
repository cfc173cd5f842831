package com.solmevo.r01f.xml.marshalling;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** Bean de prueba que se mapea accediendo a sus campos */
public class Pedido {
	String oid;
	int unidades;
	Double importe;
	boolean urgente;
	String nota;
	Date fecha;
	Cliente cliente;
	List lineas;
	List etiquetas;
	String[] codigos;
	Map lineasPorOid;
	Map extras;
	String config;
	String cache;
}
