package br.edu.fenlalin.util.commons;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registra no console um erro com o seu nível.
 */
public class ControleThrowable {

	private static String logger = "[commons-util] ";

	/**
	 * Writes only erro's toString to standard output, so no stack trace is printed.
	 */
	public static void doControlar(Throwable erro, short nivel) {
		System.out.println(logger + "[ERROR]" + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] [nivel " + nivel + "] " + erro);
	}
}
