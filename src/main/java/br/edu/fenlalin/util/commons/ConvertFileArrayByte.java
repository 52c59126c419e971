/*
 * Reads a whole file into a byte array through Files.readAllBytes, so the entire content is held
 * in memory at once.
 */
package br.edu.fenlalin.util.commons;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ConvertFileArrayByte {

	public static byte[] createArrayByteFile(File arquivo) throws IOException {
		return Files.readAllBytes(arquivo.toPath());
	}
}
