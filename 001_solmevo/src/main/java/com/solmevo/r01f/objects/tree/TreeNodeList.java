package com.solmevo.r01f.objects.tree;

/**
 * Una lista de nodos.
 */
public interface TreeNodeList {

	/**
	 * El numero de elementos de la lista
	 * @return 
	 */
	public  int getLength();
	/**
	 * Obtiene un nodo en particular
	 * @param nodeNum el índice del nodo
	 * @return TreeNode el nodo
	 */
	public TreeNode item(final int nodeNum);	
	
} // Fin de la clase TreeNodeList.
