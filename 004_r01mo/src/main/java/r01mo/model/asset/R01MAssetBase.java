/*
 * Common state for every asset kind: type, title, description, typed features, a pre-download URL,
 * tags and thumbnails, held as plain fields with getters and setters. The FEATURES parameter lets
 * each subclass narrow getFeatures to its own features class. The tag methods keep no tags of
 * their own and forward to the stored tag list.
 */
package r01mo.model.asset;

import java.util.Set;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.model.R01MTagList;
import r01mo.model.asset.features.R01MAssetFeatures;
import r01mo.model.url.R01MUrl;

/**
 * Base class for all assets. 
 * @param <FEATURES> Asset features type
 */
@ConvertToDirtyStateTrackable
public abstract class R01MAssetBase<FEATURES extends R01MAssetFeatures>
           implements R01MAssetModelObject {
///////////////////////////////////////////////////////////////////////////////////////////
// serialVersionUID
///////////////////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -448005655443053728L;
/////////////////////////////////////////////////////////////////////////////////////////
// FIELDS
/////////////////////////////////////////////////////////////////////////////////////////
	private R01MAssetType _type;
	
	private String _title;
	private String _description;
	
	/**
	 * Typed by the subclass, so an image asset returns R01MImageFeatures with no cast; null until
	 * set.
	 */
	private FEATURES _features;
	
	private R01MUrl _preDownloadURL;
	
	/**
	 * Backs all the tag helpers below; nothing here creates it, so setTags must run before any of
	 * them is used.
	 */
	private R01MTagList<String> _tags;
	
	private Set<R01MAssetThumbNail> _thumbNails;

	public R01MAssetType getType() {
		return _type;
	}
	public void setType(final R01MAssetType type) {
		_type = type;
	}
	
	public String getTitle() {
		return _title;
	}
	public void setTitle(final String title) {
		_title = title;
	}
	public String getDescription() {
		return _description;
	}
	public void setDescription(final String description) {
		_description = description;
	}
	public FEATURES getFeatures() {
		return _features;
	}
	public void setFeatures(final FEATURES features) {
		_features = features;
	}
	public R01MUrl getPreDownloadURL() {
		return _preDownloadURL;
	}
	public void setPreDownloadURL(final R01MUrl preDownloadURL) {
		_preDownloadURL = preDownloadURL;
	}
	public R01MTagList<String> getTags() {
		return _tags;
	}
	public void setTags(final R01MTagList<String> tags) {
		_tags = tags;
	}
	public Set<R01MAssetThumbNail> getThumbNails() {
		return _thumbNails;
	}
	public void setThumbNails(final Set<R01MAssetThumbNail> thumbNails) {
		_thumbNails = thumbNails;
	}

	/**
	 * Each tag helper calls getTags() and returns the list's own result; with no list set, the
	 * call throws NullPointerException.
	 */
	public boolean addTag(final String tag) {
		return this.getTags().addTag(tag);
	}
	public boolean addTags(final String... tags)  {
		return this.getTags().addTags(tags);
	}
	public void clearTags() {
		this.getTags().clearTags();
	}
	public boolean containsAllTags(final String... tags) {
		return this.getTags().containsAllTags(tags);
	}
	public boolean containsTag(final String tag) {
		return this.getTags().containsTag(tag);
	}
	public boolean removeTag(final String tag) {
		return this.getTags().removeTag(tag);
	}

}
