/*
 * Drives the three outputs of FolhaResposta: one sheet in a response, every sheet in one response,
 * and every sheet written to a folder. Barcode images are expected to be placed on the FileManager
 * while the PDF is built and removed afterwards, which noFileManager checks over HTTP. A barcode
 * value with a character that cannot be stored must make each entry point throw
 * ErroGerarFolhaResposta, and file names that climb out of the target folder must be refused. The
 * last test checks the HTML label and value divs the model builds from a type code.
 */
package br.edu.fenlalin.util.commons.avaliacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Pdf;
import br.edu.fenlalin.util.commons.avaliacao.exception.ErroGerarFolhaResposta;
import br.edu.fenlalin.util.commons.avaliacao.model.FolhaRespostaModel;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Usa o FileManager que stubs/servicos.sh inicia.
 */
class FolhaRespostaTest {

	/**
	 * A null code switches that barcode off through the boolean flag. tipo picks the label for
	 * titulo6: the tests expect RG for 2 and CPF for 3.
	 */
	static FolhaRespostaModel folha(String nome, String codigo1, String codigo2, int tipo) {
		FolhaRespostaModel folha = new FolhaRespostaModel();
		folha.setTitulo1("Processo Seletivo 2027");
		folha.setTitulo2("Prova Objetiva");
		folha.setTitulo5(nome);
		folha.setTitulo6("445566", tipo);
		folha.setTitulo7("2027001", 1);
		folha.setBarCode1(codigo1, codigo1 != null);
		folha.setBarCode2(codigo2, codigo2 != null);
		folha.setCodigoEmpresa(1);
		folha.setCodigoVerificador("1010");
		folha.setNomeArquivo("Folha " + nome);
		folha.setNomeArquivoZip("folhas");
		return folha;
	}

	/**
	 * Asks the FileManager for the image stored under the code. Any status other than 200 counts
	 * as absent.
	 */
	static boolean noFileManager(String codigo) throws IOException {
		URL url = new URL("http://127.0.0.1:18080/FileManager/getFileByPath?path=/barcodes/" + codigo + ".jpg");
		return ((HttpURLConnection) url.openConnection()).getResponseCode() == 200;
	}

	@Test
	void umaFolhaComOsCodigosDeBarras() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		FolhaResposta.geraFolhaResposta(folha("Ana", "1234567890", "ABC-998877", 1), response);

		assertEquals("application/pdf", response.getContentType());
		// The space in the file name becomes an underscore in the attachment name.
		assertEquals("attachment; filename=Folha_Ana.pdf", response.getHeader("Content-Disposition"));
		Pdf pdf = new Pdf(response.getContentAsByteArray());
		assertTrue(pdf.texto.contains("Ana"));
		assertTrue(pdf.texto.contains("RGM:"));
		// as duas imagens vêm do FileManager enquanto o PDF é feito, e depois são apagadas
		assertEquals(2, pdf.imagens);
		assertFalse(noFileManager("1234567890"));
		assertFalse(noFileManager("ABC-998877"));
		// o PDF passa por um arquivo temporário próprio, que não fica
		assertFalse(new File("Folha_Ana.pdf").exists());

		// um código de barras que não pode ser gravado não vira uma imagem vazia na folha
		assertThrows(ErroGerarFolhaResposta.class, () -> FolhaResposta.geraFolhaResposta(folha("Ana", "código€", null, 1), new MockHttpServletResponse()));
	}

	@Test
	void todasAsFolhasNaResposta() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Each model carries one barcode, so two images are expected in the combined PDF.
		FolhaResposta.geraAllFolhaRespostaZip(Arrays.asList(folha("Ana", "111222", null, 2), folha("Bia", "333444", null, 3)), response);

		// The combined download is named from nomeArquivoZip but with a .pdf extension.
		assertEquals("attachment; filename=folhas.pdf", response.getHeader("Content-Disposition"));
		Pdf pdf = new Pdf(response.getContentAsByteArray());
		assertTrue(pdf.texto.contains("Bia"));
		// RG and CPF come from the type codes 2 and 3. The RGM label of the single-sheet test does
		// not contain RG followed by a colon, so these checks stay distinct.
		assertTrue(pdf.texto.contains("RG:"));
		assertTrue(pdf.texto.contains("CPF:"));
		assertEquals(2, pdf.imagens);
		assertFalse(noFileManager("111222"));
		assertFalse(new File("folhas.pdf").exists());

		assertThrows(ErroGerarFolhaResposta.class, () -> FolhaResposta.geraAllFolhaRespostaZip(Arrays.asList(folha("Ana", "código€", null, 1)), new MockHttpServletResponse()));
	}

	@Test
	void todasAsFolhasNumaPasta() throws Exception {
		File pasta = Files.createTempDirectory("folhas").toFile();
		FolhaRespostaModel semRotulo = folha("Bia", "555666", null, 9);
		// The first sheet has no barcodes and the second uses type 9, outside the codes used
		// elsewhere, yet writing is still expected to succeed.
		assertTrue(FolhaResposta.geraAllFolhaRespostaOffiline(Arrays.asList(folha("Ana", null, null, 1), semRotulo), pasta));

		// The combined PDF is written inside the given folder under the nomeArquivoZip name.
		Pdf pdf = new Pdf(Files.readAllBytes(new File(pasta, "folhas.pdf").toPath()));
		assertTrue(pdf.texto.contains("445566"));
		assertTrue(pdf.texto.contains("Bia"));
		assertFalse(noFileManager("555666"));
		assertThrows(ErroGerarFolhaResposta.class, () -> FolhaResposta.geraAllFolhaRespostaOffiline(Arrays.asList(folha("Ana", "código€", null, 1)), pasta));

		// um nome de arquivo que sai da pasta é recusado
		FolhaRespostaModel fora = folha("Ana", null, null, 1);
		fora.setNomeArquivoZip("../fora");
		// With ../fora as the name, the method returns false and nothing is written beside the
		// folder.
		assertFalse(FolhaResposta.geraAllFolhaRespostaOffiline(Arrays.asList(fora), pasta));
		assertFalse(new File(pasta.getParentFile(), "fora.pdf").exists());
		fora.setNomeArquivo("../fora");
		// On the single-sheet path the same escape through nomeArquivo raises
		// ErroGerarFolhaResposta instead of returning false.
		assertThrows(ErroGerarFolhaResposta.class, () -> FolhaResposta.geraFolhaResposta(fora, new MockHttpServletResponse()));
	}

	@Test
	void rotulosPorTipo() {
		FolhaRespostaModel folha = new FolhaRespostaModel();
		folha.setTitulo6("1", 2);
		assertTrue(folha.getTitulo6().contains("<b>RG: </b>"));
		folha.setTitulo7("99", 2);
		// Label and value are two floated divs, with a space before the value.
		assertTrue(folha.getTitulo7().contains("<b>RG: </b></div> <div style='float:left;'> 99</div>"));
		folha.setTitulo7("outro", 5);
		// Type 5 leaves titulo7 unchanged, so the earlier 99 is still there and outro never
		// appears.
		assertTrue(folha.getTitulo7().contains("99"));
		folha.setTitulo5("Ana");
		// setTitulo5 takes no type code but still wraps the name in the same floated div.
		assertTrue(folha.getTitulo5().endsWith("<div style='float:left;'> Ana</div>"));
	}
}
