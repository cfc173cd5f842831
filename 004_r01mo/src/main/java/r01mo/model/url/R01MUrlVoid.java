/*
 * An R01MUrl subtype with no fields of its own; none of R01MUrl's eight predicates matches it.
 */
package r01mo.model.url;

/**
 * A void URL
 */
public class R01MUrlVoid 
     extends R01MUrl {

	private static final long serialVersionUID = 2513741385978652271L;
}
