/*
 * Checks two small structures: list element collections, looked up by code regardless of case in
 * both the r01f and the r01l variants, and trees whose nodes track their parent and their depth.
 */
package com.solmevo.r01f.objects;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.solmevo.r01f.objects.listelements.ListElement;
import com.solmevo.r01f.objects.listelements.ListElementCollection;
import com.solmevo.r01f.objects.tree.TreeImpl;
import com.solmevo.r01f.objects.tree.TreeNode;
import com.solmevo.r01l.gip.list.R01LListElement;
import com.solmevo.r01l.gip.list.R01LListElementCollection;

class StructuresTest {

	@Test
	void listElementsAreFoundByCodeIgnoringCase() {
		ListElementCollection list = new ListElementCollection();
		list.add(new ListElement("ES","Castellano"));
		list.add(new ListElement("EU","Euskera"));
		// get with the lower-case code returns the description stored under EU, and findElement
		// gives null for an absent code instead of throwing.
		assertEquals("Euskera",list.get("eu"));
		assertNull(list.findElement("fr"));
		R01LListElementCollection copy = new R01LListElementCollection();
		copy.add(new R01LListElement("ES","Castellano"));
		assertEquals("Castellano",copy.get("es"));
	}

	@Test
	void treeNodesKeepParentsAndLevels() {
		TreeImpl tree = new TreeImpl("raiz");
		TreeNode root = tree.getRootNode();
		TreeNode child = root.appendChild(tree.createNode("hijo"));
		TreeNode grandChild = child.appendChild(tree.createNode("nieto"));
		assertSame(child,grandChild.getParentNode());
		// The level grows by one per generation, so the grandchild sits two below the root,
		// whatever the root's own level is.
		assertEquals(root.getNodeLevel() + 2,grandChild.getNodeLevel());
		assertTrue(root.hasChildNodes());
		root.removeChild(child);
		// Removing the only child leaves the root with no child nodes.
		assertFalse(root.hasChildNodes());
	}
}
