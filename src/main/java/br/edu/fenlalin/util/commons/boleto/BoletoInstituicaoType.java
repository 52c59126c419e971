/*
 * Same shape as BoletoEmpresaType, but keyed by institution codes: each constant holds its display
 * data, a primary codigoInstituicao and extra codes, and getInstituicaoPorCodigo maps any of those
 * numbers back to a constant. The two enums use separate number spaces, so a code must be resolved
 * with the matching enum; for example, 16 gives UNIVERSIDADE_CRUZEIRO_DO_SUL in BoletoEmpresaType
 * but UNIVERSIDADE_CRUZEIRO_DO_SUL_GRADUACAO_EAD here.
 */
package br.edu.fenlalin.util.commons.boleto;

import java.util.Collection;
import java.util.LinkedList;

public enum BoletoInstituicaoType {

    UNIVERSIDADE_CRUZEIRO_DO_SUL("cruzeiro", "Escola Superior Alfa", "SP",
	    "www.alfa.example", "vestibular@alfa.example", "(11) 5555-0101", "a", true, 1,
	    5, 6, 36, 27, 26, 25),

    CENTRO_UNIVERSITARIO_MODULO("modulo", "Escola Superior Beta", "SP", "www.beta.example",
	    "contato@beta.example", "0800-555-0102", "o", true, 11, 12, 28),

    CENTRO_UNIVERSITARIO_DO_DISTRITO_FEDERAL("udf", "Escola Superior Gama", "DF",
	    "www.gama.example", "vestibular@gama.example", "(61) 5555-0103", "o", true, 14, 15, 29),

    UNIVERSIDADE_CRUZEIRO_DO_SUL_GRADUACAO_EAD("cruzeiro", "Escola Superior Alfa - Graduação EAD",
	    "SP", "www.alfa.example", "vestibularead@alfavirtual.example",
	    "0800-555-0104", "a", false, 16, 41),

    UNIVERSIDADE_CIDADE_DE_SAO_PAULO("unicid", "Escola Superior Delta", "SP", "www.delta.example",
	    "vestibular2013@delta.example", "(11) 5555-0107", "a", true, 17, 19, 30),

    UNIVERSIDADE_CIDADE_DE_SAO_PAULO_GRADUACAO_EAD("unicid", "Escola Superior Delta - Graduação EAD",
	    "SP", "www.delta.example", "vestibularead@alfavirtual.example", "0800-555-0104", "a", false,
	    18, 20, 42), 

    UNIVERSIDADE_DE_FRANCA_GRADUACAO_EAD("unifran", "Escola Superior Epsilon - Graduação EAD", "SP", "www.epsilon.example",
	    "contato@epsilon.example", "0800-55-0106", "a", false, 22, 34, 43),

    UNIVERSIDADE_DE_FRANCA("unifran", "Escola Superior Epsilon", "SP", "www.epsilon.example",
	    "contato@epsilon.example", "0800-55-0106", "a", true, 23, 35, 24),
	    
    /**
     * Declared with no extra codes, so its codigos list is just [44].
     */
    UNIVERSIDADE_DE_SAO_SEBASTIAO("sebastiao","Escola Superior Zeta", "SP", "www.zeta.example",
	    "contato@zeta.example","5555-0107","a", true,44),
	    
    COLEGIO_DE_FRANCA("unifran", "Escola Eta", "SP", "www.epsilon.example",
	    "contato@epsilon.example", "0800-55-0106", "a", true, 33);

    private final String portal;
    private final String descricao;
    private final String estado;
    private final String pagina;
    private final String emailVestibular;
    private final String telefoneVestibular;
    private final String artigo;
    private final boolean presencial;

    /**
     * Also stored as the first element of codigos, so a lookup by the primary code finds the
     * constant just as the extra codes do.
     */
    private final int codigoInstituicao;
    private final Collection<Integer> codigos;

    /**
     * Returns null for an unknown or null code. The scan covers all constants with no early exit;
     * since each number appears in only one constant, for example 26 for
     * UNIVERSIDADE_CRUZEIRO_DO_SUL and 24 for UNIVERSIDADE_DE_FRANCA, the result does not depend
     * on declaration order.
     */
    public static BoletoInstituicaoType getInstituicaoPorCodigo(Integer codigo) {
	BoletoInstituicaoType instituicao = null;
	for (BoletoInstituicaoType e : BoletoInstituicaoType.values()) {
	    if (e.getCodigos().contains(codigo)) {
		instituicao = e;
	    }
	}
	return instituicao;
    }

    private BoletoInstituicaoType(String portal, String descricao, String estado, String pagina,
            String emailVestibular, String telefoneVestibular, String artigo, boolean presencial,
            int codigoInstituicao, int... codigos) {

	this.portal = portal;
	this.descricao = descricao;
	this.estado = estado;
	this.pagina = pagina;
	this.emailVestibular = emailVestibular;
	this.telefoneVestibular = telefoneVestibular;
	this.artigo = artigo;
	this.presencial = presencial;

	this.codigoInstituicao = codigoInstituicao;

	// Insertion order is kept, not sorted: UNIVERSIDADE_DE_FRANCA gets [23, 35, 24].
	this.codigos = new LinkedList<Integer>();
	this.codigos.add(this.codigoInstituicao);

	if (codigos != null) {
	    for (int c : codigos) {
		this.codigos.add(c);
	    }
	}
    }

    public String getArtigo() {
	return artigo;
    }

    public int getCodigoInstituicao() {
	return codigoInstituicao;
    }

    /**
     * Returns the enum's own list rather than a copy, so any change made through it also affects
     * later getInstituicaoPorCodigo lookups.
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
