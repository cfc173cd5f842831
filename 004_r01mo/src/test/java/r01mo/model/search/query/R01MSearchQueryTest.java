/*
 * Tests building search queries. It covers the fluent R01MSearchQuery methods that fill edition
 * status, repositories, storage levels, typology, structure labels and metadata conditions. It
 * covers metadata criteria built with forMetaData, usingCondition and with, and how their
 * conditions and values are rendered as strings. It also covers order-by priority, refusal of a
 * wrong number of values, and how storage levels depend on a single parent.
 */
package r01mo.model.search.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import r01mo.model.R01MStoreLocation;
import r01mo.model.R01MTypology;
import r01mo.model.editionstatus.R01MApprovalStatus;
import r01mo.model.oids.publish.R01MPublishDestinationRepositoryOID;
import r01mo.model.oids.storage.R01MStorageServerOID;
import r01mo.model.oids.storage.R01MStorageStoreOID;
import r01mo.model.oids.structures.R01MStructureLabelOID;
import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;
import r01mo.model.oids.typo.R01MTypoTypeOID;
import r01mo.model.search.query.metadata.R01MSearchQueryDateMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryDateMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryLiteralMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryLiteralMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataBase;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryNumberMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData.R01MSearchQueryOrderBy;
import r01mo.model.search.query.metadata.R01MSearchQueryTextMetaData;
import r01mo.model.search.query.metadata.R01MSearchQueryTextMetaDataCondition;

class R01MSearchQueryTest {

	@Test
	void buildsAQueryWithEveryKindOfCriteria() {
		// Each criterion is built in three steps: name the metadata, choose the condition, then
		// give values whose count with() checks against the condition.
		R01MSearchQueryMetaDataBase<?,?> number = R01MSearchQueryNumberMetaData.forMetaData("procedureStatus")
																			   .usingCondition(R01MSearchQueryNumberMetaDataCondition.EQUALS)
																			   .with(16);
		// GregorianCalendar months start at 0, so 10 is November and 11 is December; the time of
		// day does not appear in the rendered value.
		R01MSearchQueryMetaDataBase<?,?> dates = R01MSearchQueryDateMetaData.forMetaData("createDate")
																			.usingCondition(R01MSearchQueryDateMetaDataCondition.BETWEEN)
																			.with(new GregorianCalendar(2014,10,16,10,30).getTime(),
																				  new GregorianCalendar(2014,11,1).getTime());
		R01MSearchQueryMetaDataBase<?,?> text = R01MSearchQueryTextMetaData.forMetaData("title")
																		   .usingCondition(R01MSearchQueryTextMetaDataCondition.LIKE)
																		   .with("ayuda");
		R01MSearchQueryMetaDataBase<?,?> literal = R01MSearchQueryLiteralMetaData.forMetaData("lang")
																				 .usingCondition(R01MSearchQueryLiteralMetaDataCondition.IN)
																				 .with("es","eu","en");
		R01MSearchQuery qry = R01MSearchQuery.create("q","desc")
											 .inEditionStatus(R01MApprovalStatus.APPROVED)
											 .publishedIn(R01MPublishDestinationRepositoryOID.anyRepository())
											 .storedIn(new R01MStoreLocation(R01MStorageServerOID.forId("srv"),R01MStorageStoreOID.forId("st"),null,null))
											 .typedIn(new R01MTypology(R01MTypoClusterOID.forId("euskadi"),null,null))
											 .typedInAnyOfTheeseTypes("ayuda_subvencion")
											 .mustHaveStructureLabel("label1")
											 .canHaveStructureLabel("label2","label3")
											 .mustMeetTheeseMetaDataConditions(number,dates)
											 .canMeetTheeseMetaDataConditions(text,literal);

		assertEquals("q",qry.getName());
		assertEquals(R01MApprovalStatus.APPROVED,qry.getEditionApprovalStatus());
		assertTrue(qry.isPublishedItemsOnly());
		assertEquals(Set.of(R01MPublishDestinationRepositoryOID.forId("r01mAnyPubRepository")),qry.getPublishRepositories());
		assertEquals(Set.of(R01MStorageServerOID.forId("srv")),qry.getStorageServers());
		assertEquals(Set.of(R01MStorageStoreOID.forId("st")),qry.getStorageStores());
		// the levels given as null are left unset, not filled with a null element
		assertNull(qry.getStorageAreas());
		assertNull(qry.getStorageWorkAreas());
		assertEquals(Set.of(R01MTypoClusterOID.forId("euskadi")),qry.getTypoClusters());
		assertNull(qry.getTypoFamilies());
		assertEquals(Set.of(R01MTypoTypeOID.forId("ayuda_subvencion")),qry.getTypoTypes());
		// must methods fill the AND sets and can methods fill the OR sets.
		assertEquals(Set.of(R01MStructureLabelOID.forId("label1")),qry.getStructureLabelsAND());
		assertEquals(2,qry.getStructureLabelsOR().size());
		assertEquals(Set.of(number,dates),qry.getMetaDataAND());
		assertEquals(Set.of(text,literal),qry.getMetaDataOR());

		assertEquals("procedureStatus",number.getOid().toString());
		assertEquals("EQ",number.getConditionAsString());
		// A numeric EQUALS renders its single value as plain text, here "16".
		assertEquals("16",number.getValueAsString());
		// BETWEEN keeps its bounds in the order given; dates go as yyyy/MM/dd
		assertEquals("BETWEEN",dates.getConditionAsString());
		assertEquals("2014/11/16,2014/12/01",dates.getValueAsString());
		assertEquals("LIKE",text.getConditionAsString());
		assertEquals("IN",literal.getConditionAsString());
		// IN values are joined by commas with no spaces, in the order given.
		assertEquals("es,eu,en",literal.getValueAsString());
	}

	@Test
	void orderByCriteriaKeepTheirPriority() {
		// Six criteria are built, the first ascending and the rest descending; the query must
		// return them in the order passed.
		String[] mds = {"createDate","title","publishDate","size","author","modifyDate"};
		R01MSearchQueryOrderByMetaData[] orderBy = new R01MSearchQueryOrderByMetaData[mds.length];
		for (int i = 0; i < mds.length; i++) {
			orderBy[i] = R01MSearchQueryOrderByMetaData.forMetaData(mds[i])
													   .order(i == 0 ? R01MSearchQueryOrderBy.ASCENDING : R01MSearchQueryOrderBy.DESCENDING);
		}
		R01MSearchQuery qry = R01MSearchQuery.create().orderedBy(orderBy);

		List<String> got = new ArrayList<String>();
		for (R01MSearchQueryOrderByMetaData ob : qry.getOrderByMetadata()) got.add(ob.metaDataOid().toString());
		assertEquals(List.of(mds),got);
		// The order codes rendered for ascending and descending are ASC and DESC.
		assertEquals("ASC",orderBy[0].order().getCode());
		assertEquals("DESC",orderBy[1].order().getCode());
	}

	@Test
	void aConditionGivenTheWrongNumberOfValuesIsRefused() {
		// The test expects EQUALS given two values to throw IllegalArgumentException whose message
		// names the condition and the required count.
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
												   () -> R01MSearchQueryNumberMetaData.forMetaData("n")
												   									  .usingCondition(R01MSearchQueryNumberMetaDataCondition.EQUALS)
												   									  .with(1,2));
		assertTrue(ex.getMessage().startsWith("If the condition is EQUALS the 'with' method arguments must be 1 "),ex.getMessage());
		// The test expects BETWEEN given a single date to be refused the same way.
		assertThrows(IllegalArgumentException.class,
					 () -> R01MSearchQueryDateMetaData.forMetaData("d")
					 								  .usingCondition(R01MSearchQueryDateMetaDataCondition.BETWEEN)
					 								  .with(new GregorianCalendar(2014,0,1).getTime()));
		// The test expects a null condition to fail with IllegalStateException at with(), not at
		// usingCondition.
		assertThrows(IllegalStateException.class,
					 () -> R01MSearchQueryTextMetaData.forMetaData("t")
					 								  .usingCondition(null)
					 								  .with("x"));
	}

	@Test
	void aStorageLevelNeedsASingleParent() {
		// The test expects a store filter to be dropped while two servers are selected, and the
		// area filter, which then has no single store, to be dropped as well.
		R01MSearchQuery qry = R01MSearchQuery.create()
											 .storedInAnyOfTheeseServers("s1","s2")
											 .storedInAnyOfTheeseStores("st1")
											 .storedInAnyOfTheeseAreas("a1");
		assertNull(qry.getStorageStores());
		assertNull(qry.getStorageAreas());
		// storedIn replaces what was there
		qry.storedIn(R01MStorageServerOID.forId("s3"),R01MStorageStoreOID.forId("st3"),null,null);
		// After storedIn there is one server and one store, so the store filter is now kept.
		assertEquals(Set.of(R01MStorageServerOID.forId("s3")),qry.getStorageServers());
		assertEquals(Set.of(R01MStorageStoreOID.forId("st3")),qry.getStorageStores());
	}
}
