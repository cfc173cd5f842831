package com.solmevo.r01f.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.extension.AnnotatedElementContext;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.io.TempDirFactory;

/**
 * Directorio temporal sin '-' en el nombre (JUnit usa "junit-..."), ya que los parametros
 * alfanumericos de {@link MainParamsParser} solo admiten [\_/:.a-zA-Z0-9]
 */
public class MainParamsTempDir implements TempDirFactory {
	@Override
	public Path createTempDirectory(final AnnotatedElementContext elementContext, final ExtensionContext extensionContext) throws IOException {
		return Files.createTempDirectory("r01f");
	}
}
