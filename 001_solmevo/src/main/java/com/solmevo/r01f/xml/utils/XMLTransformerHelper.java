/*
 * Applies an XSL stylesheet to an XML stream through the JAXP TransformerFactory, passing optional
 * Properties entries as stylesheet parameters, and writes the result to an output stream. The
 * transform method takes ownership of the three streams it receives: its finally block closes both
 * inputs and flushes and closes the output, whether the transform succeeds or fails. A main method
 * drives it with an in-memory XML response, a stylesheet loaded through ResourcesLoader and three
 * parameters, then logs the output and the elapsed time through R01FLog.
 */
package com.solmevo.r01f.xml.utils;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Helper general que permite realizar transformaciones de documentos XML
 * aplicandoles un XSL.
 */
public class XMLTransformerHelper {

/**
 * Aplica un XSL a un XML y escribe el resultado en la salida indicada.
 * Al terminar se cierran los streams de entrada y de salida.
 * @param xmlIs stream con el XML de entrada
 * @param xslIs stream con el XSL a aplicar
 * @param transformerParams parametros que se pasan al XSL (puede ser null)
 * @param xmlOut stream en el que se escribe el resultado
 * @throws TransformerException
 */
public static void applyXSLtoXML(InputStream xmlIs,InputStream xslIs,
										 	  			  Properties transformerParams,OutputStream xmlOut) throws TransformerException {
	// The streams are wrapped before the try so that the finally block can reach them through the
	// StreamSource and StreamResult getters even when creating the factory or the Transformer
	// fails.
	StreamSource xslSrc = new StreamSource(xslIs);
	StreamSource xmlSrc = new StreamSource(xmlIs);
	StreamResult xmlDst = new StreamResult(xmlOut); 
	// A new factory and Transformer are built on every call, so no transformer state is carried
	// between calls.
	try {
		// Instance de TransformerFactory
    TransformerFactory tranformerFactory = TransformerFactory.newInstance();
    // Creacion del Transformer con una fuente XSL
    Transformer transformer = tranformerFactory.newTransformer(xslSrc);
    // ¿Hay parametros a añadir en el bloque <xsl:param ... />?
    if (transformerParams != null) {
    	// Each Properties entry becomes one stylesheet parameter, so it fills the xsl:param of the
    	// same name; entries added with setProperty are Strings, which the casts below rely on.
    	for (Iterator<Map.Entry<Object,Object>> it=transformerParams.entrySet().iterator(); it.hasNext(); ) {
    		Map.Entry<Object,Object> me = it.next();
    		// With the parameters set in main, for example, the stylesheet receives language with
    		// the value es and queryText with the value gobierno.
    		transformer.setParameter((String)me.getKey(),(String)me.getValue());
    	}
    }
    // Transformación XML + XSL -> output
    transformer.transform(xmlSrc,xmlDst);
	} catch(TransformerConfigurationException tfCfgEx) {
		// Configuration failures, such as a stylesheet that cannot be compiled, are printed to
		// standard out and rethrown wrapped in a TransformerException, so callers handle a single
		// checked type; a TransformerException raised by transform itself passes through
		// unwrapped.
		tfCfgEx.printStackTrace(System.out);
		throw new TransformerException(tfCfgEx);
	} catch(TransformerFactoryConfigurationError tfCfgErr) {
		// TransformerFactoryConfigurationError is an Error, so without this catch it would escape
		// a method that only declares TransformerException.
		tfCfgErr.printStackTrace(System.out);
		throw new TransformerException(tfCfgErr);
	} finally {
		// This runs on success and on failure alike; a failure while closing is only printed, so
		// it never replaces an exception that is already propagating.
		try {	
			// Cerrar recursos
			if (xmlSrc != null && xmlSrc.getInputStream() != null) xmlSrc.getInputStream().close();
			if (xslSrc != null && xslSrc.getInputStream() != null) xslSrc.getInputStream().close();
			// The output is flushed before it is closed so that buffered bytes reach the
			// destination.
			if (xmlDst != null && xmlDst.getOutputStream() != null) {
				xmlDst.getOutputStream().flush();
				xmlDst.getOutputStream().close();
			}
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

}

/**
 * Manual test: transforms a sample response with a fixed stylesheet and three parameters, logs the
 * output and the elapsed time, and prints any exception instead of letting it escape.
 */
public static void main(String[] args) {
	try {
		long t1 = System.currentTimeMillis();
		
		// Atributos para el test
		int testTimes = 1;
				
		// testTimes sets how many times the transform repeats; with 1 it runs once, and the timing
		// covers every run.
		for (int times=0; times < testTimes; times++) {			
			
			// The stylesheet is resolved through ResourcesLoader from this fixed path on each
			// iteration.
			String xslDecorator = "D:/tools/workspaces/r01/r01hClasses/html/AVComun/SearchResult/xsl/r01gFullTextSearchResult.xsl";
			
			// Entrada XML
			String	xml = "<?xml version='1.0' encoding='ISO-8859-1' ?><autnresponse xmlns:autn='http://schemas.autonomy.com/aci/'><action>QUERY</action><response>SUCCESS</response><responsedata><autn:numhits>10</autn:numhits><autn:totalhits>632</autn:totalhits><autn:hit><autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/memoria/memoria_profesorado/es_mem_prof/adjuntos/Memoria_Academica_Curso_2004-05.pdf</autn:reference>   <autn:section>9</autn:section>  <autn:weight>88.15</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Memoria 2004-2005</autn:title></autn:hit><autn:hit>     <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/organo/ccqss_organos_gobierno/es_organos/organos_de_gobierno.html</autn:reference>      <autn:section>0</autn:section>  <autn:weight>83.82</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>ÓRGANOS DE GOBIERNO El Gobierno de la Facultad en cuanto ...</autn:title></autn:hit><autn:hit>  <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/normativa/vg_consejosocial_reglamento_re/eu_regla/adjuntos/LOU21dic2001.pdf</autn:reference>    <autn:section>20</autn:section> <autn:weight>83.82</autn:weight>    <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Page 1 463 El Pleno del Congreso de los Diputados, ...</autn:title></autn:hit><autn:hit>        <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/normativa/vg_consejosocial_reglamento_re/es_regla/adjuntos/LOU21dic2001.pdf</autn:reference>    <autn:section>20</autn:section>     <autn:weight>83.82</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>   <autn:title>Page 1 463 El Pleno del Congreso de los Diputados, ...</autn:title></autn:hit><autn:hit>    <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/memoria/memoria_profesorado/es_mem_prof/adjuntos/Memoria_Academica_Curso_2004-05.pdf</autn:reference>       <autn:section>8</autn:section>  <autn:weight>82.29</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>gestion_euskadi_db</autn:database>       <autn:title>Memoria 2004-2005</autn:title></autn:hit><autn:hit> <autn:reference>http://www.portal.example/contenidos/contratacion/k282006/eu_k282006/adjuntos/PLEGU TEKNIKOA ERDERAZ.doc</autn:reference>  <autn:section>3</autn:section>  <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>   <autn:title>Lehiaketa Publikoa, esparru sozioekonomiko pribatuko jarduera-eremuetan ohikoak diren euskarazko eta elebidun testu eta agiri-dokumentuen banku telematikoa sortzeko.</autn:title></autn:hit><autn:hit> <autn:reference>http://www.portal.example/contenidos/contratacion/km_2006_080/eu_2006_080/adjuntos/PBT.DOC</autn:reference>    <autn:section>3</autn:section>      <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>   <autn:title>Bilboko Bizkaia Plaza eraikinean segurtasun eta kontrol-sistemak eskuratu eta instalatzea</autn:title></autn:hit><autn:hit>     <autn:reference>http://www.portal.example/contenidos/contratacion/13a_06_mejoracalidad_aire/eu_15035/adjuntos/tecnicas13a_06.doc</autn:reference>      <autn:section>4</autn:section>  <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>   <autn:database>euskadi_db</autn:database>       <autn:title>PLIEGO DE PRESCRIPCIONES TÉCNICAS PARA LA ELABORACIÓN DE PLANES DE ...</autn:title></autn:hit><autn:hit>        <autn:reference>http://www.portal.example/contenidos/contratacion/13a_06_mejoracalidad_aire/es_15035/adjuntos/tecnicas13a_06.doc</autn:reference>      <autn:section>4</autn:section>  <autn:weight>80.89</autn:weight>    <autn:links>GOBIERNO</autn:links>       <autn:database>euskadi_db</autn:database>       <autn:title>PLIEGO DE PRESCRIPCIONES TÉCNICAS PARA LA ELABORACIÓN DE PLANES DE ...</autn:title></autn:hit><autn:hit>        <autn:reference>/.iwmnt/euskadi/main/r01_ehu_des/WORKAREA/wr01_ehu1/informacion/vg_consejosocial_presentacion_/es_presen/presen_orga.html</autn:reference>  <autn:section>0</autn:section>      <autn:weight>80.89</autn:weight>        <autn:links>GOBIERNO</autn:links>       <autn:database>gestion_euskadi_db</autn:database>   <autn:title>ÓRGANOS DE GOBIERNO RECTOR CONSEJO DE DIRECCIÓN JUNTA DE GOBIERNO ...</autn:title></autn:hit><autn:warning>The language type provided has not been set in configuration, and so the default will have been used</autn:warning><autn:warning>At least one of the fields on which a combine operation has been requested does not exist</autn:warning></responsedata></autnresponse>";
		
			// Parametros extra que podrían pasarse al XSL
			Properties props = new Properties();
			// These three entries reach the stylesheet as parameters through the loop in
			// applyXSLtoXML.
			props.setProperty("contentsPageUrl","/url de la pagina/");
			props.setProperty("language","es");
			props.setProperty("queryText","gobierno");
			
			// Salida
			OutputStream out = new ByteArrayOutputStream();
			// Fresh input streams are created on each iteration because applyXSLtoXML closes every
			// stream it is given.
			applyXSLtoXML(new ByteArrayInputStream(xml.getBytes()),
						     		ResourcesLoader.getResourceFileAsStream(xslDecorator),
						     		props,
						     		out);
			// The buffer is still readable after applyXSLtoXML closes the stream, because closing
			// a ByteArrayOutputStream does not discard its contents.
			R01FLog.to("r01f.test").fine(new String(((ByteArrayOutputStream)out).toByteArray()));
		}
		long t2 = System.currentTimeMillis();
		// Elapsed time is logged in whole seconds through integer division and also in
		// milliseconds, so 2350 ms logs as 2sg - 2350msg.
		R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: "+( (t2-t1)/1000)+"sg - "+(t2-t1)+"msg");		
	} catch(Exception ex) {
		ex.printStackTrace();
	}
}
}
