/*
 * Checks the cataloguing model by hand-built objects, with no state shared between tests. It
 * covers structure trees built from items with two-way parent links, searched by label oid and
 * turned into hierarchy relations. It also covers the GUIDs that new objects take, the
 * standardized-term and synonym rule of labels, and bag lookup by id. Last come the ordering of
 * structure catalogs and the round trip of their memo code.
 */
package com.solmevo.r01m.objects.cataloguing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solmevo.r01m.objects.cataloguing.structures.R01MBag;
import com.solmevo.r01m.objects.cataloguing.structures.R01MBagGroup;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import com.solmevo.r01m.objects.cataloguing.structures.R01MRelation;
import com.solmevo.r01m.objects.cataloguing.structures.R01MStructure;
import com.solmevo.r01m.objects.cataloguing.structures.R01MStructureDefinition;
import com.solmevo.r01m.objects.cataloguing.structures.R01MStructureItem;
import com.solmevo.r01m.objects.cataloguing.structures.R01MTerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class R01MCataloguingTest {

	/**
	 * Builds an item whose term is "term" plus its oid. When a parent is given, the item is linked
	 * both ways (its parent, and the parent's child list) and the parent is flagged as having
	 * children. Roots pass null and stay unlinked.
	 */
	private static R01MStructureItem _item(final int id,final String oid,final R01MStructureItem parent) {
		R01MStructureItem item = new R01MStructureItem();
		item.setRootLabelId(id);
		item.setRootLabelOid(oid);
		item.setStandarizedTermInLanguage("term" + oid);
		if (parent != null) {
			item.setParent(parent);
			parent.addChild(item);
			parent.setHasChildren(true);
		}
		return item;
	}

	@Test
	void aStructureTreeIsSearchedAndGivesItsHierarchyRelations() {
		R01MStructureDefinition def = new R01MStructureDefinition();
		def.setName("Temas","es");
		R01MStructure structure = new R01MStructure(def);
		R01MStructureItem a = _item(1,"A",null);
		R01MStructureItem b = _item(2,"B",a);
		R01MStructureItem c = _item(3,"C",b);
		R01MStructureItem x = _item(9,"X",null);
		// Only the roots A and X go into the structure; B and C are reached through A's children.
		structure.addStructureItem(a);
		structure.addStructureItem(x);

		// findLabel gives the root whose branch holds the oid: C sits under A and B, so the result
		// is [A].
		assertEquals(List.of(a),new ArrayList(structure.findLabel("C")));
		assertSame(c,structure.findLabelInSubBranch(a,"C"));
		// The search is limited to the given item's branch, so from X, which has no children, C is
		// not found and null comes back.
		assertNull(structure.findLabelInSubBranch(x,"C"));
		// A's list starts with A itself and follows with its descendants, top down.
		assertEquals(List.of("A","B","C"),a.getChildrenGUIDs());

		// getChildrenRelations returns a raw list, hence the casts; each relation is rendered as
		// "id1>id2" followed by its type.
		List<String> relations = ((List<?>)a.getChildrenRelations()).stream()
				.map(r -> { R01MRelation rel = (R01MRelation)r;
							assertNotNull(rel.getRelationGuid());
							return rel.getLabelId1() + ">" + rel.getLabelId2() + rel.getRelationType(); })
				.collect(Collectors.toList());
		// Relations come out from the deepest pair upward: 2>3 (B to C), 1>2 (A to B), then 0>1,
		// which puts an id of 0 above root A. Each of the three carries type "H".
		assertEquals(List.of("2>3H","1>2H","0>1H"),relations);

		// similar labels are kept as ids and listed so
		c.setSimilarLabels(new ArrayList());
		// The similar item is held by its root label id, 42, which debugInfo prints after a tab
		// and ends with CRLF.
		c.addSimilarLabel(_item(42,"S",null));
		assertTrue(c.debugInfo("").toString().contains("\t42\r\n"));
		String dbg = structure.debugInfo("").toString();
		// The structure's debug text shows the definition name as "language=value" and reaches the
		// terms of nested items, such as termB on the middle level.
		assertTrue(dbg.contains("es=Temas") && dbg.contains("termB"),dbg);
	}

	@Test
	void newCataloguingObjectsTakeDistinctGuidsFromTheDispenser() {
		Set<String> guids = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			guids.add(new R01MLabel().getOid());
			guids.add(new R01MBag().getBagGUID());
			guids.add(new R01MBagGroup().getGuid());
			guids.add(new R01MRelation().getRelationGuid());
			guids.add(new R01MStructureDefinition().getStructureGUID());
		}
		// Two rounds over five kinds of object give ten GUIDs. A set size of 10 proves there are
		// no repeats across kinds or instances. Each GUID is also longer than a 36-character UUID
		// string.
		assertEquals(10,guids.size());
		assertTrue(guids.stream().allMatch(g -> g != null && g.length() > 36),guids.toString());
	}

	@Test
	void theFirstTermOfALanguageIsTheStandardizedOneAndLaterOnesSynonyms() throws Exception {
		R01MLabel label = new R01MLabel();
		label.addStandardizedTerm(new R01MTerm("casa","es"));
		R01MTerm second = new R01MTerm("hogar","es");
		label.addStandardizedTerm(second);
		// The first "es" term becomes the standardized value. The second one for the same language
		// is retyped as synonymous and listed among that language's synonyms.
		assertEquals("casa",label.getStandarizedTermValue("es"));
		assertEquals(R01MTerm.TERM_TYPE_SYNONYMOUS,second.getType());
		assertEquals(List.of(second),label.getLanguageSynonyms("es"));
		// A language with no terms gives the WITHOUT_TERM marker, not null.
		assertEquals(R01MLabel.WITHOUT_TERM,label.getStandarizedTermValue("eu"));

		R01MBagGroup group = new R01MBagGroup();
		R01MBag bag = new R01MBag();
		bag.setBagId(7);
		bag.setName("Bolsa","es");
		group.setBelongBags(new ArrayList(List.of(bag)));
		// Bags are looked up by their numeric id given as a string: "7" finds bag 7, while "8"
		// gives null.
		assertSame(bag,group.getBelongBag("7"));
		assertNull(group.getBelongBag("8"));
		assertEquals(R01MBag.WITHOUT_TERM,bag.getName("eu"));
	}

	@Test
	void catalogsSortByStructureOidOidAndRoleAndRoundTripTheirMemoCode() {
		R01MStructureCatalog c1 = new R01MStructureCatalog("S1","O2","R");
		R01MStructureCatalog c2 = new R01MStructureCatalog("S1","O1","R");
		R01MStructureCatalog c3 = new R01MStructureCatalog("S0","O9","R");
		R01MStructureCatalog c4 = new R01MStructureCatalog("S1","O1","A");
		List<R01MStructureCatalog> cats = new ArrayList<>(List.of(c1,c2,c3,c4));
		Collections.sort(cats);
		// Order is by structure oid first (S0 before S1), then by oid (O1 before O2), then by role
		// (A before R), giving c3, c4, c2, c1.
		assertEquals(List.of(c3,c4,c2,c1),cats);
		// Swapping the operands flips the sign of compareTo, and equal fields compare as 0.
		assertEquals(-Integer.signum(c2.compareTo(c1)),Integer.signum(c1.compareTo(c2)));
		assertEquals(0,c2.compareTo(new R01MStructureCatalog("S1","O1","R")));

		// The memo code orders its fields as structure;role;oid, while the key is oid:structure.
		assertEquals("S1;R;O2",c1.composeMemoCode());
		assertEquals("O2:S1",c1.getKey());
		R01MStructureCatalog loaded = new R01MStructureCatalog();
		loaded.loadFromMemoCode(c1.composeMemoCode());
		assertEquals(0,loaded.compareTo(c1));
		loaded.loadFromMemoCode("S9;;O9");
		// With an empty role segment, the loader is checked not to take S9 as the structure oid.
		assertNotEquals("S9",loaded.getStructureOid());
	}
}
