/*
 * Renders bank slips through Boleto into PDF bytes and checks their text and images with Pdf. The
 * slip model is an interface, so modelo builds a dynamic proxy over a map and each test can change
 * a single value. geraBoleto needs the FileManager, and one test cuts it off by changing the
 * configured URL through reflection. geraBoletoTesouraria is checked on text only. A last test
 * covers the code lookups of the company and institution enums.
 */
package br.edu.fenlalin.util.commons.boleto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.daltavel.bean.ServerConfigBean;
import br.edu.fenlalin.util.commons.Pdf;
import br.edu.fenlalin.util.commons.boleto.exception.BoletoException;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * geraBoleto usa o FileManager que stubs/servicos.sh inicia.
 */
class BoletoTest {

	static final String CODIGO_BARRA = "23791234500000123451234567890123456789012345";

	/** O modelo é dado pela aplicação: aqui, cada getter responde o valor do mapa. */
	static BoletoGenericModel modelo(Map<String, Object> valores) {
		// Getters missing from the map return null. A getter with a primitive return type would
		// then fail while unboxing.
		return (BoletoGenericModel) Proxy.newProxyInstance(BoletoGenericModel.class.getClassLoader(), new Class<?>[] {BoletoGenericModel.class},
				(proxy, metodo, args) -> valores.get(metodo.getName()));
	}

	static Map<String, Object> valores() {
		Map<String, Object> valores = new HashMap<>();
		// The names and messages mix & and angle brackets so the assertions show they are printed
		// literally.
		valores.put("getNomeCedente", "Escola Alfa & <Beta>");
		valores.put("getNomeSacado", "Ana & Filhos <ltda>");
		valores.put("getEnderecoSacado1", "Rua A, 1");
		valores.put("getEnderecoSacado2", "São Paulo");
		valores.put("getCodigoAgencia", 1234);
		valores.put("getDigitoAgencia", 5);
		valores.put("getNumeroContrato", "98765");
		valores.put("getNumeroTitulo", "T-2026-001");
		valores.put("getNumeroBanco", "000123");
		valores.put("getValorTitulo", "1.234,56");
		valores.put("getDataVencimento", new Date(1796180400000L));
		valores.put("getDataDocumento", new Date(1795489200000L));
		valores.put("getLinhaDigitada", "23790.12345 60000.000012 34512.345678 1 23450000012345");
		// The barcode digits are padded with spaces on both sides, and geraBoleto must still
		// accept them.
		valores.put("getLinhaCodigoBarra", " " + CODIGO_BARRA + " ");
		valores.put("getSacadoMensagem1", "Pagar até o vencimento & < ok");
		valores.put("getCedenteMensagem1", "Não receber após o vencimento");
		return valores;
	}

	@Test
	void boletoDoBancoComOCodigoDeBarras() throws Exception {
		Pdf pdf = new Pdf(Boleto.geraBoleto(modelo(valores())));
		assertTrue(pdf.texto.contains("Ana & Filhos <ltda>"));
		assertTrue(pdf.texto.contains("Pagar até o vencimento & < ok"));
		assertTrue(pdf.texto.contains("Escola Alfa & <Beta>"));
		assertTrue(pdf.texto.contains("T-2026-001"));
		assertTrue(pdf.texto.contains("1.234,56"));
		// Exactly one image is expected on the slip.
		assertEquals(1, pdf.imagens);
	}

	@Test
	void semFileManagerNaoHaBoleto() throws Exception {
		// The static serverConfigBean is private, so reflection opens it. getFileManagerServerUrl
		// is called first, with its result ignored, before the field is read.
		Field campo = ServerConfigBase.class.getDeclaredField("serverConfigBean");
		campo.setAccessible(true);
		ServerConfigBase.getFileManagerServerUrl();
		ServerConfigBean configuracao = (ServerConfigBean) campo.get(null);
		String url = configuracao.getFileManagerServerUrl();
		// With the FileManager URL moved elsewhere, geraBoleto must throw BoletoException.
		configuracao.setFileManagerServerUrl("http://127.0.0.1:9");
		try {
			assertThrows(BoletoException.class, () -> Boleto.geraBoleto(modelo(valores())));
		} finally {
			// The bean is static and shared by the other tests in the JVM, so the original URL is
			// put back in finally even when the assertion fails.
			configuracao.setFileManagerServerUrl(url);
		}
	}

	@Test
	void boletoDaTesouraria() throws Exception {
		Map<String, Object> valores = valores();
		valores.put("getNomeSacado", "Ana Souza & <Filhos>");
		valores.put("getSacadoMensagem1", "Pagar na tesouraria & <caixa>");
		Pdf pdf = new Pdf(Boleto.geraBoletoTesouraria(modelo(valores)));
		assertTrue(pdf.texto.contains("Ana Souza & <Filhos>"));
		assertTrue(pdf.texto.contains("Pagar na tesouraria & <caixa>"));
		assertTrue(pdf.texto.contains("Escola Alfa & <Beta>"));
		assertTrue(pdf.texto.contains("Não receber após o vencimento"));
		assertTrue(pdf.texto.contains("98765"));

		valores.put("getDataVencimento", null);
		// A null due date is expected to surface as a NullPointerException.
		assertThrows(NullPointerException.class, () -> Boleto.geraBoletoTesouraria(modelo(valores)));
	}

	@Test
	void empresaEInstituicaoPorCodigo() {
		// Codes 1 and 16 both map to the same company and 20 to another. An unknown code such as
		// 99 gives null.
		assertEquals(BoletoEmpresaType.UNIVERSIDADE_CRUZEIRO_DO_SUL, BoletoEmpresaType.getEmpresaPorCodigo(1));
		assertEquals(BoletoEmpresaType.UNIVERSIDADE_CRUZEIRO_DO_SUL, BoletoEmpresaType.getEmpresaPorCodigo(16));
		assertEquals(BoletoEmpresaType.COLEGIO_DE_FRANCA, BoletoEmpresaType.getEmpresaPorCodigo(20));
		assertNull(BoletoEmpresaType.getEmpresaPorCodigo(99));
		// Every code each institution declares must look back up to that institution. This also
		// fails when two institutions share a code and the lookup returns the other one.
		for (BoletoInstituicaoType instituicao : BoletoInstituicaoType.values()) {
			for (Integer codigo : instituicao.getCodigos()) {
				assertEquals(instituicao, BoletoInstituicaoType.getInstituicaoPorCodigo(codigo));
			}
		}
		assertNull(BoletoInstituicaoType.getInstituicaoPorCodigo(999));
	}
}
