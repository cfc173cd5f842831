/*
 * Carries the criteria of a label search: language, term text, bag list, structure oid list and
 * whether disabled structures are included. All three constructors chain through the one-argument
 * constructor, so languageId always ends up as the value passed in, overwriting the DEFAULT_LANG
 * initializer. getBagOids/setBagOids and getBags/setBags read and write the same bags field.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01m.utils.R01MConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class R01MLabelSearchFilter
    implements
      Serializable
{
  private String languageId = R01MConstants.DEFAULT_LANG;
  private String termText;
  private List bags = new ArrayList();
  private List structureOids = new ArrayList();
  /**
   * Disabled structures are included unless a caller passes false.
   */
  private boolean withDisabledStructures = true;
  
  private static final long serialVersionUID = 5778116641398263126L;

  public R01MLabelSearchFilter(String newLanguageId) {
	  languageId = newLanguageId;
  }
  
  public R01MLabelSearchFilter(String newTermText, String newLanguageId) {
	  this(newLanguageId);
	  termText = newTermText;
  }
  
  public R01MLabelSearchFilter(String newTermText, String newLanguageId, List newBagOids, boolean newWithDisabledStructures) {
	  this(newTermText, newLanguageId);
	  // Replaces the default empty list with the caller's list as given, which may be null.
	  bags = newBagOids;
	  withDisabledStructures = newWithDisabledStructures;
  }
  
  public String getLanguageId()
  {
    return languageId;
  }

  public void setLanguageId(String theLanguageId)
  {
    this.languageId = theLanguageId;
  }

  public String getTermText()
  {
    return termText;
  }

  public void setTermText(String theTermText)
  {
    this.termText = theTermText;
  }

  public List getBagOids()
  {
    return bags;
  }
  
  public void setBagOids(List newBags)
  {
    this.bags = newBags;
  }
  
  public List getStructureOids()
  {
    return structureOids;
  }
  
  public void setStructureOids(List theStructureOids)
  {
    this.structureOids = theStructureOids;
  }
  
  public boolean isWithDisabledStructures()
  {
    return withDisabledStructures;
  }
  
  public void setWithDisabledStructures(boolean theWithDisabledStructures)
  {
    this.withDisabledStructures = theWithDisabledStructures;
  }
  
  public List getBags()
  {
    return bags;
  }
  
  public void setBags(List theBags)
  {
    this.bags = theBags;
  }
}
