/*
 * Checks that R01FLog builds java.util.logging loggers from the application's log configuration. A
 * dotted name resolves to the logger of its declared component or of the application, with the
 * more restrictive level. Many threads asking at once for a new logger must still get one handler.
 * It also checks that SimpleFileLogger writes its text between start and stop and closes the file
 * with an end marker.
 */
package com.solmevo.r01f.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class R01FLogTest {

	@Test
	void loggerIsConfiguredFromTheApplicationLogNode() throws Exception {
		// The name tst.any resolves to the application logger, so the level, the single handler,
		// its formatter and the file path asserted below all come from the tst log node.
		Logger log = R01FLog.to("tst.any");
		assertEquals("tst",log.getName());				// undeclared component: the application's logger
		assertEquals(Level.FINE,log.getLevel());
		Handler[] handlers = log.getHandlers();
		assertEquals(1,handlers.length);				// handler id "file" gives a FileHandler
		assertTrue(handlers[0].getFormatter() instanceof DateTimeLogFormatter);
		log.info("hola desde el test");
		// Flushing the handler before reading makes sure the message has reached
		// target/logs/tst/tst.log even if the handler buffers its output.
		handlers[0].flush();
		String logged = new String(Files.readAllBytes(new File("target/logs/tst/tst.log").toPath()),"UTF-8");
		assertTrue(logged.contains("hola desde el test"));
	}

	@Test
	void componentLevelIsTheMoreRestrictive() {
		// A declared component keeps its own name and takes the stricter of its level and the
		// application's: tst.quiet gives SEVERE, while tst.other reports the application's FINE.
		assertEquals(Level.SEVERE,R01FLog.getLogLevel("tst.quiet"));
		assertEquals(Level.FINE,R01FLog.getLogLevel("tst.other"));
		assertEquals("tst.quiet",R01FLog.to("tst.quiet").getName());
		// without a log node: everything, to the console
		assertEquals(Level.ALL,R01FLog.getLogLevel("nolog.x"));
		// the framework's shipped file
		assertEquals(Level.INFO,R01FLog.getLogLevel("r01f"));
		assertEquals(Level.ALL,R01FLog.getLogLevel("r01f.test"));
	}

	@Test
	void aLoggerAskedForByManyThreadsAtOnceGetsOneHandler() throws Exception {
		// Twenty fresh application codes make each round ask for a logger that does not exist yet,
		// which is when concurrent creation could attach a second handler.
		for (int app = 0; app < 20; app++) {
			String appCode = "race" + app;
			// The barrier releases all eight tasks together so their R01FLog.to calls overlap, and
			// the pool has exactly eight threads so no task is left waiting forever at the
			// barrier.
			CyclicBarrier start = new CyclicBarrier(8);
			ExecutorService pool = Executors.newFixedThreadPool(8);
			List<Future<Logger>> loggers = new ArrayList<>();
			for (int t = 0; t < 8; t++) loggers.add(pool.submit(() -> { start.await(); return R01FLog.to(appCode); }));
			// Each future is bounded to ten seconds, so a deadlock inside R01FLog.to fails the
			// test instead of hanging it.
			for (Future<Logger> logger : loggers) assertEquals(1,logger.get(10,TimeUnit.SECONDS).getHandlers().length,appCode);
			pool.shutdown();
		}
	}

	@Test
	void simpleFileLoggerWritesItsFile(@TempDir File dir) throws Exception {
		File f = new File(dir,"simple.log");
		SimpleLogger logger = new SimpleFileLogger(f.getPath());
		logger.start();
		logger.write("uno ");
		logger.writeln("dos");
		// stop is what appends the end-of-logfile line checked below, so the file is read only
		// after it.
		logger.stop();
		String text = new String(Files.readAllBytes(f.toPath()),"UTF-8");
		assertTrue(text.contains("uno dos"));
		assertTrue(text.contains("<< END OF LOGFILE >>"));
	}
}
