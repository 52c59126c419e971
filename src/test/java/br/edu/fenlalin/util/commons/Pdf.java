/*
 * Parses generated PDF bytes with PDFBox so tests can check the extracted text, the page count and
 * the number of image XObjects the pages reference. The constructor fills all three final fields
 * and closes the document before returning.
 */
package br.edu.fenlalin.util.commons;

import java.io.IOException;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Lê de volta o que os testes precisam de um PDF: o texto, as páginas e as imagens.
 */
public class Pdf {

	public final String texto;
	public final int paginas;
	public final int imagens;

	public Pdf(byte[] bytes) throws IOException {
		// The four-byte header check makes non-PDF output fail with a readable IOException. Input
		// shorter than four bytes throws from the String constructor instead.
		if (!new String(bytes, 0, 4, "ISO-8859-1").equals("%PDF")) {
			throw new IOException("não é um PDF");
		}
		try (PDDocument documento = PDDocument.load(bytes)) {
			texto = new PDFTextStripper().getText(documento);
			paginas = documento.getNumberOfPages();
			int total = 0;
			for (PDPage pagina : documento.getPages()) {
				PDResources recursos = pagina.getResources();
				for (COSName nome : recursos.getXObjectNames()) {
					// Only image XObjects are counted, so form XObjects are skipped. An image
					// listed in the resources of several pages counts once per page.
					if (recursos.getXObject(nome) instanceof PDImageXObject) {
						total++;
					}
				}
			}
			imagens = total;
		}
	}
}
