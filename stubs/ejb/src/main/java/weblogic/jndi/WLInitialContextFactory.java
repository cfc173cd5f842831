// Stands in for the WebLogic JNDI client factory (not available): the container stand-in's naming tree under that name.
package weblogic.jndi;

import ejbcontainer.ContainerContextFactory;

/**
 * La factoría de contextos de {@link ContainerContextFactory} con el nombre que cargan R01FResourceFactory y
 * R01FEJBHomeFactory (la url t3://... del proveedor no se usa: el árbol JNDI está en la propia JVM)
 */
public class WLInitialContextFactory extends ContainerContextFactory {
}
