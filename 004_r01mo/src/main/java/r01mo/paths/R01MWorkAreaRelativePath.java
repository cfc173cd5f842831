/*
 * A Path subtype for paths relative to a work area, with factories that build one from a Path, a
 * single string or string elements by starting empty and then calling setPath.
 */
package r01mo.paths;

import r01f.aspects.dirtytrack.ConvertToDirtyStateTrackable;
import r01f.types.Path;

@ConvertToDirtyStateTrackable
public class R01MWorkAreaRelativePath 
	 extends Path {

	private static final long serialVersionUID = 6666311777346944091L;
	
	public static R01MWorkAreaRelativePath of(final Path other) {
		R01MWorkAreaRelativePath outPath = new R01MWorkAreaRelativePath();
		outPath.setPath(other);
		return outPath;
	}
	public static R01MWorkAreaRelativePath ofString(final String path) {
		R01MWorkAreaRelativePath outPath = new R01MWorkAreaRelativePath();
		// Qualifying with Path matters: an unqualified of here would resolve to this class's own
		// of(String), which calls back into ofString and would recurse without end.
		Path other = Path.of(path);			// use the static factory
		outPath.setPath(other);
		return outPath;
	}
	public static R01MWorkAreaRelativePath ofElements(final String... pathElements) {
		R01MWorkAreaRelativePath outPath = new R01MWorkAreaRelativePath();
		Path other = Path.of(pathElements);	// USE Path static factory
		outPath.setPath(other);
		return outPath;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//		
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MWorkAreaRelativePath() {
		super(new String[0]);	
	}

	/**
	 * Returns the static type Path even though the object is an R01MWorkAreaRelativePath; a single
	 * String argument picks of(String) below rather than this varargs form.
	 */
	public static Path of(final String... pathElements) {
		return R01MWorkAreaRelativePath.ofElements(pathElements);
	}
	public static Path of(final String path) {
		return R01MWorkAreaRelativePath.ofString(path);
	}
}
