/*
 * Checks that CloneUtils deep-copies an object graph holding an array, a Date, a List, a Map and a
 * back reference, both by reflection and by serialization. The graph is a root with one child
 * pointing back at it, so a correct copy keeps the cycle and maps each original object to exactly
 * one copy.
 */
package com.solmevo.r01f.clone;

import static org.junit.jupiter.api.Assertions.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CloneUtilsTest {

	static class Node implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private int[] counts;
		private Date when;
		private List children = new ArrayList();
		private Map byName = new HashMap();
		private Node parent;
		Node() {}
		Node(String newName) { name = newName; counts = new int[] {1,2}; when = new Date(0); }
	}

	private static Node _graph() {
		Node root = new Node("root");
		Node child = new Node("child");
		child.parent = root;						// a cycle
		root.children.add(child);
		root.byName.put("child",child);
		return root;
	}

	@Test
	void reflectionCloneIsEqualAndIndependent() {
		Node root = _graph();
		Node copy = (Node)CloneUtils.cloneByReflection(root);
		assertNotSame(root,copy);
		Node childCopy = (Node)copy.children.get(0);
		assertNotSame(root.children.get(0),childCopy);
		assertSame(childCopy,copy.byName.get("child"));		// one clone per original object
		assertSame(copy,childCopy.parent);
		assertArrayEquals(root.counts,copy.counts);
		assertNotSame(root.counts,copy.counts);
		assertEquals(root.when,copy.when);
		// Changing the copy's child array and list must leave the originals untouched: counts[0]
		// stays 1 and the root keeps its one child.
		childCopy.counts[0] = 99;
		copy.children.clear();
		assertEquals(1,((Node)root.children.get(0)).counts[0]);
		assertEquals(1,root.children.size());
		CloneUtils.main(new String[0]);						// the class's own timing driver
	}

	@Test
	void serializationCloneCopiesTheGraph() throws Exception {
		Node root = _graph();
		Node copy = (Node)CloneUtils.cloneBySerialization(root);
		assertEquals("child",((Node)copy.byName.get("child")).name);
		assertSame(copy,((Node)copy.children.get(0)).parent);
		// A graph holding a plain Object, which is not Serializable, makes cloneBySerialization
		// throw CloneNotSupportedException.
		assertThrows(CloneNotSupportedException.class,() -> CloneUtils.cloneBySerialization(new Object[] {new Object()}));
	}
}
