// Stands in for the r01f framework (not available): a path made of elements.
package r01f.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ruta formada por elementos; los separadores '/' se descartan, ej: "/a/b/c.jpg" = [a,b,c.jpg]
 */
public class Path
  implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> _pathElements = new ArrayList<String>();

	public Path(final String... elements) {
		if (elements == null) return;
		for (String element : elements) {
			if (element == null) continue;
			for (String part : element.split("/")) {
				if (!part.isEmpty()) _pathElements.add(part);
			}
		}
	}
	public static Path of(final String path) {
		return new Path(path);
	}
	public static Path of(final String... elements) {
		return new Path(elements);
	}
	/**
	 * Copia los elementos de otra ruta (null deja la ruta vacia)
	 */
	public void setPath(final Path other) {
		_pathElements = other != null ? new ArrayList<String>(other._pathElements)
									  : new ArrayList<String>();
	}
	/**
	 * @return la extension del ultimo elemento (sin el punto) o null si no tiene
	 */
	public String fileExtension() {
		if (_pathElements.isEmpty()) return null;
		String last = _pathElements.get(_pathElements.size() - 1);
		int dot = last.lastIndexOf('.');
		return dot >= 0 && dot < last.length() - 1 ? last.substring(dot + 1) : null;
	}
	@Override
	public String toString() {
		return String.join("/",_pathElements);
	}
}
