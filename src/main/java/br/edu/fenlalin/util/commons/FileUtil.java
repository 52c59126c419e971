package br.edu.fenlalin.util.commons;

import br.edu.daltavel.bean.ServerConfigBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	/**
	 * A extensão do arquivo, sem o ponto.
	 */
	public static String extentionFile(String nomeArquivo) {
		// Returns the text after the last dot: "a.tar.gz" gives "gz", and a name without a dot
		// comes back whole.
		return nomeArquivo.substring(nomeArquivo.lastIndexOf('.') + 1);
	}

	/**
	 * Baixa a url num arquivo temporário. Uma url que começa com "/" está no servidor do
	 * FileManager. Se a url não responde 200, o arquivo devolvido não existe.
	 */
	public static File getFileByUrl(String url) throws IOException {
		if (url.startsWith("/")) {
			url = ServerConfigBase.getFileManagerServerUrl() + url;
		}
		File arquivo = File.createTempFile("commons-util-", "." + extentionFile(url));
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		// Callers must check exists() on the result, since a non-200 reply deletes the temp file
		// but still returns it.
		if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
			arquivo.delete();
			return arquivo;
		}
		try (InputStream in = conexao.getInputStream()) {
			Files.copy(in, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return arquivo;
	}

	public static boolean moveFile(File origem, File destino, boolean criarDiretorio, boolean sobrescrever, boolean manterOrigem) throws IOException {
		if (criarDiretorio) {
			// destino needs a parent path here, or getParentFile returns null.
			destino.getParentFile().mkdirs();
		}
		if (destino.exists() && !sobrescrever) {
			throw new IOException("O arquivo já existe: " + destino);
		}
		if (manterOrigem) {
			Files.copy(origem.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.move(origem.toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Failures throw, so the result is always true.
		return true;
	}
}
