package br.edu.fenlalin.util.commons;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.poi.xwpf.converter.core.XWPFConverterException;
import org.apache.poi.xwpf.converter.pdf.PdfConverter;
import org.apache.poi.xwpf.converter.pdf.PdfOptions;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import pl.jsolve.templ4docx.core.Docx;
import pl.jsolve.templ4docx.core.VariablePattern;
import pl.jsolve.templ4docx.variable.TextVariable;
import pl.jsolve.templ4docx.variable.Variables;

/**
 * Classe de Utilidades Genéricas para Geração de Documentos Docx/PDF.
 */
public abstract class DocUtils {

	/**
	 * Método que converte um Arquivo Documento Docx para PDF substituindo as variáveis do Template
	 * @param byteArray -> Byte do Documento Template Docx (byte[]).
	 * @param parameters -> Map de Chave e Valor para substituição.
	 * @return byte do arquivo PDF resultante.
	 */
	public static byte[] convert(byte[] byteArray, Map<String, Object> parameters)
	{
		// Any IOException or converter failure is printed and the method returns null, so callers
		// must check for null instead of catching.
		try
		{
			InputStream is = new ByteArrayInputStream(byteArray);
			Docx docx = new Docx(is);
			// Template variables are written as %name%, so each map key must include the percent
			// signs to match anything in the document.
			docx.setVariablePattern(new VariablePattern("%", "%"));

			XWPFDocument documento = docx.getXWPFDocument();
			XWPFWordExtractor extrator = new XWPFWordExtractor(documento);

			Variables vars = new Variables();

			for(Entry<String, Object> entry : parameters.entrySet())
			{
				// Keys whose text does not appear in the document are skipped; the extracted text
				// is read again on every pass of the loop.
				if(extrator.getText().contains(entry.getKey()))
				{
					// A null value becomes an empty string, so the placeholder is removed instead
					// of printed as "null".
					vars.addTextVariable(new TextVariable(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString()));
				}
			}
			docx.fillTemplate(vars);

			PdfOptions options = PdfOptions.create();
			// The PDF goes through a temporary file in the working directory; the random suffix
			// keeps concurrent calls from sharing a file name.
			File file = new File("tmp-"+Math.random()+".pdf");
			byte[] b;
			try {
				try(OutputStream out = new FileOutputStream(file);) {
					PdfConverter.getInstance().convert(documento, out, options);
				}

				b = ConvertFileArrayByte.createArrayByteFile(file);
			} finally {
				// The temporary file is deleted after its bytes are read back, or when the
				// conversion or the read fails.
				file.delete();
			}

			return b;
		}
		catch(IOException | XWPFConverterException ex)
		{
			System.out.println("Error while converting docx to pdf... Details: "+ex);
		}

		return null;
	}
}
