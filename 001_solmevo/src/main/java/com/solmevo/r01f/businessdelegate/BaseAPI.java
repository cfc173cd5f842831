package com.solmevo.r01f.businessdelegate;

/**
 * Factoría de Business Delegates que extienden las API de las aplicaciones: sus métodos get*Bzd
 * (protegidos) dan el proxy de cada delegado
 */
public class BaseAPI
	 extends BaseBusinessDelegateFactory {
}
