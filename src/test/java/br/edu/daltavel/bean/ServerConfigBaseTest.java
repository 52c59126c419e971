/*
 * Checks ServerConfigBase against system properties set for the whole test run. One test reads
 * each getter; the other clears the cached configuration by reflection, shows that a bad server
 * type or a non-numeric timeout makes the next read throw IllegalStateException, and that
 * restoring the property lets it load again.
 */
package br.edu.daltavel.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * As configurações vêm das propriedades que o pom dá a toda a execução dos testes.
 */
class ServerConfigBaseTest {

	@Test
	void getters() {
		assertEquals("/home/alunos", ServerConfigBase.getHome());
		assertEquals("/home/alunos", ServerConfigBase.getAlunos());
		assertEquals("http://localhost:18082", ServerConfigBase.getUrl());
		assertEquals("http://127.0.0.1:18080", ServerConfigBase.getFileManagerServerUrl());
		assertEquals("/media/filemanager", ServerConfigBase.getDiretorioFileManager());
		assertEquals(Long.valueOf(30), ServerConfigBase.getTimeoutInSeconds());
		assertEquals("http://localhost:18083", ServerConfigBase.getiReportServerUrl());
	}

	@Test
	void configuracaoInvalidaAvisaECarregaDeNovo() throws Exception {
		// The cached configuration sits in a private static field; setting it to null forces the
		// next getter to read the properties again.
		Field bean = ServerConfigBase.class.getDeclaredField("serverConfigBean");
		bean.setAccessible(true);
		String tipo = System.getProperty("br.edu.fenlalin.properties.typeServer");
		String timeout = System.getProperty("br.edu.fenlalin.properties.timeoutInSeconds");
		try {
			bean.set(null, null);
			System.setProperty("br.edu.fenlalin.properties.typeServer", "tomcat");
			// With the cache cleared, the server type "tomcat" is rejected when the configuration
			// reloads.
			assertThrows(IllegalStateException.class, ServerConfigBase::getUrl);

			System.setProperty("br.edu.fenlalin.properties.typeServer", tipo);
			System.setProperty("br.edu.fenlalin.properties.timeoutInSeconds", "30s");
			// Parsing "30s" as a number fails, and that NumberFormatException comes back as the
			// cause of the IllegalStateException.
			IllegalStateException erro = assertThrows(IllegalStateException.class, ServerConfigBase::getiReportServerUrl);
			assertEquals(NumberFormatException.class, erro.getCause().getClass());

			System.setProperty("br.edu.fenlalin.properties.timeoutInSeconds", timeout);
			assertEquals("http://localhost:18083", ServerConfigBase.getiReportServerUrl());
		} finally {
			// Restores both properties even when an assertion fails, since other tests read these
			// JVM-wide values.
			System.setProperty("br.edu.fenlalin.properties.typeServer", tipo);
			System.setProperty("br.edu.fenlalin.properties.timeoutInSeconds", timeout);
		}
	}
}
