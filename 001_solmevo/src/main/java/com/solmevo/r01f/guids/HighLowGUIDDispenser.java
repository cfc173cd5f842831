package com.solmevo.r01f.guids;

import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

/**
 * Dispensador de GUIDs con el algoritmo high-low:
 * <pre>
 * GUID = appCode + uniqueId + parte alta (highKeyBytes bytes en hexadecimal) + parte baja (lowKeyBytes bytes en hexadecimal)
 * </pre>
 * La parte alta se obtiene del almacen (persistClassName, un {@link GUIDPersist}), se incrementa y se guarda; a continuación
 * se dispensan en memoria todos los valores de la parte baja. Cuando la parte baja se agota se pide una nueva parte alta.<br>
 * Propiedades de la secuencia: highKeyBytes, lowKeyBytes y persistClassName
 */
public class HighLowGUIDDispenser implements GUIDDispenser {

	private final GUIDDispenserDef _dispDef;
	private final GUIDPersist _persist;
	private final int _lowKeyBytes;
	private Key _highKey;
	private Key _lowKey;

	public HighLowGUIDDispenser(final GUIDDispenserDef dispDef) throws ReflectionException {
		_dispDef = dispDef;
		_lowKeyBytes = Integer.parseInt(dispDef.properties.getProperty("lowKeyBytes"));
		_persist = (GUIDPersist)ReflectionUtils.getObjectInstance(dispDef.properties.getProperty("persistClassName"));
	}
	public synchronized String getGUID() {
		if (_lowKey == null || !_lowKey.increment()) {
			// Nueva parte alta
			_highKey = _persist.getHighKeyValue(_dispDef);
			_highKey.increment();
			_persist.updateGUID(_dispDef,_highKey);
			_lowKey = new Key(_lowKeyBytes);
		}
		return _dispDef.appCode + _dispDef.uniqueID + _highKey + _lowKey;
	}
}
