package com.solmevo.r01f.businessdelegate.test;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home remoto del EJB de ejemplo de TestBzd (oid testEJBBZD de r01f)
 */
public interface TestBzdHome extends EJBHome {
	TestBzdRemote create() throws CreateException, RemoteException;
	TestBzdRemote create(String oid) throws CreateException, RemoteException;
	TestBzdRemote findByPrimaryKey(String oid) throws FinderException, RemoteException;
}
