package com.solmevo.r01f.servlet.upload;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Implementacion de {@link PartDigester} que guarda en el directorio 
 * definido en la propiedad 'dir' del fichero de configuracion el fichero
 * cuyo nombre es el nombre original del fichero en el origen y en caso
 * de existir ya uno con dicho nombre se le anade un entero a la izquierda 
 * (p.e. 3_TRABAJO.log) por lo que al dar valor a la propiedad 'dir' debe
 * terminar siempre con '/'
 * <uploadServlet>
 * 		<maxSize>1000000</maxSize>
 * 		<digesters>
 * 			<digester id="file">
 * 			<digesterClass>com.solmevo.r01f.servlet.upload.SaveToFileDigester</digesterClass>
 * 			<config>
 * 				<dir>/tmp/</dir>
 * 			</config>
 * 		</digester>
 * 	</digesters>
 * </uploadServlet>
 *
 */
public class SaveToFileDigester
	 implements PartDigester {
	
	private Properties _props = null;
	private String _oid = null;
	
	public SaveToFileDigester() {
		
	}

	/**
	 * Directorio donde se va guardar el fichero como esta definido 
	 * en el fichero de configuracion
	 * @return el directorio, o null si no hay configuracion
	 */
	public String getTargetDir() {
		// With no configuration, null is returned, and digestFilePart treats that as a
		// configuration error.
		if (_props == null)
			return null;
		else {
			String targetDir = _props.getProperty("dir");
			return targetDir;
		}	
	}
	
	/**
	 * Este metodo recibe los parametros de configuracion
	 */
	public void setConfig(Properties props) {
		_props = props;
	}


	/**
	 * Solo se guarda el parametro OID; el resto unicamente se registra en el log
	 */
	public void digestParamPart(ParamPart paramPart) {
		// OID is captured as in DataBaseDigester; errors are printed and ignored.
		try {
			R01FLog.to("r01f.servlet").fine(".... Recibido parametro:\n\t" + paramPart.getName() + "\n\t" + paramPart.getStringValue());
			if (paramPart.getName().equalsIgnoreCase("OID")) {
				_oid = paramPart.getStringValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

	}

	/**
	 * La digestion consiste en escribir en el path definido por la propiedad
	 * 'dir' del fichero de configuracion el fichero recibido
	 */
	public void digestFilePart(FilePart filePart)
		throws PartDigesterException {
		String targetDir = getTargetDir();
		// null covers both a missing config section and a missing 'dir' property, hence the
		// combined message.
		if (targetDir == null) {
			throw new PartDigesterException("SaveToFileDigester: Error de configuracion:\r\n"
				+ "\t-Error de configuracion, no se ha definido la seccion "
				+ "uploadServlet/digesters/digester[@id='..']/config"
				+ " dentro del fichero properties de la aplicacion\r\n"
				+ "\t-NO se ha definido la propiedad '"
				+ "dir"
				+ "' donde se van a guardar los ficheros");
		}
		
        try {  
        	// The rename policy has to be set before writeTo, which uses it to pick the final name
        	// when a file with that name already exists.
        	filePart.setRenamePolicy(new DefaultFileRenamePolicy());
        	// A directory is passed, not a file path; the file name comes from the uploaded part.
        	filePart.writeTo(new File(targetDir));
		} catch (IOException ioEx) {
			throw new PartDigesterException("Error al guardar el fichero: " + ioEx.toString()); 
		}
	}

	public String getTargetPage() {
		return null;
	}


}
