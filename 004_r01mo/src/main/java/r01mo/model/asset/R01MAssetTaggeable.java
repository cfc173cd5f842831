/*
 * Package-private specialization of R01MTaggeable with String as the tag type.
 */
package r01mo.model.asset;

import r01mo.model.R01MTaggeable;

interface R01MAssetTaggeable
         extends R01MTaggeable<String> {
}
