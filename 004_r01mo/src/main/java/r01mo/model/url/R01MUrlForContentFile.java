/*
 * A content url that adds the relative path of a file within that content, keeping the content OID
 * and search query it inherits from R01MUrlForContent. Both isUrlForContentFile() and
 * isUrlForContent() return true for it.
 */
package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.paths.R01MContentRelativePath;

/**
 * An r01m url for a content file.
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForContentFile
     extends R01MUrlForContent {

	private static final long serialVersionUID = -4349741492569755964L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * The content's file relative path
	 */
	private R01MContentRelativePath _fileContentRelativePath;
}
