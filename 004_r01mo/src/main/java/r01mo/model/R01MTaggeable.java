/*
 * Declares the tag operations a model object offers: membership checks for one or several tags,
 * adding, removing and clearing; the boolean results report presence or change.
 */
package r01mo.model;

/**
 * Objetos modelo de datos que pueden etiquetarse
 */
public interface R01MTaggeable<T> {
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
	public boolean containsTag(final T tag);
	public boolean containsAllTags(final T... tags);
	public boolean addTag(final T tag);
	public boolean addTags(final T... tags);
	public boolean removeTag(final T tag);
	public void clearTags();
}
