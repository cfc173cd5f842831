package r01mo.paths;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

@ConvertToDirtyStateTrackable
public class R01MContentRelativePath
	 extends Path {

	private static final long serialVersionUID = -5312784416530217618L;

	public R01MContentRelativePath() {
		// Starts with no path elements; setPath fills them in.
		super(new String[0]);
	}
}
