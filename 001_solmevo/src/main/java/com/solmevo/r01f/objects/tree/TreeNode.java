package com.solmevo.r01f.objects.tree;

import java.util.Iterator;
import java.util.List;

/**
 * Un nodo dentro de un árbol
 */
public interface TreeNode {	
	
	/**
	 * Sets the child's parent to this node and its level to this node's level plus one. Returns
	 * the same child.
	 */
	public TreeNode appendChild(TreeNode child);
	
	/**
	 * Same as appendChild, but the level is used as given instead of being derived from this node.
	 */
	public TreeNode appendChild(TreeNode child, int newLevel);
	
	/**
	 * Obtiene la lista de hijos
	 * @return TreeNodeList
	 */
	public TreeNodeList getChildNodes();
	/**
	 * Establece la lista de hijos externamente
	 * @param childNodes
	 */
	public void setChildNodes(List childNodes);
	/**
	 * Obtiene el iterador de la colección de nodos hijo
	 * @return Iterator
	 */
	public Iterator getChildIterator();
	/**
	 * Obtiene el primer nodo hijo
	 * @return TreeNode
	 */
	public TreeNode getFirstChild();
	/**
	 * Obtiene el último nodo hijo
	 * @return
	 */
	public TreeNode getLastChild();
/**
 * Obtiene el nivel del nodo
 * @return int
 */
public int getNodeLevel();
/**
 * Establece el nivel el nodo
 */
public void setNodeLevel(int level);
	/**
	 * Obtiene el nodo padre
	 * @return
	 */
	public TreeNode getParentNode();
	/**
	 * Establece externamente el nodo padre
	 * @param parentNode el nodo padre
	 */
	public void setParentNode(TreeNode parentNode);
	/**
	 * Indica si un nodo tiene hijos
	 * @return boolean
	 */
	public boolean hasChildNodes();
	
	/**
	 * Elimina un nodo de la lista de hijos 
	 * @param oldChild
	 * @return TreeNode el nodo eliminado
	 */
	public TreeNode removeChild(TreeNode oldChild);
	/**
	 * Obtiene el objecto contenido en el nodo
	 * @return Object
	 */
	public Object getData();
	
	public void setData(Object obj);
	/**
	 * Obtiene el string que representa al nodo
	 * @return String
	 */
	public String toString();
	
} // Fin de la interface TreeNode.
