/*
 * Models a catalogue label inside a bag: ids, a generated oid, a description, an external OID and
 * per-language terms. Each language has at most one standardized term in standardizedTerms.
 * addStandardizedTerm routes any further term for the same language into languageSynonyms, a map
 * from language to a collection of terms. getStandarizedTermValue turns a lookup into display
 * text, using the WITHOUT_TERM placeholder for the missing cases. composeDebugInfo builds a
 * one-line message naming the oid.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.exceptions.R01MCatalogException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class R01MLabel
    implements
      Serializable
{
	public static final String WITHOUT_TERM = "**Sin t&eacute;rmino**";
	
  private int labelId;
  private String oid;
  private int bagId;
  private String description;
  /**
   * Maps language code to a Collection of R01MTerm; each collection is created by
   * addLanguageSynonymous on first use for that language.
   */
  private Map languageSynonyms = new HashMap();
  /**
   * Maps language code to a single R01MTerm.
   */
  private Map standardizedTerms = new HashMap();
  private String extOID;
  private static final long serialVersionUID = 3064906250948960952L;

  public R01MLabel()
  {
    try
    {
      // On generator failure the trace is printed and oid stays null.
      oid = R01MUtils.generateNewOid(R01MConstants.STRUCTURES_APPCODE);
    }
    catch (GUIDDispenserException guidDispEx)
    {
      guidDispEx.printStackTrace(System.out);
      oid = null;
    }
  }

  public int getLabelId()
  {
    return labelId;
  }

  public void setLabelId(int theLabelId)
  {
    this.labelId = theLabelId;
  }

  public int getBagId()
  {
    return bagId;
  }

  public void setBagId(int theBagId)
  {
    this.bagId = theBagId;
  }

  public String getOid()
  {
    return oid;
  }

  public void setOid(String theOid)
  {
    this.oid = theOid;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String theDescription)
  {
    this.description = theDescription;
  }

  public Map getLanguageSynonyms()
  {
    return languageSynonyms;
  }
  
  /**
   * Returns null when the language has no synonyms yet.
   */
  public Collection getLanguageSynonyms(String language)
  {
	  return (Collection)languageSynonyms.get(language); 
  }

  public void setLanguageSynonyms(Map theSynonyms)
  {
    this.languageSynonyms = theSynonyms;
  }

  public String getExtOID()
  {
        return extOID;
  }

  public void setExtOID(String theExtOID)
  {
    this.extOID = theExtOID;
  }

  public Map getStandardizedTerms()
  {
    return standardizedTerms;
  }  
  
  public R01MTerm getStandardizedTerm(String language) throws R01MCatalogException
  {
	  // A NullPointerException here, for example after setStandardizedTerms was given null,
	  // becomes a catalogue exception; a language that is simply absent returns null.
	  try {
		  return (R01MTerm)standardizedTerms.get(language); 
	  } catch (NullPointerException nullEx) {
		  throw new R01MCatalogException("No hay t\u00e9rmino en ese idioma");
	  }
  }

  public String getStandarizedTermValue(String language)
  {
	  String value = null;
	  // Falls back to WITHOUT_TERM when the map is null or empty, when the language is absent,
	  // when the lookup throws, or when the term's value is null.
	  if (standardizedTerms != null && !standardizedTerms.isEmpty() && standardizedTerms.containsKey(language)) {
				try {
				R01MTerm mterm = this.getStandardizedTerm(language);
				value = mterm.getValue();
				} catch (R01MCatalogException ex) {
					value = WITHOUT_TERM;
				}
				if (value == null) {
					value = WITHOUT_TERM;
				}
	  } else {
		  value = WITHOUT_TERM;
	  }
	return value;
  }
  
  public void setStandardizedTerms(Map theStandardizedTerms)
  {
    this.standardizedTerms = theStandardizedTerms;
  }
  
  /**
   * The first term added for a language becomes the standardized one. A later term for the same
   * language has its type set to 'N' and is appended to that language's synonyms instead, so this
   * method never replaces the standardized term.
   */
  public void addStandardizedTerm(R01MTerm term){
	  String language = term.getLanguage();
	  if(standardizedTerms.containsKey(language)){
		  term.setType('N');
		  this.addLanguageSynonymous(term);
	  } else {
		  standardizedTerms.put(language, term);
	  }
  }
  
  public void addLanguageSynonymous(R01MTerm term)
  {
	  String language = term.getLanguage();
	  Collection col = null;
	  // Reuses the language's existing collection or starts a new ArrayList. The put afterwards
	  // registers a new list and re-stores an existing one unchanged.
	  if(languageSynonyms.containsKey(language)){
		  col = (Collection)languageSynonyms.get(language);
	  } else {
		  col = new ArrayList();
	  }
	  col.add(term);
	  languageSynonyms.put(language, col);
  }
  
  public StringBuffer composeDebugInfo(){
	  // Initial capacity only; the buffer grows as needed. Output is "Oid=" followed by the oid
	  // (nothing when StringUtils reports it empty), a fixed message and CR LF.
	  StringBuffer sb = new StringBuffer(16 + 13);
	  sb.append("Oid=");
	  sb.append(StringUtils.isEmptyString(this.getOid()) ? "" : this.getOid());
	  sb.append(" no exists in the bag");
	  sb.append("\r\n");
	return sb;
  }

}
