/*
 * Builds SQL text with SQLHelpper and round-trips a CLOB in column TEXTO of TESTLOBS through
 * DBManager, logging to "r01f.test". Control runs in one pass: compose a select, update and
 * insert, then write the CLOB, read it back, overwrite it with updateCLOB and load it. Any
 * exception stops the run and is printed to standard output.
 */
package com.solmevo.r01f.sql;

import com.solmevo.r01f.log.R01FLog;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Test {

	public static void main(final String[] args) {
		try {

			DBManager dbMan = new DBManager("r01f","test");
			
			List columns = new ArrayList();
			columns.add("BOLSA_ID");
			columns.add("BOLSA_DESCRIPCION");
			List tables = new ArrayList();
			tables.add("TB_BOLSAS");
			R01FLog.to("r01f.test").fine(SQLHelpper.composeSelect(columns,tables,null,null,false,false));
			
			
			// DBDataListCreator is a non-static inner class, so it needs an enclosing SQLHelpper
			// instance.
			SQLHelpper.DBDataListCreator dbDataListCreator =  (new SQLHelpper()).new DBDataListCreator();
			dbDataListCreator.addDBData("BOLSA_ID","1");
			dbDataListCreator.addDBData("BOLSA_DESCRIPCION","asdfasdf");
			// The same list feeds both the update and the insert.
			List data2 = dbDataListCreator.getDBDataList();
			R01FLog.to("r01f.test").fine(SQLHelpper.composeUpdate(data2,"TB_BOLSAS","A='B'"));
			R01FLog.to("r01f.test").fine(SQLHelpper.composeInsert(data2,"TB_BOLSAS"));
			
			
			
			Map pk = new HashMap();
			pk.put("oid","1");
			
			Writer clobWriter = dbMan.getCLOBWriter("TESTLOBS","TEXTO",pk);
			clobWriter.write("AAAAA BBBBB CCCCC");
			clobWriter.close();

			Reader clobReader = dbMan.getCLOBReader("TESTLOBS","TEXTO",pk);
			int c = -1;
			// read() returns -1 at end of stream, so each character is printed until a negative
			// value arrives.
			do {
				c = clobReader.read();
				if ( c >= 0)
					System.out.print( (char)c );
			} while( c >= 0);
			clobReader.close();
			R01FLog.to("r01f.test").fine("\r\n--------->");
			dbMan.updateCLOB("TESTLOBS","TEXTO",pk,"Vaya vaya");
			R01FLog.to("r01f.test").fine(dbMan.loadCLOB("TESTLOBS","TEXTO",pk));
			
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}
}
