package r01mo.model.url;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;

import r01mo.paths.R01MContentLangVersionRelativePath;

/**
 * An r01m url for a content language version file.
 */
@Accessors(prefix="_")
@Setter @Getter
@ConvertToDirtyStateTrackable
public class R01MUrlForContentLangVersionFile
     extends R01MUrlForContentLangVersion {

	/**
	 * As a subclass of R01MUrlForContentLangVersion, this also answers true to
	 * isUrlForContentLangVersion(). Check isUrlForContentLangVersionFile() first.
	 */
	private static final long serialVersionUID = 3979510119240447106L;
	
	/////////////////////////////////////////////////////////////////////////////////////////
	//	FIELDS
	/////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * The language version's file relative path
	 */
	private R01MContentLangVersionRelativePath _fileContentLangVersionRelativePath;
}
