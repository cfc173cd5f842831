/*
 * Attributes common to every kind of asset, namely owner, author, reuse license data, creation
 * date and size, held as plain fields with getters and setters. R01MImageFeatures and
 * R01MVideoFeatures extend it with attributes specific to their kind.
 */
package r01mo.model.asset.features;

import java.util.Date;

import r01mo.model.asset.R01MAssetModelObject;

public class R01MAssetFeatures
    implements R01MAssetModelObject {

///////////////////////////////////////////////////////////////////////////////////////////
// serialVersionUID
///////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4127119641749101108L;
/////////////////////////////////////////////////////////////////////////////////////////
// ATTRS
/////////////////////////////////////////////////////////////////////////////////////////
	private String _owner;
	private String _author;
	
	/**
	 * Null until set; holds the license kind and text.
	 */
	private R01MAssetReuseInfo _reuseInfo;
	
	/**
	 * The setter stores the given Date object and the getter returns that same object.
	 */
	private Date _createDate;
	
	/**
	 * An int, so the largest size it can hold is 2,147,483,647 bytes; it reads 0 until set.
	 */
	private int _sizeInBytes;

	public String getOwner() {
		return _owner;
	}
	public void setOwner(final String owner) {
		_owner = owner;
	}
	
	public String getAuthor() {
		return _author;
	}
	public void setAuthor(final String author) {
		_author = author;
	}
	
	public R01MAssetReuseInfo getReuseInfo() {
		return _reuseInfo;
	}
	public void setReuseInfo(final R01MAssetReuseInfo reuseInfo) {
		_reuseInfo = reuseInfo;
	}
	
	public Date getCreateDate() {
		return _createDate;
	}
	public void setCreateDate(final Date createDate) {
		_createDate = createDate;
	}
	
	public int getSizeInBytes() {
		return _sizeInBytes;
	}
	public void setSizeInBytes(final int sizeInBytes) {
		_sizeInBytes = sizeInBytes;
	}
}
