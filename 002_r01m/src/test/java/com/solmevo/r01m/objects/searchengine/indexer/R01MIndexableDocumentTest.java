/*
 * Checks indexable documents. It covers merging the metadata of data files that are flagged as
 * metadata containers and finding the main data file. It also covers deciding publication per
 * repository from a history of publication records, and packing a typology's three numeric ids
 * into one long.
 */
package com.solmevo.r01m.objects.searchengine.indexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class R01MIndexableDocumentTest {

	/**
	 * Each metadata value is the data file oid and the metadata oid joined by "-", so an asserted
	 * value tells which data file it came from; "df2-c" comes from df2.
	 */
	private static R01MIndexableDataFile _dataFile(final String oid,final boolean main,final boolean container,final String... metas) {
		R01MIndexableDataFile df = new R01MIndexableDataFile();
		df.setOid(oid);
		df.setMainDataFile(main);
		df.setMetaDataContainer(container);
		for (String meta : metas) {
			R01MIndexableMetaData md = new R01MIndexableMetaData();
			md.setMetaDataOid(meta);
			md.setMetaDataValue(oid + "-" + meta);
			df.addMetaData(md);
		}
		return df;
	}
	private static R01MIndexablePublicationInfo _pub(final String repo,final int state,final long time) {
		// The repository name is passed as both the first and the third argument, with 1 as the
		// second.
		return new R01MIndexablePublicationInfo(repo,1,repo,state,new Date(time));
	}

	@Test
	void aDocumentMergesItsMetaDataAndFindsItsMainDataFile() {
		R01MIndexableDocument doc = new R01MIndexableDocument();
		// A document with no data files has no main one.
		assertNull(doc.getMainDataFile());
		R01MIndexableDataFile main = _dataFile("df1",true,true,"a","b");
		main.setDefaultTemplateGeneratedFileDocumentRelativePath("df1/index.html");
		doc.addDataFile(main);
		doc.addDataFile(_dataFile("df2",false,true,"c"));
		doc.addDataFile(_dataFile("df3",false,false,"d"));

		assertSame(main,doc.getMainDataFile());
		assertEquals("df1/index.html",doc.getDocumentMainDataFileDefaultGeneratedFileDocumentRelativePath());
		Map metaData = doc.getMetaData();
		// df3 is not a metadata container, so only a and b from df1 and c from df2 reach the map:
		// 3 entries, from 2 container files.
		assertEquals(3,metaData.size());
		assertEquals("df2-c",((R01MIndexableMetaData)metaData.get("c")).getMetaDataValue());
		assertEquals(2,doc.getMetaDataContainerDataFiles().length);
		assertEquals(R01MIndexableDocument.OBJECT_TYPE_DOCUMENT,doc.getObjectType());
	}

	@Test
	void aDocumentIsPublishedUnlessALaterUnpublicationFollows() {
		R01MIndexableDocument doc = new R01MIndexableDocument();
		// With no publication records a repository is not published; a null repository is not
		// published either.
		assertFalse(doc.isPublishedInRepository("web"));
		doc.setPublicationInfo(new ArrayList(List.of(_pub("web",R01MIndexablePublicationInfo.STATE_PUBLISHED,1000))));
		assertTrue(doc.isPublishedInRepository("web"));
		assertFalse(doc.isPublishedInRepository("intra"));
		assertFalse(doc.isPublishedInRepository(null));

		doc.getPublicationInfo().add(_pub("web",R01MIndexablePublicationInfo.STATE_UNPUBLISHED,2000));
		// The unpublish record at 2000 follows the publish at 1000, so web is no longer published.
		assertFalse(doc.isPublishedInRepository("web"));
		doc.getPublicationInfo().add(_pub("intra",R01MIndexablePublicationInfo.STATE_UNPUBLISHED,0));
		doc.getPublicationInfo().add(_pub("intra",R01MIndexablePublicationInfo.STATE_PUBLISHED,500));
		// For intra the publish at 500 is the latest record, after the unpublish at 0, so intra
		// counts as published.
		assertTrue(doc.isPublishedInRepository("intra"));
	}

	@Test
	void theTypologyIdPutsEachLevelInItsOwnBand() {
		R01MIndexableTypoInfo typo = new R01MIndexableTypoInfo();
		typo.setNumericId(2,3,4);
		// Each level gets its own decimal band: 2*1,000,000 + 3*10,000 + 4 = 2,030,004.
		assertEquals(2030004L,typo.getNumericId());
		typo.setNumericId(3000,99,9999);
		// 3000*1,000,000 + 99*10,000 + 9999 = 3,000,999,999. This is above the int range, which is
		// why the id is a long.
		assertEquals(3000999999L,typo.getNumericId());
		typo.setCluster(new R01MIndexableTypoObject("euskadi",2,null,null));
		typo.setFamily(new R01MIndexableTypoObject("procedimientos",3,null,null));
		typo.setType(new R01MIndexableTypoObject("ayuda",4,null,null));
		// The memo code joins the cluster, family and type oids with colons.
		assertEquals("euskadi:procedimientos:ayuda",typo.composeMemoCode());
	}
}
