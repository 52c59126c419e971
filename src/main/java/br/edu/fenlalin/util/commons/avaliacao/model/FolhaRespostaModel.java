/*
 * Mutable holder for one sheet's data: two file names, seven title strings, two bar codes each
 * paired with a status flag, a company code and a check code. Most setters store values unchanged,
 * but setTitulo5, setTitulo6 and setTitulo7 wrap the value in HTML, a 77px right-aligned bold
 * label div followed by a floated div holding the value, so those getters return markup ready to
 * render instead of raw text.
 */
package br.edu.fenlalin.util.commons.avaliacao.model;

public class FolhaRespostaModel {

    private String nomeArquivo;
    private String nomeArquivoZip;
    private String titulo1;
    private String titulo2;
    private String titulo3;
    private String titulo4;
    private String titulo5; // Nome do Candidato
    private String titulo6; // RGM, RG ou CPF
    private String titulo7; // Inscrição ou RG
    private String barCode1;
    private String barCode2;
    private Integer codigoEmpresa;
    private String codigoVerificador;
    /**
     * Set only by setBarCode1, together with barCode1, and false until that call.
     */
    private boolean statusBarCode1;
    private boolean statusBarCode2;

    /**
     * Reports the flag passed to the last setBarCode1 call; it is not computed from the value of
     * barCode1.
     */
    public boolean checkBarCode1() {
        return statusBarCode1;
    }

    public boolean checkBarCode2() {
        return statusBarCode2;
    }

    public String getTitulo1() {
        return titulo1;
    }

    public void setTitulo1(String titulo1) {
        this.titulo1 = titulo1;
    }

    public String getTitulo2() {
        return titulo2;
    }

    public void setTitulo2(String titulo2) {
        this.titulo2 = titulo2;
    }

    public String getTitulo3() {
        return titulo3;
    }

    public void setTitulo3(String titulo3) {
        this.titulo3 = titulo3;
    }

    public String getTitulo4() {
        return titulo4;
    }

    public void setTitulo4(String titulo4) {
        this.titulo4 = titulo4;
    }

    public String getTitulo5() {
        return titulo5;
    }

    /**
     * For example, X becomes the bold Nome: label div followed by a floated div containing a space
     * and X; a null argument is concatenated as the text null.
     */
    public void setTitulo5(String titulo5) {
        this.titulo5 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                + "<b>Nome: </b></div> " + "<div style='float:left;'> " + titulo5 + "</div>";
    }

    public String getTitulo6() {
        return titulo6;
    }

    /**
     * tipo picks the label: 1 RGM, 2 RG, 3 CPF. Any other value gives an empty label div. A null
     * tipo throws NullPointerException on unboxing.
     */
    public void setTitulo6(String titulo6, Integer tipo) {
        // Switching on the Integer unboxes it; each labelled case uses the setTitulo5 wrapper with
        // only the bold text changed, so tipo 3 with 123 gives the CPF: label and then a div
        // holding 123.
        switch (tipo) {
            case 1:
                this.titulo6 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                        + "<b>RGM: </b></div> " + "<div style='float:left;'> " + titulo6 + "</div>";
                break;
            case 2:
                this.titulo6 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                        + "<b>RG: </b></div> " + "<div style='float:left;'> " + titulo6 + "</div>";
                break;
            case 3:
                this.titulo6 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                        + "<b>CPF: </b></div> " + "<div style='float:left;'> " + titulo6 + "</div>";
                break;
            default:
                // The default branch keeps the 77px label div but leaves it empty, so the value
                // still starts in the same column as the labelled rows.
                this.titulo6 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'></div> "
                        + "<div style='float:left;'> " + titulo6 + "</div>";
                break;
        }
    }

    public String getTitulo7() {
        return titulo7;
    }

    /**
     * Two independent ifs: tipo 1 gives the Inscrição: label, tipo 2 the RG: label, and any other
     * value leaves titulo7 as it was; comparing a null tipo with an int literal unboxes it and
     * throws NullPointerException.
     */
    public void setTitulo7(String titulo7, Integer tipo) {
        if (tipo == 1) this.titulo7 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                + "<b>Inscrição: </b></div> " + "<div style='float:left;'> " + titulo7 + "</div>";
        if (tipo == 2) this.titulo7 = "<div style='width:77px;text-align:right;float:left;margin-right:3px;'>"
                + "<b>RG: </b></div> " + "<div style='float:left;'> " + titulo7 + "</div>";
    }

    public String getBarCode1() {
        return barCode1;
    }

    /**
     * Code and flag are set in one call, so checkBarCode1 always reports the status given with the
     * current code; setBarCode2 works the same way for the second pair.
     */
    public void setBarCode1(String barCode1, boolean status) {
        this.barCode1 = barCode1;
        statusBarCode1 = status;
    }

    public String getBarCode2() {
        return barCode2;
    }

    public void setBarCode2(String barCode2, boolean status) {
        this.barCode2 = barCode2;
        statusBarCode2 = status;
    }

    public Integer getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getNomeArquivo() {
        return nomeArquivo;
    }

    public void setNomeArquivo(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
    }

    public String getNomeArquivoZip() {
        return nomeArquivoZip;
    }

    public void setNomeArquivoZip(String nomeArquivoZip) {
        this.nomeArquivoZip = nomeArquivoZip;
    }

    public String getCodigoVerificador() {
        return codigoVerificador;
    }

    public void setCodigoVerificador(String codigoVerificador) {
        this.codigoVerificador = codigoVerificador;
    }
}
