/*
 * Reads the language-specific literals of application t01 and checks lookup by path, list values
 * and placeholder filling. It also checks the empty-string result when a key or a language is
 * missing.
 */
package com.solmevo.r01f.xmlproperties;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Literales de /html/datos/t01.text.xml (patrón por defecto del classpath)
 */
class XMLLiteralsTest {

	@Test
	void literalsInTheGivenLanguage() {
		XMLLiterals es = new XMLLiterals("t01","es");
		XMLLiterals eu = new XMLLiterals("t01","eu");
		assertEquals("Rellene el formulario",es.get("mensajes/relleneForm"));
		// A trailing slash on the path is accepted.
		assertEquals("Bete formularioa",eu.get("mensajes/relleneForm/"));
		assertEquals(Arrays.asList("urtarrila","otsaila"),eu.getList("meses/mes"));
		// The array values fill the literal's placeholders in order: 3 first, then 10.
		assertEquals("Encontrados 3 de 10",es.customize("busqueda/resultados",new String[] {"3","10"}));
	}

	@Test
	void missingLiteralGivesEmptyText() {
		XMLLiterals es = new XMLLiterals("t01","es");
		assertEquals("",es.get("mensajes/noExiste"));
		assertEquals("",es.customize("busqueda/noExiste",new String[] {"3"}));
		// An unknown language gives empty text rather than falling back to another language.
		assertEquals("",new XMLLiterals("t01","fr").get("mensajes/relleneForm"));
	}
}
