// Stands in for the r01f framework (not available): marker for dirty-state trackable model objects.
package r01f.aspects.dirtytrack;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca los objetos de modelo cuyos cambios de estado se pueden seguir.
 * Nada en el proyecto consulta el estado, asi que no se teje ningun aspecto.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConvertToDirtyStateTrackable {
	// marker
}
