/*
 * Exercises the file helpers against real files in JUnit temporary folders: DirectoryWalker and
 * DirectoryExtractor traversal, FileUtils reading, writing, copying, renaming and name splitting,
 * zip creation, listing and extraction in FileCompressorUtils, and ResourcesLoader lookup on the
 * classpath or on disk. Each test builds its own tree under its temporary folder, so the expected
 * names, sets and contents follow only from what that test writes.
 */
package com.solmevo.r01f.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolsTest {

	/**
	 * Wraps a string as UTF-8 bytes, the stream form the FileUtils and zip helpers take as
	 * content.
	 */
	private static InputStream _is(final String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}
	private static String _read(final Path p) throws IOException {
		return Files.readString(p, StandardCharsets.UTF_8);
	}

	@Test
	void walkerReturnsEveryItemAndPairsEnterAndExitEvents(@TempDir final Path root) throws IOException {
		Files.createDirectories(root.resolve("a/aa"));
		Files.createDirectories(root.resolve("b"));
		Files.writeString(root.resolve("top.txt"), "t");
		Files.writeString(root.resolve("a/aa/deep.txt"), "d");
		Files.writeString(root.resolve("b/skip.log"), "s");
		final List<String> events = new ArrayList<>();
		// The filter only lets .txt files through, yet directories are still returned: the walk
		// yields top.txt, deep.txt and the directories a, aa and b, while skip.log is left out.
		final DirectoryWalker walker = new DirectoryWalker(root.toString(), new DirectoryWalkerEventListener() {
			public void file(final File f) { events.add("file " + f.getName()); }
			public void enteringDirectory(final File d) { events.add("enter " + d.getName()); }
			public void exitingDirectory(final File d) { events.add("exit " + d.getName()); }
		}, f -> f.getName().endsWith(".txt"));
		final Set<String> items = new HashSet<>();
		while (walker.hasNext()) items.add(((File)walker.next()).getName());

		// A set is used, so the order in which items come back is not checked.
		assertEquals(Set.of("top.txt", "a", "aa", "deep.txt", "b"), items);
		// Eight events: a file event each for top.txt and deep.txt, plus enter and exit for each
		// of a, aa and b; the root itself gets no exit event.
		assertEquals(8, events.size());
		for (final String dir : new String[] {"a", "aa", "b"}) {
			assertTrue(events.indexOf("enter " + dir) < events.indexOf("exit " + dir), events.toString());
		}
		// aa is left before its parent a, so exits follow depth-first order.
		assertTrue(events.indexOf("exit aa") < events.indexOf("exit a"));
		assertFalse(events.contains("exit " + root.toFile().getName()));
	}

	@Test
	void extractorCollectsFilesAndDirectoriesByFilter(@TempDir final Path root) throws IOException {
		Files.createDirectories(root.resolve("x/y"));
		Files.writeString(root.resolve("x/y/f.txt"), "f");
		final DirectoryExtractor ex = new DirectoryExtractor(root.toString());
		// getFiles returns only regular files, so x and x/y are absent even though the filter
		// accepts everything.
		assertEquals(List.of(root.resolve("x/y/f.txt").toFile()), new ArrayList<>(ex.getFiles(f -> true)));
		// The root itself is offered to the directory filter, so it is excluded here to leave x
		// and then x/y, parent before child.
		final Collection dirs = ex.getDirectories(f -> !f.equals(root.toFile()));
		assertEquals(List.of(root.resolve("x").toFile(), root.resolve("x/y").toFile()), new ArrayList<>(dirs));
	}

	@Test
	void fileUtilsCreateParentFoldersOfAbsolutePaths(@TempDir final Path root) throws IOException {
		final File saved = root.resolve("n1/n2/saved.txt").toFile();
		// saveFile creates the missing n1/n2 folders before writing.
		FileUtils.saveFile(saved, _is("uno\n"));
		// The append keeps the earlier contents, so the file holds both parts byte for byte, CRLF
		// included.
		FileUtils.appendToFile(saved, _is(" dos \r\n\r\ntres"), false);
		assertEquals("uno\n dos \r\n\r\ntres", _read(saved.toPath()));
		// readLinesFromFile trims each line and drops empty ones: " dos " becomes "dos" and the
		// blank line between the CRLFs disappears.
		assertEquals(List.of("uno", "dos", "tres"), FileUtils.readLinesFromFile(saved));

		FileUtils.writeToFile(root.resolve("w/new.txt").toFile(), "é", true);
		assertEquals("é", _read(root.resolve("w/new.txt")));
		// Unlike saveFile, appending to a file that does not exist fails with IOException.
		assertThrows(IOException.class, () -> FileUtils.appendToFile(root.resolve("none.txt").toFile(), _is("x"), false));

		// Copying a directory copies its tree below the target, so n1/n2/saved.txt lands at
		// c1/c2/n2/saved.txt.
		FileUtils.copyFile(root.resolve("n1").toFile(), root.resolve("c1/c2").toFile());
		assertEquals(_read(saved.toPath()), _read(root.resolve("c1/c2/n2/saved.txt")));
		FileUtils.copyFile(saved, root.resolve("c3/single.txt").toFile());
		assertTrue(root.resolve("c3/single.txt").toFile().exists());

		FileUtils.renameFile(saved.getPath(), root.resolve("n1/n2/renamed.txt").toString());
		assertFalse(saved.exists());
		assertTrue(root.resolve("n1/n2/renamed.txt").toFile().exists());
	}

	@Test
	void fileUtilsSplitAndComposeNames() {
		// The split is at the last dot, and a name whose only dot is its first character gets a
		// null extension.
		assertArrayEquals(new String[] {"a.tar", "gz"}, FileUtils.splitFileNameAndExtension("a.tar.gz"));
		assertArrayEquals(new String[] {".profile", null}, FileUtils.splitFileNameAndExtension(".profile"));
		final String path = File.separator + "a" + File.separator + "b" + File.separator + "c.txt";
		// The leading separator yields no empty first element.
		assertArrayEquals(new String[] {"a", "b", "c.txt"}, FileUtils.splitFilePath(path));
		// Segments are joined with forward slashes and a trailing slash is added.
		assertEquals("a/b/", FileUtils.composePathFromPathSplitted(new String[] {"a", "b"}));
	}

	@Test
	void zipFilesAreCreatedListedAppendedAndExtracted(@TempDir final Path root) throws Exception {
		final Path src = Files.writeString(root.resolve("uno.txt"), "1");
		final String zip = root.resolve("out.zip").toString();
		// Each listed file is stored under the folder name dir inside the archive.
		FileCompressorUtils.createZipFile(zip, "dir", List.of(src.toString()), "UTF-8");
		// The appended entry goes into the existing archive under the exact path given, here a
		// deeper folder.
		FileCompressorUtils.appendToZipFile(zip, "dir/sub/dos.txt", _is("22"));
		final String listing = FileCompressorUtils.printContentsFromZipFile(zip).toString();
		// The listing names each entry and reports a total of 2 files.
		assertTrue(listing.contains("dir/uno.txt") && listing.contains("dir/sub/dos.txt") && listing.contains("2 ficheros"), listing);

		final Path target = Files.createDirectories(root.resolve("target"));
		// Extraction recreates the entry folders under target.
		FileCompressorUtils.extractContentsFromZipFile(zip, target.toString());
		assertEquals("1", _read(target.resolve("dir/uno.txt")));
		assertEquals("22", _read(target.resolve("dir/sub/dos.txt")));

		final File evil = root.resolve("evil.zip").toFile();
		// An archive is written with an entry named ../escaped.txt, which would resolve outside
		// the target folder.
		try (ZipArchiveOutputStream zos = new ZipArchiveOutputStream(evil)) {
			zos.putArchiveEntry(new ZipArchiveEntry("../escaped.txt"));
			zos.write('x');
			zos.closeArchiveEntry();
		}
		// Extraction refuses that entry with IOException and nothing is written beside the target.
		assertThrows(IOException.class, () -> FileCompressorUtils.extractContentsFromZipFile(evil.getPath(), target.toString()));
		assertFalse(root.resolve("escaped.txt").toFile().exists());
	}

	@Test
	void resourcesComeFromTheClasspathOrElseFromDisk(@TempDir final Path root) throws IOException {
		// A name starting with a slash is found on the classpath.
		try (InputStream is = ResourcesLoader.getResourceFileAsStream("/r01f.properties.xml")) {
			assertNotNull(is);
		}
		final Path onDisk = Files.writeString(root.resolve("disk.txt"), "d");
		// An absolute disk path that is not on the classpath is opened from the file system
		// instead.
		try (InputStream is = ResourcesLoader.getResourceFileAsStream(onDisk.toString())) {
			assertEquals('d', is.read());
		}
		// The same classpath resource also resolves to an existing File.
		assertTrue(ResourcesLoader.getResourceFileAsFile("/r01f.properties.xml").exists());
	}
}
