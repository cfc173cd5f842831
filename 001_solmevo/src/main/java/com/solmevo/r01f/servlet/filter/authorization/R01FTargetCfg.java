package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuración de un target: las URIs que casan con un patrón y los recursos (funciones y tipos de objeto de
 * XLNets) que el usuario ha de tener autorizados para acceder a ellas (ver R01FAuthCfg)
 */
public class R01FTargetCfg implements Serializable {
	private static final long serialVersionUID = -2086364946512783531L;

	/** Patrón (expresión regular) de las URIs del target */
	public String uriPattern = null;
	/** Recursos del target: Map (oid , ResourceCfg) */
	public Map resources = new LinkedHashMap();

	/**
	 * Un recurso del target
	 */
	public static class ResourceCfg implements Serializable {
		private static final long serialVersionUID = 5023398512296318377L;

		/** Identificador del recurso en XLNets */
		public String oid = null;
		/** function u object */
		public String type = null;
		/** Nombre del recurso */
		public StringBilingue name = null;

		public String getOID() {
			return oid;
		}
		public String getType() {
			return type;
		}
	}
}
