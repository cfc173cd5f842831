// Stands in for the remote search engine (not available): its index of contents and the search over it.
package searchengine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Índice: un &lt;item&gt; por documento, con los datos del contenido y el documento en atributos (contentOid,
 * contentName, documentOid, documentName, lang, cluster, family, type, server, dataStore, area, workArea y las listas
 * separadas por comas labels y publishedIn) y sus metadatos en &lt;metaData oid="..."&gt;valor&lt;/metaData&gt;
 * (las fechas yyyy/MM/dd; el metadato createDate es la fecha de creación del contenido)
 */
public class SearchIndex {

	private final List<Item> _items = new ArrayList<Item>();

	public SearchIndex(final InputStream indexXml) throws Exception {
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(indexXml).getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			Item item = new Item();
			NamedNodeMap attrs = items.item(i).getAttributes();
			for (int a = 0; a < attrs.getLength(); a++) item._attrs.put(attrs.item(a).getNodeName(),attrs.item(a).getNodeValue());
			NodeList mds = ((Element)items.item(i)).getElementsByTagName("metaData");
			for (int m = 0; m < mds.getLength(); m++) item._metaData.put(((Element)mds.item(m)).getAttribute("oid"),mds.item(m).getTextContent());
			_items.add(item);
		}
	}
	/**
	 * Los items que cumplen la query, en el orden que pide (o en el del índice)
	 */
	public List<Item> search(final SearchQuery qry) {
		List<Item> found = new ArrayList<Item>();
		for (Item item : _items) {
			if (_anyOf(qry,"sS",item.get("server")) && _anyOf(qry,"sR",item.get("dataStore"))
			 && _anyOf(qry,"sA",item.get("area")) && _anyOf(qry,"sW",item.get("workArea"))
			 && _anyOf(qry,"tC",item.get("cluster")) && _anyOf(qry,"tF",item.get("family")) && _anyOf(qry,"tT",item.get("type"))
			 && item.list("labels").containsAll(qry.values("cA"))
			 && _anyIn(qry.values("cO"),item.list("labels")) && _anyIn(qry.values("p"),item.list("publishedIn"))
			 && qry.values("m").stream().allMatch(cond -> _meets(item,cond))
			 && (qry.values("mO").isEmpty() || qry.values("mO").stream().anyMatch(cond -> _meets(item,cond)))) {
				found.add(item);
			}
		}
		Comparator<Item> order = null;
		for (String orderBy : qry.values("o")) {
			String[] oidAndOrder = orderBy.split("\\.");
			Comparator<String> values = SearchIndex::_compare;
			if ("DESC".equals(oidAndOrder[1])) values = values.reversed();
			Comparator<Item> cmp = Comparator.comparing(item -> item.metaData().get(oidAndOrder[0]),Comparator.nullsLast(values));
			order = order == null ? cmp : order.thenComparing(cmp);
		}
		if (order != null) found.sort(order);
		return found;
	}
	private static boolean _anyOf(final SearchQuery qry,final String mark,final String value) {
		return qry.values(mark).isEmpty() || qry.values(mark).contains(value);
	}
	private static boolean _anyIn(final List<String> wanted,final List<String> values) {
		return wanted.isEmpty() || wanted.stream().anyMatch(values::contains);
	}
	/**
	 * Condición oid.OPERADOR.valor (fullText.LIKE.texto busca en los nombres del contenido y del documento)
	 */
	private static boolean _meets(final Item item,final String condition) {
		String[] parts = condition.split("\\.",3);
		if (parts.length < 3) return false;
		String value = parts[2];
		if ("fullText".equals(parts[0])) return _like(item.get("contentName") + " " + item.get("documentName"),value);
		String mdValue = item.metaData().get(parts[0]);
		if (mdValue == null) return false;
		switch (parts[1]) {
			case "EQ":		return _compare(mdValue,value) == 0;
			case "NEQ":		return _compare(mdValue,value) != 0;
			case "LT":		return _compare(mdValue,value) < 0;
			case "GT":		return _compare(mdValue,value) > 0;
			case "LTE":		return _compare(mdValue,value) <= 0;
			case "GTE":		return _compare(mdValue,value) >= 0;
			case "LIKE":	return _like(mdValue,value);
			case "BETWEEN":	String[] range = value.split(",");
							return _compare(mdValue,range[0]) >= 0 && _compare(mdValue,range[1]) <= 0;
			case "IN":		return Arrays.stream(value.replaceAll("^\\(|\\)$","").split(",")).anyMatch(v -> _compare(mdValue,v) == 0);
			default:		return false;
		}
	}
	private static boolean _like(final String text,final String pattern) {
		return text.toLowerCase().contains(pattern.replace("%","").replace("*","").toLowerCase());
	}
	/**
	 * Números como números, el resto (fechas yyyy/MM/dd incluidas) como texto
	 */
	private static int _compare(final String a,final String b) {
		try {
			return Double.compare(Double.parseDouble(a),Double.parseDouble(b));
		} catch (NumberFormatException nfEx) {
			return a.compareTo(b);
		}
	}
	/**
	 * Un documento del índice
	 */
	public static class Item {
		private final Map<String,String> _attrs = new LinkedHashMap<String,String>();
		private final Map<String,String> _metaData = new LinkedHashMap<String,String>();

		public String get(final String attr) {
			return _attrs.get(attr);
		}
		public List<String> list(final String attr) {
			return _attrs.get(attr) != null ? Arrays.asList(_attrs.get(attr).split(",")) : new ArrayList<String>();
		}
		public Map<String,String> metaData() {
			return _metaData;
		}
	}
}
