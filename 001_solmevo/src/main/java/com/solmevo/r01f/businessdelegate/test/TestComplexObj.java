/*
 * Holds three public fields, a no-argument constructor and a toString that puts each field on its
 * own line. It also builds, once, a static XML text that maps a complexObj element onto this
 * class: member1 comes from an attribute, and member2 and member3 come from child elements.
 */
package com.solmevo.r01f.businessdelegate.test;

public class TestComplexObj
{
  public String member1;
  public long   member2;
  public String member3;
  
  public TestComplexObj()
  {
  
  }
  public TestComplexObj(String pMember1,long pMember2,String pMember3)
  {
    this.member1 = pMember1;
    this.member2 = pMember2;
    this.member3 = pMember3;
  }
  
  public String toString()
  {
    return "\r\nMember1: " + this.member1 +
          "\r\nMember2: " + this.member2 +
          "\r\nMember3: " + this.member3;
  }
  
  public static String xoMapping;
  
  /**
   * The static initializer sets xoMapping when the class is initialized, before any code can read
   * the field.
   */
  static 
  { 
    StringBuffer xoMappingBuf = new StringBuffer();
    xoMappingBuf.append("<classes>");
    xoMappingBuf.append("   <class name='TestComplexObj' package='com.solmevo.r01f.businessdelegate.test' fromElement='complexObj'>\r\n");
    xoMappingBuf.append("   <member name='member1' dataType='String' fromAttribute='member1'/>\r\n");
    xoMappingBuf.append("   <member name='member2' dataType='long' fromElement='member2'/>\r\n");
    xoMappingBuf.append("   <member name='member3' dataType='String' fromElement='member3'/>\r\n");
    xoMappingBuf.append("   </class>\r\n");
    xoMappingBuf.append("</classes>");
    xoMapping = xoMappingBuf.toString();
  }
  
}
