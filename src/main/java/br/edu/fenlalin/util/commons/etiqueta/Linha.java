package br.edu.fenlalin.util.commons.etiqueta;

/**
 * Holds one text line with its boldness and alignment. The fields are boxed, so each stays null
 * until set.
 */
public class Linha {
	
	/**
	 * ALIGN_* are the values meant for alinhamento, and TEXT_WEIGHT_* the values meant for
	 * negrito.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final boolean TEXT_WEIGHT_BOLD = true;
	public static final boolean TEXT_WEIGHT_NORMAL = false;
	
	String texto;
	Boolean negrito;
	Integer alinhamento;
	/**
	 * @return the texto
	 */
	public String getTexto() {
		return texto;
	}
	/**
	 * @param texto the texto to set
	 */
	public void setTexto(String texto) {
		this.texto = texto;
	}
	/**
	 * @return the negrito
	 */
	public Boolean isNegrito() {
		// Returns null when setNegrito was never called. Unboxing that into a boolean would throw.
		return negrito;
	}
	/**
	 * @param negrito the negrito to set
	 */
	public void setNegrito(Boolean negrito) {
		this.negrito = negrito;
	}
	/**
	 * @return the alinhamento
	 */
	public Integer getAlinhamento() {
		return alinhamento;
	}
	/**
	 * @param alinhamento the alinhamento to set
	 */
	public void setAlinhamento(Integer alinhamento) {
		this.alinhamento = alinhamento;
	}
}
