package r01mo.model.assets.gallery;

import java.beans.ConstructorProperties;
import java.util.Comparator;
import java.util.Map;

import lombok.AllArgsConstructor;
import r01mo.model.oids.assets.R01MAssetsGalleryItemOID;

/**
 * Orders item OIDs by the presentation order of the items they map to in _map.
 */
@AllArgsConstructor(onConstructor=@__(@ConstructorProperties("_map")))
class R01MAssetsGalleryItemComparatorByPresentationOrder
  implements Comparator<R01MAssetsGalleryItemOID> {

    private final Map<R01MAssetsGalleryItemOID,? extends R01MAssetsGalleryItemBase<?>> _map;

    @Override
    public int compare(final R01MAssetsGalleryItemOID item1Oid, final R01MAssetsGalleryItemOID item2Oid) {
    	
        // Null OIDs sort before any non-null OID.
        if (item1Oid == null && item2Oid == null) return 0;
        if (item1Oid == null && item2Oid != null) return -1;
        if (item1Oid != null && item2Oid == null) return 1;
        
        R01MAssetsGalleryItemBase<?> item1 = _map.get(item1Oid);
        R01MAssetsGalleryItemBase<?> item2 = _map.get(item2Oid);
        
        // OIDs with no item in _map sort before OIDs that have one.
        if (item1 == null && item2 == null) return 0;
        if (item1 == null && item2 != null) return -1;
        if (item1 != null && item2 == null) return 1;
        
        // The order is ascending, so an item with order 0 comes before one with order 3. Items
        // sharing an order are told apart by their oid, so a sorted map keeps them all.
        int cmp = Integer.compare(item1.getPresentationOrder(),item2.getPresentationOrder());
        return cmp != 0 ? cmp : item1Oid.toString().compareTo(item2Oid.toString());
    }
}
