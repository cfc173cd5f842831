package com.solmevo.r01f.debug;

import com.solmevo.r01f.util.StringUtils;

public abstract class DebugUtils {
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTANTES
/////////////////////////////////////////////////////////////////////////////////////////
    private static String _name = "EJIE";
    public static final boolean precs = true;
    public static final boolean checks = true;
/////////////////////////////////////////////////////////////////////////////////////////
//  METODOS r01f-precondition-checker
/////////////////////////////////////////////////////////////////////////////////////////	
	/**
	 * Comprueba una condicion activando una excepcion en caso de incumplimiento
	 * @param condition
	 */
	public static final void check(final boolean condition, final String reason) {
		if (!condition) throw new CheckException(reason);
	}
	/**
	 * Comprueba una condicion activando una excepcion en caso de incumplimiento
	 * @param condition
	 * @throws CheckException
	 */
	public static final void check(final boolean condition) {
        check(condition,"Check failed[" + _name + "]: invoked method should be fixed");
    }   
	/**
	 * Comprueba NO sea null el objeto que se pasa
	 * @param notNull
	 */
    public static final void check(final Object notNull) {
        check(notNull != null,"Check failed[" + _name + "]: null reference found");
    }   
	/**
	 * Comprueba NO sea null ni empty el string pasado
	 * @param notEmpty
	 */
    public static final void check(String notEmpty) {
        check(notEmpty != null && !StringUtils.isEmptyString(notEmpty),"Check failed[" + _name + "]: Empty String");
    }
    /**
     * Prechequea una condicion
     * @param condition
     * @param reason
     */
	public static final void prec(final boolean condition, final String reason) {
		if (precs && !condition) {
			throw new PreconditionException(reason);
		}
	}
	/**
	 * Prechequea un objecto para comprobar que no es null
	 * @param notNull
	 * @throws PreconditionException
	 */
	public static final void prec(final Object notNull) {
        prec(notNull != null,"Precondition failed[" + _name + "]: null parameter");
    }   
	/**
	 * Prechequea un objecto para comprobar que no es null
	 * @param notNull
	 * @param msg
	 * @throws PreconditionException
	 */
	public static final void prec(Object notNull,String msg) {
	    prec(notNull != null,msg);
	}
	/**
	 * Prechequea un String para comprobar que no es vacio
	 * @param notEmpty
	 * @throws PreconditionException
	 */
    public static final void prec(String notEmpty) {
		prec(notEmpty != null && !StringUtils.isEmptyString(notEmpty),"Precondition failed[" + _name + "]: empty string parameter");
    }
	/**
	 * Prechequea un String para comprobar que no es vacio
	 * @param notEmpty
	 * @param msg
	 * @throws PreconditionException
	 */
    public static final void prec(String notEmpty,String msg) {
        prec(notEmpty != null && !StringUtils.isEmptyString(notEmpty),msg);
    }
}
