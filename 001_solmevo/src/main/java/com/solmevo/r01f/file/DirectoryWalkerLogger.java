/*
 * Logs a directory walk as an indented tree: each entering event raises the depth and logs the
 * directory name after "[d] ", each file is logged one extra tab deep, and each exiting event
 * lowers the depth again.
 */
package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;

/**
 * Tratador básico del recorrido de directorios que lo registra en el log
 */
public class DirectoryWalkerLogger 
  implements DirectoryWalkerEventListener {
  
  private transient int _ident = 0;
  
  public DirectoryWalkerLogger() {}
  @Override
  public void enteringDirectory(final File theDirectory) {
    _ident++;
    R01FLog.to("r01f.util").fine(this._identText().toString() + "[d] " + theDirectory.getName());
  }
  @Override
  public void file(final File theFile) {
    R01FLog.to("r01f.util").fine(_identText() + "\t" + theFile.getName());
  }
  @Override
  public void exitingDirectory(final File theDirectory) { _ident--;}
  
  /**
   * One tab per depth level; a depth of zero gives an empty prefix.
   */
  private StringBuffer _identText() {
    StringBuffer outIdent = new StringBuffer("");
    for (int i=0; i<_ident; i++)
      outIdent.append("\t");
    
    return outIdent;
  }
}
