package com.solmevo.r01m.objects.searchengine.indexer;

import com.solmevo.r01m.utils.R01MConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * The R01MIndexableMetaData class represents the MetaData objects used in the
 * Search Engine service.
 */
public class R01MIndexableMetaData implements Serializable {

	private static final long serialVersionUID = -5447490051789266242L;

    // Define recognizable types of metadata
    public static final String METADATA_UNKNOWN = "unknown";

    // Declarations of primitive types
    public static final String METADATA_STRING = "String";
    public static final String METADATA_INTEGER = "Integer";
    public static final String METADATA_LONG = "Long";
    public static final String METADATA_SHORT = "Short";
    public static final String METADATA_FLOAT = "Float";
    public static final String METADATA_DOUBLE = "Double";
    public static final String METADATA_DATE = "Date";

    // Boolean not supported

    // For multivalued fields, objects of different types can be stored
    public static final String METADATA_LIST = "List";
    public static final String METADATA_MAP = "Map";

    // Special types, recognized or to be recognized
    public static final String METADATA_STRUCTURECATALOG = "R01MStructureCatalog";
    public static final String METADATA_GEOCATALOG = "R01MGeoCatalog";
    public static final String METADATA_DOCUMENTPUBLICATIONINFO = "R01MSearchResultItemPublicationInfo";
    /**
     * Group 1 captures the type name and group 2 an optional argument in parentheses. For example,
     * "Integer(<15)" yields Integer and <15. Names outside this list, such as Boolean, do not
     * match.
     */
    public static final String METADATA_TYPE_REGEX =
            "(" + METADATA_UNKNOWN + "|" +
                  METADATA_STRING + "|" + METADATA_INTEGER + "|" + METADATA_LONG + "|" + 
                  METADATA_SHORT + "|" + METADATA_FLOAT + "|" + METADATA_DOUBLE + "|" +
                  METADATA_DATE + "|" +
                  METADATA_LIST + "|" + METADATA_MAP + "|" + METADATA_STRUCTURECATALOG + "|"
                  + METADATA_GEOCATALOG + "|" + METADATA_DOCUMENTPUBLICATIONINFO  + ")(?:\\((.+)\\))*"; // To allow metaData Integer(<15) useful for search dates

    // Define recognizable widgets for the representation/edition of metadata
    public static final String METADATA_WIDGET_TEXT = "text";
    public static final String METADATA_WIDGET_CALENDAR = "date";
    public static final String METADATA_WIDGET_LIST = "list";
    public static final String METADATA_WIDGET_MULTIPLELIST = "multipleList";

    // Define the formats in which metadata might come
    public static final String FORMAT_GENERAL = "general";
    public static final String FORMAT_NUMBER = "number";
    public static final String FORMAT_DATE = "Date(^[)]*)"; // To allow metaData Date(<Now)
    /**
     * Matches any type string that starts with Date, including ones with arguments such as
     * "Date(<Now)".
     */
    public static final String FORMAT_SIMPLE_DATE = METADATA_DATE + ".*"; // To allow metaData Date(<Now)

    // Define valid comparision operations
    public static final String OPERATION_EQUALS = "EQ";
    public static final String OPERATION_NOTEQUALS = "NEQ";
    public static final String OPERATION_LIKE = "LIKE";
    public static final String OPERATION_LESSTHAN = "LT";
    public static final String OPERATION_GREATHERTHAN = "GT";
    public static final String OPERATION_LESSTHAN_OR_EQUALS = "LTE";
    public static final String OPERATION_GREATHERTHAN_OR_EQUALS = "GTE";
    public static final String OPERATION_BETWEEN = "BETWEEN";

    // Operations available for indexing purposes
    public static final String OPERATION_LAST = "LAST";
    public static final String OPERATION_NEXT = "NEXT";

    private String metaDataOid;
    /**
     * Names keyed by language, since composeDebugInfo reads them with R01MConstants.DEFAULT_LANG.
     */
    private Map metaDataName;
    /**
     * New objects default to the String type until another type is set.
     */
    private String metaDataType = METADATA_STRING;
    /**
     * The value is always stored as a String, whatever metaDataType names.
     */
    private String metaDataValue;
    private Map metaDataValueDescription;
    

    /**
     * Construct a debug data object informing the details of the content object
     * 
     * @return {@link String} Debug data
     */
    public String composeDebugInfo() {
        // Builds "oid (type) name=value", for example "m1 (Integer) Size=15". Each missing part is
        // replaced by a "... null" marker. The name is read in the default language, so a map
        // lacking that key prints null.
        StringBuffer outStr = new StringBuffer();
        outStr.append((this.getMetaDataOid() == null) ? "oid null" : this.getMetaDataOid());
        outStr.append(" (");
        outStr.append((this.getMetaDataType() == null) ? "dataType null" : this.getMetaDataType());
        outStr.append(") ");
        outStr.append((this.getMetaDataName() == null) ? "name null" : ((Map) this.getMetaDataName()).get(R01MConstants.DEFAULT_LANG));
        outStr.append('=');
        outStr.append((this.getMetaDataValue() == null) ? "value null" : this.getMetaDataValue());
        return outStr.toString();
    }

	public String getMetaDataOid() {
        return metaDataOid;
    }

    public void setMetaDataOid(String theMetaDataOid) {
        this.metaDataOid = theMetaDataOid;
    }

    public String getMetaDataType() {
        return metaDataType;
    }

    public void setMetaDataType(String theMetaDataType) {
        this.metaDataType = theMetaDataType;
    }

    @SuppressWarnings("rawtypes")
	public Map getMetaDataName() {
        return metaDataName;
    }

    @SuppressWarnings("rawtypes")
	public void setMetaDataName(Map theMetaDataName) {
        this.metaDataName = theMetaDataName;
    }

    public String getMetaDataValue() {
        return metaDataValue;
    }

    public void setMetaDataValue(String theMetaDataValue) {
        this.metaDataValue = theMetaDataValue;
    }

	@SuppressWarnings("rawtypes")
	public Map getMetaDataValueDescription() {
		return metaDataValueDescription;
	}

	@SuppressWarnings("rawtypes")
	public void setMetaDataValueDescription(Map theMetaDataValueDescription) {
		this.metaDataValueDescription = theMetaDataValueDescription;
	}}
