package com.solmevo.r01f.businessdelegate.test;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home local del EJB de ejemplo de TestBzd
 */
public interface TestBzdLocalHome extends EJBLocalHome {
	TestBzdLocal create() throws CreateException;
}
