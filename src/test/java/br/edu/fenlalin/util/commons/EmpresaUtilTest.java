package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EmpresaUtilTest {

	@Test
	void logoDaEmpresaOuOPadrao() throws Exception {
		// o servidor de imagens da configuração imagesServerUrl
		HttpServer imagens = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
		imagens.createContext("/img/logo/logo1.png", troca -> {
			troca.sendResponseHeaders(200, -1);
			troca.close();
		});
		imagens.start();
		try {
			assertEquals("http://127.0.0.1:18081/img/logo/logo1.png", EmpresaUtil.getLogoEmpresa(1));
			assertEquals("http://127.0.0.1:18081/img/logo/logo_cruzeiroeducacional.png", EmpresaUtil.getLogoEmpresa(2));
		} finally {
			imagens.stop(0);
		}
	}

	@Test
	void scriptsDoSiaa() throws Exception {
		Map<String, String> parametros = new LinkedHashMap<>();
		parametros.put("rgm", "1");
		parametros.put("nome", "O'Neil");
		assertEquals("window.parent.remoteOpenApp('SIAA01','\\u0026rgm=1\\u0026nome=O\\u0027Neil')", EmpresaUtil.openProgramaSiaa("SIAA01", parametros));
		assertEquals("window.parent.remoteOpenApp('SIAA01','')", EmpresaUtil.openProgramaSiaa("SIAA01", null));
		assertEquals("window.parent.isApplicationOpen('SIAA\\u003c01','aberto');", EmpresaUtil.isProgramaSiaaAberto("SIAA<01", "aberto"));
		assertThrows(Exception.class, () -> EmpresaUtil.openProgramaSiaa(" ", parametros));
		assertThrows(Exception.class, () -> EmpresaUtil.isProgramaSiaaAberto(null, "aberto"));
	}
}
