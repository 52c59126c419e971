/*
 * Runs the photo import end to end against a real folder and database. The test seeds the folder
 * with two images and one text file, clears matching rows, calls ImportacaoFotos.main, then checks
 * both mig.alufot and where each file ended up.
 */
package br.edu.fenlalin.util.commons.migracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Banco;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * O programa lê a pasta fixa do código e grava no banco local.
 */
class ImportacaoFotosTest {

	static final Path PASTA = Paths.get("/media/filemanager/fotos/FOTOS_ALUNOS/");

	@AfterEach
	void apagaAPasta() throws Exception {
		try (Stream<Path> arquivos = Files.walk(PASTA)) {
			// Reverse order puts each entry before its parent folder, so files are deleted first.
			// File::delete returns false rather than throwing when a folder is not empty.
			arquivos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	@Test
	void importaAsImagensEMoveParaImportadas() throws Exception {
		Files.createDirectories(PASTA.resolve("importadas"));
		Files.write(PASTA.resolve("12345.jpg"), new byte[] {1, 2, 3});
		Files.write(PASTA.resolve("678.foto.png"), new byte[] {4, 5});
		Files.write(PASTA.resolve("999.txt"), new byte[] {6});
		// Clears rows that a previous run may have left, so the query below sees only this run.
		Banco.executa("delete from mig.alufot where rgm_alun in (123450, 6780, 9990)");

		ImportacaoFotos.main(new String[0]);

		// Rows come in descending rgm_alun, so 123450 comes before 6780. For example, 12345.jpg
		// with three bytes is expected as 123450, sit_mig 1, length 3, while 999.txt yields no
		// row.
		assertEquals(Arrays.asList(Arrays.asList("123450", "1", "12345.jpg", "3"), Arrays.asList("6780", "1", "678.foto.png", "2")),
				Banco.consulta("select rgm_alun, sit_mig, arquivo_base, length(foto_bl) from mig.alufot where rgm_alun in (123450, 6780, 9990) order by rgm_alun desc"));
		assertTrue(Files.exists(PASTA.resolve("importadas/12345.jpg")));
		assertTrue(Files.exists(PASTA.resolve("importadas/678.foto.png")));
		assertTrue(Files.exists(PASTA.resolve("999.txt")));
	}
}
