package br.edu.fenlalin.filemanager.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

/**
 * Cliente do servidor do FileManager para os códigos de barras: a imagem fica em
 * /barcodes/<codigo>.png (INTER25, boletos) ou /barcodes/<codigo>.jpg (128, folhas de resposta).
 */
public class FileManagerUtil {

	private final String fileManagerServerUrl;

	public FileManagerUtil(String fileManagerServerUrl) {
		this.fileManagerServerUrl = fileManagerServerUrl;
	}

	/**
	 * Desenha o código de barras ("INTER25" é o Intercalado 2 de 5, "128" o Code 128) e o grava no
	 * FileManager.
	 */
	public void saveBarCodeFile(String codigo, String tipo) throws Exception {
		// Any tipo other than exactly "INTER25" is drawn as Code 128 and saved as .jpg.
		boolean inter25 = "INTER25".equals(tipo);
		// Width 0 lets ZXing use the code's own minimal width, and the height is 50 pixels. ITF
		// packs digits in pairs, so INTER25 codes need an even count of digits.
		BitMatrix matriz = new MultiFormatWriter().encode(codigo, inter25 ? BarcodeFormat.ITF : BarcodeFormat.CODE_128, 0, 50);
		BufferedImage binaria = MatrixToImageWriter.toBufferedImage(matriz);
		// o JPEG pede uma imagem RGB
		BufferedImage imagem = new BufferedImage(binaria.getWidth(), binaria.getHeight(), BufferedImage.TYPE_INT_RGB);
		imagem.createGraphics().drawImage(binaria, 0, 0, null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(imagem, inter25 ? "png" : "jpg", bytes);
		enviar("saveFileByPath", "/barcodes/" + codigo + (inter25 ? ".png" : ".jpg"), bytes.toByteArray());
	}

	/**
	 * Remove o código de barras gravado por saveBarCodeFile, seja qual for o seu tipo.
	 */
	public void deleteBarCodeFile(String codigo) throws Exception {
		try {
			// Any IOException on the .jpg delete, a non-2xx reply included, makes it try .png. A
			// failure there propagates.
			enviar("deleteFileByPath", "/barcodes/" + codigo + ".jpg", new byte[0]);
		} catch (IOException e) {
			enviar("deleteFileByPath", "/barcodes/" + codigo + ".png", new byte[0]);
		}
	}

	private void enviar(String servico, String caminho, byte[] corpo) throws IOException {
		// The path is form-encoded, so "/barcodes/123.png" travels as "%2Fbarcodes%2F123.png".
		URL url = new URL(fileManagerServerUrl + "/FileManager/" + servico + "?path=" + URLEncoder.encode(caminho, "UTF-8"));
		HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
		conexao.setRequestMethod("POST");
		conexao.setDoOutput(true);
		// A body is always written, even the empty one a delete sends.
		try (OutputStream out = conexao.getOutputStream()) {
			out.write(corpo);
		}
		// getResponseCode sends the request, and only 2xx counts as success.
		int status = conexao.getResponseCode();
		if (status < 200 || status > 299) {
			throw new IOException("FileManager respondeu " + status + " para " + url);
		}
	}
}
