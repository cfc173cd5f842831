package r01mo.paths;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

@ConvertToDirtyStateTrackable
public class R01MContentLangVersionRelativePath
	 extends Path {

	private static final long serialVersionUID = 7046611289435921635L;

	public R01MContentLangVersionRelativePath() {
		// Starts with no path elements; setPath fills them in.
		super(new String[0]);
	}
}
