/*
 * Checks the JavaScript that IReport.buildScript builds to open a report: a URL to the Report
 * servlet under the model's version, carrying source, type, page size, name and numbered pname,
 * pvalue and ptype fields for each parameter. modelo fills a valid model with an integer parameter
 * and a text parameter whose value has spaces, a quote and an ampersand, so escaping is visible in
 * each mode.
 */
package br.edu.fenlalin.util.commons.ireport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.ireport.exception.IReportException;
import br.edu.fenlalin.util.commons.ireport.model.IReportModel;

import org.junit.jupiter.api.Test;

class IReportTest {

	static IReportModel modelo() {
		IReportModel modelo = new IReportModel();
		modelo.setRepVersion("ireport5");
		modelo.setApplication("alunos");
		modelo.setRepSource("boletim.jasper");
		modelo.setRepType("pdf");
		modelo.setRepName("Boletim");
		modelo.getParameters().put("rgm", new Object[] {12345, "I"});
		modelo.getParameters().put("nome", new Object[] {"Ana O'Neil & cia", "S"});
		return modelo;
	}

	@Test
	void scriptNoIframeOcultoComImpressao() throws Exception {
		IReportModel modelo = modelo();
		modelo.setAutoEscape(true);
		modelo.setAutoPrint(true);
		// With autoEscape, values are URL-encoded (space %20, quote %27, ampersand %26). The
		// ampersands between fields become \x26 so the URL can sit inside the single-quoted
		// JavaScript string. autoPrint adds a print() call on the hidden iframe, which is created
		// if it is missing.
		String script = IReport.buildScript(modelo);

		assertTrue(script.startsWith("if(window.frames['ireport_export_iframe'] === undefined){"));
		assertTrue(script.contains(".print();"));
		assertTrue(script.endsWith("window.open('/ireport5/Report?report=/alunos/boletim.jasper\\x26type=pdf\\x26psize=2\\x26repName=Boletim"
				+ "\\x26pname_1=rgm\\x26pvalue_1=12345\\x26ptype_1=I"
				+ "\\x26pname_2=nome\\x26pvalue_2=Ana%20O%27Neil%20%26%20cia\\x26ptype_2=S','ireport_export_iframe','');"));
		// With no target set, buildScript is expected to write the hidden iframe's name back onto
		// the model.
		assertEquals("ireport_export_iframe", modelo.getTarget());
	}

	@Test
	void scriptNumaJanela() throws Exception {
		IReportModel modelo = modelo();
		modelo.setTarget("_blank");
		modelo.setWindowSpecification("width=800");
		String script = IReport.buildScript(modelo);
		assertTrue(script.startsWith("window.open('/ireport5/Report?"));
		// Without autoEscape the value stays raw, but the quote and ampersand still become the
		// JavaScript escapes \x27 and \x26.
		assertTrue(script.contains("pvalue_2=Ana O\\x27Neil \\x26 cia"));
		assertTrue(script.endsWith("','_blank','width=800');"));
	}

	@Test
	void versaoOuTipoInvalido() {
		IReportModel versao = modelo();
		versao.setRepVersion("ireport9");
		// An unknown version and an unknown file type each raise IReportException with its own
		// message.
		assertEquals("Versão de iReport inválido...", assertThrows(IReportException.class, () -> IReport.buildScript(versao)).getMessage());
		IReportModel tipo = modelo();
		tipo.setRepType("docx");
		assertEquals("Extensão de arquivo inválido...", assertThrows(IReportException.class, () -> IReport.buildScript(tipo)).getMessage());
	}
}
