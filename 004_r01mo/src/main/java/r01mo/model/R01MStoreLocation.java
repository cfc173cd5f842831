/*
 * Locates a stored object at four levels: server, store, area and work area. The constructor sets
 * all four OIDs and getters read them back; no setters are shown. Any level may be null, and the
 * search query test passes null for area and work area.
 */
package r01mo.model;

import java.beans.ConstructorProperties;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.oids.storage.R01MStorageAreaOID;
import r01mo.model.oids.storage.R01MStorageServerOID;
import r01mo.model.oids.storage.R01MStorageStoreOID;
import r01mo.model.oids.storage.R01MStorageWorkAreaOID;

/**
 * Where an object is stored: server / store / area / work area
 */
@ConvertToDirtyStateTrackable
public class R01MStoreLocation
	 implements R01MModelObject {

	private static final long serialVersionUID = 1093370485228531547L;

	private R01MStorageServerOID _serverOid;
	private R01MStorageStoreOID _storeOid;
	private R01MStorageAreaOID _areaOid;
	private R01MStorageWorkAreaOID _workAreaOid;

	/**
	 * Maps each constructor parameter, by position, to a property name so bean-based readers can
	 * rebuild the object through this constructor; the names must stay in parameter order.
	 */
	@ConstructorProperties({"_serverOid","_storeOid","_areaOid","_workAreaOid"})
	public R01MStoreLocation(final R01MStorageServerOID serverOid,final R01MStorageStoreOID storeOid,
							 final R01MStorageAreaOID areaOid,final R01MStorageWorkAreaOID workAreaOid) {
		_serverOid = serverOid;
		_storeOid = storeOid;
		_areaOid = areaOid;
		_workAreaOid = workAreaOid;
	}
	public R01MStorageServerOID getServerOid() {
		return _serverOid;
	}
	public R01MStorageStoreOID getStoreOid() {
		return _storeOid;
	}
	public R01MStorageAreaOID getAreaOid() {
		return _areaOid;
	}
	public R01MStorageWorkAreaOID getWorkAreaOid() {
		return _workAreaOid;
	}
}
