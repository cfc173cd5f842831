package com.solmevo.r01f.objects.tree;

import java.io.Serializable;

/**
 * Tree representa el árbol propiamente.
 */
public class TreeImpl
	 implements Serializable {
  
	private static final long serialVersionUID = 2761403173455898441L;
	
	 /**
	  * Nodo raíz.
	  */
	 private TreeNode _rootNode;

	 /*
	  * Métodos de creación de la clase.
	  ************************************************************************************************************/
	 /**
	  * Constructor.
	  */
	 public TreeImpl() {
		 // The root stays null until the first createNode call.
		 this._rootNode = null;
	 }
	 /**
	  * Constructor.
	  * @param data Data
	  */
	 public TreeImpl(final Object data) {
		 // The root starts at level 0. Children appended with appendChild(node) get their parent's
		 // level plus one.
		 _rootNode = new TreeNodeImpl(data);
	 }
	 /**
	  * Constructor.
	  * @param data Data
	  * @param nivelRaiz Nivel del nodo raíz
	  */
	 public TreeImpl(final Object data,
					final int nivelRaiz) {
		 _rootNode = new TreeNodeImpl(data,
				 					  nivelRaiz);
	 }
	 /**
	  * Crea un nodo vacío.
	  * @return Nodo creado.
	  */
	 public TreeNode createNode() {
		 TreeNode newNode = new TreeNodeImpl();
		 // Only the first node created becomes the root. Later nodes come back unattached and must
		 // be linked with appendChild.
		 if(_rootNode == null) _rootNode = newNode;
		 return newNode;  
	 }
	 /**
	  * Crea un nodo con los datos especificados.
	  * @param datos Objeto que se desea crear un nodo del arbol.
	  * @return              Nodo.
	  */
	
	 public TreeNode createNode(Object datos) {
		 TreeNode newNode = new TreeNodeImpl(datos);
		 if(_rootNode == null) _rootNode = newNode;
		 return newNode;
	 }
	
	 /*
	  * Métodos de lógica de la clase.
	  ************************************************************************************************************/
	 /**
	  * Obtiene el nodo raíz.
	  * @return _rootNode Nodo raíz.
	  */
	 public TreeNode getRootNode() {
		 return _rootNode;
	 }
} // Fin de la clase TreeImpl.
