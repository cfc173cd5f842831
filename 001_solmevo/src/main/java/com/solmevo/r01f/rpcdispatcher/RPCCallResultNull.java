package com.solmevo.r01f.rpcdispatcher;

/**
 * Marca el resultado nulo de una función llamada por RPC (tipo de resultado 1): su valor es vacío
 */
public class RPCCallResultNull {
	public String toString() {
		return "";
	}
}
