package com.solmevo.r01f.clone;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Deep-copies objects either through Java serialization or by reflection over declared fields.
 */
public class CloneUtils
{
///////////////////////////////////////////////////////////////////////////////////////////////////////
//  CONST's	
///////////////////////////////////////////////////////////////////////////////////////////////////////
  public static final Object[] EMPTY_OBJECT_ARRAY = {};
  public static final Class[] EMPTY_CLASS_ARRAY = {};
  
  /**
   * Read once at class initialisation, so changing the "r01f.objectUtils" level later does not
   * switch the trace lines on or off.
   */
  public static final boolean DEBUG = R01FLog.getLogLevel("r01f.objectUtils")
                                                .intValue() != Level.OFF.intValue();

///////////////////////////////////////////////////////////////////////////////////////////////////////
//  Clonado via Serializacion
///////////////////////////////////////////////////////////////////////////////////////////////////////
	  /**
 * Clona un objeto serializandolo y deserializandolo en memoria
 * @param objectToClone el objeto a clonar
 * @return el objeto clonado
 * @throws CloneNotSupportedException si el objeto no se puede serializar o recrear
 */
public static Object cloneBySerialization(final Object objectToClone)
	throws CloneNotSupportedException
  {
	  try
	  {
	    if (DEBUG) R01FLog.to("r01f.objectUtils")
	                      .finest("Clonando por serializacion un objeto de tipo " + 
				              							 objectToClone.getClass().getName());
	    //Serializar el objeto
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ObjectOutputStream oos = new ObjectOutputStream(baos);
	    // Every object in the graph must be Serializable. A NotSerializableException is an
	    // IOException and ends up as CloneNotSupportedException.
	    oos.writeObject(objectToClone);
	    
	    //Crear un objeto desde la serializacion
	    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	    ObjectInputStream ois = new ObjectInputStream(bais);
	    Object objClon = ois.readObject();
	    
	    return objClon;
	  }
	  catch (IOException ioEx)
	  { 
	    ioEx.printStackTrace(System.out);
	    throw new CloneNotSupportedException("No se puede clonar via serializacion: alguno de los objetos de la jerarquia NO es serializable: " + ioEx.toString());                     
	  }
	  catch (ClassNotFoundException cnfEx)
	  { 
	    cnfEx.printStackTrace(System.out);
	    throw new CloneNotSupportedException("No se puede clonar via serializaci\u00f3n: no se puede crear el objeto " + cnfEx.toString());         
	  }
  }  
  
///////////////////////////////////////////////////////////////////////////////////////////////////////
//  Reflection
///////////////////////////////////////////////////////////////////////////////////////////////////////
  /**
   * Estructura de datos que contiene datos de una clase para 
   * clonarla
   *  - cacheando la visibilidad de los atributos
   *  - cacheando la visibilidad del constructor vacio
   *  - cacheando los fields de la clase
   */
  private static final class ClassMetadata
  {
    /*package*/ transient Constructor noArgConstructor;		// Constructor vacio
		/*package*/ transient Field[]     declaredFields;				// Campos de la clase
		/*package*/ transient boolean     isNoArgConstructorAccessible;	//> Visibilidad del constructor vacio
		/*package*/ transient boolean     areFieldsAccessible;					//> Visibilidad de los campos del objeto
		
    public ClassMetadata() {
      // do nothing
    }
    /**
     * Fails for any class without a declared no-arg constructor. The reflective clone builds one
     * of these for every superclass, so each class in the hierarchy below Object needs such a
     * constructor, private or not.
     */
    public ClassMetadata(final Class cls) {
			try
			{
			  noArgConstructor = cls.getDeclaredConstructor(EMPTY_CLASS_ARRAY);
			}
			catch (final Exception e)
			{
				throw new RuntimeException("La clase [" + cls.getName() + "] NO tiene un constructor vacio!!!: "
				                 + e.toString());
			}
			
			// Cached because getDeclaredFields returns new Field objects on each call, and
			// setAccessible only affects the object it is called on.
			declaredFields = cls.getDeclaredFields();  // devuelve una copia de los fields
      
			isNoArgConstructorAccessible = false;
			areFieldsAccessible = false;
    }
  }
  
  
  
  
  /**
   * Each call starts with empty maps, so nothing is shared between calls. objMap compares by
   * reference: one object reached twice gets one clone, while two equal but distinct objects get
   * two.
   */
  public static Object cloneByReflection(final Object objectToClone)
  {
    return _doCloneByRefection(objectToClone,new IdentityHashMap(),new HashMap());
  }
  
	/**
	 * Clona un objeto: 
	 * 	- Los arrays, mapas y listas se recrean clonando cada uno de sus elementos
	 * 	- Si es un objeto final inmutable se deja la referencia del objeto original
	 * 	- Para el resto se crea una instancia con el constructor vacio y se clonan sus miembros
	 * @param originalObj El objeto a copiar
	 * @param objMap Mapa de objetos ya clonados (original -> clon)
	 * @param metadataMap Mapa con el metadata de cada clase
	 * @return el objeto copiado
	 */
  private static Object _doCloneByRefection(final Object originalObj,
				                                    final Map objMap,
				                                    final Map metadataMap)
	{
	  if (DEBUG) R01FLog.to("r01f.objectUtils")
	                    .finest("Clonando el objeto [" + originalObj + "]");
	    
	  // Objeto en el mapa?
	  if (originalObj == null) return null;
	  // Checked before any type test, so an object reached again through another path returns the
	  // clone already made.
	  if (objMap.containsKey(originalObj)) return objMap.get(originalObj);

	  Class objClass = originalObj.getClass(); 
	  
	  // Array?
	  if (ReflectionUtils.isArray(objClass))
	  {
	    if (DEBUG) R01FLog.to("r01f.objectUtils")
	                      .finest("\t...El Objeto es un Array");
	    int arrayLength = Array.getLength(originalObj);
	    // An empty array is returned itself rather than copied, so the original and the clone
	    // share it.
	    if (arrayLength == 0)
	    {
		   // El array está vacío
		   objMap.put(originalObj,originalObj);
		   return originalObj;
	    }

	    Class componentType = objClass.getComponentType();
	    
	    Object objClon = Array.newInstance(componentType,arrayLength);
	    if (!componentType.isPrimitive() && 
	        !ReflectionUtils.isFinalInmutable(componentType))
	    {
		    for (int i=0; i<arrayLength; i++)
		    {
		      Object currElem = Array.get(originalObj,i);
		      // Null slots keep the default null of the new array.
		      if (currElem != null)
		      {
		        Object slotClone = _doCloneByRefection(currElem,
					                                         objMap,
					                                         metadataMap);
		        Array.set(objClon,i,slotClone);
		      }
		    }
	    }
	    else
	    {
		  	// Elementos primitivos o inmutables: basta con copiar el array
		    System.arraycopy(originalObj, 0, objClon, 0, arrayLength);		
	    }
	    // Se coloca la referencia del clon con la del objeto en el array de objetos clonados
	    objMap.put(originalObj,objClon);
	    return objClon;
	  }
	  else // Mapa?
	    if (ReflectionUtils.isMap(objClass))
	    {
		    if (DEBUG) R01FLog.to("r01f.objectUtils")
		                      .finest("\t...El Objeto es un Map");
		    // The concrete map class is recreated from its name. Any failure, including one from
		    // cloning an entry, is rethrown wrapped in a new RuntimeException.
		    try
		    {
		      // Cast
		      Map originalMap = (Map)originalObj;
		      // Crear una instancia de un Map
		      Map clonedMap = (Map)ReflectionUtils.getObjectInstance(originalObj.getClass().getName());
		      // Clonar todo lo que contenga el mapa por cada: clave,valor
		      Map.Entry me = null;
		      for (Iterator it = originalMap.entrySet().iterator(); it.hasNext();)
		      {
		    	me = (Map.Entry) it.next();
		    	// Keys are cloned too, so lookups in the copy depend on the cloned keys' hashCode
		    	// and equals.
		    	clonedMap.put(_doCloneByRefection(me.getKey(),objMap,metadataMap), // la clave
						          _doCloneByRefection(me.getValue(),objMap,metadataMap)); // el valor
		      }

		      // Devolver el objeto clonado
		      objMap.put(originalMap,clonedMap);
		      return clonedMap;
		    }
		    catch (final Exception e)
		    {
		      throw new RuntimeException("No se puede clonar el mapa!!!: " + e.toString());
		    }
    }
    else // Lista?
	    if (ReflectionUtils.isList(objClass))
	    {
		    if (DEBUG) R01FLog.to("r01f.objectUtils")
		                      .finest("\t...El Objeto es una Lista");
		    try
		    {
		    	// cast
		    	List originalList = (List)originalObj;
		    	// Crear una instancia de una List
		    	List clonedList = (List)ReflectionUtils.getObjectInstance(originalObj.getClass().getName());
		    	// Recorrer todos los elementos y clonarlos
		      for (Iterator it = originalList.iterator(); it.hasNext();)
		      {
		    	clonedList.add(_doCloneByRefection(it.next(),objMap,metadataMap));
		      }
		      // Colocar la referencia del objecto clonado por la del original
		      objMap.put(originalList,clonedList);
		      // Devolver a lista clonada
		      return clonedList;
		    }
		    catch (final Exception e)
		    {
		      throw new RuntimeException("No se puede clonar el mapa!!!: " + e.toString());
		    }
    }
	  else // Es objeto final Inmutable?
	    if (ReflectionUtils.isFinalInmutable(objClass))
	    {
	      //TODO ¿hacemos una copia de objeto "hoja"
	      //		(String , clase custom o un Date)?	      
	      objMap.put(originalObj,originalObj);
	      return originalObj;
	    }
	  
	  // Clonado por Reflection...
	  ClassMetadata metadata = (ClassMetadata)metadataMap.get(objClass);
	  if (metadata == null)
	  {
	    metadata = new ClassMetadata(objClass);
	    metadataMap.put(objClass,metadata);
	  }
	  
	  // Obtener el constructor sin argumentos y hacerlo accesible
	  Constructor noArgConstructor = metadata.noArgConstructor;
	  if (noArgConstructor == null)
	  {
	    try
		  {					
	      noArgConstructor = objClass.getDeclaredConstructor(EMPTY_CLASS_ARRAY);
	      
	      // cachear la referencia
	      metadata.noArgConstructor = noArgConstructor;
		  }
		  catch (final Exception e)
		  {
			  throw new RuntimeException("La clase [" + objClass.getName() + "] NO tiene un constructor vacio!!!: " 
		                         + e.toString());
		  }
	  }
	  // setAccessible is needed only for non-public constructors. The flag records that the cached
	  // Constructor is already open, so later objects of this class skip the call.
	  if (!metadata.isNoArgConstructorAccessible && (noArgConstructor.getModifiers() & Modifier.PUBLIC) == 0)
	  {
	    try
	    {
	      noArgConstructor.setAccessible(true);
      }
		  catch (final SecurityException e)
		  {
		    throw new RuntimeException("Error de seguridad: No se puede modificar la visibilidad del constructor vacio [" + 
		                            noArgConstructor + "] de la clase [" + objClass.getName() + "]: " + 
		                            "para hacerlo accesible al clonado por reflection " + e.toString());
		  }		  
	    metadata.isNoArgConstructorAccessible = true;
	  }
	  
	  // Obtener la "prototype instance" de la clase del objeto original llamando al constructor sin argumentos
	  // y guardando la referencia en la copia
	  Object objClon = null;
	  Class c = null;
	  try
	  {
	    // The constructor runs, so field initialisers execute first and are then overwritten by
	    // the copied values.
	    objClon = noArgConstructor.newInstance(EMPTY_OBJECT_ARRAY);
	    

	    // cache the reference allowing circular graphs to work and resuse of clones
	    objMap.put(originalObj, objClon);
	    
	  	// Clonar cada atributo del objeto y de todas las clases de la jerarquia
	    c = objClass;
	  }
	  catch (final Exception e)
	  {
	    throw new RuntimeException("No se puede instanciar la clase [" + objClass.getName() + "] " +
	                       "utilizando un constructor sin argumentos: " + e.toString());
	  }
	  // Walks from the runtime class up to, but not including, Object, copying each level's
	  // declared fields onto the same clone.
	  while (c != Object.class)
	  {
	    metadata = (ClassMetadata)metadataMap.get(c);
	    if (metadata == null)
	    {
	      metadata = new ClassMetadata(c);
	    	metadataMap.put(c, metadata);
	    }
	
	    Field[] declaredFields = metadata.declaredFields;
	    if (declaredFields == null)
	    {
	    	declaredFields = c.getDeclaredFields();
	    	metadata.declaredFields = declaredFields;
	    }
	      
	    _cloneFields(originalObj,objClon,declaredFields,metadata.areFieldsAccessible,objMap,metadataMap);
	    // This holds only because the same cached Field objects are reused; fetching the fields
	    // again would return copies that are not accessible.
	    metadata.areFieldsAccessible = true;
	    /// copiamos ahora de la clase base
	    c = c.getSuperclass();
	  }
	  
	  return objClon;
	}
		
	/**
	* @param src el objeto original a copiar los campos
	* @param dest el objeto donde se están copiando los campos
	* @param fields la array de campos a clonar
	* @param accessible el flag de visibilidad de los fields
	* @param objMap mapa de objetos ya clonados (original -> clon)
	* @param metadataMap mapa que guarda el metadata de todos los objetos clonados para una cuestión de optimización
	*/
	private static void _cloneFields(final Object src,
			                             final Object dest, 
			                             final Field[] fields,
			                             final boolean accessible,
			                             final Map objMap,
			                             final Map metadataMap)
	{
	  int fieldsLength = fields.length;
	  for (int f=0; f < fieldsLength; f++)
	  {
	    Field currField = fields[f];
	    if (DEBUG) R01FLog.to("r01f.objectUtils")
	    		          .finest("\tdest object [" + dest + "]: field #" + f + ", [" + currField + "]");
	    int modifiers = currField.getModifiers();
	    // Transient fields are copied too; only static ones are skipped.
	    if ((modifiers & Modifier.STATIC) == 0) // no se copia el valor del miembro estático
	    {		  
	      
	      // Any non-static final field makes the whole clone fail, even one whose value could be
	      // shared.
	      if ((modifiers & Modifier.FINAL) != 0) // un miembro final no se puede establecer
	      {
	    	  throw new RuntimeException("No se puede estblecer el miembro final [" + currField.getName() + "] "
	    			  					 + "de la clase [" + src.getClass().getName() + "]");	    	
	      }

	      if (!accessible && (modifiers & Modifier.PUBLIC) == 0)
	      {
	        try
	        {
	        	currField.setAccessible(true); // make it accessible
	        }
	        catch (final SecurityException e)
	        {
	          throw new RuntimeException("Error de seguridad: No se puede hacer accesible el miembro [" + currField.getName() + "] " 
	                          + "de la clase [" + src.getClass().getName() + "]: " 
	                          + e.toString());
	        }		  
	      }
	      try
	      {
	        Object value = currField.get(src); // obteniendo el valor del miembro		  
	        if (value == null)
	        {
	        	// Set explicitly because the constructor may have given the field a non-null
	        	// value.
	        	currField.set(dest,null);
				
	            if (DEBUG) R01FLog.to("r01f.objectUtils")
	            		          .finest("\t\testablecer el miembro #" + f + ", [" + currField + "] del "
	            					                         + "objeto [" + dest + "] a NULL");
	        }
	        else
	        {
		        // si no es un objeto inmutable clonar todo lo que contiene
		        Class valueType = value.getClass();
		        // Primitive fields come back boxed from get and are unboxed again by set.
		        if (!ReflectionUtils.isFinalInmutable(valueType)) {
		        	value = _doCloneByRefection(value,objMap,metadataMap);
		        }
		        // un valor inmutable se establece por referencia
	        	currField.set(dest,value);
				
	            if (DEBUG) R01FLog.to("r01f.objectUtils")
	            		          .finest("\t\testablecer el miembro #" + f + ", [" + currField + "] del "
    					                         + "objeto [" + dest + "] a su valor final: " + value);
	        }
	      }
	      catch (final Exception e)
	      {
	      	if (DEBUG) e.printStackTrace(System.out);
	      	// This also catches RuntimeExceptions from the nested clone and wraps them again, so
	      	// each nesting level adds its field name to the message.
	      	throw new RuntimeException("No se puede establecer el miembro [" + currField.getName() + "] "
	      			                   + "de la clase [" + src.getClass().getName() + "]: "
	      			                   + e.toString());
	      }
	    }
	  }
	  
	}  
	
	/**
	 * Timing driver: it clones this package's TestObj 1000 times, then a HashMap holding the
	 * original and its clone. The results are discarded.
	 */
	public static void main(String[] args)
	{
	  try
	  {
	    long t1 = System.currentTimeMillis();
	    
	    TestObj originalTestObj = new TestObj();
	    for (int i=0; i<1000; i++) {

		    boolean testCloneByReflection     = true;
		    boolean testCloneBySerialization  = false;
		    
		    TestObj clonedTestObj = null;
		    if (testCloneByReflection) {
		      // The TestObj field initialiser creates a BDConnectionHelpper, which is then cloned
		      // under the same rules.
		      clonedTestObj = (TestObj)cloneByReflection(originalTestObj);
		    } else if (testCloneBySerialization) {
	  		  clonedTestObj = (TestObj)cloneBySerialization(originalTestObj);
		    }
	  
		    R01FLog.to("r01f.test").fine("\r\n\r\n");    
		    Map testMap = new HashMap();
	      testMap.put("1",originalTestObj); // el objeto original
	      testMap.put("2", clonedTestObj); // el objeto clonado
			
	      Map clonedMap = null;
		    if (testCloneByReflection) {
		      clonedMap = (Map)cloneByReflection(testMap);
		    } else if (testCloneBySerialization) {
	        clonedMap = (Map)cloneBySerialization(testMap);
		    }
	    }
	  
	    long t2 = System.currentTimeMillis();
	    R01FLog.to("r01f.test").fine("\r\n\r\nTime Elapsed: " + ((t2-t1)/1000) + "sg" + " - " +  (t2-t1) + "msg");
	    
	  } catch (Throwable th) {
	    th.printStackTrace(System.out);
	  }
	}


}
