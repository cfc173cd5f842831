/*
 * A Path subtype for alias paths, built either empty or from an existing Path.
 */
package r01mo.paths;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

@ConvertToDirtyStateTrackable
public class R01MAliasPath
	 extends Path {

	private static final long serialVersionUID = -3412129859949793881L;
	
	/**
	 * Starts from an empty alias path and sets it from other through setPath, turning any Path
	 * into this subtype.
	 */
	public static R01MAliasPath fromPath(final Path other) {
		R01MAliasPath outPath = new R01MAliasPath();
		outPath.setPath(other);
		return outPath;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MAliasPath() {
		super(new String[0]);		
	}
}
