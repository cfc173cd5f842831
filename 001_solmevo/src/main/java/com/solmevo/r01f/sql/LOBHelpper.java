package com.solmevo.r01f.sql;

import com.solmevo.r01f.xmlproperties.XMLProperties;

import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.util.Iterator;
import java.util.Map;

/**
 * Utilidades para facilitarnos la cirugía con los campos LOB
 */
final class LOBHelpper {
  //------------------------------------------------------------------------------------------------------------------
  //  SETUP
  //------------------------------------------------------------------------------------------------------------------  
  /**
   * true si se usan los LOBs de Weblogic
   */
  private static final boolean isWeblogic = XMLProperties.getBoolean("r01f","database/useWeblogicLOBS");    
  //------------------------------------------------------------------------------------------------------------------
  //  CLOB
  //------------------------------------------------------------------------------------------------------------------
  /**
   * Casteo un Clob
   * @param clob Clob
   * @return Clob
   */
  static Clob castClob(final Clob clob) {
    if (clob == null || !isWeblogic) return clob;
    return (Clob)Proxy.newProxyInstance(LOBHelpper.class.getClassLoader(),new Class[] {Clob.class},new CLOBInvocationHandler(clob));
  }
  //------------------------------------------------------------------------------------------------------------------
  //  BLOB
  //------------------------------------------------------------------------------------------------------------------  
  /**
   * Casteo un Blob
   * @param blob Blob
   * @return Blob
   */
  static Blob castBlob(final Blob blob) {
    if (blob == null || !isWeblogic) return blob;
    return (Blob)Proxy.newProxyInstance(LOBHelpper.class.getClassLoader(),new Class[] {Blob.class},new BLOBInvocationHandler(blob));
  }
  /**
   * Compongo una sentencia SQL (SELECT ... FROM ... WHERE ... FOR UPDATE)
   * @param tableName String
   * @param lobColumnName String
   * @param pk Map
   * @return String
   */
  static String composeSelectForUpdateSQL(final String tableName,final String lobColumnName,
                                          final Map pk) {
    // Gives "SELECT col FROM table WHERE k1 = ? AND k2 = ?  FOR UPDATE", one placeholder per key
    // in keySet() order, and callers bind values() of the same map in that order. Names are joined
    // in as given. An empty map leaves a bare WHERE, which the database rejects.
    String sql = "SELECT " + lobColumnName + " " + 
                 "FROM " + tableName + " " + 
                 "WHERE ";
    for (Iterator it = pk.keySet().iterator(); it.hasNext();) {
      sql += (String)it.next() + " = ? ";
      if (it.hasNext()) sql += ("AND ");                  
    }    
    sql += " FOR UPDATE";
    
    return sql;
  }
  /**
   * Compongo una sentencia SQL (SELECT ... FROM ... WHERE ...)
   * @param tableName String
   * @param lobColumnName String
   * @param pk Map
   * @return String
   */
  static String composeSelectSQL(final String tableName,final String lobColumnName,
                                 final Map pk) {    
    // Same WHERE clause as composeSelectForUpdateSQL but without FOR UPDATE, so the row is read
    // without locking it.
    String sql = "SELECT " + lobColumnName + " " + 
                 "FROM " + tableName + " " + 
                 "WHERE ";
    for (Iterator it = pk.keySet().iterator(); it.hasNext();) {
      sql += (String)it.next() + " = ? ";                                       
      if (it.hasNext()) sql += ("AND ");                  
    }        
    return sql; 
  }
}
