/*
 * Stand-in for the institution's FileManager server, which can't be had here. It serves, over the
 * files under a root folder, the three calls that commons-util makes:
 *   GET  /FileManager/getFileByPath?path=P     the file's bytes, 404 when it is not there
 *   POST /FileManager/saveFileByPath?path=P    stores the request body as the file
 *   POST /FileManager/deleteFileByPath?path=P  removes the file, 404 when it is not there
 * Start: java stubs/FileManagerServer.java <port> <root folder>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileManagerServer {

	public static void main(String[] args) throws IOException {
		Path raiz = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/FileManager/", troca -> {
			try {
				atender(troca, raiz);
			} catch (Exception e) {
				responder(troca, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("[FileManager stand-in] porta " + args[0] + ", raiz " + raiz);
	}

	private static void atender(HttpExchange troca, Path raiz) throws IOException {
		String servico = troca.getRequestURI().getPath().substring("/FileManager/".length());
		String consulta = troca.getRequestURI().getRawQuery();
		if (consulta == null || !consulta.startsWith("path=")) {
			responder(troca, 400, "path?".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Path arquivo = raiz.resolve(URLDecoder.decode(consulta.substring(5), "UTF-8").replaceFirst("^/+", "")).normalize();
		if (!arquivo.startsWith(raiz)) {
			responder(troca, 403, new byte[0]);
			return;
		}
		boolean existe = Files.isRegularFile(arquivo);
		if ("getFileByPath".equals(servico) && existe) {
			responder(troca, 200, Files.readAllBytes(arquivo));
		} else if ("saveFileByPath".equals(servico) && "POST".equals(troca.getRequestMethod())) {
			Files.createDirectories(arquivo.getParent());
			try (InputStream corpo = troca.getRequestBody()) {
				Files.copy(corpo, arquivo, StandardCopyOption.REPLACE_EXISTING);
			}
			responder(troca, 200, new byte[0]);
		} else if ("deleteFileByPath".equals(servico) && "POST".equals(troca.getRequestMethod()) && existe) {
			Files.delete(arquivo);
			responder(troca, 200, new byte[0]);
		} else {
			responder(troca, 404, new byte[0]);
		}
	}

	private static void responder(HttpExchange troca, int status, byte[] corpo) throws IOException {
		troca.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(corpo);
		}
	}
}
