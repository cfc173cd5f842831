package com.solmevo.r01f.objects.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Un nodo dentro de un árbol
 */
class TreeNodeImpl 
	 implements TreeNode,
	 			TreeNodeList,
	 			Serializable {
	private static final long serialVersionUID = 4190914819403505885L;
	
	/*
	 * Atributos de la clase
	 **********************************************************************************************************************/
	
	 /**
	  * Lista de nodos hijo
	  */
	 private List _childNodes;
	/*
	 *   Node parentNode : Referencia al nodo padre.
	 * Hay dos métodos para establecer su valor:
	 * 1- Desde el padre: appendChild()
	 * 2- Directamente: setParentNode()
	 */
	protected TreeNode _parentNode;
	 /**
	  * nodeData : Dato que se guarda en cada nodo.
	  */
	 private Object _data;
	 /**
	  * Nivel dentro del árbol.
	  */
	 protected int _level = 0;	  
	
	
	 /*
	  * Métodos de creación de la clase.
	  **********************************************************************************************************************/
	
	 /**
	  * Constructor.
	  */
	 public TreeNodeImpl() {}
	 /**
	  * Constructor.
	  * @param obj Data
	  */
	 public TreeNodeImpl(final Object obj) {
		 // The level stays 0 here. appendChild later overwrites it from the parent.
		 _data = obj;
	 }
	 /**
	  * Constructor.
	  * @param obj Object Datos que se desea almacenar en el nodo.
	  * @param nivelRaiz Nivel.
	  */
	 public TreeNodeImpl(final Object obj,final int nivelRaiz) {
		 _data = obj;
		 _level = nivelRaiz;
	 }
	 /*
	  * Métodos de operación de la clase.
	  **********************************************************************************************************************/
	 /**
	  * Añade un hijo a la colección de hijos.
	  * @param node Nodo a añadir a la colección de hijos de este nodo actual.
	  */
	 @Override
	public TreeNode appendChild(final TreeNode node) {
		 // The child list is created lazily. A node that never had children keeps it null, so the
		 // getters below return null or 0 rather than empty results.
		 if (_childNodes == null) {
			 _childNodes = new ArrayList();			 
		 }
		 TreeNode nodeToAdd = (TreeNode)node;
		 nodeToAdd.setParentNode(this);
		 // The level is derived from this node, e.g. a child of a level-2 node becomes level 3.
		 // Children already under the added node keep their old levels.
		 nodeToAdd.setNodeLevel(_level + 1);
		 _childNodes.add(nodeToAdd);
		 return node;
	 }
	 /**
	  * Añade un hijo a la colección de hijos y también establece otro nivel al nodo.
	  *  
	  * @param node Nodo a añadir a la colección de hijos de este nodo actual.
	  * @param newLevel Nivel a establecer.
	  */
	 @Override
	public TreeNode appendChild(final TreeNode node,final int newLevel) {
		  if (_childNodes == null) {
			  _childNodes = new ArrayList();
		  }
		  TreeNode nodeToAdd = (TreeNode)node;
		  nodeToAdd.setParentNode(this);
		  // The level is taken as given, not from this node. Children appended later to the added
		  // node count from this value.
		  nodeToAdd.setNodeLevel(newLevel);
		  _childNodes.add(nodeToAdd);
		  return node;
	 }
	 /** 
	  * Obtiene la colección de hijos. 
	  * @return Colección de hijos.
	  */
	 @Override
	public TreeNodeList getChildNodes() {
		 // Returns this same node viewed as a TreeNodeList, so getLength and item read its
		 // children. It is null until the first child is added or a list is set.
		 return (_childNodes == null) ? null : (TreeNodeList)this;
	 }
	 /**
	  * Establece la colección de hijos.
	  */
	 @Override
	public void setChildNodes(final List childNodes) {
		 // The list is stored as given, not copied, so later changes by the caller show here.
		 // Every element must be a TreeNode or the casts in the getters fail.
		 _childNodes = childNodes;
	 }
	
	 /**
	  * Obtiene el primer hijo de la colección de hijos.
	  * @return El primer hijo.
	  */
	 @Override
	public TreeNode getFirstChild() {
		 return (_childNodes == null) ? null : (TreeNode)_childNodes.get(0);
	 }	
	 /**
	  * Obtiene el último hijo de la colección de hijos.
	  * @return El último hijo.
	  */
	 @Override
	public TreeNode getLastChild() {
		 return (_childNodes == null) ? null : (TreeNode)_childNodes.get(_childNodes.size() - 1);
	 }
	 /**
	  * Obtiene un iterador sobre la colección de los nodos hijo.
	  * @return Iterators sobre la colección de los nodos hijo.
	  */
	 @Override
	public Iterator getChildIterator() {
		 return (_childNodes == null) ? null : _childNodes.iterator();
	 }
	 /**
	  * Obtiene el nodo padre.
	  * @return Nodo padre.
	  */
	 @Override
	public TreeNode getParentNode() {
		 return (_parentNode == null) ? null : _parentNode;
	 }
	 /**
	  * Establece el nodo padre.
	  * @param parentNode Nodo padre.
	  */
	 @Override
	public void setParentNode(TreeNode parentNode) {
		 this._parentNode = parentNode;
	 }
	 /**
	  * Obtiene la cantidad de nodos hijo que existe de la colección de hijos.
	  * @return Cantidad de hijos.
	  */
	 @Override
	public int getLength() {
		 return (_childNodes == null) ? 0 : _childNodes.size();
	 }
	/**
	 * Obtiene el nivel al que pertenece el nodo.
	 */
	@Override
	public int getNodeLevel() {
		return _level;
	}
	/**
	 * Establece el nivel de un nodo.
	 */
	@Override
	public void setNodeLevel(final int level) {
		_level = level;
	}
	 /**
      * Obtiene el objeto asociado al nodo.
      * @return El objeto.
	  */	
	 @Override
	public Object getData() {
		 return _data;
	 }
	 /**
      * Establece el objeto asociado al nodo.
      * @param data Objeto a establecer.
	  */	
	 @Override
	public void setData(final Object data) {
		 this._data = data;
	 }
	 /**
	  * Verifica si el nodo tiene hijos.
	  * @return True si es nodo tiene hijos, caso contrario false.
	  */
	 @Override
	public boolean hasChildNodes() {
		 return (_childNodes == null) ? false : !_childNodes.isEmpty();
	 }
	 /**
	  * Obtiene un hijo de la colección de los hijos.
	  * @return El nodo hijo.
	  */
	 @Override
	public TreeNode item(final int nodeNum) {
		 return (_childNodes == null) ? null : (TreeNode)_childNodes.get(nodeNum);
	 }
	 /**
	  * Elimina un nodo de la colección de los hijos.
	  * @param oldChild Nodo a eliminar de la colección de los hijos.
	  */
	 @Override
	public TreeNode removeChild(TreeNode oldChild) {
		// Returns the removed node, or null when it was not in the list or no list exists. The
		// removed node keeps its parent reference and level.
		return (_childNodes == null) ? null : _childNodes.remove(oldChild) ? oldChild : null;
	 }
	 /**
	  * Obtiene el string que representa al nodo.
	  */
	 @Override
	public String toString() {
		// The text comes entirely from the stored data object.
		return getData().toString();
	}
} // Fin de la clase TreeNodeImpl.
