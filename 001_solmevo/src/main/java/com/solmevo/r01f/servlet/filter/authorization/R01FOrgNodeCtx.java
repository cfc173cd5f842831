package com.solmevo.r01f.servlet.filter.authorization;

import com.solmevo.r01f.util.StringBilingue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Nodo organizativo (entidad, departamento, unidad...) de un usuario; los nodos forman un árbol
 */
public class R01FOrgNodeCtx implements Serializable {
	private static final long serialVersionUID = 3377418460917206640L;

	public String oid = null;
	public StringBilingue name = null;
	/** Nodo padre (null en la raíz) */
	public R01FOrgNodeCtx parent = null;
	/** Nodos hijos (R01FOrgNodeCtx) */
	public List children = new ArrayList();

	/**
	 * Crea el nodo y lo añade a los hijos de su padre
	 * @param theOid identificador del nodo
	 * @param nameEs nombre en castellano
	 * @param nameEu nombre en euskera
	 * @param theParent nodo padre o null si es la raíz
	 */
	public R01FOrgNodeCtx(final String theOid,final String nameEs,final String nameEu,final R01FOrgNodeCtx theParent) {
		oid = theOid;
		name = new StringBilingue(nameEs,nameEu);
		parent = theParent;
		if (parent != null) parent.children.add(this);
	}
}
