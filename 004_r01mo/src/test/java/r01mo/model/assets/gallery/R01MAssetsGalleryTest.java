/*
 * Tests the asset galleries: images, documents, videos and mixed. It covers ordering by
 * presentation order, filtering by tag, and asset features, tags and location. Helpers attach a
 * path /data/<title>.<mov|jpg> to each asset and wrap images in gallery items with a presentation
 * order. _titles flattens a returned item map into titles, so assertions compare plain string
 * lists.
 */
package r01mo.model.assets.gallery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import r01f.types.Path;

import r01mo.model.R01MTagList;
import r01mo.model.asset.R01MAssetBase;
import r01mo.model.asset.R01MAssetContentLocated;
import r01mo.model.asset.R01MAssetType;
import r01mo.model.asset.R01MDocumentAsset;
import r01mo.model.asset.R01MImageAsset;
import r01mo.model.asset.R01MVideoAsset;
import r01mo.model.asset.features.R01MAssetReuseInfo;
import r01mo.model.asset.features.R01MReuseLicense;
import r01mo.model.asset.features.R01MVideoFeatures;
import r01mo.model.asset.features.R01MVideoFormat;
import r01mo.paths.R01MContentRelativePath;

class R01MAssetsGalleryTest {

	@Test
	void imagesAreSortedByPresentationOrderKeepingThoseThatShareIt() {
		R01MImagesGallery gallery = new R01MImagesGallery();
		// Items are added with orders 2, 0, 1, 2; the sorted view yields a and b, then c and d
		// sharing order 2, which _titles merges into "c|d".
		gallery.addImageAsset(_image("c",2))
			   .addImageAsset(_image("a",0))
			   .addImageAsset(_image("b",1))
			   .addImageAsset(_image("d",2));
		assertEquals(List.of("a","b","c|d"),_titles(gallery.getItemsSortedByPresentationOrder()));
	}

	@Test
	void everyDocumentAddedIsKept() {
		// Neither document sets a presentation order, and both still appear in both views.
		R01MDocumentsGallery gallery = new R01MDocumentsGallery();
		gallery.addDocumentAsset(_located(new R01MDocumentAsset(),"doc1"))
			   .addDocumentAsset(_located(new R01MDocumentAsset(),"doc2"));
		assertEquals(2,gallery.getItems().size());
		assertEquals(2,gallery.getItemsSortedByPresentationOrder().size());
	}

	@Test
	void itemsAreFilteredByTag() {
		R01MVideosGallery gallery = new R01MVideosGallery();
		// The test expects an empty gallery to answer a tag query with null, not an empty map;
		// once items exist, a tag that no item carries gives an empty map.
		assertNull(gallery.getItemsTaggedBy("sea"));
		gallery.addVideoAsset(_located(new R01MVideoAsset(),"untagged"))
			   .addVideoAsset(_located(_tagged(new R01MVideoAsset(),"sea","sun"),"beach"))
			   .addVideoAsset(_located(_tagged(new R01MVideoAsset(),"snow"),"mountain"));
		// Only the beach video carries "sea"; the untagged video is left out.
		assertEquals(List.of("beach"),_titles(gallery.getItemsTaggedBy("sea")));
		assertTrue(gallery.getItemsTaggedBy("rain").isEmpty());
	}

	@Test
	void aMixedGalleryIsSplitByTypeInPresentationOrder() {
		R01MMixedAssetsGallery gallery = new R01MMixedAssetsGallery();
		// The test expects the image view to be null before any image is added.
		assertNull(gallery.getImageItemsSorted());
		// Images are added with orders 5 down to 1, so the sorted view must reverse them to img1
		// through img5.
		for (int i = 5; i > 0; i--) {
			gallery.addImageAsset(_image("img" + i,i));
		}
		gallery.addVideoAsset(_located(new R01MVideoAsset(),"video"))
			   .addDocumentAsset(_located(new R01MDocumentAsset(),"doc"));
		// 5 images, 1 video and 1 document give 7 items in the combined map.
		assertEquals(7,gallery.getItems().size());
		assertEquals(List.of("img1","img2","img3","img4","img5"),_titles(gallery.getImageItemsSorted()));
		assertEquals(List.of("video"),_titles(gallery.getVideoItemsSorted()));
		assertEquals(List.of("doc"),_titles(gallery.getDocItemsSorted()));
	}

	@Test
	void anAssetCarriesFeaturesTagsAndLocation() {
		R01MVideoAsset video = _tagged(new R01MVideoAsset(),"a");
		R01MVideoFeatures features = new R01MVideoFeatures();
		features.setFormat(R01MVideoFormat.MOV);
		R01MAssetReuseInfo reuse = new R01MAssetReuseInfo();
		reuse.setLicenseType(R01MReuseLicense.CREATIVE_COOMMONS);
		features.setReuseInfo(reuse);
		video.setFeatures(features);
		assertEquals(R01MAssetType.VIDEO,video.getType());
		assertEquals(R01MVideoFormat.MOV,video.getFeatures().getFormat());

		// The test expects addTags to return true when it adds something, addTag to return false
		// for the existing "a", and removeTag to return true for a present tag.
		assertTrue(video.addTags("b","c"));
		assertFalse(video.addTag("a"));
		assertTrue(video.containsAllTags("a","b","c"));
		assertTrue(video.removeTag("b"));
		assertFalse(video.containsTag("b"));

		R01MAssetContentLocated<R01MVideoAsset> located = R01MAssetContentLocated.createFor(video);
		// An asset wrapped by createFor has no path yet, so its extension is null.
		assertNull(located.getFileExtension());
		assertEquals("mov",_located(video,"intro").getFileExtension());
		R01MContentRelativePath folder = new R01MContentRelativePath();
		folder.setPath(Path.of("videos","2014"));
		// A folder path "videos/2014" names no file with an extension, so the extension stays
		// null.
		assertNull(located.inLocation(folder).getFileExtension());
	}

	private static <A extends R01MAssetBase<?>> A _tagged(final A asset,final String... tags) {
		asset.setTags(new R01MTagList<String>(tags));
		return asset;
	}
	/**
	 * Sets the title and a /data/<title> path whose extension depends on the asset type: mov for
	 * videos, jpg for everything else.
	 */
	private static <A extends R01MAssetBase<?>> R01MAssetContentLocated<A> _located(final A asset,final String title) {
		asset.setTitle(title);
		R01MContentRelativePath path = new R01MContentRelativePath();
		path.setPath(Path.of("/data/" + title + "." + (asset.getType() == R01MAssetType.VIDEO ? "mov" : "jpg")));
		return new R01MAssetContentLocated<A>(asset,path);
	}
	/**
	 * Wraps a located image asset in a gallery item and sets the presentation order used for
	 * sorting.
	 */
	private static R01MAssetsGalleryImageItem<R01MAssetContentLocated<R01MImageAsset>> _image(final String title,final int order) {
		R01MAssetsGalleryImageItem<R01MAssetContentLocated<R01MImageAsset>> item = new R01MAssetsGalleryImageItem<R01MAssetContentLocated<R01MImageAsset>>(_located(new R01MImageAsset(),title));
		item.setPresentationOrder(order);
		return item;
	}
	/**
	 * Titles in map order; the titles of items that share a presentation order are sorted and
	 * joined with |, as their relative order is not fixed
	 */
	private static List<String> _titles(final Map<?,? extends R01MAssetsGalleryItemBase<?>> items) {
		List<String> outTitles = new ArrayList<String>();
		// Starting at Integer.MIN_VALUE keeps the first item from being merged with a previous
		// one, unless the item's own order is that value.
		int lastOrder = Integer.MIN_VALUE;
		for (R01MAssetsGalleryItemBase<?> item : items.values()) {
			String title = item.getAsset().getAssetData().getTitle();
			// Only consecutive items with equal order are merged, so the map must yield equal
			// orders next to each other.
			if (item.getPresentationOrder() == lastOrder) {
				String last = outTitles.remove(outTitles.size() - 1);
				// The popped title and the current one are joined in alphabetical order: "d" after
				// "c" becomes "c|d", whichever arrived first. A run of three compares the already
				// joined string as a whole.
				title = last.compareTo(title) < 0 ? last + "|" + title : title + "|" + last;
			}
			outTitles.add(title);
			lastOrder = item.getPresentationOrder();
		}
		return outTitles;
	}
}
