/*
 * Builds strings for the browser side. One is a logo URL, checked with an HTTP GET against the
 * images server and replaced by a default image when the server answers with another status. The
 * others are JavaScript calls that ask the parent window to open a program or report whether it is
 * open. Both script builders pass their arguments through escapeJsString before placing them
 * inside single-quoted literals. A failure to reach the server is printed and leaves the company
 * URL as it was.
 */
package br.edu.fenlalin.util.commons;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;

public class EmpresaUtil {

	private static String logger = "[commons-util] ";
	/**
	 * The company URL is kept on HTTP 200 and on connection errors; any other status, such as 404
	 * for logo7.png, swaps in the default logo.
	 */
	public static String getLogoEmpresa(Integer codigoEmpresa)
	{
		String urlLogo = ServerConfigBase.getImagesServerUrl()+"/img/logo/logo"+codigoEmpresa+".png";
		HttpURLConnection huc = null;
		try {
			URL url = new URL(urlLogo);
			huc = (HttpURLConnection) url.openConnection();

			huc.setRequestMethod("GET");
			huc.connect();

			int responseCode = huc.getResponseCode();
			// Usa o logo padrão quando o logo da empresa não está disponível
			if (responseCode != HttpURLConnection.HTTP_OK)
				urlLogo = ServerConfigBase.getImagesServerUrl()+"/img/logo/logo_cruzeiroeducacional.png";
		}
		catch (MalformedURLException ex) {
			 System.out.println(logger +"[ERROR]"+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] Erro ao tentar buscar a URL da imagem da empresa. Erro: "+ex);
		}
		 catch (IOException ex) {
			System.out.println(logger +"[ERROR]"+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] Erro ao tentar buscar a URL da imagem da empresa. Erro: "+ex);
		}
		finally {
			// huc stays null when the URL is malformed, so disconnect runs only once a connection
			// was opened.
			if (huc != null)
				huc.disconnect();
		}

		return urlLogo;
	}

	public static String openProgramaSiaa(String nomePrograma, Map<String,String> parametros) throws Exception {
		String parameters = "";
		if(StringFormatUtil.isNull(nomePrograma)) {
			throw new Exception("O nome do programa não pode ser nulo!");
		}
		// Each entry adds "&key=value" in map iteration order, so {a=1} gives "&a=1"; a null or
		// empty map leaves parameters empty.
		if(parametros != null && parametros.size() > 0) {
			for(Entry<String,String> param : parametros.entrySet()) {
				System.out.println();
				parameters += "&"+param.getKey()+"="+param.getValue();
			}
		}
		return "window.parent.remoteOpenApp('"+escapeJsString(nomePrograma)+"','"+escapeJsString(parameters)+"')";
	}

	public static String isProgramaSiaaAberto(String nomePrograma, String callback) throws Exception {
		if(StringFormatUtil.isNull(nomePrograma)) {
			throw new Exception("O nome do programa não pode ser nulo!");
		}

		return "window.parent.isApplicationOpen('"+escapeJsString(nomePrograma)+"','"+escapeJsString(callback)+"');";
	}

	private static String escapeJsString(String value) {
		// A null argument becomes the text "null", such as a null callback.
		String texto = String.valueOf(value);
		StringBuilder sb = new StringBuilder(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '/'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
