package br.edu.fenlalin.util.commons.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatação e comparação de datas usadas pela biblioteca.
 */
public class DateFormatUtil {

	public static String formatDateAndHour(Date data) {
		// A new formatter is made per call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
	}

	/**
	 * inicio <= data <= fim; com somenteData, compara apenas os dias.
	 */
	public static boolean isPrazoValido(Date data, Date inicio, Date fim, boolean somenteData) {
		if (somenteData) {
			// yyyyMMdd text sorts in calendar order, so comparing the strings compares whole days
			// and drops the time.
			SimpleDateFormat dia = new SimpleDateFormat("yyyyMMdd");
			String d = dia.format(data);
			return d.compareTo(dia.format(inicio)) >= 0 && d.compareTo(dia.format(fim)) <= 0;
		}
		// Both ends are inclusive.
		return !data.before(inicio) && !data.after(fim);
	}
}
