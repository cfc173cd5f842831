package com.solmevo.r01f.ejb;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;

/**
 * Clase que encapsula métodos para llamar al constructor o getXXX de un
 * ejb local o remoto
 */
public class EJBAdapter {

	private EJBAdapter() {
	}
	
	/**
	 * Llama al create del home local
	 * @param localHome
	 * @return
	 * @throws Throwable
	 */
	public static EJBLocalObject createLocalEJB(EJBLocalHome localHome) 
    throws Throwable {
		return EJBAdapter.createLocalEJB(localHome,null,null);
	}
	
	/**
	 * Llama al create del home local
	 * @param localHome
	 * @param ejbCreateArgsTypes
	 * @param ejbCreateArgsValues
	 * @return
	 * @throws Throwable
	 */
	public static EJBLocalObject createLocalEJB(EJBLocalHome localHome,
									 		 	Class[] ejbCreateArgsTypes,Object[] ejbCreateArgsValues) 
	throws Throwable {
     if (localHome == null) throw new IllegalArgumentException("El interfaz home local es nulo!");
     return (EJBLocalObject)EJBAdapter.invokeLocalHomeMethod(localHome,"create",ejbCreateArgsTypes,ejbCreateArgsValues);
	}
	
	/**
	 * Llama al create del home remoto
	 * @param home
	 * @return
	 * @throws Throwable
	 */
	public static EJBObject createRemoteEJB(EJBHome home) 
	throws Throwable {
		return EJBAdapter.createRemoteEJB(home,null,null);
	}
	
	/**
	 * Llama al create del home remoto
	 * @param home
	 * @param ejbCreateArgsTypes
	 * @param ejbCreateArgsValues
	 * @return
	 * @throws Throwable
	 */
	public static EJBObject createRemoteEJB(EJBHome home,
										    Class[] ejbCreateArgsTypes,Object[] ejbCreateArgsValues) 
	throws Throwable {
		if (home == null) throw new IllegalArgumentException("El interfaz home remoto es nulo!");
		return (EJBObject)EJBAdapter.invokeRemoteHomeMethod(home,"create",ejbCreateArgsTypes,ejbCreateArgsValues);
	}	
	
	/**
	 * Llama al metodo findByPrimary Key del interfaz home local 
	 * @param localHome interfaz home del ejb
	 * @param pk primary key
	 * @param methodFinder metodo a llamar
	 * @return
	 * @throws Throwable
	 */
	public static EJBLocalObject findLocalEJBByPrimaryKey(EJBLocalHome localHome,Object pk,
														  String methodFinder) 
	throws Throwable {
		if (localHome == null) throw new IllegalArgumentException("El interfaz home local es nulo!");
		return (EJBLocalObject)EJBAdapter.invokeLocalHomeMethod(localHome,methodFinder,
																new Class[] {pk.getClass()},new Object[] {pk});		
	}
	
	/**
	 * Llama al metodo findByPrimary Key del interfaz home remoto del ejb 
	 * @param home interfaz home del ejb
	 * @param pk primary key
	 * @param methodFinder metodo a llamar
	 * @return
	 * @throws Throwable
	 */
	public static EJBObject findRemoteEJBByPrimaryKey(EJBHome home,Object pk,
										              String methodFinder) 
	throws Throwable {
		if (home == null) throw new IllegalArgumentException("El interfaz home remoto es nulo!");
		return (EJBObject)EJBAdapter.invokeRemoteHomeMethod(home,methodFinder,
												     		new Class[] {pk.getClass()},new Object[] {pk});	
	}
	
	/**
	 * Llama al metodo findByPrimary Key del interfaz home local del ejb
	 * @param localHome interfaz home del ejb
	 * @param pk primary key
	 * @return
	 * @throws Throwable
	 */
	public static EJBLocalObject findLocalEJBByPrimaryKey(EJBLocalHome localHome,Object pk) 
	throws Throwable {
		return EJBAdapter.findLocalEJBByPrimaryKey(localHome,pk,"findByPrimaryKey");
	}
	
	/**
	 * Llama al metodo findByPrimary Key del interfaz home remoto del ejb
	 * @param home interfaz home del ejb
	 * @param pk primary key
	 * @return
	 * @throws Throwable
	 */
	public static EJBObject findRemoteEJBByPrimaryKey(EJBHome home,Object pk)
	throws Throwable {
		return EJBAdapter.findRemoteEJBByPrimaryKey(home,pk,"findByPrimaryKey");
	}
	
	/**
	 * Invoca un metodo x del interfaz home local del ejb
	 * @param localHome
	 * @param methodName
	 * @param argsTypes
	 * @param argsValues
	 * @return
	 * @throws Throwable
	 */
	public static Object invokeLocalHomeMethod(EJBLocalHome localHome,String methodName,
											   Class[] argsTypes,Object[] argsValues) 
	throws Throwable {
		try {
			R01FLog.to("r01f.ejb")
				   .finest("...invocando al metodo " + methodName + " en el interfaz home local del ejb");
			
			return ReflectionUtils.invokeMethod(localHome,methodName,argsTypes,argsValues);
		} catch(ReflectionException refEx) {
			throw new ReflectionException("Error al llamar al metodo " + methodName + " en el interfaz home local del ejb: " +
					  			   		   refEx.toString(),refEx);
		}
	}

	/**
	 * Invoca un metodo x del interfaz home remoto del ejb
	 * @param home
	 * @param methodName
	 * @param argsTypes
	 * @param argsValues
	 * @return
	 * @throws Throwable
	 */
	public static Object invokeRemoteHomeMethod(EJBHome home,String methodName,
												Class[] argsTypes,Object[] argsValues) 
	throws Throwable {
		try {
			R01FLog.to("r01f.ejb")
				   .finest("...invocando al metodo " + methodName + " en el interfaz home remoto ejb");
			
			return ReflectionUtils.invokeMethod(home,methodName,argsTypes,argsValues);
		} catch(ReflectionException refEx) {
			throw new ReflectionException("Error al llamar al metodo " + methodName + " en el interfaz home remoto del ejb: " +
					  			   		   refEx.toString(),refEx);
		}
	}

	/**
	 * Invoca un metodo x del interfaz local del ejb
	 * @param localObj
	 * @param methodName
	 * @param argsTypes
	 * @param argsValues
	 * @return
	 * @throws Throwable
	 */
	public static Object invokeLocalMethod(EJBLocalObject localObj,String methodName,Class[] argsTypes,Object[] argsValues) 
	throws Throwable {
		try {
			R01FLog.to("r01f.ejb")	
				   .finest("...invocando al metodo " + methodName + " en el interfaz local del ejb");
			
			return ReflectionUtils.invokeMethod(localObj,methodName,argsTypes,argsValues);
		} catch(ReflectionException refEx) {
			throw new ReflectionException("Error al llamar al metodo " + methodName + " en el interfaz local del ejb: " +
					  			   		   refEx.toString(),refEx);
		}
	}
	
	/**
	 * Invoca un metodo x del interfaz remoto del ejb
	 * @param remoteObj
	 * @param methodName
	 * @param argsTypes
	 * @param argsValues
	 * @return
	 * @throws Throwable
	 */
	public static Object invokeRemoteMethod(EJBObject remoteObj,String methodName,Class[] argsTypes,Object[] argsValues) 
	throws Throwable {
		try {
			R01FLog.to("r01f.ejb")
				   .finest("...invocando al metodo " + methodName + " en el interfaz remoto del ejb");
			
			return ReflectionUtils.invokeMethod(remoteObj,methodName,argsTypes,argsValues);
		} catch(ReflectionException refEx) {
			throw new ReflectionException("Error al llamar al metodo " + methodName + " en el interfaz remoto del ejb: " +
					  			   		   refEx.toString(),refEx);
		}
	}	
}
