/*
 * Converts euro amounts between doubles, strings with a comma or dot decimal, and whole counts of
 * cents held in a long. Every double-to-cents path goes through format, which rounds to two
 * decimals and prints them with a comma. The separator is then deleted and the digits parsed as a
 * long. The reverse path builds a decimal string from the quotient and remainder by 100.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.log.R01FLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyUtils 
{
	/**
	 * For example 12.9234 formats as "12,92", the comma is removed, and "1292" parses to 1292; a
	 * negative amount keeps its minus sign in the parsed string.
	 */
	public static long getCenteuros(double cantidad)
	{
		String doubleStr = format(cantidad);
		String longStr;
		
		longStr = doubleStr;
		int comaIndx = doubleStr.indexOf(',');
		if(comaIndx==-1) comaIndx = doubleStr.indexOf('.');
		if(comaIndx != -1)
		{
			longStr = doubleStr.substring(0,comaIndx) + doubleStr.substring(comaIndx+1);
		}
		return Long.parseLong(longStr);
	}
	
	public static long getCenteuros(String dblCantidad)
	{
		// The comma becomes a dot for Double.parseDouble, so "12,9234" gives 1292. Input with both
		// thousands and decimal marks, such as "1.234,56", does not parse and throws
		// NumberFormatException.
		if(dblCantidad.indexOf(',')>=0) dblCantidad = dblCantidad.replace(',','.');
		return getCenteuros(Double.parseDouble(dblCantidad));
	}
	
	/**
	 * Grouping is off and exactly two decimals are always printed after a comma, for example 5
	 * gives "5,00", so getCenteuros finds one separator followed by two digits. Rounding follows
	 * DecimalFormat's default half-even mode.
	 */
	public static String format(double cantidad)
	{
		NumberFormat decimalFormat = DecimalFormat.getInstance();
		decimalFormat.setGroupingUsed(false);
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
		((DecimalFormat)decimalFormat).setDecimalSeparatorAlwaysShown(true);
		DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(new Locale("es","ES"));
		formatSymbols.setDecimalSeparator(',');
		((DecimalFormat)decimalFormat).setDecimalFormatSymbols(formatSymbols);

		return decimalFormat.format(cantidad);
	}
	
	public static String format(long centeuros)
	{
		double dbl = getDoubleFromCenteuros(centeuros); 
		return format(dbl);
	}	
	
	public static double getDoubleFromCenteuros(long centeuros)
	{
		// Sign is kept apart so negative amounts keep it and their decimals stay two plain digits
		String sign = centeuros<0 ? "-" : "";
		// For -1292, the quotient -12 and the remainder -92 are both made positive, giving
		// "-12.92". For -5 the parts are "-0" and "05", giving "-0.05"; a signed quotient alone
		// would lose that sign.
		String intStr = sign+Math.abs(centeuros/100);
		String decStr = "00"+Math.abs(centeuros%100);
		
		String dblStr = intStr + "." + decStr.substring(decStr.length()-2);
		return Double.parseDouble(dblStr);
	}

	public static double getDoubleFromCenteuros(String centeuros)
	{
		return getDoubleFromCenteuros(Long.parseLong(centeuros));
	}

	/**
	 * Round-trip demo: 12.9234 and "12,9234" both give 1292 cents, and 1292 formats back as
	 * "12,92".
	 */
	public static void main(String argv[])
	{
		double dblCantidad = 12.9234;
		String strCantidad = "12,9234";
		long centeuros=0;
		centeuros = MoneyUtils.getCenteuros(dblCantidad);
		R01FLog.to("r01f.test").fine("Centeuros: "+centeuros);
		
		dblCantidad = MoneyUtils.getDoubleFromCenteuros(centeuros);
		R01FLog.to("r01f.test").fine("Double from Centeuros: "+dblCantidad);
		
		R01FLog.to("r01f.test").fine("Centeuros from double: "+getCenteuros(Double.toString(dblCantidad)));
		R01FLog.to("r01f.test").fine("---------------------------");
		
		centeuros = MoneyUtils.getCenteuros(strCantidad);
		R01FLog.to("r01f.test").fine("Centeuros from String: "+centeuros);
		R01FLog.to("r01f.test").fine("Centeuros formated: "+format(centeuros));
	} 
}
