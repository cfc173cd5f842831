package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.logging.Level;

/**
 * Recorre un directorio
 */
public class DirectoryWalker 
  implements Iterator {
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////
  private static final boolean DEBUG = (R01FLog.getLogLevel("r01f.util") == null) || (R01FLog.getLogLevel("r01f.util").intValue() != Level.OFF.intValue());

/////////////////////////////////////////////////////////////////////////////////////////
//  STATE
/////////////////////////////////////////////////////////////////////////////////////////
  private transient String _startingDirectory = null;
  
/////////////////////////////////////////////////////////////////////////////////////////
//  RECORRIDO
/////////////////////////////////////////////////////////////////////////////////////////
  private transient LinkedList _dirStack = null; 
  /**
   * Lookahead item: the walk always runs one item ahead. Null means no items are left, and
   * hasNext() relies only on this field.
   */
  private transient File _nextFile = null;            // El siguiente fichero
  
/////////////////////////////////////////////////////////////////////////////////////////
//  EVENTOS
/////////////////////////////////////////////////////////////////////////////////////////
  private transient LinkedList _events = new LinkedList();
  private transient DirectoryWalkerEventListener _listener = null;
  
/////////////////////////////////////////////////////////////////////////////////////////
//  FILTROS
/////////////////////////////////////////////////////////////////////////////////////////
  private transient FileFilter _filter = null;
	
/////////////////////////////////////////////////////////////////////////////////////////
//  CTOR
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Ctor
   * @param startingDirectory
   */
  public DirectoryWalker(final String startingDirectory) {
    this.setStartingDirectory(startingDirectory);
    // Primes the lookahead so hasNext() is correct before the first next().
    _nextFile = this._walk();
  }
  /**
   * Ctor
   * @param startingDirectory
   * @param listener
   */
  public DirectoryWalker(final String startingDirectory,
  							 			 final DirectoryWalkerEventListener listener) {
    this.setStartingDirectory(startingDirectory);
    this.setListener(listener);
    _nextFile = this._walk();
  }
  /**
   * Ctor
   * @param startingDirectory
   * @param filter
   */
  public DirectoryWalker(final String startingDirectory,
  							 			 final FileFilter filter) {
    // The filter must be set before setStartingDirectory, because _processDir applies it at once
    // to the starting directory's children.
    _filter = filter;

    this.setStartingDirectory(startingDirectory);
    _nextFile = this._walk();
  }
  /**
   * Ctor
   * @param startingDirectory
   * @param listener
   * @param filter
   */
  public DirectoryWalker(final String startingDirectory,
  							 			 final DirectoryWalkerEventListener listener,
  							 			 final FileFilter filter) {
    _filter = filter;

    this.setStartingDirectory(startingDirectory);
    this.setListener(listener);
    _nextFile = this._walk();
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  SETTERS / INITIALIZATION
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Setter del directorio donde empezar a recorrer
   * @param startingDirectory
   */
  public void setStartingDirectory(final String startingDirectory) {
    
    // Guardar el directorio de inicio
    if (startingDirectory != null && startingDirectory.length() != 0) {
      // Each call builds a new directory stack. _nextFile is not recomputed here.
      _startingDirectory = startingDirectory;
      File startingDir = new File(_startingDirectory);
      if (startingDir.exists() && startingDir.isDirectory()) {
        _dirStack = new LinkedList();
        this._processDir(startingDir);
      } else
        throw new IllegalArgumentException("El directorio " + _startingDirectory +" no existe o no es un directorio");
    } else
      throw new IllegalArgumentException("El directorio para empezar el recorrido no es v\u00e1lido");
  }
  
  /**
   * Devuelve el directorio donde se empieza a recorrer
   * @return
   */
  public String getStartingDirectory() { 
  	return _startingDirectory; 
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  EVENTOS
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Setter del listener de eventos
   * @param listener
   */
  public void setListener(final DirectoryWalkerEventListener listener) {_listener = listener;}
  /**
   * Devuelve el listener configurado
   * @return
   */
  public DirectoryWalkerEventListener getListener() {
  	return _listener;
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  METODOS Iterator
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Determina si tiene mas elementos
   */
  @Override
  public boolean hasNext() { return _nextFile != null; }
  /**
   * Devuelve el siguiente fichero
   */
  @Override
  public Object next() {
    // El fichero a devolver
    File outFile = _nextFile;

    if (outFile == null) {
      throw new NoSuchElementException("No hay mas ficheros o directorios para procesar");
    } else {
      // Events queued while the previous lookahead was computed are delivered here, in order,
      // before the walk advances. The listener therefore sees the exits, the entering or the
      // file event that led to the item being returned.
      this._throwPendingEvents();
      
      // Preparar el siguiente fichero
      _nextFile = this._walk();
      // Al acabar el recorrido se notifican las salidas de los ultimos directorios
      if (_nextFile == null) this._throwPendingEvents();
    }
    return outFile;
  } // next()
  /**
   * Recorrer todos los eventos pendientes
   */
  private void _throwPendingEvents() {
    while (!_events.isEmpty()) {
      WalkerEvent event = (WalkerEvent)_events.removeFirst();
      event.throwEvent();
    } // while
  }
  /**
   * Implementacion del metodo remove() de Iterator
   * 
   */
  @Override
  public void remove() {
    // Iteration is read-only; removal is always rejected.
    throw new UnsupportedOperationException("Operacion no soportada: No se puede borrar un fichero utilizando esta clase");
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  METODOS INTERNOS
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Conecta el directorio para buscar directorios y ficheros
   * @param dir
   */
  private void _processDir(final File dir) {
    DirContext dirCtx = new DirContext(dir);
    // If listFiles() returns null, the context is still pushed with no entries. The directory is
    // then popped and reported as exited like an empty one.
    File[] files = dir.listFiles();
    
    if (files != null && files.length > 0) {
      for (int i = 0; i< files.length; i++) {
        if (files[i].isFile()) {
          // The filter applies only to plain files. Subdirectories are always recorded, descended
          // into and returned themselves.
          if (_filter != null && _filter.accept(files[i])) dirCtx.addFile(files[i]);
          else if (_filter == null) dirCtx.addFile(files[i]);
        }
        else if (files[i].isDirectory())
          dirCtx.addDir(files[i]);
      } // for
    }
    // _dirStack is used as a stack (addLast/getLast/removeLast), so the walk is depth-first and
    // the deepest open directory is always at the tail.
    _dirStack.addLast(dirCtx);
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  EVENTOS
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Añade un evento a la lista
   * @param eventCode
   * @param eventSource
   */
  private void _pushEvent(int eventCode, File eventSource) {
    // Events are queued only when a listener is set and the source is non-null; otherwise they are
    // dropped.
    if (_listener != null && eventSource != null) 
      _events.addLast(new WalkerEvent(eventCode,eventSource));
    else if (DEBUG)
    	R01FLog.to("r01f.util").finest("EventSource = null!!!!");
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  RECORRIDO
/////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Camina hasta el siguiente fichero
   * @return
   */
  private File _walk() {
    
    File currItem = null;
    StringBuffer logStr = new StringBuffer();
    
    // Each pass looks at the deepest open directory. Its files come first, then its
    // subdirectories. A found subdirectory is pushed and returned as the item, and its contents
    // come on later calls. When both lists are empty, the directory is popped, an exit is queued,
    // and the loop continues in the parent.
    do {
      // Obtener el próximo fichero
      // Si la pila de directorios esta vacia, no hay mas ficheros
      if (_dirStack.isEmpty()) return null;
      
      // Obtener el ultimo directorio conectado a la pila
      DirContext dirCtx = (DirContext)_dirStack.getLast();
      
      // Si no hay mas ficheros, buscar un subdirectorio
      // El objetivo es obtener un fichero lo antes posible
      // ya que luego se tratará un directorio
      currItem = dirCtx.getNextFile();
      
      if (currItem == null) {
        //... buscar un subdirectorio
        currItem = dirCtx.getNextDir();
        
        // Si se ha encontrado un directorio
        if (currItem != null) {
          this._processDir(currItem);
          // _ident tracks depth only for the indentation of the debug log.
          _ident++;
          this._pushEvent(WalkerEvent.EVENT_ENTERING_DIR, currItem);
        }
      } else
        _pushEvent(WalkerEvent.EVENT_FILE, currItem);
      
      // The starting directory is popped here like any other; as no entering event is ever
      // queued for it, no exiting event is queued either.
      if (currItem == null) {
        _ident--;
        DirContext exitedDir = (DirContext)_dirStack.removeLast();
        if (!_dirStack.isEmpty()) _pushEvent(WalkerEvent.EVENT_EXITING_DIR, exitedDir.dir);
      }
      
      // Debug log
      if (currItem != null && DEBUG ) {
        logStr.setLength(0);
        logStr.append(this._identText());
        logStr.append(currItem.isFile() ? "\t" : "[d] ");
        logStr.append(currItem.getName());
        R01FLog.to("r01f.util").fine(logStr.toString());
      } // if
    } while (currItem == null);
    
    return currItem;
  } // _walk()

  private transient int _ident = 0;
  private StringBuffer _identText() {
    StringBuffer outIdent = new StringBuffer("");
    for (int i=0; i<_ident; i++)
      outIdent.append("\t");
    return outIdent;
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  INNER CLASSES
/////////////////////////////////////////////////////////////////////////////////////////
  private class DirContext {
    private transient File dir = null;
    private transient LinkedList _files = null;
    private transient LinkedList _dirs = null;
    
    //----------
    DirContext(File newDir) {
      dir = newDir;
    }
    
    void addFile(File file) {
      if (_files == null) _files = new LinkedList();
      _files.addLast(file);
    }
    
    void addDir(File theDir) {
      if (_dirs == null) _dirs = new LinkedList();
      _dirs.addLast(theDir);
    }
    
    File getNextFile() {
      // removeLast() hands out entries in reverse of the listFiles() order; getNextDir() does the
      // same.
      if (_files != null && _files.size() > 0)
        return (File)_files.removeLast();
      
      return null;
    }
    
    File getNextDir() {
      if (_dirs != null && _dirs.size() > 0)
        return (File)_dirs.removeLast();
      
      return null;
    }
  }
  
  /** 
   * Evento del recorrido pendiente de notificar al listener
   */
  private class WalkerEvent {
    private transient int _code = -1;
    private transient File _source = null;
    static final int EVENT_FILE = 0;
    static final int EVENT_ENTERING_DIR = 1;
    static final int EVENT_EXITING_DIR = 2;
    
    WalkerEvent(int eventCode, File eventSource) {
      _code = eventCode;
      _source = eventSource;
    }
    
    void throwEvent() {
      switch(_code) {
        case EVENT_FILE:
          // Only events queued while a listener was set reach here, since _pushEvent filters on
          // _listener.
          _listener.file(_source);
          break;
        case EVENT_ENTERING_DIR:
          _listener.enteringDirectory(_source);
          break;
        case EVENT_EXITING_DIR:
          _listener.exitingDirectory(_source);
          break;
        default: break;
      } // fin switch
    } // throwEvent

		@Override
		public int hashCode() {
			// Bitwise AND keeps only bits set in the code. For EVENT_FILE (0) the hash is always
			// 0; for code 2 it is 0 or 2. equals() is not overridden, so equality stays by
			// identity.
			return _code & _source.hashCode();
		}
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  EJEMPLO DE USO
/////////////////////////////////////////////////////////////////////////////////////////
  public static void main(String[] args) {
    try {
      long t1 = System.currentTimeMillis();
      
      int testTimes = 1;
      for (int times=0; times< testTimes; times++) {
        // Sample run: next() is called only to drive the walk so the renamer receives its events.
        DirectoryWalker dirWalk = new DirectoryWalker("d:/test",new DirectoryWalkerFileNameChanger());
        while (dirWalk.hasNext())
          dirWalk.next();
        
        R01FLog.to("r01f.test").fine("---> Finito!!!");
      }
      long t2 = System.currentTimeMillis();
      // Integer division: 2500 ms prints as "2sg - 2500msg".
      R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + ((t2 -t1)/1000) + "sg - " + (t2-t1) + "msg");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  } 

}
