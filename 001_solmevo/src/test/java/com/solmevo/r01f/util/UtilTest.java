package com.solmevo.r01f.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.solmevo.r01f.util.multimedia.FLVHeader;

class UtilTest {

	@Test
	void stringUtilities() {
		Map vars = new HashMap();
		vars.put("HOME","/home/$USER$");
		vars.put("USER","ana");
		assertEquals("/home/ana/x",StringUtils.replaceVariableValues("$HOME$/x",'$',vars,true));
		assertEquals("/home/$USER$/x",StringUtils.replaceVariableValues("$HOME$/x","$",vars));
		assertEquals("a &amp; &lt;b&gt;",StringUtils.encodeXMLEntities("a & <b>"));
		assertEquals("a & <b>",StringUtils.decodeXMLEntities("a &amp; &lt;b&gt;"));
		assertEquals("c",StringUtils.getToken("a;b;c",";",2));
		assertEquals("ab000",StringUtils.rPadWithChar("ab",'0',5));
		assertTrue(StringUtils.isEmptyString("  "));
		assertEquals("color:red",CSSManager.getCSS(Map.of("c","red"),"color:$c$"));
	}

	@Test
	void mapsKeepTheirRules() {
		FifoMap fifo = new FifoMap();
		fifo.put("z",1); fifo.put("a",2); fifo.put("m",3);
		assertEquals(Arrays.asList("z","a","m"),Arrays.asList(fifo.keySet().toArray()));

		StateMap state = new StateMap();
		state.put("k1","v1");
		state.setAllNotNew();
		state.put("k2","v2");
		state.remove("k1");
		assertEquals(1,state.size());
		assertTrue(state.hasNewObjects());
		assertEquals(1,state.deletedObjectsCount());
		state.undeleteAllObjects();
		assertEquals("v1",state.get("k1"));

		StringMap strings = new StringMap(new String[][] {{"es","Castellano"},{"eu","Euskera"}});
		assertEquals("Euskera",strings.get("eu"));
		assertEquals("fr",strings.get("fr"));				// an unknown key comes back as it is

		XMap xmap = new XMap();
		xmap.put("module","search");
		xmap.put("lang","es");
		XMap read = new XMap(xmap.toXML());
		assertEquals("search",read.get("module"));
		assertEquals(2,read.size());

		Bag.put("tst","obj",fifo);
		assertSame(fifo,Bag.get("tst","obj"));
	}

	@Test
	void brokenRulesToXMLAndBack() {
		BrokenRules rules = new BrokenRules();
		rules.addBrokenRule(3,"campo obligatorio");
		BrokenRules read = new BrokenRules(rules.toXML());
		assertEquals(1,read.size());
		BrokenRules.BrokenRule rule = (BrokenRules.BrokenRule)read.get(0);
		assertEquals(3,rule.errorCode);
		assertEquals("campo obligatorio",rule.castellano);
		assertThrows(IllegalArgumentException.class,() -> new BrokenRules("<brokenRules><brokenRule/></brokenRules>"));
	}

	@Test
	void pagerPagesAndBlocks() {
		R01FPager pager = new R01FPager(4);
		pager.setElementCount(23);							// elements 1..23
		assertEquals(6,pager.getPageCount());
		pager.setBlockSize(5);
		pager.goToPage(6);
		assertEquals(21,pager.getPageFirstElementNumber());
		assertEquals(23,pager.getPageLastElementNumber());
		assertArrayEquals(new int[] {6},pager.getCurrentBlockPageNumbers());
		assertEquals(5,pager.getPageElement(2));			// page 2 starts with element 5
		assertEquals(21,pager.getPageElement(6));
		pager.goToPrevPage();
		assertEquals(17,pager.getCurrentPageElement());
		assertThrows(IllegalArgumentException.class,() -> pager.goToPage(7));
	}

	@Test
	void moneyAndBitMaps() {
		assertEquals(1292,MoneyUtils.getCenteuros("12,92"));
		assertEquals("12,92",MoneyUtils.format(1292L));
		assertEquals(-0.05,MoneyUtils.getDoubleFromCenteuros(-5));
		BaseStringBitMap flags = new BaseStringBitMap("0101");
		flags.incorporateBitMapInfo(new BaseStringBitMap("1100"));
		assertEquals("1101",flags.getBitMapString());
	}

	@Test
	void mainParamsParser() {
		MainParamsParser parser = new MainParamsParser();
		parser.addParamDef("-dir","directorio",MainParamsParser.PARAM_TYPE_ALFANUMERIC,true);
		parser.addParamDef("-n","numero",MainParamsParser.PARAM_TYPE_NUMERIC,true);
		parser.addParamDef("-debug","debug",MainParamsParser.PARAM_TYPE_BOOLEAN,false);
		parser.parseParams(new String[] {"-dir=/tmp/a_b","-n=12"});
		assertEquals("/tmp/a_b",parser.getParam("-dir"));
		assertEquals("12",parser.getParam("-n"));
		assertTrue(parser.areValid());
		parser.parseParams(new String[] {"-dir=/tmp","-n=x1"});
		assertFalse(parser.areValid());					// a mandatory value that breaks its type
	}

	@Test
	void objectUtilsAndResources() {
		assertTrue(ObjectUtils.equals(new CodeAndValueObj("a",1),new CodeAndValueObj("a",1)));
		assertFalse(ObjectUtils.equals(new CodeAndValueObj("a",1),new CodeAndValueObj("a",2)));
		assertEquals("hola",new Resources(Locale.ROOT,"tstbundle").get("saludo"));
	}

	@Test
	void flvHeaderReadsTheMetadata() throws Exception {
		ByteArrayOutputStream flv = new ByteArrayOutputStream();
		flv.write("FLV\u0001\u0005onMetaData".getBytes(StandardCharsets.ISO_8859_1));
		_writeNumber(flv,"duration",ByteBuffer.wrap(new byte[] {0x40,0x5E,(byte)0xC3,(byte)0xA9,0,0,0,0}).getDouble());
		_writeNumber(flv,"width",320);
		_writeNumber(flv,"height",240);
		FLVHeader header = new FLVHeader();
		assertTrue(header.parseHeader(new ByteArrayInputStream(flv.toByteArray())));
		assertEquals("02:03",header.getDuration());
		assertEquals(320,header.getWidth());
		assertEquals(240,header.getHeight());
		assertEquals(-1,header.getFrameRate());
	}
	private static void _writeNumber(ByteArrayOutputStream out,String name,double value) throws Exception {
		out.write(name.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
		out.write(ByteBuffer.allocate(8).putDouble(value).array());
	}
}
