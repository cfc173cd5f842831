package com.solmevo.r01m.objects.searchengine.indexer;

import java.io.Serializable;

/**
 * Lugar de almacenamiento de un objeto indexable (ver {@link R01MBaseIndexableRootObject#getStorage()})
 */
public class R01MIndexableStorageInfo
  implements Serializable {

	private static final long serialVersionUID = 1L;
}
