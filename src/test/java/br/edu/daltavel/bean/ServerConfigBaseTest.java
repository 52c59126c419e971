package br.edu.daltavel.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
