/*
 * Runs ZipUtil.zipFiles on files written into a JUnit temporary directory and reads the archive
 * back with java.util.zip. One test checks which entries are stored and what they contain. The
 * other checks how a write failure is reported.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {

	@TempDir
	Path pasta;

	@Test
	void arquivosDaPastaSemAsSubpastas() throws Exception {
		Path origem = Files.createDirectories(pasta.resolve("origem"));
		Files.write(origem.resolve("a.txt"), "conteudo a".getBytes());
		Files.write(origem.resolve("b.txt"), "b".getBytes());
		Files.createDirectories(origem.resolve("sub"));
		Files.write(origem.resolve("sub/c.txt"), "c".getBytes());

		// The saida folder does not exist yet, so zipFiles has to create it before the archive can
		// be read from there.
		assertTrue(ZipUtil.zipFiles(origem.toFile(), pasta.resolve("saida").toFile(), "arquivos.zip"));

		List<String> nomes = new ArrayList<>();
		try (ZipFile zip = new ZipFile(pasta.resolve("saida/arquivos.zip").toFile())) {
			for (ZipEntry entrada : Collections.list(zip.entries())) {
				nomes.add(entrada.getName());
			}
			assertEquals("conteudo a", new String(zip.getInputStream(zip.getEntry("a.txt")).readAllBytes()));
		}
		Collections.sort(nomes);
		// Entry order is not fixed, hence the sort. sub/c.txt must be absent, so only the
		// top-level files of the source folder are added.
		assertEquals(List.of("a.txt", "b.txt"), nomes);
	}

	@Test
	void erroDeEscritaVoltaComoException() throws Exception {
		// A regular file passed as the output folder makes the write fail. The failure must come
		// out as an exception whose message starts with the fixed prefix.
		File arquivo = Files.write(pasta.resolve("nao-e-pasta"), "x".getBytes()).toFile();
		Exception erro = assertThrows(Exception.class, () -> ZipUtil.zipFiles(pasta.toFile(), arquivo, "saida.zip"));
		assertTrue(erro.getMessage().startsWith("Ocorreu um erro ao tentar compactar."));
	}
}
