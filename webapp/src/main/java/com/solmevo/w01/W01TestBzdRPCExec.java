package com.solmevo.w01;

import com.solmevo.r01f.businessdelegate.test.TestComplexObj;
import com.solmevo.r01f.businessdelegate.test.TestObj;
import com.solmevo.r01f.rpcdispatcher.RPCContext;
import com.solmevo.r01f.rpcdispatcher.RPCException;
import com.solmevo.r01f.rpcdispatcher.RPCExec;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01f.xml.marshalling.XOMarshallerException;

import java.util.Date;

/**
 * Ejecutor del módulo testBzd: la parte remota de los Business Delegates RPC de prueba (interfaz
 * businessdelegate.test.TestBzd, oid testRPCServletBZD de r01f) y funciones que devuelven Long, Double y Float
 */
public class W01TestBzdRPCExec extends RPCExec {
	private static final String XO_MAP = "/businessdelegate/testBzdMapping.xml";

	public void initialize(RPCContext context) throws RPCException {
		// sin inicialización
	}
	public String service() throws RPCException {
		return "";
	}

	public String doSomething(String pItem) {
		return new TestObj().doSomething(pItem);
	}
	/**
	 * @return la fecha de pLong milisegundos (pDouble y pString no se usan)
	 */
	public Date doOtherThings(long pLong,double pDouble,String pString) {
		return new Date(pLong);
	}
	/**
	 * @param pComplexObj el TestComplexObj en XML
	 * @return el objeto con member2 multiplicado por pIteraciones (en XML)
	 */
	public TestComplexObj doComplexThings(int pIteraciones,String pComplexObj) throws XOMarshallerException {
		TestComplexObj obj = (TestComplexObj)XOManager.getObject(XO_MAP,pComplexObj);
		obj.member2 = obj.member2 * pIteraciones;
		rpcContext.resultObectsToXMLMapFile = XO_MAP;
		return obj;
	}
	public String doSomethingWrong(Date pItem) {
		return new TestObj().doSomethingWrong(pItem);
	}
	public Long milisegundos(Date fecha) {
		return Long.valueOf(fecha.getTime());
	}
	public Double media(double a,double b) {
		return Double.valueOf((a + b) / 2);
	}
	public Float doble(float n) {
		return Float.valueOf(n * 2);
	}
}
