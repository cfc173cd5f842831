package com.solmevo.r01f.businessdelegate.test;

import java.util.Date;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz local del EJB de ejemplo: los métodos de TestBzd que implementa TestObj
 */
public interface TestBzdLocal extends EJBLocalObject {
	String doSomething(String pItem);
	String doSomethingWrong(Date pItem);
}
