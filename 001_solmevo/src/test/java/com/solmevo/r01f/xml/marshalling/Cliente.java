package com.solmevo.r01f.xml.marshalling;

/** Bean de prueba que se mapea mediante sus accesores; el nombre es el texto del tag */
public class Cliente {
	private String _nif;
	private String _nombre;

	public String getNif() { return _nif; }
	public void setNif(String nif) { _nif = nif; }
	public String getNombre() { return _nombre; }
	public void setNombre(String nombre) { _nombre = nombre; }
}
