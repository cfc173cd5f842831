/*
 * Sample object for reflection cloning. It has a private String, a Map left null, and a new
 * BDConnectionHelpper. Its inner class holds a Date and a DirectoryReplacer built with null.
 */
package com.solmevo.r01f.clone;

import com.solmevo.r01f.replacer.DirectoryReplacer;
import com.solmevo.r01f.sql.BDConnectionHelpper;

import java.util.Date;
import java.util.Map;

public class TestObj 
{
  private String privateInmutableMember;
  private Map privateMap;
  private BDConnectionHelpper privateCustomClass = new BDConnectionHelpper();;

  /**
   * Reflection cloning in CloneUtils needs this declared no-argument constructor.
   */
  public TestObj()
  {
  }

  public TestObj(String inStr)
  {
  }

  public class ChildTestObj
  {
    private String childPrivateInmutabeMember;
    public Date publicChildInmutableDate = new Date();
    private DirectoryReplacer privateCustomClass = new DirectoryReplacer(null);

  }
}
