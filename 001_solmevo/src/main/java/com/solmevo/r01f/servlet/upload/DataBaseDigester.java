package com.solmevo.r01f.servlet.upload;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.sql.BDConnectionHelpper;
import com.solmevo.r01f.sql.DBManager;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Implementacion de {@link PartDigester} en donde la digestion del contenido del fichero consiste
 * en escribir en la base de datos.
 * 
 * El fichero de configuracion de la aplicacion debe contener la seccion:
 * 
 * uploadServlet/digesters/digester[@id='..']
 * 		/targetPage
 * 		/config
 * ejemplo:
 * 
 * <uploadServlet>
 * 		<maxSize>1000000</maxSize>
 * 		<digesters>
 * 			<digester id="bbdd">
 * 				<digesterClass>com.solmevo.r01f.servlet.upload.DataBaseDigester</digesterClass>
 * 				<targetPage>/repo/uploadSummary.jsp</targetPage>
 * 				<config>
 * 					<appCode>APP</appCode>
 * 					<connection>CONEXION</connection>
 * 					<table>TABLA</table>
 * 					<oidColumn>OID</oidColumn>
 * 					<blobColumn>LOG</blobColumn>
 * 				</config>
 * 			</digester>
 * 		</digesters>
 * </uploadServlet>
 * 
 * El id del digester es el que debe aparecer en la url de llamada:
 * En el ejemplo anterior, la url de llamada tendria quedar asi:
 * <file.upload.servlet>?appCode=APP&digester=bbdd
 * 
 * En el fichero de configuracion appCode es el nombre de la aplicacion que se pasa 
 * como parametro a {@link BDConnectionHelpper}
 * 
 * A continuacion connection es el nombre asignado a la conexion en la seccion
 * <connections> del fichero de configuracion del R01F
 * 
 * Los parametros table, oidColumn, y blobColumn indican donde se escriben los datos del
 * fichero. El registro concreto se obtiene a partir del parametro OID que se pasa en la llamada
 * 
 * 		UPDATE table
 * 		SET blobColumn [blob que se copia desde upload]
 * 		WHERE oidColumn = OID
 * 
 * El parametro OID debe ser pasado en la url de llamada
 *
 */
public class DataBaseDigester
	 implements PartDigester {
	
	private Properties _props = null;
	/**
	 * Filled from the OID parameter, which must arrive before the file part because digestFilePart
	 * reads it.
	 */
	private String _oid = null;
	
	public DataBaseDigester() {
		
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
		try {
			R01FLog.to("r01f.servlet").fine(".... Recibido parametro:\n\t" + paramPart.getName() + "\n\t" + paramPart.getStringValue());
			// The name is matched ignoring case, so "oid" also counts, and a later OID part
			// replaces an earlier one.
			if (paramPart.getName().equalsIgnoreCase("OID")) {
				_oid = paramPart.getStringValue();
			}
		} catch (Exception ex) {
			// Errors while reading a parameter are printed and swallowed, so one bad parameter
			// never aborts the upload.
			ex.printStackTrace(System.out);
		}

	}

	/**
	 * La digestion consiste en escribir en base de datos el contenido del fichero
	 * en un BLOB
	 */
	public void digestFilePart(FilePart filePart)
		throws PartDigesterException {
		// All required properties are checked before any database work, so a configuration error
		// surfaces before a connection is requested.
		if (_props == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la seccion "
				+ "uploadServlet/digesters/digester[@id='..']/config"
				+ " dentro del fichero properties de la aplicacion");
		}
		if (_props.getProperty("appCode") == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la propiedad '"
				+ "appCode"
				+ "' que define la aplicacion");
		}
		if (_props.getProperty("connection") == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la propiedad '"
				+ "connection"
				+ "' que define la conexion a base de datos a utilizar");
		}
		if (_props.getProperty("table") == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la propiedad '"
				+ "table"
				+ "' que define la tabla en donde se guarda el contenido");
		}
		if (_props.getProperty("oidColumn") == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la propiedad '"
				+ "oidColumn"
				+ "' que define la columna que guarda el oid del registro");
		}
		if (_props.getProperty("blobColumn") == null) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error de configuracion, no se ha definido la propiedad '"
				+ "blobColumn"
				+ "' que define la columna que guarda el blob con el contenido");
		}

		// OID must be non-empty, whereas the properties above are only checked for null.
		if ((_oid == null) || (_oid.length() == 0)) {
			throw new PartDigesterException(getClass()
				.getName()
				+ ": Error en los parametros de llamada. No se ha pasado el identificador del registro (parametro oid)");
		}
		try {
			// Connection settings are looked up from the appCode and the connection name in the
			// digester configuration.
			Properties conxProps =
				BDConnectionHelpper.obtainConnectionProperties(
					_props.getProperty("appCode"),
					_props.getProperty("connection"));

			DBManager dbman = new DBManager(conxProps);
			
			// Single-column key: oidColumn mapped to the OID value selects the row whose blob is
			// written.
			Map pk = new HashMap();
			pk.put(_props.getProperty("oidColumn"), _oid);
			
			OutputStream blobOutputStream =
				dbman.getBLOBOutputStream(
					_props.getProperty("table"),
					_props.getProperty("blobColumn"),
					pk);

			// The whole part is copied, then flushed and closed; flush and close run only when
			// writeTo succeeds.
			filePart.writeTo(blobOutputStream);
			blobOutputStream.flush();
			blobOutputStream.close();

		} catch (IOException ioEx) {
			// Only the message text of the original exception is kept in the new one.
			throw new PartDigesterException("Error al leer el fichero desde el navegador:\n" + ioEx.toString());
		} catch (SQLException sqlEx) {
			throw new PartDigesterException("Error al guardar el fichero en base de datos:\n" + sqlEx.toString());
		}

	}

	/**
	 * Este digestor no define pagina de redireccion
	 * 
	 * @return siempre null
	 */
	public String getTargetPage() {
		// null means this digester asks for no redirect.
		return null;
	}


}
