package br.edu.fenlalin.util.commons.ireport.model;

/**
 * As versões do servidor de relatórios que o IReport aceita.
 */
public enum IReportType {

	IREPORT3("ireport3"),
	IREPORT5("ireport5");

	/**
	 * getType gives the lower-case code, so IREPORT5 gives "ireport5".
	 */
	private final String type;

	IReportType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
