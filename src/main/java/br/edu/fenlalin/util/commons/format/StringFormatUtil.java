package br.edu.fenlalin.util.commons.format;

import br.edu.fenlalin.util.commons.EncryptionMobileUtil;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tratamento de textos usado por toda a biblioteca.
 */
public class StringFormatUtil {

	private static final List<String> PARTICULAS = Arrays.asList("de", "da", "do", "das", "dos", "e");

	/**
	 * Nulo, em branco ou o texto "null" (o que toString e "" + valor dão para um valor nulo).
	 */
	public static boolean isNull(String valor) {
		// "null" matches only in lower case, so "NULL" counts as text.
		return valor == null || valor.trim().isEmpty() || "null".equals(valor.trim());
	}

	public static String trataNulo(String valor, String padrao) {
		return isNull(valor) ? padrao : valor;
	}

	/**
	 * Nome de pessoa com as iniciais em maiúscula e as partículas em minúscula:
	 * "FULANO DE TAL BELTRANO" dá "Fulano de Tal Beltrano".
	 */
	public static String formatName(String nome) {
		if (isNull(nome)) {
			// Null or blank input comes back unchanged.
			return nome;
		}
		StringBuilder formatado = new StringBuilder();
		// Lowercasing first keeps particles lower even as the first word: "DE SOUZA" gives "de
		// Souza". Runs of spaces collapse to one.
		for (String palavra : nome.trim().toLowerCase().split("\\s+")) {
			if (formatado.length() > 0) {
				formatado.append(' ');
			}
			formatado.append(PARTICULAS.contains(palavra) ? palavra : Character.toUpperCase(palavra.charAt(0)) + palavra.substring(1));
		}
		return formatado.toString();
	}

	/**
	 * O número com a quantidade de casas pedida, ponto como separador e sem agrupamento, pronto
	 * para um comando SQL.
	 */
	public static String formataDoubleCasasDecimais(Double valor, int casas) {
		// Locale.US fixes the dot: (1234.5, 2) gives "1234.50" with no grouping, and a null valor
		// gives "null".
		return String.format(Locale.US, "%." + casas + "f", valor);
	}

	public static String removerAcentos(String texto) {
		// Splits accents into combining marks and drops them: "ação" gives "acao".
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * Criptografia reversível pela EncryptionMobileUtil, com a chave da configuração
	 * br.edu.fenlalin.properties.chaveCriptografia.
	 */
	public static String criptografa(String texto) {
		// The key property is read again on each call.
		return new EncryptionMobileUtil(System.getProperty("br.edu.fenlalin.properties.chaveCriptografia")).encrypt(texto);
	}
}
