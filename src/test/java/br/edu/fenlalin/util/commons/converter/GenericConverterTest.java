package br.edu.fenlalin.util.commons.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import javax.faces.convert.Converter;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.jupiter.api.Test;

class GenericConverterTest {

	public static class Aluno {
		private Integer id;
		private Long rgm;
		private Double media;
		private Date nascimento;
		private String nome;
		private boolean ativo;
		private String curso = "inicial";

		public void setId(Integer id) { this.id = id; }
		public void setRgm(Long rgm) { this.rgm = rgm; }
		public void setMedia(Double media) { this.media = media; }
		public void setNascimento(Date nascimento) { this.nascimento = nascimento; }
		public void setNome(String nome) { this.nome = nome; }
		public void setAtivo(boolean ativo) { this.ativo = ativo; }
		public void setCurso(String curso) { this.curso = curso; }

		@Override
		public String toString() {
			return Aluno.class.getName() + "[id=" + id + "###rgm=" + rgm + "###media=" + media + "###nascimento=" + nascimento
					+ "###nome=" + nome + "###ativo=" + ativo + "###curso=" + curso + "]";
		}
	}

	@Test
	void objetoDeIdaEVoltaPeloJsf() {
		// registrado como a aplicação JSF registra os conversores (faces-config <converter-class>)
		MockFacesContext22 facesContext = new MockFacesContext22(new MockExternalContext22(new MockServletContext(), new MockHttpServletRequest(), new MockHttpServletResponse()));
		try {
			facesContext.setApplication(new MockApplication22());
			facesContext.getApplication().addConverter("genericConverter", GenericConverter.class.getName());
			Converter conversor = facesContext.getApplication().createConverter("genericConverter");

			Aluno aluno = new Aluno();
			aluno.setId(1);
			aluno.setRgm(123456L);
			aluno.setMedia(7.5);
			aluno.setNascimento(new Date(946692000000L));
			aluno.setNome("Ana");
			aluno.setAtivo(true);
			aluno.setCurso(null);

			String texto = conversor.getAsString(facesContext, null, aluno);
			assertEquals(aluno.toString(), texto);

			Aluno copia = (Aluno) conversor.getAsObject(facesContext, null, texto);
			assertEquals(aluno.id, copia.id);
			assertEquals(aluno.rgm, copia.rgm);
			assertEquals(aluno.media, copia.media);
			assertEquals(aluno.nascimento, copia.nascimento);
			assertEquals("Ana", copia.nome);
			assertTrue(copia.ativo);
			// o valor "null" é pulado e o campo fica como a classe o cria
			assertEquals("inicial", copia.curso);
		} finally {
			facesContext.release();
		}
	}

	@Test
	void semValorOuClasseDesconhecida() {
		GenericConverter conversor = new GenericConverter();
		assertNull(conversor.getAsObject(null, null, " "));
		assertNull(conversor.getAsObject(null, null, "pkg.NaoExiste[id=1]"));
		assertNull(conversor.getAsString(null, null, null));
	}
}
