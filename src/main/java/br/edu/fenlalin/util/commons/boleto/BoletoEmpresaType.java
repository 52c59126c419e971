/*
 * Fixed table of institutions, each holding a portal key, display name, state, web page, contact
 * e-mail and phone, an artigo letter and a presencial flag, plus a primary company code and
 * optional extra codes. The constructor puts the primary code first in codigos and then appends
 * the extras. getEmpresaPorCodigo scans every constant's codigos to map any of those numbers back
 * to its constant. Matching uses Collection.contains, so an Integer argument is compared by equals
 * and not by identity.
 */
package br.edu.fenlalin.util.commons.boleto;

import java.util.Collection;
import java.util.LinkedList;

public enum BoletoEmpresaType {

    UNIVERSIDADE_CRUZEIRO_DO_SUL("cruzeiro", "Escola Superior Alfa", "SP",
	"www.alfa.example", "vestibular@alfa.example", "(11) 5555-0101", "a", true, 1, 16),

    CENTRO_UNIVERSITARIO_MODULO("modulo", "Escola Superior Beta", "SP", "www.beta.example",
	    "contato@beta.example", "0800-555-0102", "o", true, 4, 17),

    CENTRO_UNIVERSITARIO_DO_DISTRITO_FEDERAL("udf", "Escola Superior Gama", "DF",
	    "www.gama.example", "vestibular@gama.example", "(61) 5555-0103", "o", true, 6, 18),

    UNIVERSIDADE_CRUZEIRO_DO_SUL_GRADUACAO_EAD("cruzeiro", "Escola Superior Alfa - Graduação EAD",
	    "SP", "www.alfa.example", "vestibularead@alfavirtual.example",
	    "0800-555-0104", "a", false, 7),

    UNIVERSIDADE_CIDADE_DE_SAO_PAULO("unicid", "Escola Superior Delta", "SP", "www.delta.example",
	    "vestibular2013@delta.example", "(11) 5555-0105", "a", true, 8, 19),

    UNIVERSIDADE_CIDADE_DE_SAO_PAULO_GRADUACAO_EAD("unicid", "Escola Superior Delta - Graduação EAD",
	    "SP", "www.delta.example", "vestibularead@alfavirtual.example", "0800-555-0104", "a", false,
	    9),

    UNIVERSIDADE_DE_FRANCA_GRADUACAO_EAD("unifran", "Escola Superior Epsilon - Graduação EAD", "SP", "www.epsilon.example",
	    "contato@epsilon.example", "0800-55-0106", "a", false, 13),

    UNIVERSIDADE_DE_FRANCA("unifran", "Escola Superior Epsilon", "SP", "www.epsilon.example",
    	"contato@epsilon.example", "0800-55-0106", "a", true, 14),
    
    COLEGIO_DE_FRANCA("unifran", "Escola Eta", "SP", "www.epsilon.example",
        	"contato@epsilon.example", "0800-55-0106", "a", true, 20);

    private final String portal;
    private final String descricao;
    private final String estado;
    private final String pagina;
    private final String emailVestibular;
    private final String telefoneVestibular;
    private final String artigo;
    private final boolean presencial;

    private final int codigoEmpresa;
    private final Collection<Integer> codigos;

    /**
     * Returns null when no constant lists the code, and also for a null argument, because no list
     * holds null. The loop has no early exit, so a code shared by two constants would resolve to
     * the later one; in this table each number appears once, for example 16 resolves only to
     * UNIVERSIDADE_CRUZEIRO_DO_SUL.
     */
    public static BoletoEmpresaType getEmpresaPorCodigo(Integer codigo) {
	BoletoEmpresaType empresa = null;
	for (BoletoEmpresaType e : BoletoEmpresaType.values()) {
	    if (e.getCodigos().contains(codigo)) {
		empresa = e;
	    }
	}
	return empresa;
    }

    /**
     * codigos is varargs, so constants declared with only a primary code, such as
     * UNIVERSIDADE_DE_FRANCA with 14, receive an empty array and end up with a one-element list.
     */
    private BoletoEmpresaType(String portal, String descricao, String estado, String pagina,
            String emailVestibular, String telefoneVestibular, String artigo, boolean presencial,
            int codigoEmpresa, int... codigos) {

	this.portal = portal;
	this.descricao = descricao;
	this.estado = estado;
	this.pagina = pagina;
	this.emailVestibular = emailVestibular;
	this.telefoneVestibular = telefoneVestibular;
	this.artigo = artigo;
	this.presencial = presencial;

	this.codigoEmpresa = codigoEmpresa;

	// LinkedList keeps insertion order, so the primary code always comes first, giving [1, 16] for
	// UNIVERSIDADE_CRUZEIRO_DO_SUL.
	this.codigos = new LinkedList<Integer>();
	this.codigos.add(this.codigoEmpresa);

	if (codigos != null) {
	    for (int c : codigos) {
		this.codigos.add(c);
	    }
	}
    }

    public String getArtigo() {
	return artigo;
    }

    public int getCodigoEmpresa() {
	return codigoEmpresa;
    }

    /**
     * Returns the enum's own list rather than a copy, so any change made through it also affects
     * later getEmpresaPorCodigo lookups.
     */
    public Collection<Integer> getCodigos() {
	return codigos;
    }

    public String getDescricao() {
	return descricao;
    }

    public String getEmailVestibular() {
	return emailVestibular;
    }

    public String getEstado() {
	return estado;
    }

    public String getPagina() {
	return pagina;
    }

    public String getPortal() {
	return portal;
    }

    public String getTelefoneVestibular() {
	return telefoneVestibular;
    }

    public boolean isPresencial() {
	return presencial;
    }
}
