/*
 * Checks template customisation driven by properties from a vars XML file. These properties
 * replace $[name]$ markers in text and $name$ tokens in file and folder names. Blocks written as
 * <!--#if{...}--> are kept or dropped by comparing a variable. One test runs the command-line
 * processor over a template tree into a target folder. The others call TextCustomizer and
 * XMLPropertiesCustomizer in memory, covering chained variables and an undefined reference.
 */
package com.solmevo.r01f.xmlproperties.customizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solmevo.r01f.util.MainParamsTempDir;
import org.xml.sax.SAXException;

import com.solmevo.r01f.util.TextCustomizer;

class CustomizerTest {
	/**
	 * Files are written and read with the same platform charset, so the non-ASCII text compares
	 * equal.
	 */
	private static final Charset CS = Charset.defaultCharset();

	@Test
	void fileProcessorWritesTheCustomisedCopyOfATemplateTree(@TempDir(factory = MainParamsTempDir.class) final Path dir) throws Exception {
		// host refers to env, so its value resolves to srv.des.local.
		Files.writeString(dir.resolve("vars.xml"), "<vars><property name='env'>des</property>"
				+ "<property name='host'>srv.$[env]$.local</property></vars>", CS);
		// The $env$ token in folder and file names is what gets renamed, so conf_$env$ becomes
		// conf_des.
		final Path tpl = Files.createDirectories(dir.resolve("tpl/conf_$env$/sub"));
		Files.writeString(dir.resolve("tpl/conf_$env$/app.$env$.xml"),
				"<p host='$[host]$' app='$[appCode]$'>Año<!--#if{$env$=='des|pru'}<d/>#endif--><!--#if{$env$=='pro'}<x/>#endif-->$[nada]$</p>", CS);
		Files.writeString(tpl.resolve("l.txt"), "env=$[env]$", CS);
		Files.writeString(dir.resolve("tpl/top.txt"), "top", CS);
		final Path out = Files.createDirectories(dir.resolve("out"));

		// -appCode supplies the value for $[appCode]$, which vars.xml does not define.
		XMLPropertiesCustomizerFileProcessor.main(new String[] {"-appCode=r01m", "-env=des", "-exceptionRegExp=",
				"-templatesDir=" + dir.resolve("tpl"), "-targetDir=" + out, "-varsFile=" + dir.resolve("vars.xml")});

		assertEquals("<p host='srv.des.local' app='r01m'>Año<d/>$[nada]$</p>", Files.readString(out.resolve("conf_des/app.des.xml"), CS));
		assertEquals("env=des", Files.readString(out.resolve("conf_des/sub/l.txt"), CS));
		assertEquals("top", Files.readString(out.resolve("top.txt"), CS));
	}

	@Test
	void textCustomizerResolvesConditionsInMemory() throws Exception {
		final Properties vars = new Properties();
		// With env=pro, block A fails its != test and B matches one of des|pro. C passes, and D
		// refers to an unset variable and yields nothing.
		vars.setProperty("env", "pro");
		final String text = "[<!--#if{$env$!='pro'}A#endif-->][<!--#if{$env$=='des|pro'}B $[env]$#endif-->]"
						  + "[<!--#if{$env$!='des'}C#endif-->][<!--#if{$otra$=='x'}D#endif-->]";
		assertEquals("[][B pro][C][]", new TextCustomizer().customize(new StringReader(text), vars));
		// The true flag leaves blocks whose condition fails as written instead of deleting them,
		// while blocks that pass are still resolved.
		assertEquals("[<!--#if{$env$!='pro'}A#endif-->][B pro][C][<!--#if{$otra$=='x'}D#endif-->]",
					 new TextCustomizer(true).customize(new StringReader(text), vars));
	}

	@Test
	void xmlCustomizerReadsVarsXmlWithoutAppCode() throws Exception {
		final XMLPropertiesCustomizer customizer = new XMLPropertiesCustomizer();
		// CDATA lets a value contain <. The spaces around b's value are trimmed, so the output is
		// b=x<y!.
		final String vars = "<v><property name='a'><![CDATA[x<y]]></property><property name='b'> $[a]$! </property></v>";
		assertEquals("b=x<y!", customizer.customize(new StringReader("b=$[b]$"),
				new ByteArrayInputStream(vars.getBytes(StandardCharsets.UTF_8))));
		// url and home depend on other properties, and home does so two levels deep through base.
		final String chained = "<v><property name='host'>h</property><property name='port'>8443</property>"
				+ "<property name='url'>http://$[host]$:$[port]$/i</property><property name='base'>http://$[host]$</property>"
				+ "<property name='home'>$[base]$/inicio</property></v>";
		assertEquals("http://h:8443/i http://h/inicio", customizer.customize(new StringReader("$[url]$ $[home]$"),
				new ByteArrayInputStream(chained.getBytes(StandardCharsets.UTF_8))));
		// A reference to an undefined property inside the vars file is a parse error, whereas in
		// the processed template above such a marker stays as text.
		assertThrows(SAXException.class, () -> customizer.parseVarsXMLFile(
				new ByteArrayInputStream("<v><property name='b'>$[none]$</property></v>".getBytes(StandardCharsets.UTF_8))));
	}
}
