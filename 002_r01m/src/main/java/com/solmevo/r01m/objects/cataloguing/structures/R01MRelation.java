/*
 * Links two labels by their numeric ids within a structure, with a type code, a position order, an
 * optional parent relation id and a flag saying whether it has children. Every constructor chains
 * to the no-argument one, so each instance first tries to obtain a generated GUID. relationGuid is
 * null if generation fails. Defaults are a hierarchy relation, parent id 0 and an empty
 * termInLanguage.
 */
package com.solmevo.r01m.objects.cataloguing.structures;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.io.Serializable;

public class R01MRelation
    implements
      Serializable
{
  /**
   * Type codes stored in relationType; new relations default to the hierarchy code.
   */
  public static final char RELATION_SIMILARITY_CODE = 'R';
  public static final char RELATION_HIERARCHY_CODE = 'H';

  private String relationGuid;
  private int labelId1;
  private int labelId2;
  private int relationId;
  /**
   * Zero is the starting value when no parent relation id is set.
   */
  private int relationParentId = 0;
  private char relationType = RELATION_HIERARCHY_CODE;
  private int structureId;
  private int order;
  private String termInLanguage = "";
  private boolean hasChildren = false;
  
  private static final long serialVersionUID = -515142853102618200L;

  public R01MRelation()
  {
    try
    {
      relationGuid = R01MUtils.generateNewOid(R01MConstants.STRUCTURES_APPCODE);
    }
    catch(GUIDDispenserException guidDispEx)
    {
      guidDispEx.printStackTrace(System.out);
      relationGuid = null;
    }
  }
  
  /**
   * Runs the no-argument constructor first so GUID generation happens before the label ids and
   * type are set.
   */
  public R01MRelation(int newLabelId1, int newLabelId2, char newRelationType)
  {
    this();
    labelId1 = newLabelId1;
    labelId2 = newLabelId2;
    relationType = newRelationType;
  }
  
  /**
   * Sets labels and type through the three-argument constructor, then the owning structure id and
   * the order. The shorter constructors leave structureId and order at 0.
   */
  public R01MRelation(int newLabelId1, int newLabelId2, char newRelationType, int theStructureId, int theOrder)
  {
    this(newLabelId1, newLabelId2, newRelationType);
    structureId = theStructureId;
    order = theOrder;
  }

  public String getRelationGuid()
  {
    return relationGuid;
  }

  public void setRelationGuid(String theRelationGuid)
  {
    this.relationGuid = theRelationGuid;
  }

  public int getLabelId1()
  {
    return labelId1;
  }

  /**
   * Despite the parameter name, this takes the numeric id of the first label.
   */
  public void setLabelId1(int theLabelGuid1)
  {
    this.labelId1 = theLabelGuid1;
  }

  public int getLabelId2()
  {
    return labelId2;
  }

  public void setLabelId2(int theLabelGuid2)
  {
    this.labelId2 = theLabelGuid2;
  }

  public char getRelationType()
  {
    return relationType;
  }

  public void setRelationType(char theRelationType)
  {
    this.relationType = theRelationType;
  }

  public int getStructureId()
  {
    return structureId;
  }

  public void setStructureId(int theStructureId)
  {
    this.structureId = theStructureId;
  }

  public int getOrder()
  {
    return order;
  }

  public void setOrder(int theOrder)
  {
    this.order = theOrder;
  }

  public int getRelationId()
  {
    return relationId;
  }

  public void setRelationId(int theRelationId)
  {
    this.relationId = theRelationId;
  }

  public int getRelationParentId()
  {
    return relationParentId;
  }

  public void setRelationParentId(int theRelationParentId)
  {
    this.relationParentId = theRelationParentId;
  }  

  public String getTermInLanguage()
  {
    return termInLanguage;
  }
  
  public void setTermInLanguage(String theTermInLanguage)
  {
    this.termInLanguage = theTermInLanguage;
  }
  
  /**
   * Reports the flag set by setHasChildren; nothing here computes it from other relations.
   */
  public boolean hasChildren()
  {
    return hasChildren;
  }
  
  public void setHasChildren(boolean theHasChildren)
  {
    this.hasChildren = theHasChildren;
  }	
}
