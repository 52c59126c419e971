/*
 * Builds a two-paragraph A4 Word document in memory, passes its bytes and a placeholder map to
 * DocUtils.convert, and checks the text read back from the resulting PDF through the Pdf helper.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

class DocUtilsTest {

	@Test
	void modeloDocxViraPdfComOsValores() throws Exception {
		XWPFDocument modelo = new XWPFDocument();
		modelo.createStyles();
		// página A4 com margens, como num modelo feito no Word
		CTSectPr secao = modelo.getDocument().getBody().addNewSectPr();
		// Sizes are in twentieths of a point: 11906 by 16838 is A4, and 1440 gives one-inch
		// margins.
		secao.addNewPgSz().setW(BigInteger.valueOf(11906));
		secao.getPgSz().setH(BigInteger.valueOf(16838));
		CTPageMar margens = secao.addNewPgMar();
		BigInteger margem = BigInteger.valueOf(1440);
		margens.setTop(margem);
		margens.setBottom(margem);
		margens.setLeft(margem);
		margens.setRight(margem);
		modelo.createParagraph().createRun().setText("Declaramos que %nome% cursa %curso%.");
		modelo.createParagraph().createRun().setText("Observação: %obs%");
		ByteArrayOutputStream docx = new ByteArrayOutputStream();
		modelo.write(docx);

		Map<String, Object> valores = new HashMap<>();
		valores.put("%nome%", "Ana Souza");
		valores.put("%curso%", "Direito");
		// A null value must leave neither the placeholder nor the word null in the output, as the
		// last two asserts check.
		valores.put("%obs%", null);
		// A key with no matching placeholder in the document must not break the conversion.
		valores.put("%ausente%", "nada");

		Pdf pdf = new Pdf(DocUtils.convert(docx.toByteArray(), valores));
		assertTrue(pdf.texto.contains("Declaramos que Ana Souza cursa Direito."));
		assertTrue(pdf.texto.contains("Observação:"));
		assertFalse(pdf.texto.contains("%obs%"));
		assertFalse(pdf.texto.contains("null"));
	}
}
