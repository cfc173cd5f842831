package com.solmevo.r01f.rpcdispatcher.search;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCExec;

/**
 * Clase abstracta que deben extender todos aquellos objetos que actuarán como intermediario entre la capa de presentación y el "buscador".
 */
public abstract class SearchRPCExec 
	extends RPCExec {

	/**
	 * Constructor de la clase por defecto
	 */
	public SearchRPCExec() {
		super();
	}
	/**
	 * Constructor de la clase alternativo, que permite asignar un rpcContext existente (por ejemplo el que proporciona un contexto anterior, etc.)
	 * @param otherContext Contexto RPC que se utilizará de referencia para rellenar esta instancia.
	 */
	public SearchRPCExec(RPCContext otherContext) {
		super(otherContext);
	}

	/**
	 * Dado el identificador de la búsqueda, obtener la instancia de un objeto de esa búsqueda con el objeto necesario para 
	 * realizar sus acciones (inicializar una búsqueda, avanzar o retroceder de pagina, etc.).
	 * @param searchID Identificador de la búsqueda.
	 * @return Referencia al objeto que manejará la búsqueda (y que se supone se almacenará en algún lugar).
	 * @throws RPCException
	 */
	public abstract Search getSearchObject(String searchID) throws RPCException;
	/**
	 * Obtiene el nombre de la variable de sesión que contendrá la referencia al objeto de búsqueda especificado por el searchID.  
	 * Es utilizado para poder recuperar el componente desde cualquier punto de la aplicación si fuera necesario, esto es, para 
	 * los casos de avance de página, etc. donde no se tenga una instancia concreta del objeto de búsqueda.
	 * @param searchID Identificador de la búsqueda.
	 * @return Nombre de la variable en la que se ha almacenado el objeto de búsqueda especificado.
	 * @throws RPCException
	 */
	public abstract String getSearchSessionVariableName(String searchID) throws RPCException;
	/**
	 * Obtener el nombre de la página donde se presentan los resultados de esta búsqueda en concreto.
	 * @param searchID Identificador de la búsqueda.
	 * @return Página de presentación de la búsqueda.
	 * @throws RPCException
	 */
	public abstract String getSearchResultsPresentationPage(String searchID) throws RPCException;
	/**
	 * Recuperar el objeto contenedor de parámetros.  Provee un objeto válido independientemente de que tenga o no datos.
	 * @param searchID Identificador de la búsqueda.
	 * @param searchParamsStr Cadena con todos los parámetros de la búsqueda.
	 * @return Objeto contenedor de los parámetros de la búsqueda.
	 * @throws RPCException
	 */
	public abstract SearchParameters getSearchParameters(String searchID,String searchParamsStr) throws RPCException;
		
	/**
	 * Metodo base para realizar una busqueda en función de los parametros que llegan como segundo argumento.
	 * <p>Este método es parte del objeto Búsqueda que será independiente de las peculiaridades de cada búsqueda según el ámbito.
	 * @param searchID Identificador de la búsqueda.
	 * @param searchParamsStr parametros de la búsqueda (tal y como llegan desde la URL, etc.)
	 * @throws RPCException en caso de error en la inicialización de la búsqueda, etc.
	 */
	public void search(String searchID,String searchParamsStr) throws RPCException {
		// The search object comes from the subclass. A null result aborts before any parameter
		// parsing or session change.
		Search buscador = getSearchObject(searchID);
		if (buscador == null) {
			throw new RPCException(rpcContext,"Error al inicializar la busqueda, el buscador devuelto es nulo");
		}
	
		// If initialization or the search throws, the session attribute below is not written, so
		// any earlier search object stored under the same name stays in place. Only
		// SearchException is converted into RPCException, carrying its toString text; other
		// exceptions propagate unchanged.
		try {
			// <R01F>Inicializa la búsqueda con los parametros recibidos
			R01FLog.to("r01f.rpcSearch").fine("Inicializando busqueda '" + searchID + "' con los parametros: " + searchParamsStr);
			// Parameters are built first, and initSearch must run before doSearch because doSearch
			// works on the initialized state.
			SearchParameters searchParams = getSearchParameters(searchID,searchParamsStr);
			buscador.initSearch(searchID,searchParams);
			
			// <R01F>Se realiza la búsqueda
			buscador.doSearch(searchID);
	
		} catch (SearchException srchEx) {
			// <r01f>llega una excepción de aplicacionprevia a esta capa, se propaga
			throw new RPCException(rpcContext,srchEx.toString());
		}
		
		// <r01f>Se guarda el buscador en la sesion para poder paginar despues
		rpcContext.getSession(true).setAttribute(getSearchSessionVariableName(searchID),buscador);
		// la pagina de retorno es la que contiene al jsp de resultados
		rpcContext.targetPage = getSearchResultsPresentationPage(searchID);
	}

	/**
	 * Permite ir a la siguiente página que fue calculada en la búsqueda (si había suficientes registros).
	 * <p>En este caso, lo lógico es volver a realizar la búsqueda, de manera que se dispongan de los nuevos resultados.
	 * @param searchID Identificador de la búsqueda.
	 */
	public void buscadorNextPg(String searchID) throws RPCException {
		// Paging reuses the search object stored by search(). getSession(false) avoids creating a
		// new session when the old one has expired. When the session or the stored search is
		// missing, no error is raised and the results page is still set as the target.
		Search buscador = null;
		try {
			// <r01f>Comprobar si aún quedan objetos en memoria (en la sesión)
			if (rpcContext.getSession(false) != null) {
				// <r01f>se intenta recuperar el buscador de la sesion
				R01FLog.to("r01f.rpcSearch").fine("Ir a la siguiente Página de la búsqueda '" + searchID + "'");
				// The attribute must hold a Search, or the cast throws ClassCastException. A
				// missing attribute is skipped silently.
				buscador = (Search)rpcContext.getSession(false).getAttribute(getSearchSessionVariableName(searchID));
				if (buscador != null) {
					// The page position is moved before doSearch, so the search is rerun for the
					// new page.
					buscador.paginas.goToNextPage();
					
					// <r01f>Se realiza la búsqueda
					buscador.doSearch(searchID);
				}
			} else {
				// <r01f>La sesión se ha perdido, no se va a mostrar la siguiente página
				R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesión, no se puede ir a la siguiente Página de la búsqueda '" + searchID + "'");
			}
			
		} catch (SearchException srchEx) {
			// <r01f>llega una excepción de aplicacion previa a esta capa, se propaga
			throw new RPCException(rpcContext,srchEx.toString());
		}
		// la pagina de retorno es la que contiene al jsp de resultados
		rpcContext.targetPage = getSearchResultsPresentationPage(searchID);
	}

	/**
	 * Permite ir a la página Nº especificada.
	 * @param searchID Identificador de la búsqueda.
	 * @param pageNumber Número de página solicitada
	 */
	public void buscadorPg(String searchID,int pageNumber) throws RPCException {
		// Same flow as buscadorNextPg, but the page is chosen by number. A lost session or a
		// missing search object still ends on the results page.
		Search buscador = null;
		try {
			// <r01f>Comprobar si aún quedan objetos en memoria (en la sesión)
			if (rpcContext.getSession(false) != null) {
				// <r01f>se intenta recuperar el buscador de la sesion
				R01FLog.to("r01f.rpcSearch").fine("Ir a la página '" + pageNumber + "' de la búsqueda '" + searchID + "'");
				buscador = (Search)rpcContext.getSession(false).getAttribute(getSearchSessionVariableName(searchID));
				if (buscador != null) {
					// pageNumber is passed on as received, with no range check here.
					buscador.paginas.goToPage(pageNumber);
					
					// <r01f>Se realiza la búsqueda
					buscador.doSearch(searchID);
				}
			} else {
				// <r01f>La sesión se ha perdido, no se va a mostrar la página
				R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesión, no se puede ir a la Página de la búsqueda '" + searchID + "'");
			}
			
		} catch (SearchException srchEx) {
			// <r01f>llega una excepción de aplicacion previa a esta capa, se propaga
			throw new RPCException(rpcContext,srchEx.toString());
		}
		// la pagina de retorno es la que contiene al jsp de resultados
		rpcContext.targetPage = getSearchResultsPresentationPage(searchID);
	}

	/**
	 * Permite ir a la página anterior, para consultar los resultados de forma retrógrada.
	 * @param searchID Identificador de la búsqueda.
	 */
	public void buscadorPrevPg(String searchID) throws RPCException {
		// Same flow as buscadorNextPg, moving one page back instead of forward.
		Search buscador = null;
		try {
			// <r01f>Comprobar si aún quedan objetos en memoria (en la sesión)
			if (rpcContext.getSession(false) != null) {
				// <r01f>se intenta recuperar el buscador de la sesion
				R01FLog.to("r01f.rpcSearch").fine("Ir a la anterior Página de la búsqueda '" + searchID + "'");
				buscador = (Search)rpcContext.getSession(false).getAttribute(getSearchSessionVariableName(searchID));
				if (buscador != null) {
					// The page is moved before doSearch, so the previous page's results are
					// fetched.
					buscador.paginas.goToPrevPage();
					
					// <r01f>Se realiza la búsqueda
					buscador.doSearch(searchID);
				}
			} else {
				// <r01f>La sesión se ha perdido, no se va a mostrar la página anterior
				R01FLog.to("r01f.rpcSearch").fine("Se ha perdido la sesión, no se puede ir a la Página anterior de la búsqueda '" + searchID + "'");
			}
			
		} catch (SearchException srchEx) {
			// <r01f>llega una excepción de aplicacion previa a esta capa, se propaga
			throw new RPCException(rpcContext,srchEx.toString());
		}
		// la pagina de retorno es la que contiene al jsp de resultados
		rpcContext.targetPage = getSearchResultsPresentationPage(searchID);
	}
}
