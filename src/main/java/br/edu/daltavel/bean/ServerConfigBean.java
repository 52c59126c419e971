/*
 * Holds the loaded configuration values as plain private fields, each with a getter that returns
 * it and a setter that stores the argument unchanged, with no validation or defaults.
 * ServerConfigBase creates one instance, calls every setter with a system-property value and then
 * publishes the instance, after which only getters are called. Nothing here synchronizes, so
 * sharing an instance across threads depends on all setters running before it is published, as
 * ServerConfigBase does through its volatile field.
 */
package br.edu.daltavel.bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null until its setter
 * is called.
 */
public class ServerConfigBean {

	private String home;
	private String url;
	/**
	 * ServerConfigBase fills this from the home property, so in the shared instance it equals
	 * home.
	 */
	private String alunos;
	private String pdfServerUrl;
	private String rootServerUrl;
	private String bibliServerUrl;
	private String pagcsServerUrl;
	private String cieloServerUrl;
	private String pglServerUrl;
	private String caaServerUrl;
	private String componentesVbvServerUrl;
	private String gis2006ServerUrl;
	private String eleicoesServerUrl;
	private String eventosServerUrl;
	private String portalServerUrl;
	private String alunosServerUrl;
	private String secServerUrl;
	private String cssServerUrl;
	private String boletoServerUrl;
	private String imagesServerUrl;
	private String sisposServerUrl;
	private String vestibularServerUrl;
	private String siaaServerUrl;
	private String fileManagerServerUrl;
	private String bdInfo;
	/**
	 * This is a boxed Long and is null until set. The value ServerConfigBase passes is the
	 * autoboxed result of Long.parseLong, so the shared instance never holds null here.
	 */
	private Long timeoutInSeconds;
	private String soltransUdfServerUrl;
	private String soltransServerUrl;
	
	/**
	 * Filled from the dirFileManager property and exposed by ServerConfigBase as
	 * getDiretorioFileManager.
	 */
	private String filemanagerDiretorio;
	/**
	 * Filled from the dirFileManagerLocal property.
	 */
	private String filemanagerDiretorioTemp;
	/**
	 * Filled from the dirFileManagerBkp property.
	 */
	private String filemanagerDiretorioBkp;
	
	private String diretorioAbby;
	private String diretorioSis;
	/**
	 * Filled from the iReportServerUrl property; its accessors keep the lowercase i right after
	 * get and set.
	 */
	private String iReportServerUrl;
	
	/**
	 * Returns the stored reference itself. With no defaults, an unset property yields null here.
	 */
	public String getHome() {
		return home;
	}

	/**
	 * Accepts null and overwrites any earlier value; ServerConfigBase calls each setter once per
	 * load attempt.
	 */
	public void setHome(String home) {
		this.home = home;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlunos() {
		return alunos;
	}

	public void setAlunos(String alunos) {
		this.alunos = alunos;
	}

	public String getPdfServerUrl() {
		return pdfServerUrl;
	}

	public void setPdfServerUrl(String pdfServerUrl) {
		this.pdfServerUrl = pdfServerUrl;
	}

	public String getRootServerUrl() {
		return rootServerUrl;
	}

	public void setRootServerUrl(String rootServerUrl) {
		this.rootServerUrl = rootServerUrl;
	}

	public String getBibliServerUrl() {
		return bibliServerUrl;
	}

	public void setBibliServerUrl(String bibliServerUrl) {
		this.bibliServerUrl = bibliServerUrl;
	}

	public String getPagcsServerUrl() {
		return pagcsServerUrl;
	}

	public void setPagcsServerUrl(String pagcsServerUrl) {
		this.pagcsServerUrl = pagcsServerUrl;
	}

	public String getCieloServerUrl() {
		return cieloServerUrl;
	}

	public void setCieloServerUrl(String cieloServerUrl) {
		this.cieloServerUrl = cieloServerUrl;
	}

	public String getPglServerUrl() {
		return pglServerUrl;
	}

	public void setPglServerUrl(String pglServerUrl) {
		this.pglServerUrl = pglServerUrl;
	}
	

	public String getBdInfo() {
		return bdInfo;
	}
	

	public void setBdInfo(String bdInfo) {
		this.bdInfo = bdInfo;
	}
	
	
	public String getCaaServerUrl() {
		return caaServerUrl;
	}

	public void setCaaServerUrl(String caaServerUrl) {
		this.caaServerUrl = caaServerUrl;
	}

	public String getComponentesVbvServerUrl() {
		return componentesVbvServerUrl;
	}

	public void setComponentesVbvServerUrl(String componentesVbvServerUrl) {
		this.componentesVbvServerUrl = componentesVbvServerUrl;
	}

	public String getGis2006ServerUrl() {
		return gis2006ServerUrl;
	}

	public void setGis2006ServerUrl(String gis2006ServerUrl) {
		this.gis2006ServerUrl = gis2006ServerUrl;
	}

	public String getEleicoesServerUrl() {
		return eleicoesServerUrl;
	}

	public void setEleicoesServerUrl(String eleicoesServerUrl) {
		this.eleicoesServerUrl = eleicoesServerUrl;
	}

	public String getEventosServerUrl() {
	    return eventosServerUrl;
	}

	public void setEventosServerUrl(String eventosServerUrl) {
		this.eventosServerUrl = eventosServerUrl;
	}

	
	public String getPortalServerUrl() {
	        return portalServerUrl;
	}

	public void setPortalServerUrl(String portalServerUrl) {
		this.portalServerUrl = portalServerUrl;
	}

	
	public String getAlunosServerUrl() {
	        return alunosServerUrl;
	}

	public void setAlunosServerUrl(String alunosServerUrl) {
		this.alunosServerUrl = alunosServerUrl;
	}
	
	public String getSecServerUrl() {
	        return secServerUrl;
	}

	public void setSecServerUrl(String secServerUrl) {
		this.secServerUrl = secServerUrl;
	}
	
	public String getCssServerUrl() {
        return cssServerUrl;
	}

	public void setCssServerUrl(String cssServerUrl) {
		this.cssServerUrl = cssServerUrl;
	}
	
	public String getBoletoServerUrl() {
        return boletoServerUrl;
	}

	public void setBoletoServerUrl(String boletoServerUrl) {
		this.boletoServerUrl = boletoServerUrl;
	}
	
	
	public String getImagesServerUrl() {
        return imagesServerUrl;
	}

	public void setImagesServerUrl(String imagesServerUrl) {
		this.imagesServerUrl = imagesServerUrl;
	}
	
	public String getSisposServerUrl() {
        return sisposServerUrl;
	}

	public void setSisposServerUrl(String sisposServerUrl) {
		this.sisposServerUrl = sisposServerUrl;
	}
	
	public String getVestibularServerUrl() {
		return vestibularServerUrl;
	}

	public void setVestibularServerUrl(String vestibularServerUrl) {
		this.vestibularServerUrl = vestibularServerUrl;
	}
	
	public String getSiaaServerUrl() {
		return siaaServerUrl;
	}

	public void setSiaaServerUrl(String siaaServerUrl) {
		this.siaaServerUrl = siaaServerUrl;
	}

	public String getFileManagerServerUrl() {
		return fileManagerServerUrl;
	}

	public void setFileManagerServerUrl(String fileManagerServerUrl) {
		this.fileManagerServerUrl = fileManagerServerUrl;
	}
	
	/**
	 * Returns the boxed value. Unboxing it to long would throw NullPointerException on an instance
	 * whose setter was never called.
	 */
	public Long getTimeoutInSeconds() {
		return timeoutInSeconds;
	}

	/**
	 * Stores the value as given with no range check, so zero or a negative count is kept.
	 */
	public void setTimeoutInSeconds(Long timeoutInSeconds) {
		this.timeoutInSeconds = timeoutInSeconds;
	}
	
	public String getSoltransServerUrl() {
		return soltransServerUrl;
	}

	public void setSoltransServerUrl(String soltransServerUrl) {
		this.soltransServerUrl = soltransServerUrl;
	}
	/**
	 * Set from the soltransUdfServerUrl property after the timeout has been parsed. A bad timeout
	 * stops the load before this setter runs, and the bean is then discarded.
	 */
	public String getSoltransUdfServerUrl() {
		return soltransUdfServerUrl;
	}

	public void setSoltransUdfServerUrl(String soltransUdfServerUrl) {
		this.soltransUdfServerUrl = soltransUdfServerUrl;
	}
	
	/**
	 * The name differs from the ServerConfigBase getter getDiretorioFileManager, which forwards to
	 * this one.
	 */
	public String getFilemanagerDiretorio() {
		return filemanagerDiretorio;
	}

	public void setFilemanagerDiretorio(String filemanagerDiretorio) {
		this.filemanagerDiretorio = filemanagerDiretorio;
	}
	
	public String getFilemanagerDiretorioTemp() {
		return filemanagerDiretorioTemp;
	}

	public void setFilemanagerDiretorioTemp(String filemanagerDiretorioTemp) {
		this.filemanagerDiretorioTemp = filemanagerDiretorioTemp;
	}
	
	public String getFilemanagerDiretorioBkp() {
		return filemanagerDiretorioBkp;
	}

	public void setFilemanagerDiretorioBkp(String filemanagerDiretorioBkp) {
		this.filemanagerDiretorioBkp = filemanagerDiretorioBkp;
	}
	
	public String getDiretorioAbby() {
		return diretorioAbby;
	}

	public void setDiretorioAbby(String diretorioAbby) {
		this.diretorioAbby = diretorioAbby;
	}
	
	public String getDiretorioSis() {
		return diretorioSis;
	}

	public void setDiretorioSis(String diretorioSis) {
		this.diretorioSis = diretorioSis;
	}
	
	/**
	 * Read by ServerConfigBase.getiReportServerUrl.
	 */
	public String getiReportServerUrl() {
		return iReportServerUrl;
	}

	/**
	 * Set from the iReportServerUrl system property during the load.
	 */
	public void setiReportServerUrl(String iReportServerUrl) {
		this.iReportServerUrl = iReportServerUrl;
	}

}
