/*
 * Checked exception carrying only a message, with no cause attached.
 */
package br.edu.fenlalin.util.commons.ireport.exception;

public class IReportException extends Exception {

	public IReportException(String msg) {
		super(msg);
	}
}
