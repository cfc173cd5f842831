/*
 * Reflection helpers that compare two objects field by field and fill an object's public fields
 * with new instances. Both fill methods walk the public fields, give List fields a new ArrayList
 * and Map fields a new HashMap, and leave String, the listed wrapper types, arrays and primitives
 * as they are. Other field types are created through their no-argument constructor, and
 * initializeInitializable can then fill each new member in turn. Reflection failures are logged
 * and printed rather than thrown, so callers get no signal that filling stopped part way.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;

public class ObjectUtils {
	/**
	 * Delegates to Commons Lang reflectionEquals, which compares the two objects field by field
	 * through reflection instead of calling their own equals methods.
	 */
	public static boolean equals(Object obj1, Object obj2) {
		return EqualsBuilder.reflectionEquals(obj1,obj2);
	}
	
	public static void initialize(Object obj) {
		try {
			// getFields returns only public fields, inherited ones included, so private and
			// protected members are never filled.
			Field[] fields = obj.getClass().getFields();
			
			for (int i=0; i < fields.length; i++) {
				Field f = fields[i];				
				
				Class cls = f.getType();
				
				if(cls.equals(List.class))
					f.set(obj,new ArrayList());
				else if(cls.equals(Map.class))
					f.set(obj,new HashMap());
				else if(cls.equals(String.class) || 
					cls.equals(Integer.class) || cls.equals(Long.class) ||
					cls.equals(Float.class) || cls.equals(Double.class) ||
					cls.equals(Boolean.class) || cls.isArray() || 
					cls.isPrimitive())
					continue;
					
				Object memberInstance = cls.newInstance();							
				f.set(obj,memberInstance);
			}
			
		} catch (java.lang.IllegalAccessException illAccEx) {
			// An exception ends the loop at the failing field, and fields set before it keep their
			// new values.
			R01FLog.to("r01f.util").severe("Acceso ilegal a un miembro de la clase: " + illAccEx.toString());
			illAccEx.printStackTrace(System.out);
		} catch(java.lang.InstantiationException instEx) {
			R01FLog.to("r01f.util").severe("No se ha podido instanciar un miembro: " + instEx.toString());
			instEx.printStackTrace(System.out);
		}

	}
	
	public static void initializeInitializable(Object obj) {
		try {
			Field[] fields = obj.getClass().getFields();
			
			for (int i=0; i < fields.length; i++) {
				Field f = fields[i];				
				
				Class cls = f.getType();
				
				if(cls.equals(List.class))
					f.set(obj,new ArrayList());
				else if(cls.equals(Map.class))
					f.set(obj,new HashMap());
				else if(cls.equals(String.class) || 
					cls.equals(Integer.class) || cls.equals(Long.class) ||
					cls.equals(Float.class) || cls.equals(Double.class) ||
					cls.equals(Boolean.class) || cls.isArray() || 
					cls.isPrimitive())
					continue;
					
				Object memberInstance = cls.newInstance();							
				f.set(obj,memberInstance);
				
				if (obj.getClass().isAssignableFrom(Initializable.class)) {
					// initialize fills only the member's own public fields, so the nesting goes
					// one level deep from here.
					initialize(memberInstance);
				}
			}
			
		} catch (java.lang.IllegalAccessException illAccEx) {
			R01FLog.to("r01f.util").severe("Acceso ilegal a un miembro de la clase: " + illAccEx.toString());
			illAccEx.printStackTrace(System.out);
		} catch(java.lang.InstantiationException instEx) {
			R01FLog.to("r01f.util").severe("No se ha podido instanciar un miembro: " + instEx.toString());
			instEx.printStackTrace(System.out);
		}

	}
	

}
