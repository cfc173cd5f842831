/*
 * Runs the command-line search tools TestSearch and LinkFinder against files written in a
 * temporary folder. It then compares the sorted result lines of their logs with the lines
 * expected. Arguments go in as -name=value strings, either directly or through a parameter file.
 * The folder comes from MainParamsTempDir so that its path passes the parameter parser.
 */
package com.solmevo.r01f.textsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solmevo.r01f.util.MainParamsTempDir;

class TextSearchTest {
	/**
	 * The expected log lines end in the text this capturing group takes, for example one.html.
	 */
	private static final String LINK_REGEXP = "-patternRegExp=<a href=\"(.*)\">";

	/** Lineas de resultado del log: las que no son de cabecera ni vacias */
	private static List<String> _matches(final Path log) throws IOException {
		// Sorting makes the comparison independent of the order in which matches or files are
		// logged.
		return Files.readAllLines(log).stream()
					.filter(l -> !l.isEmpty() && !l.startsWith("#"))
					.sorted().collect(Collectors.toList());
	}
	/**
	 * Builds an expected log line from three parts: the path with separators turned into '|', the
	 * path itself, and the found text. On Unix, /tmp/r01f1/page.html and one.html give
	 * |tmp|r01f1|page.html|/tmp/r01f1/page.html|one.html.
	 */
	private static String _line(final Path file, final String found) {
		return file.toString().replace(java.io.File.separatorChar, '|') + "|" + file + "|" + found;
	}

	@Test
	void testSearchLogsEveryMatchingTagOfOneFile(@TempDir(factory = MainParamsTempDir.class) final Path dir) throws IOException {
		// Two anchors sit on separate lines; the img tag has no href, so exactly two result lines
		// are expected.
		final Path page = Files.writeString(dir.resolve("page.html"), "<p><a href=\"one.html\">1</a><img src=\"i.png\"/>\n<a href=\"two.html\">2</a></p>");
		TestSearch.main(new String[] {LINK_REGEXP, "-srcFile=" + page, "-logFile=" + dir.resolve("s.log")});
		assertEquals(List.of(_line(page, "one.html"), _line(page, "two.html")), _matches(dir.resolve("s.log")));
	}

	@Test
	void linkFinderSearchesAFilteredTreeWithArgumentsFromAFile(@TempDir(factory = MainParamsTempDir.class) final Path tmp) throws IOException {
		// The walk logs canonical paths
		final Path dir = tmp.toRealPath();
		Files.createDirectories(dir.resolve("site/en"));
		final Path index = Files.writeString(dir.resolve("site/index.html"), "<a href=\"a.html\">a</a>");
		final Path en = Files.writeString(dir.resolve("site/en/e.html"), "<a href=\"e.html\">e</a>");
		// This file holds a matching anchor but is left out by -fileFilterExpr=.*\.html, so
		// no.html must not appear in the log.
		Files.writeString(dir.resolve("site/notes.txt"), "<a href=\"no.html\">x</a>");
		// The parameter file holds one -name=value argument per line; LinkFinder itself only
		// receives -paramFile.
		final Path params = Files.writeString(dir.resolve("params.txt"),
				"# LinkFinder\n" + LINK_REGEXP + "\n-dir=" + dir.resolve("site") + "\n-fileFilterExpr=.*\\.html\n-logFile=" + dir.resolve("l.log") + "\n");
		LinkFinder.main(new String[] {"-paramFile=" + params});
		// The expected list is sorted as well, because _matches sorts and the order in which
		// site/en and site/index.html are walked is not fixed.
		assertEquals(List.of(_line(en, "e.html"), _line(index, "a.html")).stream().sorted().collect(Collectors.toList()),
					 _matches(dir.resolve("l.log")));
	}
}
