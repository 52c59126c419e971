/*
 * Holds up to five label lines as HTML fragments in linha1..linha5, plus a quantity. Two routes
 * fill them. The constructor wraps each Linha's text in bold and alignment markup. setLinhas
 * instead picks a heading size from how many plain texts it receives. Both write through the same
 * setters, so whichever runs last decides each line's markup.
 */
package br.edu.fenlalin.util.commons.etiqueta.model;

import br.edu.fenlalin.util.commons.etiqueta.Linha;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.util.List;
import java.util.Objects;

public final class EtiquetaModel {

    private String linha1;
    private String linha2;
    private String linha3;
    private String linha4;
    private String linha5;
    private Integer quantidade;

    public EtiquetaModel() {
    }

    /**
     * Lines 1 to 5 land in linha1..linha5; a sixth line returns before any setter runs.
     */
    public EtiquetaModel(List<Linha> linhas) {
        // Slots follow list order, and any slot the loop never reaches stays null, so a two-line
        // list sets linha3..linha5 to null.
        String[] textosAux = new String[6];
        Integer indice = -1;
        for (Linha linha : linhas) {
            indice++;
            // com mais linhas do que cabem, nenhuma linha é preenchida
            if (indice >= 5) {
                return;
            }
            textosAux[indice] = linha.getTexto();
            // A line whose bold flag or alignment was never set is plain and without a wrapper.
            if (Boolean.TRUE.equals(linha.isNegrito())) {
                textosAux[indice] = "<b>" + textosAux[indice] + "</b>";
            }

            // Any alignment value other than Linha's three constants also leaves the text
            // unwrapped.
            switch (Objects.requireNonNullElse(linha.getAlinhamento(), -1)) {
                case Linha.ALIGN_LEFT:
                    textosAux[indice] = "<p><span style=\"float:left\">" + textosAux[indice] + "</span></p>";
                    break;
                case Linha.ALIGN_CENTER:
                    textosAux[indice] = "<p><center>" + textosAux[indice] + "</center></p>";
                    break;
                case Linha.ALIGN_RIGHT:
                    textosAux[indice] = "<p><span style=\"float:right\">" + textosAux[indice] + "</span></p>";
                    break;
            }
        }
        this.setLinha1(textosAux[0]);
        this.setLinha2(textosAux[1]);
        this.setLinha3(textosAux[2]);
        this.setLinha4(textosAux[3]);
        this.setLinha5(textosAux[4]);
    }

    public String getLinha1() {
        return linha1;
    }

    public void setLinha1(String linha1) {
        this.linha1 = linha1;
    }

    public String getLinha2() {
        return linha2;
    }

    public void setLinha2(String linha2) {
        this.linha2 = linha2;
    }

    public String getLinha3() {
        return linha3;
    }

    public void setLinha3(String linha3) {
        this.linha3 = linha3;
    }

    public String getLinha4() {
        return linha4;
    }

    public void setLinha4(String linha4) {
        this.linha4 = linha4;
    }

    public String getLinha5() {
        return linha5;
    }

    public void setLinha5(String linha5) {
        this.linha5 = linha5;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Callers pass at most five texts. arraycopy into the five-slot array throws
     * IndexOutOfBoundsException on more, and a null array throws NullPointerException. Slots past
     * the given texts stay null and reach trataNulo with an empty default.
     */
    public void setLinhas(String... textos) {
        String[] textosAux = new String[5];
        System.arraycopy(textos, 0, textosAux, 0, textos.length);

        // One or two texts become centered h1 lines. Three become centered h2 lines. Any other
        // count (zero, four or five) becomes five plain paragraphs.
        if (textos.length == 2 || textos.length == 1) {

            // With a single text, linha2 is still set, built from the null second slot.
            // linha3..linha5 are not touched here, so values left by the constructor or an earlier
            // call remain.
            this.setLinha1("<p><h1 style=\"margin:0\"><center>" + StringFormatUtil.trataNulo(textosAux[0], "") + "</center></h1></p>");
            this.setLinha2("<p><h1 style=\"margin:0\"><center>" + StringFormatUtil.trataNulo(textosAux[1], "") + "</center></h1></p>");

        } else if (textos.length == 3) {
            // This branch leaves linha4 and linha5 as they were.
            this.setLinha1("<p><h2 style=\"margin:0\"><center>" + StringFormatUtil.trataNulo(textosAux[0], "") + "</center></h2></p>");
            this.setLinha2("<p><h2 style=\"margin:0\"><center>" + StringFormatUtil.trataNulo(textosAux[1], "") + "</center></h2></p>");
            this.setLinha3("<p><h2 style=\"margin:0\"><center>" + StringFormatUtil.trataNulo(textosAux[2], "") + "</center></h2></p>");
        } else {
            // With zero texts, all five lines are built from null slots.
            this.setLinha1("<p>" + StringFormatUtil.trataNulo(textosAux[0], "") + "</p>");
            this.setLinha2("<p>" + StringFormatUtil.trataNulo(textosAux[1], "") + "</p>");
            this.setLinha3("<p>" + StringFormatUtil.trataNulo(textosAux[2], "") + "</p>");
            this.setLinha4("<p>" + StringFormatUtil.trataNulo(textosAux[3], "") + "</p>");
            this.setLinha5("<p>" + StringFormatUtil.trataNulo(textosAux[4], "") + "</p>");
        }
    }

}
