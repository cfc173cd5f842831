/*
 * Listens to directory-walk events, logging each directory and file indented one tab per depth
 * level, and renaming each file whose name starts with "r46-" so that it starts with "r59-"
 * instead. The depth counter rises on each entering event and falls on each exiting event, and a
 * renamed file is placed in the directory named by the latest entering event.
 */
package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;

/**
 * Tratador del recorrido de directorios que renombra los ficheros "r46-" a "r59-"
 */
public class DirectoryWalkerFileNameChanger 
  implements DirectoryWalkerEventListener {
		
  private transient int _ident = 0;

  private transient File _currDir = null;
  public DirectoryWalkerFileNameChanger() { }
  @Override
  public void enteringDirectory(File theDirectory) {

    _currDir = theDirectory;
    _ident++;
    R01FLog.to("r01f.util").fine(new StringBuilder(this._identText().toString()).append("[d] ")
    											 .append(theDirectory.getName()).toString());
  }
  @Override
  public void file(File theFile) { 
    R01FLog.to("r01f.util").fine(new StringBuilder(this._identText().toString()).append("\t")
    													 .append(theFile.getName()).toString());
    
    if (theFile.getName().startsWith("r46-")) {
      // Drops the four-character prefix and prepends the new one, e.g. "r46-a.txt" becomes
      // "r59-a.txt".
      String newFileName = new StringBuilder("r59-").append(theFile.getName().substring(4)).toString();
      theFile.renameTo(new File(_currDir,newFileName));
      
      R01FLog.to("r01f.util").fine(new StringBuilder("El nuevo nombre del fichero es: ").append(newFileName).toString());
    } // if
    
  }
  @Override
  public void exitingDirectory(File theDirectory) { _ident--;}
  
  private StringBuffer _identText() {
    StringBuffer outIdent = new StringBuffer();
    for (int i=0; i<_ident; i++)
      outIdent.append('\t');
    
    return outIdent;
  }
}
