/*
 * Builds a search query as a fluent, mutable object: each builder method records one more
 * criterion in the query's own fields and returns the same instance, so calls chain. Most criteria
 * live in sets created on first use, so a criterion never given stays null and a repeated id
 * collapses into one entry. The storage levels depend on one another: stores, areas and work areas
 * are refused with a warning once any level above holds more than one id, so callers set them from
 * the top down. storedIn and typedIn replace a whole location or typology, while the other methods
 * add to what is already there.
 */
package r01mo.model.search.query;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import r01f.util.types.collections.CollectionUtils;

import r01mo.model.R01MStoreLocation;
import r01mo.model.R01MTypology;
import r01mo.model.editionstatus.R01MApprovalStatus;
import r01mo.model.editionstatus.R01MUserInterfaceStatus;
import r01mo.model.oids.publish.R01MPublishDestinationRepositoryOID;
import r01mo.model.oids.storage.R01MStorageAreaOID;
import r01mo.model.oids.storage.R01MStorageServerOID;
import r01mo.model.oids.storage.R01MStorageStoreOID;
import r01mo.model.oids.storage.R01MStorageWorkAreaOID;
import r01mo.model.oids.structures.R01MStructureLabelOID;
import r01mo.model.oids.typo.R01MTypoClusterOID;
import r01mo.model.oids.typo.R01MTypoFamilyOID;
import r01mo.model.oids.typo.R01MTypoTypeOID;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataBase;
import r01mo.model.search.query.metadata.R01MSearchQueryMetaDataCondition;
import r01mo.model.search.query.metadata.R01MSearchQueryOrderByMetaData;

/**
 * Lombok derives getters such as getName() from the underscore-prefixed fields. The setters it
 * generates are private and are called only by the builder methods below.
 */
@Accessors(prefix="_")
@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access=AccessLevel.PRIVATE)
public class R01MSearchQuery
  implements r01mo.model.search.query.metadata.R01MSearchQueryModelObject {

	private static final long serialVersionUID = -724318808843468426L;

/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public static R01MSearchQuery create() {
		// The private constructor leaves every set null and _publishedItemsOnly at its initial
		// value of true.
		return new R01MSearchQuery();
	}
	/**
	 * Name and description are stored as given through the private setters, so either may be null.
	 */
	public static R01MSearchQuery create(final String name,final String description) {
		R01MSearchQuery outQuery = new R01MSearchQuery();
		outQuery.setName(name);
		outQuery.setDescription(description);
		return outQuery;
	}

/////////////////////////////////////////////////////////////////////////////////////////
//  TO QUERY API
/////////////////////////////////////////////////////////////////////////////////////////
	public R01MSearchQuery inEditionStatus(final R01MApprovalStatus status) {
		// Overwrites any earlier status rather than combining with it; passing null clears it.
		setEditionApprovalStatus(status);
		return this;
	}
	public R01MSearchQuery inUserInterfaceStatus(final R01MUserInterfaceStatus status) {
		setUserInterfaceStatus(status);
		return this;
	}
	@SuppressWarnings("unchecked")
	public R01MSearchQuery publishedIn(final R01MPublishDestinationRepositoryOID... publishRepositories) {
		// A null array returns without touching the flag, but any non-null array, even an empty
		// one, turns publishedItemsOnly on.
		if (publishRepositories == null) return this;
		_publishedItemsOnly = true;
		if (_publishRepositories == null) _publishRepositories = Sets.newHashSet();
		// Repositories accumulate across calls: publishedIn(r1) followed by publishedIn(r2, r1)
		// leaves {r1, r2}.
		_publishRepositories.addAll(Arrays.asList(publishRepositories));
		return this;
	}
	public R01MSearchQuery publishedItemsOnly() {
		// Sets the same flag as publishedIn and leaves _publishRepositories as it is.
		_publishedItemsOnly = true;
		return this;
	}
	public R01MSearchQuery storedIn(final R01MStorageServerOID serverOid,final R01MStorageStoreOID storeOid,
							   		final R01MStorageAreaOID areaOid,final R01MStorageWorkAreaOID workAreaOid) {
		// Clearing makes this call replace any earlier location instead of adding to it. It also
		// resets the size checks that the lower levels run, so a query that held servers {s1, s2}
		// can now take a store.
		if (!CollectionUtils.isNullOrEmpty(_storageServers)) _storageServers.clear();
		if (!CollectionUtils.isNullOrEmpty(_storageStores)) _storageStores.clear();
		if (!CollectionUtils.isNullOrEmpty(_storageAreas)) _storageAreas.clear();
		if (!CollectionUtils.isNullOrEmpty(_storageWorkAreas)) _storageWorkAreas.clear();
		
		// The order matters: each level checks the sizes of the levels above it, so the server
		// must be in place before the store, the store before the area, and so on.
		// A null level is left out (passed on its own it would reach the set as a null element).
		if (serverOid != null) storedInAnyOfTheeseServers(serverOid);
		if (storeOid != null) storedInAnyOfTheeseStores(storeOid);
		if (areaOid != null) storedInAnyOfTheeseAreas(areaOid);
		if (workAreaOid != null) storedInAnyOfTheeseWorkAreas(workAreaOid);
		
		return this;
	}	
	/**
	 * Unpacks the location's four OIDs, and the overload above skips any that are null.
	 */
	public R01MSearchQuery storedIn(final R01MStoreLocation location) {
		return storedIn(location.getServerOid(),
						location.getStoreOid(),
						location.getAreaOid(),
						location.getWorkAreaOid());
	}
	public R01MSearchQuery storedInAnyOfTheeseServers(final R01MStorageServerOID... serversOids) {
		// A null array returns the query unchanged. Otherwise the set is created on first use and
		// the ids are added to whatever is already there.
		if (serversOids == null) return this;
		if (_storageServers == null) _storageServers = Sets.newHashSet();
		_storageServers.addAll(Arrays.asList(serversOids));
		return this;
	}
	/**
	 * Wraps each raw id with forId and delegates. An empty array still leaves an empty, non-null
	 * set behind in the delegate.
	 */
	public R01MSearchQuery storedInAnyOfTheeseServers(final String... serversOids) {
		if (serversOids == null) return this;
		R01MStorageServerOID[] oids = new R01MStorageServerOID[serversOids.length];
		for (int i=0; i < serversOids.length; i++) {
			oids[i] = R01MStorageServerOID.forId(serversOids[i]);
		}
		return storedInAnyOfTheeseServers(oids);
	}
	public R01MSearchQuery storedInAnyOfTheeseStores(final R01MStorageStoreOID... storesOids) {
		if (storesOids == null) return this;
		// With servers {s1, s2}, adding store st only logs a warning and returns the query
		// unchanged. No servers, an empty set or a single server all pass this check.
		if (_storageServers != null && _storageServers.size() > 1) {
			log.warn("StorageStores cannot be specified in the query if there are also more than one server");
			return this;
		}
		if (_storageStores == null) _storageStores = Sets.newHashSet();
		_storageStores.addAll(Arrays.asList(storesOids));
		return this;
	}
	public R01MSearchQuery storedInAnyOfTheeseStores(final String... storesOids) {
		if (storesOids == null) return this;
		R01MStorageStoreOID[] oids = new R01MStorageStoreOID[storesOids.length];
		for (int i=0; i < storesOids.length; i++) {
			oids[i] = R01MStorageStoreOID.forId(storesOids[i]);
		}
		return storedInAnyOfTheeseStores(oids);
	}	
	public R01MSearchQuery storedInAnyOfTheeseAreas(final R01MStorageAreaOID... areasOids) {
		if (areasOids == null) return this;
		// The same rule one level down: more than one server or more than one store blocks areas,
		// while one server with one store lets them through.
		if ((_storageServers != null && _storageServers.size() > 1) || (_storageStores != null && _storageStores.size() > 1)) {
			log.warn("StorageAreas cannot be specified in the query if there are also more than one server or store");
			return this;
		}
		if (_storageAreas == null) _storageAreas = Sets.newHashSet();
		_storageAreas.addAll(Arrays.asList(areasOids));
		return this;
	}
	public R01MSearchQuery storedInAnyOfTheeseAreas(final String... areasOids) {
		if (areasOids == null) return this;
		R01MStorageAreaOID[] oids = new R01MStorageAreaOID[areasOids.length];
		for (int i=0; i < areasOids.length; i++) {
			oids[i] = R01MStorageAreaOID.forId(areasOids[i]);
		}
		return storedInAnyOfTheeseAreas(oids);
	}	
	@SuppressWarnings("unchecked")
	public R01MSearchQuery storedInAnyOfTheeseWorkAreas(final R01MStorageWorkAreaOID... workAreasOids) {
		if (workAreasOids == null) return this;
		// A work area is accepted only when server, store and area each hold at most one id;
		// otherwise the call only logs a warning.
		if ((_storageServers != null && _storageServers.size() > 1) || (_storageStores != null && _storageStores.size() > 1) || (_storageAreas != null && _storageAreas.size() > 1)) {
			log.warn("StorageWorkAreas cannot be specified in the query if there are also more than one server, store or area");
			return this;
		}
		if (_storageWorkAreas == null) _storageWorkAreas = Sets.newHashSet();
		_storageWorkAreas.addAll(Arrays.asList(workAreasOids));
		return this;
	}
	public R01MSearchQuery storedInAnyOfTheeseWorkAreas(final String... workAreasOids) {
		if (workAreasOids == null) return this;
		R01MStorageWorkAreaOID[] oids = new R01MStorageWorkAreaOID[workAreasOids.length];
		for (int i=0; i < workAreasOids.length; i++) {
			oids[i] = R01MStorageWorkAreaOID.forId(workAreasOids[i]);
		}
		return storedInAnyOfTheeseWorkAreas(oids);
	}	
	@SuppressWarnings("unchecked")
	public R01MSearchQuery typedIn(final R01MTypoClusterOID clusterOid,final R01MTypoFamilyOID familyOid,final R01MTypoTypeOID typeOid) {
		// Cleared first so the new typology replaces the previous one. These levels run no size
		// checks, so unlike storedIn the calls below could come in any order.
		if (!CollectionUtils.isNullOrEmpty(_typoClusters)) _typoClusters.clear();
		if (!CollectionUtils.isNullOrEmpty(_typoFamilies)) _typoFamilies.clear();
		if (!CollectionUtils.isNullOrEmpty(_typoTypes)) _typoTypes.clear();
		
		if (clusterOid != null) typedInAnyOfTheeseClusters(clusterOid);
		if (familyOid != null) typedInAnyOfTheeseFamilies(familyOid);
		if (typeOid != null) typedInAnyOfTheeseTypes(typeOid);
		
		return this;
	}
	/**
	 * Delegates to typedIn, so a null cluster, family or type in the typology leaves that level
	 * without entries after the clear.
	 */
	public R01MSearchQuery typedIn(final R01MTypology typo) {
		return typedIn(typo.getClusterOid(),
					   typo.getFamilyOid(),
					   typo.getTypeOid());
	}
	/**
	 * Nothing is cleared here, and each level collects into its own set, which loses the pairing
	 * between levels. For example, typologies (c1, f1, t1) and (c1, f2, null) give clusters {c1},
	 * families {f1, f2} and types {t1}.
	 */
	public R01MSearchQuery typedInAny(final R01MTypology... typos) {
		for (R01MTypology typo : typos) {
			if (typo.getClusterOid() != null) typedInAnyOfTheeseClusters(typo.getClusterOid());
			if (typo.getFamilyOid() != null) typedInAnyOfTheeseFamilies(typo.getFamilyOid());
			if (typo.getTypeOid() != null) typedInAnyOfTheeseTypes(typo.getTypeOid());
		}
		return this;
	}
	public R01MSearchQuery typedInAnyOfTheeseClusters(final R01MTypoClusterOID... clusterOids) {
		if (clusterOids == null) return this;
		if (_typoClusters == null) _typoClusters = Sets.newHashSet();
		_typoClusters.addAll(Arrays.asList(clusterOids));
		return this;
	}
	public R01MSearchQuery typedInAnyOfTheeseClusters(final String... clusterOids) {
		if (clusterOids == null) return this;
		R01MTypoClusterOID[] oids = new R01MTypoClusterOID[clusterOids.length];
		for (int i=0; i < clusterOids.length; i++) {
			oids[i] = R01MTypoClusterOID.forId(clusterOids[i]);
		}
		return typedInAnyOfTheeseClusters(oids);
	}	
	
	/**
	 * Families accumulate the same way as clusters; duplicates collapse because the target is a
	 * set.
	 */
	public R01MSearchQuery typedInAnyOfTheeseFamilies(final R01MTypoFamilyOID... familiesOids) {
		if (familiesOids == null) return this;
		if (_typoFamilies == null) _typoFamilies = Sets.newHashSet();
		_typoFamilies.addAll(Arrays.asList(familiesOids));
		return this;
	}
	public R01MSearchQuery typedInAnyOfTheeseFamilies(final String... familiesOids) {
		if (familiesOids == null) return this;
		R01MTypoFamilyOID[] oids = new R01MTypoFamilyOID[familiesOids.length];
		for (int i=0; i < familiesOids.length; i++) {
			oids[i] = R01MTypoFamilyOID.forId(familiesOids[i]);
		}
		return typedInAnyOfTheeseFamilies(oids);
	}	
	public R01MSearchQuery typedInAnyOfTheeseTypes(final R01MTypoTypeOID... typesOids) {
		if (typesOids == null) return this;
		if (_typoTypes == null) _typoTypes = Sets.newHashSet();
		_typoTypes.addAll(Arrays.asList(typesOids));
		return this;
	}
	/**
	 * Converts each string through forId before delegating; a null array returns at once without
	 * creating the set.
	 */
	public R01MSearchQuery typedInAnyOfTheeseTypes(final String... typesOids) {
		if (typesOids == null) return this;
		R01MTypoTypeOID[] oids = new R01MTypoTypeOID[typesOids.length];
		for (int i=0; i < typesOids.length; i++) {
			oids[i] = R01MTypoTypeOID.forId(typesOids[i]);
		}
		return typedInAnyOfTheeseTypes(oids);
	}
	/**
	 * Labels passed here go to the AND set, kept apart from the OR set that canHaveStructureLabel
	 * fills. Nothing stops the same label from sitting in both.
	 */
	public R01MSearchQuery mustHaveStructureLabel(final R01MStructureLabelOID... labelsOids) {
		if (labelsOids == null) return this;
		if (_structureLabelsAND == null) _structureLabelsAND = Sets.newHashSet();
		_structureLabelsAND.addAll(Arrays.asList(labelsOids));
		return this;
	}
	public R01MSearchQuery mustHaveStructureLabel(final String... labelsOids) {
		if (labelsOids == null) return this;
		R01MStructureLabelOID[] oids = new R01MStructureLabelOID[labelsOids.length];
		for (int i=0; i < labelsOids.length; i++) {
			oids[i] = R01MStructureLabelOID.forId(labelsOids[i]);
		}
		return mustHaveStructureLabel(oids);
	}
	@SuppressWarnings("unchecked")
	public R01MSearchQuery canHaveStructureLabel(final R01MStructureLabelOID... labelOids) {
		// A null array returns unchanged; otherwise labels are added to any already present in the
		// OR set.
		if (labelOids == null) return this;
		if (_structureLabelsOR == null) _structureLabelsOR = Sets.newHashSet();
		_structureLabelsOR.addAll(Arrays.asList(labelOids));
		return this;
	}
	public R01MSearchQuery canHaveStructureLabel(final String... labelsOids) {
		if (labelsOids == null) return this;
		R01MStructureLabelOID[] oids = new R01MStructureLabelOID[labelsOids.length];
		for (int i=0; i < labelsOids.length; i++) {
			oids[i] = R01MStructureLabelOID.forId(labelsOids[i]);
		}
		return canHaveStructureLabel(oids);
	}

	@SuppressWarnings("unchecked")
	public R01MSearchQuery mustMeetTheeseMetaDataConditions(final R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?>... metaData) {
		// Conditions collect in _metaDataAND, while canMeetTheeseMetaDataConditions fills
		// _metaDataOR. A HashSet decides which conditions count as duplicates through their equals
		// and hashCode.
		if (metaData == null) return this;
		if (_metaDataAND == null) _metaDataAND = Sets.newHashSet();
		_metaDataAND.addAll(Arrays.asList(metaData));
		return this;
	}
	@SuppressWarnings("unchecked")
	public R01MSearchQuery canMeetTheeseMetaDataConditions(final R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?>... metaData) {
		if (metaData == null) return this;
		if (_metaDataOR == null) _metaDataOR = Sets.newHashSet();
		_metaDataOR.addAll(Arrays.asList(metaData));
		return this;
	}
	public R01MSearchQuery orderedBy(final R01MSearchQueryOrderByMetaData... orderByMetaData) throws IllegalArgumentException {
		// A null array returns unchanged. Re-adding a criterion that is already present keeps it
		// in its first position, because a LinkedHashSet keeps the original insertion order for an
		// element added again.
		if (orderByMetaData == null) return this;
		// Held in a LinkedHashSet: the order in which the criteria were passed is their priority
		// (the first one is the primary sort), and equal criteria collapse into one.
		if (_orderByMetadata == null) _orderByMetadata = Sets.newLinkedHashSet();
		_orderByMetadata.addAll(Arrays.asList(orderByMetaData));
		return this;
	}
	
/////////////////////////////////////////////////////////////////////////////////////////
//  PROPERTIES
/////////////////////////////////////////////////////////////////////////////////////////
	private String _name; 
	private String _description;
	
	/**
	 * Each status holds a single value, replaced by inEditionStatus or inUserInterfaceStatus
	 * rather than combined.
	 */
	private R01MApprovalStatus _editionApprovalStatus;
	private R01MUserInterfaceStatus _userInterfaceStatus;
	
	private Set<R01MPublishDestinationRepositoryOID>					_publishRepositories;
	/**
	 * Starts true, and the builder methods only ever set it to true.
	 */
	private	boolean														_publishedItemsOnly = true;
	
	/**
	 * These sets stay null until their first addition; storedIn clears them but never sets them
	 * back to null.
	 */
	private Set<R01MStorageServerOID>									_storageServers;
	private Set<R01MStorageStoreOID>									_storageStores;
	private Set<R01MStorageAreaOID>										_storageAreas;
	private Set<R01MStorageWorkAreaOID>									_storageWorkAreas;
	
	/**
	 * Typology levels are filled independently, so they need not describe one typology once
	 * typedInAny has been used.
	 */
	private Set<R01MTypoClusterOID>										_typoClusters;
	private Set<R01MTypoFamilyOID>										_typoFamilies;
	private Set<R01MTypoTypeOID>										_typoTypes;
	
	/**
	 * Filled by mustHaveStructureLabel (AND) and canHaveStructureLabel (OR) respectively.
	 */
	private Set<R01MStructureLabelOID>									_structureLabelsAND;
	public  Set<R01MStructureLabelOID>									_structureLabelsOR;
	
	/**
	 * Element types match the varargs of the two metadata methods, so any condition subtype
	 * accepted there can be stored.
	 */
	private Set<R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?>>	_metaDataAND;
	private Set<R01MSearchQueryMetaDataBase<? extends R01MSearchQueryMetaDataCondition<?>,?>>	_metaDataOR;

	/**
	 * Built as a LinkedHashSet by orderedBy, so iterating it gives the criteria in the order they
	 * were passed.
	 */
	public Set<R01MSearchQueryOrderByMetaData> 		_orderByMetadata;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  LOGGING
/////////////////////////////////////////////////////////////////////////////////////////
	private static final Logger log = LoggerFactory.getLogger(R01MSearchQuery.class);

}
