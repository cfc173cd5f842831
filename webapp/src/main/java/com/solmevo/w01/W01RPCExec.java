package com.solmevo.w01;

import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCExec;
import com.solmevo.r01f.rpcdispatcher.RPCTokenManager;

import java.util.Date;

/**
 * Ejecutor del módulo w01 (el módulo por defecto): sus métodos públicos son las funciones RPC
 */
public class W01RPCExec extends RPCExec {
	private static final String SALUDOS_ATTR = "w01.saludos";

	public void initialize(RPCContext context) throws RPCException {
		context.setApplicationAttribute(SALUDOS_ATTR,Integer.valueOf(0));
	}
	/**
	 * Llamada al módulo sin función: saluda a quien indique el dato de protocolo 'nombre'
	 */
	public String service() throws RPCException {
		return "<saludo>" + saludo(rpcContext.getProtocolData("nombre")) + "</saludo>";
	}

	/**
	 * @return el saludo (y cuenta los saludos de la aplicación)
	 */
	public String saludo(String nombre) {
		rpcContext.setApplicationAttribute(SALUDOS_ATTR,Integer.valueOf(saludos().intValue() + 1));
		return "Hola " + nombre;
	}
	/**
	 * @return los saludos dados desde que se inició el servlet
	 */
	public Integer saludos() {
		return (Integer)rpcContext.getApplicationAttribute(SALUDOS_ATTR);
	}
	public Boolean esPar(int numero) {
		return Boolean.valueOf(numero % 2 == 0);
	}
	public Date sumarDias(Date fecha,int dias) {
		return new Date(fecha.getTime() + dias * 24L * 60 * 60 * 1000);
	}
	public String fallo(String motivo) throws RPCException {
		rpcContext.throwRPCException(motivo);
		return null;
	}
	/**
	 * @return el token RPC de la sesión, que envían los formularios de las páginas (servlet /rpcForms)
	 */
	public String token() {
		return RPCTokenManager.getToken(rpcContext.request);
	}
}
