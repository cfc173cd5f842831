package com.solmevo.r01f.servlet.download;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Lector del contenido que descarga {@link DownloadServlet}.
 * Su clase y su configuracion se obtienen de las propiedades de la aplicacion
 * (<code>downloadServlet/readers/reader[@id='...']/class</code> y <code>.../config</code>);
 * el servlet lo elige con el parametro <code>readerID</code> de la peticion.
 */
public interface DownloadContentReader {
	/**
	 * Pasa la configuracion del lector (incluye siempre appCode)
	 * @param props
	 */
	public void setConfig(Properties props);
	/**
	 * Pasa los parametros de la peticion (nombre -> primer valor)
	 * @param params
	 */
	public void setRequestParams(Map params);
	/**
	 * Nombre del recurso que se descarga (va en la cabecera Content-Disposition)
	 * @return el nombre
	 */
	public String getResourceName();
	/**
	 * El contenido a descargar; el servlet lo cierra al terminar
	 * @return el stream del contenido
	 * @throws IOException si no se puede leer
	 */
	public InputStream getBinaryStream() throws IOException;
}
