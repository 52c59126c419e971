package br.edu.fenlalin.util.commons.ireport.model;

/**
 * Os tipos de arquivo que o IReport aceita.
 */
public enum FormatoRelatorio {

	PDF("pdf"),
	RTF("rtf"),
	XLS("xls"),
	HTML("html"),
	CSV("csv"),
	ODL("odl");

	/**
	 * getFormato gives the lower-case extension, so PDF gives "pdf".
	 */
	private final String formato;

	FormatoRelatorio(String formato) {
		this.formato = formato;
	}

	public String getFormato() {
		return formato;
	}
}
