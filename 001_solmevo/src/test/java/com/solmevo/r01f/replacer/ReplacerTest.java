/*
 * Runs the replacer tools end to end on temporary files. TestReplacer.main rewrites the tags of
 * one file from a map file and command line options. DirectoryReplacer walks a directory tree,
 * rewriting matching files in place with a .bak copy and reporting each directory entered and left
 * to a listener. Files are written and read in the platform default charset, which is the charset
 * the assertions expect the tools to use.
 */
package com.solmevo.r01f.replacer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solmevo.r01f.util.MainParamsTempDir;

class ReplacerTest {
	/**
	 * Non-ASCII samples such as ñ and € survive the round trip only if the tools use this same
	 * charset.
	 */
	private static final Charset CS = Charset.defaultCharset();
	/**
	 * Group 1 captures the tag name for both opening and closing tags, so </i> gives i.
	 */
	private static final String TAG_REGEXP = "-patternRegExp=</?(\\w+)>";

	@Test
	void testReplacerRewritesTagsOfOneFileKeepingNonAsciiText(@TempDir(factory = MainParamsTempDir.class) final Path dir) throws Exception {
		// Map lines have the form #from# whitespace #to#; the line not a line lacks that form and
		// is expected to be ignored, while b maps to strong and i maps to em.
		Files.writeString(dir.resolve("map.txt"), "#b#  #strong#\nnot a line\n#i#\t#em#\n", CS);
		// The u tag has no map entry, so it must come out unchanged.
		Files.writeString(dir.resolve("in.html"), "<p>Año <b>€</b> <i>ñ</i> <u>x</u></p>", CS);
		TestReplacer.main(new String[] {TAG_REGEXP, "-mapFile=" + dir.resolve("map.txt"),
										"-srcFile=" + dir.resolve("in.html"), "-destFile=" + dir.resolve("out.html"),
										"-logFile=" + dir.resolve("rep.log")});
		assertEquals("<p>Año <strong>€</strong> <em>ñ</em> <u>x</u></p>", Files.readString(dir.resolve("out.html"), CS));
		final String log = Files.readString(dir.resolve("rep.log"), CS);
		// The log holds each map entry as a tab followed by b -> strong, and each replacement made
		// as From: </i> - To: </em>.
		assertTrue(log.contains("\tb -> strong") && log.contains("From: </i> - To: </em>"), log);
	}

	@Test
	void testReplacerRunsWithoutLogFile(@TempDir(factory = MainParamsTempDir.class) final Path dir) throws Exception {
		Files.writeString(dir.resolve("map.txt"), "#b#  #strong#\n", CS);
		Files.writeString(dir.resolve("in.html"), "<b>x</b>", CS);
		final PrintStream stdOut = System.out;
		final ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Output is captured to check that omitting -logFile prints no exception trace; the
		// finally block restores it.
		System.setOut(new PrintStream(captured, true));
		try {
			TestReplacer.main(new String[] {TAG_REGEXP, "-mapFile=" + dir.resolve("map.txt"),
											"-srcFile=" + dir.resolve("in.html"), "-destFile=" + dir.resolve("out.html")});
		} finally {
			System.setOut(stdOut);
		}
		assertFalse(captured.toString().contains("Exception"), captured.toString());
		assertEquals("<strong>x</strong>", Files.readString(dir.resolve("out.html"), CS));
	}

	@Test
	void directoryReplacerRewritesFilteredFilesInPlaceAndReportsEveryDirectory(@TempDir final Path dir) throws Exception {
		Files.createDirectories(dir.resolve("s1/s2"));
		Files.writeString(dir.resolve("s1/s2/a.html"), "<b>a</b>", CS);
		Files.writeString(dir.resolve("s1/keep.txt"), "<b>k</b>", CS);
		Files.writeString(dir.resolve("map.txt"), "#b#  #strong#\n", CS);
		// The table is loaded once and shared by the replacer; an empty path gives null rather
		// than an empty map.
		final Map table = ReplacerTranslationTableLoader.loadTranslationTable(dir.resolve("map.txt").toString());
		assertNull(ReplacerTranslationTableLoader.loadTranslationTable(""));

		final List<String> dirEvents = new ArrayList<>();
		// Subclassing ReplaceEventLogger records only the directory events, while the other events
		// keep its behaviour.
		final ReplaceEventListener listener = new ReplaceEventLogger() {
			@Override
			public void directoryEntering(final Map context, final String dirName) { dirEvents.add("in " + dirName); }
			@Override
			public void directoryExiting(final Map context, final String dirName) { dirEvents.add("out " + dirName); }
		};
		final Map context = new HashMap();
		// Only file names matching .*\.html are rewritten, so keep.txt stays as it was.
		new DirectoryReplacer(listener).doReplace(context, dir.toString(), ".*\\.html",
												  new PatternMatchTableBasedCharReplacer("</?(\\w+)>", table, listener),
												  new FilteredFileReplacer("<", ">", listener));
		assertEquals("<strong>a</strong>", Files.readString(dir.resolve("s1/s2/a.html"), CS));
		// The original content survives in a.html.bak next to the rewritten file.
		assertEquals("<b>a</b>", Files.readString(dir.resolve("s1/s2/a.html.bak"), CS));
		assertEquals("<b>k</b>", Files.readString(dir.resolve("s1/keep.txt"), CS));
		// Events nest depth first: s1 in, s2 in, s2 out, s1 out, and the root directory itself is
		// not reported.
		assertEquals(List.of("in s1", "in s2", "out s2", "out s1"), dirEvents);
	}
}
