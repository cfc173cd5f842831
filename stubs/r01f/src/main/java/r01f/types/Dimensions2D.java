// Stands in for the r01f framework (not available): a width x height pair.
package r01f.types;

import java.io.Serializable;

public class Dimensions2D
  implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int _width;
	private final int _height;

	public Dimensions2D(final int width,final int height) {
		_width = width;
		_height = height;
	}
	public int getWidth() {
		return _width;
	}
	public int getHeight() {
		return _height;
	}
}
