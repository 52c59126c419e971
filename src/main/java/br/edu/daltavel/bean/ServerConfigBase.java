/*
 * Lazily loads one shared ServerConfigBean from JVM system properties and serves its values
 * through static getters. Every getter checks the volatile field and, when it is still null, calls
 * the synchronized initServerConfig, which checks again under the lock so that concurrent first
 * calls build the bean once. The bean is assigned to the field only after all of its setters have
 * run, so readers never see a half-filled bean, and nothing in this class clears or replaces it
 * afterwards. Callers need no setup call, but the properties must be set before the first
 * successful load, because later changes to them are not seen.
 */
package br.edu.daltavel.bean;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;

public class ServerConfigBase {

	/**
	 * Null until initServerConfig succeeds. It is volatile so that a thread reading it without the
	 * lock also sees every field the loading thread set before the assignment.
	 */
	private static volatile ServerConfigBean serverConfigBean = null;

	/**
	 * Returns the home property as read at the first load. An unset property comes back as null
	 * rather than raising an error.
	 */
	public static String getHome() {

		// The null test runs without a lock, so after the first load a call costs only one
		// volatile read; initServerConfig repeats the test under the lock.
		if (serverConfigBean == null)
			initServerConfig();

		// When initServerConfig returns normally the field is set, because its only normal exits
		// are the early return on a non-null field and the path that assigns it. A failed load
		// throws IllegalStateException out of this getter instead.
		return serverConfigBean.getHome();
	}

	public static String getUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getUrl();
	}

	/**
	 * Returns the same string as getHome, because initServerConfig fills both alunos and home from
	 * the home property.
	 */
	public static String getAlunos() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getAlunos();
	}

	public static String getPdfServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getPdfServerUrl();
	}

	public static String getRootServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getRootServerUrl();
	}

	public static String getBibliServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getBibliServerUrl();
	}

	public static String getPagcsServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getPagcsServerUrl();
	}

	public static String getCieloServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getCieloServerUrl();
	}

	public static String getPglServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getPglServerUrl();
	}
	
	
	public static String getCaaServerUrl() {

		if (serverConfigBean == null)
			initServerConfig();

		return serverConfigBean.getCaaServerUrl();
	}
	

	public static String getBdInfo() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getBdInfo();
	}
	
	
	
	public static String getComponentesVbvServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getComponentesVbvServerUrl();
	}

	
	public static String getGis2006ServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getGis2006ServerUrl();
	}
	
	
	public static String getEleicoesServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getEleicoesServerUrl();
	}
	
public static String getEventosServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getEventosServerUrl();
	}
	
	public static String getPortalServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getPortalServerUrl();
	}
	
	
	public static String getAlunosServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getAlunosServerUrl();
	}
	
	public static String getSecServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getSecServerUrl();
	}
	public static String getCssServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getCssServerUrl();
	}
	public static String getBoletoServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getBoletoServerUrl();
	}
		
	public static String getImagesServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getImagesServerUrl();
	}
	
	public static String getSisposServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getSisposServerUrl();
	}
	
	public static String getVestibularServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getVestibularServerUrl();
	} 
	
	public static String getSiaaServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getSiaaServerUrl();
	} 
	
	public static String getFileManagerServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getFileManagerServerUrl();
	} 
	
	/**
	 * Once loaded by this class the value is never null, since it comes from Long.parseLong, which
	 * either yields a number or throws. A property of "30" makes this return 30.
	 */
	public static Long getTimeoutInSeconds() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getTimeoutInSeconds();
	} 
	
	
	public static String getSoltransServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getSoltransServerUrl();
	}
	
	public static String getSoltransUdfServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getSoltransUdfServerUrl();
	}
	
	
	/**
	 * Reads filemanagerDiretorio, which initServerConfig fills from the dirFileManager property,
	 * not from a property named after this getter.
	 */
	public static String getDiretorioFileManager() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getFilemanagerDiretorio();
	}
	
	public static String getDiretorioAbby() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getDiretorioAbby();
	}
	
	public static String getDiretorioSis() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getDiretorioSis();
	}
	
	/**
	 * Note the lowercase i after get, which matches the bean accessor this forwards to.
	 */
	public static String getiReportServerUrl() {

		if (serverConfigBean == null) {
			
			initServerConfig();
		}
		return serverConfigBean.getiReportServerUrl();
	}
	
	/**
	 * Fills the shared bean from system properties under the br.edu.fenlalin.properties
	 * prefix. The bean is published only once every field is filled; when loading fails, the
	 * caller gets an IllegalStateException with the cause and the next getter call loads again.
	 */
	private static synchronized void initServerConfig() {

		// This second check runs under the lock. A thread that waited here while another thread
		// finished loading returns at once instead of rebuilding the bean.
		if (serverConfigBean != null)
			return;

		try {
			
			String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");
			
			// A missing, empty or other typeServer throws before any bean is created, so
			// serverConfigBean stays null and the next getter call repeats this whole method.
			if (StringFormatUtil.isNull(typeServer) || !typeServer.equals("jboss")) {
				throw new Exception("Para funcionamento da biblioteca deve utilizar o servidor JBoss/Wildly");
			}
			
			if (typeServer.equals("jboss")) {

				// The bean is built in a local variable and assigned to the field only at the end.
				// An exception from any later step, such as the timeout parse, therefore leaves
				// the field null, and no reader sees a partly filled bean.
				ServerConfigBean bean = new ServerConfigBean();
				// Each unset string property is stored as null without complaint; only the timeout
				// below rejects a missing value.
				bean.setHome(System.getProperty("br.edu.fenlalin.properties.home"));
				bean.setAlunos(System.getProperty("br.edu.fenlalin.properties.home"));
				bean.setUrl(System.getProperty("br.edu.fenlalin.properties.url"));
				bean.setSiaaServerUrl(System.getProperty("br.edu.fenlalin.properties.siaaServerUrl"));
				bean.setAlunosServerUrl(System.getProperty("br.edu.fenlalin.properties.alunosServerUrl"));
				bean.setSecServerUrl(System.getProperty("br.edu.fenlalin.properties.secServerUrl"));
				bean.setGis2006ServerUrl(System.getProperty("br.edu.fenlalin.properties.gis2006ServerUrl"));
				bean.setVestibularServerUrl(System.getProperty("br.edu.fenlalin.properties.vestibularServerUrl"));
				bean.setBibliServerUrl(System.getProperty("br.edu.fenlalin.properties.bibliServerUrl"));
				bean.setEventosServerUrl(System.getProperty("br.edu.fenlalin.properties.eventosServerUrl"));
				bean.setBoletoServerUrl(System.getProperty("br.edu.fenlalin.properties.boletoServerUrl"));
				bean.setCaaServerUrl(System.getProperty("br.edu.fenlalin.properties.caaServerUrl"));
				bean.setPdfServerUrl(System.getProperty("br.edu.fenlalin.properties.pdfServerUrl"));
				bean.setPortalServerUrl(System.getProperty("br.edu.fenlalin.properties.portalServerUrl"));
				bean.setSisposServerUrl(System.getProperty("br.edu.fenlalin.properties.sisposServerUrl"));
				bean.setEleicoesServerUrl(System.getProperty("br.edu.fenlalin.properties.eleicoesServerUrl"));
				bean.setImagesServerUrl(System.getProperty("br.edu.fenlalin.properties.imagesServerUrl"));
				bean.setRootServerUrl(System.getProperty("br.edu.fenlalin.properties.rootServerUrl"));
				bean.setPglServerUrl(System.getProperty("br.edu.fenlalin.properties.pglServerUrl"));
				bean.setCssServerUrl(System.getProperty("br.edu.fenlalin.properties.cssServerUrl"));
				bean.setPagcsServerUrl(System.getProperty("br.edu.fenlalin.properties.pagcsServerUrl"));
				bean.setCieloServerUrl(System.getProperty("br.edu.fenlalin.properties.cieloServerUrl"));
				bean.setComponentesVbvServerUrl(System.getProperty("br.edu.fenlalin.properties.componentesVbvServerUrl"));
				bean.setFileManagerServerUrl(System.getProperty("br.edu.fenlalin.properties.fileManagerServerUrl"));
				bean.setBdInfo(System.getProperty("br.edu.fenlalin.properties.bdInfo"));
				
				// Long.parseLong throws NumberFormatException if the property is absent or not a
				// whole number, for example "30s"; the bean is then not published.
				bean.setTimeoutInSeconds(Long.parseLong(System.getProperty("br.edu.fenlalin.properties.timeoutInSeconds")));
				
				bean.setSoltransUdfServerUrl(System.getProperty("br.edu.fenlalin.properties.soltransUdfServerUrl"));
				bean.setSoltransServerUrl(System.getProperty("br.edu.fenlalin.properties.soltransServerUrl"));
				
				bean.setFilemanagerDiretorio(System.getProperty("br.edu.fenlalin.properties.dirFileManager"));
				bean.setFilemanagerDiretorioTemp(System.getProperty("br.edu.fenlalin.properties.dirFileManagerLocal"));
				bean.setFilemanagerDiretorioBkp(System.getProperty("br.edu.fenlalin.properties.dirFileManagerBkp"));
				bean.setDiretorioAbby(System.getProperty("br.edu.fenlalin.properties.dirAbby"));
				bean.setDiretorioSis(System.getProperty("br.edu.fenlalin.properties.dirSis"));
				bean.setiReportServerUrl(System.getProperty("br.edu.fenlalin.properties.iReportServerUrl"));
				// This volatile write ends the load; from here on every getter skips
				// initServerConfig.
				serverConfigBean = bean;
			}
			
		} catch (Exception e) {
			
			// Every Exception, checked or not, is rethrown as IllegalStateException with the
			// original as its cause and its message appended. For example, a timeout of "30s"
			// gives a message ending in For input string: "30s".
			throw new IllegalStateException("Ocorreu um erro ao tentar carregar configurações: " + e.getMessage(), e);
		}
	}
}
