/*
 * Checked exception carrying only a message, with no cause attached.
 */
package br.edu.fenlalin.util.commons.excel.exception;

public class ExcelException extends Exception {

	public ExcelException(String msg) {
		super(msg);
	}
}
