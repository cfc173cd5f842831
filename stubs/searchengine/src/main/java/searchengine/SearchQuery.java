// Stands in for the remote search engine (not available): the query it receives in r01kQry.
package searchengine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query codificada como segmentos "marca:valor1,valor2;..." (marcas i sS sR sA sW tC tF tT m mO o cA cO p pp):
 * <pre>
 * 		i:queryOid;tC:euskadi;m:procedureStatus.EQ.16,createDate.BETWEEN.2011/01/01,2011/12/31;o:createDate.ASC;cA:label1;pp:r01PageSize.10
 * </pre>
 * Las condiciones de metadatos son oid.OPERADOR.valor (IN con la lista entre paréntesis, BETWEEN con los dos límites)
 * y las de ordenación oid.ASC|DESC
 */
public class SearchQuery {

	private static final Pattern METADATA_CONDITIONS = Pattern.compile("[^,.]+\\.(?:IN|ANY|ALL)\\.\\([^)]+\\)|[^,.]+\\.BETWEEN\\.[^,]+,[^,]+|[^,]+");

	private final Map<String,List<String>> _segments = new HashMap<String,List<String>>();

	public SearchQuery(final String encodedQry) {
		for (String segment : encodedQry.split(";")) {
			int colon = segment.indexOf(':');
			if (colon <= 0) throw new IllegalArgumentException("Segmento de la query sin marca: " + segment);
			String mark = segment.substring(0,colon);
			String values = segment.substring(colon + 1);
			List<String> valueList = new ArrayList<String>();
			if ("m".equals(mark) || "mO".equals(mark)) {
				Matcher m = METADATA_CONDITIONS.matcher(values);
				while (m.find()) valueList.add(m.group());
			} else if ("i".equals(mark)) {
				valueList.add(values);
			} else {
				for (String value : values.split(",")) valueList.add(value);
			}
			_segments.put(mark,valueList);
		}
	}
	/**
	 * @return los valores de la marca (vacío si la query no la lleva)
	 */
	public List<String> values(final String mark) {
		return _segments.getOrDefault(mark,new ArrayList<String>());
	}
	public String oid() {
		return this.values("i").isEmpty() ? null : this.values("i").get(0);
	}
	/**
	 * @return el valor de una propiedad de presentación (pp:clave.valor) o el valor por defecto
	 */
	public int presentationProperty(final String key,final int defValue) {
		for (String prop : this.values("pp")) {
			if (prop.startsWith(key + ".")) return Integer.parseInt(prop.substring(key.length() + 1));
		}
		return defValue;
	}
}
