/*
 * Stores tags in a HashSet and implements R01MTaggeable by forwarding each tag operation to the
 * matching set method, so tags are unique and unordered, and each add or remove reports whether
 * the set changed.
 */
package r01mo.model;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Lista de tags (strings) que identifican etiquetas asociadas
 */
public class R01MTagList<T>
     extends HashSet<T>
  implements R01MTaggeable<T> {
	 
	// serialVersionUID
	private static final long serialVersionUID = -8744711496254739299L;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MTagList(final Set<T> tags) {
		super();
		// A null set makes addAll throw NullPointerException.
		this.addAll(tags);
	}
	/**
	 * Duplicates collapse: new R01MTagList<>("a","b","a") holds two tags.
	 */
	public R01MTagList(final T... tags) {
		super();
		this.addAll(Arrays.asList(tags));
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  OVERRIDES R01MTaggeable
/////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean containsTag(final T tag) {
		return this.contains(tag);
	}
	@Override
	public boolean containsAllTags(T... tags) {
		return this.containsAll(Arrays.asList(tags));
	}
	@Override
	public boolean addTag(final T tag) {
		// Returns false when the tag is already present, leaving the list unchanged.
		return this.add(tag);
	}
	@Override
	public boolean addTags(final T... tags) {
		return this.addAll(Arrays.asList(tags));
	}
	@Override
	public boolean removeTag(final T tag) {
		return this.remove(tag);
	}
	@Override
	public void clearTags() {
		this.clear();
	}
}
