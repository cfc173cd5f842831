package com.solmevo.r01f.jvt.test;

import com.solmevo.r01f.clone.CloneUtils;
import com.solmevo.r01f.io.BytesInputStream;
import com.solmevo.r01f.jvt.JVTComparator;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.xml.marshalling.XOMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.SAXException;

public class Test {	
	public static void main(String[] args) {
		try {
			final int testTimes = 1;
			final long t1 = System.currentTimeMillis();
			for(int times=0; times < testTimes;times++) {			
				// [1] Prepara el test
				
				final Clase1 cS1 = _composeTestObj();
				// The altered object is built from a clone, so cS1 stays as composed and the two
				// can be compared.
				final Clase1 cS2 = _alterTestObj(cS1);				
				
				R01FLog.to("r01f.test").fine("\r\n\r\n...Preparacion OK!!\r\n\r\n");				
				// [2] Crea la instancia comparadora que creará la lista de cambios
				final JVTComparator comp = new JVTComparator(_loadXOMap(), 
															 cS1, cS2);
				// The plan comes from comparing cS1 with cS2 using the mapping loaded from
				// _composeMappingXML.
				final List plan = comp.getPlanTable();
				
				
				// [ VUELCA EL RESULTADO de la comparacion de objetos en un DEBUG (OJO!: solo si está activado el nivel FINE en el {@link R01FLog} para el test )
				R01FLog.to("r01f.test").fine(JVTComparator.composeDebugInfo(plan));

			}
			final long t2 = System.currentTimeMillis();
			R01FLog.to("r01f.test").fine(new StringBuilder().append("\r\n\r\nTime Elapsed: ").append((t2 - t1) / 1000).append("sg - ").append((t2 - t1)).append("msg").toString());
		}  catch (Exception ex) {
			ex.printStackTrace();
		} 
	}
	/**
	 * Compone el objeto de test
	 * @return el objeto de test
	 */
	private static Clase1 _composeTestObj() {
		// La clase raiz
		final Clase1 c1 = new Clase1("c1",
					   "Valor del miembro",
					   new HashMap());
		// Una clase anidada 1
		final Clase2 c2_1 = new Clase2("c2_1","miembro2_1",
						   new ArrayList());
		// Un miembro de c2_1
		final Clase3 c3_1 = new Clase3("a",1);
		// Clase3 "a" is at index 0 of the list; _alterTestObj depends on that order.
		final Clase3 c3_2 = new Clase3("b",2);
		c2_1.lista.add(c3_1);
		c2_1.lista.add(c3_2);	
		// Añade c2_1
		c1.mapa.put(c2_1.oid, c2_1);
		
		// Una clase 2
		final Clase2 c2_2 = new Clase2("c2_2","miembro2_2",
						   new ArrayList());
		// Map keys are the objects' oid values, which the mapping marks with isOID.
		c1.mapa.put(c2_2.oid,c2_2);
		return c1;
	}
	/**
	 * Altera una copia del objeto de test
	 * @param c1 el objeto de test original
	 * @return la copia alterada
	 */
	private static Clase1 _alterTestObj(final Clase1 c1) {
		final Clase1 c2 = (Clase1)CloneUtils.cloneByReflection(c1);
		// Elimina c2_2 de la copia y le añade c2_3
		c2.mapa.remove("c2_2");
		final Clase2 c2_1 = (Clase2)c2.mapa.get("c2_1");
		c2_1.lista.add(new Clase3("c",3));
		// The new element is added before index 0 is removed, so the list ends as b, c.
		c2_1.lista.remove(0);
		final Clase2 c2_3 = new Clase2("c2_3","miembro2_3",new ArrayList());
		c2.mapa.put(c2_3.oid,c2_3);
		return c2;
	}
	/**
	 * Carga el XOMap a partir del xml de mapeo
	 * @return el XOMap cargado
	 */
	private static XOMap _loadXOMap() throws SAXException {
		final XOMap xoMap = new XOMap();
		// getBytes uses the default charset; the mapping text is plain ASCII.
		xoMap.loadFromXML(new BytesInputStream(_composeMappingXML().getBytes()));
		return xoMap;
	}
	private static String _composeMappingXML() {
		final StringBuffer sb = new StringBuffer();
		sb.append("<classes>");
		// Clase1 takes its oid from an element, while Clase2 and Clase3 take theirs from an
		// attribute.
		sb.append("     <class name='Clase1' package='com.solmevo.r01f.jvt.test' fromElement='clase1' useAccessors='false'>");
		sb.append("         <member name='oid' dataType='String' fromElement='oid' isOID='true'/>");
		sb.append("         <member name='miembro' dataType='String' fromElement='miembro' />");
		sb.append("         <member name='mapa' collection='Map' dataType='Clase2' relation='composition' fromElement='mapa' />");
		sb.append("     </class>");

		sb.append("     <class name='Clase2' package='com.solmevo.r01f.jvt.test' fromElement='clase2' useAccessors='false'>");
		sb.append("         <member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>");
		sb.append("         <member name='miembro' dataType='String' fromElement='miembro' />");
		sb.append("         <member name='lista' collection='List' dataType='Clase3' relation='composition' fromElement='lista' />");
		sb.append("     </class>");

		sb.append("     <class name='Clase3' package='com.solmevo.r01f.jvt.test' fromElement='clase3' useAccessors='false'>");
		sb.append("         <member name='oid' dataType='String' fromAttribute='oid' isOID='true'/>");
		sb.append("         <member name='primitive' dataType='int' fromElement='primitive' />");
		sb.append("     </class>");
		sb.append("</classes>");
		return sb.toString();
	}
}
