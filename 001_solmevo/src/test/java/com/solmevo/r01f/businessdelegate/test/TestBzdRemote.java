package com.solmevo.r01f.businessdelegate.test;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBObject;

/**
 * Interfaz remoto del EJB de ejemplo: los métodos de TestBzd que implementa TestObj
 */
public interface TestBzdRemote extends EJBObject {
	String doSomething(String pItem) throws RemoteException;
	String doSomethingWrong(Date pItem) throws RemoteException;
}
