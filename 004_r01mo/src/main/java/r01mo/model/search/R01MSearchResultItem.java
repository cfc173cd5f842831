/*
 * Serializable search result item with no fields or methods of its own.
 */
package r01mo.model.search;

public class R01MSearchResultItem
	 implements R01MSearchModelObject {

	private static final long serialVersionUID = -3087296263749988638L;
	
}
