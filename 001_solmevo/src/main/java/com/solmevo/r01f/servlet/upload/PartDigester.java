package com.solmevo.r01f.servlet.upload;

import java.util.Properties;

/**
 * Digestores de ficheros.
 * Cada implementacion debe escribir el contenido del fichero en el medio concreto.
 * Se define el nombre de este medio en el atributo 'digester' en el request
 * 
 * Ejemplos tipicos son DataBaseDigester que escribe en una columna de base de 
 * datos la puesta en la url de llamada el contenido de un parametro concreto 
 * define el registro.
 * 
 * Otro digestor es el SaveToFileDigester que escribe el contenido en un fichero
 * en disco.
 * 
 * Cada objeto digester se instancia una vez definido el request.
 * 
 */
public interface PartDigester {
	
	/**
	 * Pasa la configuracion al digestor
	 * @param props
	 */
	public void setConfig(Properties props) throws PartDigesterException;
	
	/**
	 * Digestion de un parametro.
	 * Si el digestor no quiere digerir ningun parametro, el metodo se
	 * queda vacio.
	 * NOTA: En el caso de que haya varios ficheros y varios digestores el orden
	 * 		 en que se pasan los objetos ParamPart es concreto para cada digestor
	 * 		 y debe definirse claramente al implementar el digestor concreto
	 * 
	 * @param paramPart
	 * @throws PartDigesterException
	 */
	public void digestParamPart(ParamPart paramPart)
			throws PartDigesterException;
	
	/**
	 * Digestion del fichero
	 * @param filePart
	 * @throws PartDigesterException
	 */
	public void digestFilePart(FilePart filePart)
			throws PartDigesterException;
	
	/**
	 * Devuelve la pagina a la que redirigir la llamada
	 * @return
	 */
	public String getTargetPage();

	
}
