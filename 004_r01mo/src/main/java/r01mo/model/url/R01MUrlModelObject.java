package r01mo.model.url;

import java.io.Serializable;

/**
 * An interface that allows to identify a generic r01m url model object
 * Any object implementing this interface is serializable
 */
public interface R01MUrlModelObject 
	     extends Serializable {
	// just marks an interface as being a model object
	// this is useful to make the api more explicit
}
