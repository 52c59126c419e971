/*
 * Mutable bean describing one report request: identity fields for the report, ordered parameters,
 * window target settings and three flags. The identity strings start null, while target and
 * windowSpecification start as empty strings and the parameter map starts empty.
 */
package br.edu.fenlalin.util.commons.ireport.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Um relatório do servidor iReport; cada parâmetro é {valor, tipo}. Um target vazio abre o relatório no iframe oculto.
 */
public class IReportModel {

	private String repVersion;
	private String application;
	private String repSource;
	private String repType;
	private String repName;
	/**
	 * LinkedHashMap keeps parameters in the order they were added; each value array is meant to
	 * hold two entries, but nothing here checks its length.
	 */
	private Map<String, Object[]> parameters = new LinkedHashMap<>();
	private String target = "";
	private String windowSpecification = "";
	private boolean autoEscape;
	private boolean autoPrint;
	private boolean debugMode;

	public String getRepVersion() {
		return repVersion;
	}

	public void setRepVersion(String repVersion) {
		this.repVersion = repVersion;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getRepSource() {
		return repSource;
	}

	public void setRepSource(String repSource) {
		this.repSource = repSource;
	}

	public String getRepType() {
		return repType;
	}

	public void setRepType(String repType) {
		this.repType = repType;
	}

	public String getRepName() {
		return repName;
	}

	public void setRepName(String repName) {
		this.repName = repName;
	}

	public Map<String, Object[]> getParameters() {
		return parameters;
	}

	/**
	 * Swapping in a map without insertion order, or null, loses the ordered, non-null default.
	 */
	public void setParameters(Map<String, Object[]> parameters) {
		this.parameters = parameters;
	}

	public String getTarget() {
		return target;
	}

	/**
	 * Setting null here replaces the empty-string default, so a caller testing for an empty target
	 * would then see null instead.
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	public String getWindowSpecification() {
		return windowSpecification;
	}

	public void setWindowSpecification(String windowSpecification) {
		this.windowSpecification = windowSpecification;
	}

	public boolean isAutoEscape() {
		return autoEscape;
	}

	public void setAutoEscape(boolean autoEscape) {
		this.autoEscape = autoEscape;
	}

	public boolean isAutoPrint() {
		return autoPrint;
	}

	public void setAutoPrint(boolean autoPrint) {
		this.autoPrint = autoPrint;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
