/*
 * Checks a search guide: a tree of nodes kept in a path index, which is followed forward, rewound,
 * pruned and cloned. Before each test a fresh guide is built. Node e1 of branch g1/b1 has the
 * future nodes e1/x (branch g1/b1) and y (branch g1/b2), and e2 is a second first-level node.
 */
package com.solmevo.r01m.objects.searchengine.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class R01MSearchGuideTest {

	private R01MSearchGuide _guide;
	private R01MSearchGuideNode _n1, _n11, _n12;

	/**
	 * Each node is put into the guide's index by hand under its path in guide, which is the branch
	 * joined to the path; "g1/b1" and "e1" give "g1/b1/e1".
	 */
	private R01MSearchGuideNode _node(final String branch,final String path) {
		R01MSearchGuideNode node = new R01MSearchGuideNode("label",branch,path,new HashMap(Map.of("es","desc " + path)));
		_guide.getGuideNodesIndex().put(node.getPathInGuide(),node);
		return node;
	}
	/**
	 * Keeps a null array as null, so that assertNull can check that there are no past elements.
	 */
	private static List<String> _paths(final R01MSearchGuideElement[] els) {
		return els == null ? null : Arrays.stream(els).map(R01MSearchGuideElement::getPathInGuide).collect(Collectors.toList());
	}

	@BeforeEach
	void buildGuide() {
		_guide = new R01MSearchGuide("g1",new HashMap(Map.of("es","Guía")),new HashMap());
		_n1 = _node("g1/b1","e1");
		_n11 = _node("g1/b1","e1/x");
		_n12 = _node("g1/b2","y");
		_n1.setFutureNodes(new ArrayList(List.of(_n11,_n12)));
		_guide.setFirstLevelNodes(new R01MSearchGuideNode[] {_n1,_node("g1/b1","e2")});
	}

	@Test
	void theGuideIsFollowedAndRewound() {
		// Before anything is followed, the future elements are the first-level nodes and there are
		// no past elements.
		assertEquals(List.of("g1/b1/e1","g1/b1/e2"),_paths(_guide.getCurrentNodeFutureElementsArray()));
		assertNull(_guide.getCurrentNodePastElementsArray());
		assertSame(_n1,_guide.getNextLevelNode("g1/b1/e1"));

		// Following e1 makes its future nodes current. Following y then records e1 as past.
		assertTrue(_guide.followGuide("g1/b1/e1"));
		assertEquals(List.of("g1/b1/e1/x","g1/b2/y"),_paths(_guide.getCurrentNodeFutureElementsArray()));
		assertTrue(_guide.followGuide("g1/b2/y"));
		assertEquals(List.of("g1/b1/e1"),_paths(_guide.getCurrentNodePastElementsArray()));
		// A path that is not in the guide returns false and leaves y as the current node.
		assertFalse(_guide.followGuide("g1/none"));
		assertSame(_n12,_guide.getCurrentGuideNode());

		assertTrue(_guide.rewindGuide("g1/b1/e1"));
		_n11.addNodeElementState(5,true);
		_n11.addNodeElementState(3,false);
		// The branch index of e1 holds e1 and e1/x. y, though a future node of e1, lies outside
		// the path g1/b1/e1 and is not in it.
		assertEquals(Set.of("g1/b1/e1","g1/b1/e1/x"),_guide.getBranchNodesIndex("g1/b1/e1").keySet());
		assertTrue(_guide.composeDebugInfo().contains("GUIA: Guía guideDefOid=g1"));
		// After the states set above (5 results highlighted, then 3 not highlighted), the reset
		// brings e1/x back to 0 results with no highlight.
		_guide.resetFutureNodesState();
		assertEquals(0,_n11.getNodeElement().getNumberOfResults());
		assertFalse(_n11.getNodeElement().isHighLight());
	}

	@Test
	void removedNodesLeaveTheIndexAndTheirParents() {
		// Removing e1/x takes it out of the index and out of e1's future nodes. Removing e2 takes
		// it out of the first-level nodes.
		_guide.removeNode("g1/b1/e1/x");
		_guide.removeNode("g1/b1/e2");
		assertNull(_guide.findNode("g1/b1/e1/x"));
		assertEquals(List.of(_n12),_n1.getFutureNodes());
		assertEquals(List.of("g1/b1/e1"),_paths(_guide.getFirstLevelNodesElements()));
	}

	@Test
	void aClonedGuideHasItsOwnLinkedNodes() {
		_guide.followGuide("g1/b1/e1");
		// The clone is taken after e1 has been followed, yet it has no current node.
		R01MSearchGuide clone = _guide.cloneGuide();
		_guide.getName().put("es","otra");
		_n11.getNodeElement().getDescription().put("es","otra");

		// The name and description maps were edited after cloning, and the clone still shows the
		// old values, so it holds its own maps.
		assertEquals("Guía",clone.getName("es"));
		assertNull(clone.getCurrentGuideNode());
		R01MSearchGuideNode c1 = clone.getFirstLevelNodes()[0];
		R01MSearchGuideNode c11 = clone.findNode("g1/b1/e1/x");
		// Clone nodes are new objects, linked to each other and reachable through the clone's own
		// index.
		assertNotSame(_n1,c1);
		assertSame(c1,clone.findNode("g1/b1/e1"));
		assertEquals(List.of(c11,clone.findNode("g1/b2/y")),c1.getFutureNodes());
		assertSame(c1,c11.getParentNode());
		assertEquals("desc e1/x",c11.getDescription("es"));
		// The clone's node shows -1 results, unlike the 0 left by a reset.
		assertEquals(-1,c11.getNodeElement().getNumberOfResults());
	}
}
