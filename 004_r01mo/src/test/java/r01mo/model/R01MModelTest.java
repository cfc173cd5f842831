/*
 * Unit tests for the r01mo model types, where each test builds its own objects with nothing
 * shared. They cover url kind checks and casts, url alias debug text, fluent facet building and
 * the edition approval workflow. They also cover how the user interface status is derived, how
 * publisher operation results read their status, and common helpers: resource type detection,
 * typology memo codes, tag lists and work-area paths.
 */
package r01mo.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Range;

import org.junit.jupiter.api.Test;

import r01f.types.Path;

import r01mo.common.R01MResourceType;
import r01mo.common.R01MTemporalPeriod;
import r01mo.model.editionstatus.R01MApprovalStatus;
import r01mo.model.editionstatus.R01MEditionApprovalInfo;
import r01mo.model.editionstatus.R01MEditionStatusInfo;
import r01mo.model.editionstatus.R01MUserInterfaceStatus;
import r01mo.model.oids.R01MURLAliasOID;
import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;
import r01mo.model.oids.typo.R01MTypoTypeOID;
import r01mo.model.publish.R01MPublishInfo;
import r01mo.model.publish.R01MPublishStatus;
import r01mo.model.publisher.R01MPublisherOperationResult;
import r01mo.model.search.query.R01MSearchQuery;
import r01mo.model.search.query.facets.R01MSearchQueryLongMetaDataFacet;
import r01mo.model.url.R01MUrl;
import r01mo.model.url.R01MUrlForContentFile;
import r01mo.model.url.R01MUrlForExternalResource;
import r01mo.model.url.alias.R01MUrlAliasForPortal;
import r01mo.model.url.presentation.R01MUrlPresentation;
import r01mo.paths.R01MAliasPath;
import r01mo.paths.R01MWorkAreaRelativePath;

class R01MModelTest {

	@Test
	void urlsTellTheirTypeAndCastToIt() {
		// A content-file url also counts as a content url, while the other kind checks report
		// false.
		R01MUrl url = new R01MUrlForContentFile();
		assertTrue(url.isUrlForContentFile());
		assertTrue(url.isUrlForContent());			// a content file url is a content url too
		assertFalse(url.isUrlForContentLangVersion());
		assertFalse(url.isUrlForPortal());
		assertSame(url,url.asUrlForContent());
		// Casting to an unrelated url kind throws ClassCastException rather than returning null.
		assertThrows(ClassCastException.class,url::asUrlForPortal);
		// An external-resource url does not count as a content url.
		assertFalse(new R01MUrlForExternalResource().isUrlForContent());

		R01MUrlPresentation presentation = new R01MUrlPresentation();
		presentation.setText("ver más");
		url.setPresentation(presentation);
		assertEquals("ver más",url.getPresentation().getText());
		// A new presentation uses friendly urls unless it is told otherwise.
		assertTrue(url.getPresentation().isUseFriendlyURL());
	}

	@Test
	void anUrlAliasDescribesItself() {
		R01MUrlAliasForPortal alias = new R01MUrlAliasForPortal();
		alias.setOid(R01MURLAliasOID.forId("alias1"));
		alias.setAliasPath(R01MAliasPath.fromPath(Path.of("/asociados/{id}/fichaAsociado")));
		// The alias path loses its leading slash and the unset redirect url prints as null; the
		// CRLF and tab separators are part of the checked text.
		assertEquals("URL Alias:\r\n\t-oid:alias1\r\n-alias:asociados/{id}/fichaAsociado\r\n\t-redirectURL:null",
					 alias.debugInfo().toString());
	}

	@Test
	void facetsAreBuiltFluently() {
		R01MSearchQueryLongMetaDataFacet facet = R01MSearchQueryLongMetaDataFacet.forMetaData("size");
		R01MSearchQueryLongMetaDataFacet same = facet.<R01MSearchQueryLongMetaDataFacet>filteringBy(R01MSearchQuery.create())
													 .constrainedToRanges(Range.closed(0L,10L),Range.closed(20L,30L),Range.closed(5L,8L));
		// constrainedToRanges returns the facet itself, so the chain configures a single object;
		// the overlapping ranges [0,10] and [5,8] are accepted.
		assertSame(facet,same);
	}

	@Test
	void theApprovalWorkflowAllowsOnlyItsMoves() {
		R01MEditionApprovalInfo approval = new R01MEditionApprovalInfo();
		R01MEditionStatusInfo status = new R01MEditionStatusInfo();
		// The status object reads its state through the approval info attached to it, so changes
		// to approval show up in status.
		status.setApprovalInfo(approval);
		assertTrue(status.isInEditionStatus());
		// Before moving to pending, both approving and rejecting throw IllegalStateException.
		assertThrows(IllegalStateException.class,approval::addApproval);
		assertThrows(IllegalStateException.class,approval::reject);

		// The test expects pending with 2 required approvals to leave 1 remaining after one
		// approval, and rejecting to reset the remaining count to 2.
		approval.moveToApprovalPending(2);
		approval.addApproval();
		assertTrue(status.areTherePendingApprovals());
		assertEquals(1,approval.getRemainingApprovals());
		approval.reject();
		assertTrue(status.isInRejectedStatus());
		assertEquals(2,approval.getRemainingApprovals());

		// After a rejection, moving to pending is allowed again and two approvals reach APPROVED;
		// from APPROVED, moving to pending throws but changeToEditing is allowed.
		approval.moveToApprovalPending(2);
		approval.addApproval();
		approval.addApproval();
		assertEquals(R01MApprovalStatus.APPROVED,approval.getStatus());
		assertTrue(status.isInApprovedStatus());
		assertThrows(IllegalStateException.class,() -> approval.moveToApprovalPending(1));
		approval.changeToEditing();
		assertTrue(status.isInEditionStatus());
	}

	@Test
	void theUserInterfaceStatusFollowsPublishingAndEdition() {
		R01MPublishInfo published = new R01MPublishInfo();
		published.setStatus(R01MPublishStatus.PUBLISH_OPERATION_OK);
		R01MEditionStatusInfo approved = new R01MEditionStatusInfo();
		approved.setApprovalInfo(new R01MEditionApprovalInfo());
		approved.getApprovalInfo().moveToApprovalPending(1);
		approved.getApprovalInfo().addApproval();

		// The test expects a publish info with no status to give NOT_PUBLISHED, even with an
		// approved edition.
		assertEquals(R01MUserInterfaceStatus.NOT_PUBLISHED,R01MUserInterfaceStatus.guessFrom(new R01MPublishInfo(),approved));
		// The test expects a published document with an approved edition to count as not modified
		// afterwards, and the same document with a fresh edition status to count as modified
		// afterwards.
		assertEquals(R01MUserInterfaceStatus.PUBLISHED_AND_NOT_MODIFIED_AFTERWARDS,R01MUserInterfaceStatus.guessFrom(published,approved));
		assertEquals(R01MUserInterfaceStatus.PUBLISH_AND_MODIFIED_AFTERWARDS,R01MUserInterfaceStatus.guessFrom(published,new R01MEditionStatusInfo()));
		assertTrue(R01MUserInterfaceStatus.NOT_PUBLISHED.isNeverPublished());
	}

	@Test
	void aPublisherOperationResultReadsItsStatus() {
		R01MPublisherOperationResult result = new R01MPublisherOperationResult();
		// A result with no status answers false to every state query.
		assertFalse(result.isPublished() || result.hasFailed() || result.isRunning());
		// The test expects a failed unpublish to count as failed but not as unpublished, and a
		// running unpublish to count as running and unpublishing but not publishing.
		result.setStatus(R01MPublishStatus.UNPUBLISH_OPERATION_FAILED);
		assertTrue(result.hasFailed());
		assertFalse(result.isUnPublished());
		result.setStatus(R01MPublishStatus.UNPUBLISH_OPERATION_RUNNING);
		assertTrue(result.isRunning() && result.isUnPublishing());
		assertFalse(result.isPublishing());
	}

	@Test
	void commonHelpers() {
		// The test expects "photo.jpg" to be IMAGE, a name with no dot to be FOLDER, "a.b.jpg"
		// with two dots to be MIXED, and an empty name to give null.
		assertEquals(R01MResourceType.IMAGE,R01MResourceType.from("photo.jpg"));
		assertEquals(R01MResourceType.FOLDER,R01MResourceType.from("folder"));
		assertEquals(R01MResourceType.MIXED,R01MResourceType.from("a.b.jpg"));
		assertNull(R01MResourceType.from(""));
		assertTrue(R01MResourceType.HTML.canBeFrom("index.shtml"));
		assertFalse(R01MResourceType.HTML.canBeFrom(""));

		assertTrue(R01MTemporalPeriod.MONTHLY.isIn(R01MTemporalPeriod.WEEKLY,R01MTemporalPeriod.MONTHLY));
		assertFalse(R01MTemporalPeriod.MONTHLY.is(R01MTemporalPeriod.YEARLY));

		R01MTypology typo = new R01MTypology(R01MTypoClusterOID.forId("euskadi"),R01MTypoFamilyOID.forId("procedimientos"),R01MTypoTypeOID.forId("ayuda"));
		assertEquals("euskadi:procedimientos:ayuda",typo.memoCode());
		// The test expects a memo code with fewer than three parts to leave the typology
		// unchanged, while "c:f:t:x" takes its first three parts and drops the rest.
		typo.fromMemoCode("a:b");
		assertEquals("euskadi:procedimientos:ayuda",typo.memoCode());
		typo.fromMemoCode("c:f:t:x");
		assertEquals(R01MTypoFamilyOID.forId("f"),typo.getFamilyOid());
		assertEquals("c:f:t",typo.memoCode());

		R01MTagList<String> tags = new R01MTagList<String>("a","b");
		// The list starts with "a", so adding "a" again returns false.
		assertFalse(tags.addTag("a"));
		assertTrue(tags.containsAllTags("a","b"));
		assertFalse(tags.containsAllTags("a","z"));

		// The test expects of to return the subclass even through a Path variable, and
		// fileExtension to give "html" without the dot.
		Path workAreaPath = R01MWorkAreaRelativePath.of("site/index.html");
		assertTrue(workAreaPath instanceof R01MWorkAreaRelativePath);
		assertEquals("html",workAreaPath.fileExtension());
	}
}
