/*
 * Checks GenericConverter, a JSF converter that writes an object as text and rebuilds it from that
 * text. The round trip runs in a MyFaces mock FacesContext, with the converter registered by id
 * and a UIInput bound to #{aluno}. The text must equal Aluno.toString: the class name, then
 * name=value pairs joined by ### inside brackets. The rebuilt copy is compared field by field,
 * covering wrapper and primitive types, a Date and a null that must be skipped. A second test
 * covers blank text, an unknown class and a null value with no JSF context at all.
 */
package br.edu.fenlalin.util.commons.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import javax.faces.component.UIInput;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

import org.apache.myfaces.test.mock.MockApplication22;
import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.jupiter.api.Test;

class GenericConverterTest {

	/**
	 * Has setters but no getters. Its toString lays out the exact text the converter is expected
	 * to produce.
	 */
	public static class Aluno {
		private Integer id;
		private Long rgm;
		private Double media;
		private Date nascimento;
		private String nome;
		private boolean ativo;
		/**
		 * The non-null default lets the test tell a skipped null apart from a field that was set.
		 */
		private String curso = "inicial";
		private int serie;
		private Boolean bolsista;

		public void setId(Integer id) { this.id = id; }
		public void setRgm(Long rgm) { this.rgm = rgm; }
		public void setMedia(Double media) { this.media = media; }
		public void setNascimento(Date nascimento) { this.nascimento = nascimento; }
		public void setNome(String nome) { this.nome = nome; }
		public void setAtivo(boolean ativo) { this.ativo = ativo; }
		public void setCurso(String curso) { this.curso = curso; }
		public void setSerie(int serie) { this.serie = serie; }
		public void setBolsista(Boolean bolsista) { this.bolsista = bolsista; }

		@Override
		public String toString() {
			return Aluno.class.getName() + "[id=" + id + "###rgm=" + rgm + "###media=" + media + "###nascimento=" + nascimento
					+ "###nome=" + nome + "###ativo=" + ativo + "###curso=" + curso + "###serie=" + serie + "###bolsista=" + bolsista + "]";
		}
	}

	@Test
	void objetoDeIdaEVoltaPeloJsf() {
		// registrado como a aplicação JSF registra os conversores (faces-config <converter-class>)
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The context has to exist before the application is attached, and the converter is then
		// created by id, as a page would get it.
		MockFacesContext22 facesContext = new MockFacesContext22(new MockExternalContext22(new MockServletContext(), request, new MockHttpServletResponse()));
		try {
			facesContext.setApplication(new MockApplication22());
			facesContext.getApplication().addConverter("genericConverter", GenericConverter.class.getName());
			Converter conversor = facesContext.getApplication().createConverter("genericConverter");
			// o campo da página tem o valor #{aluno}, do tipo Aluno
			request.setAttribute("aluno", new Aluno());
			UIInput campo = new UIInput();
			campo.setValueExpression("value", facesContext.getApplication().getExpressionFactory()
					.createValueExpression(facesContext.getELContext(), "#{aluno}", Object.class));

			Aluno aluno = new Aluno();
			aluno.setId(1);
			aluno.setRgm(123456L);
			aluno.setMedia(7.5);
			aluno.setNascimento(new Date(946692000000L));
			aluno.setNome("Ana");
			aluno.setAtivo(true);
			// curso is null, so its text reads curso=null.
			aluno.setCurso(null);
			aluno.setSerie(3);
			aluno.setBolsista(Boolean.TRUE);

			// The expected text starts with the nested class name GenericConverterTest$Aluno,
			// since toString uses Class.getName.
			String texto = conversor.getAsString(facesContext, campo, aluno);
			assertEquals(aluno.toString(), texto);

			// The cast works only if the converter created an Aluno from the class name in the
			// text.
			Aluno copia = (Aluno) conversor.getAsObject(facesContext, campo, texto);
			assertEquals(aluno.id, copia.id);
			assertEquals(aluno.rgm, copia.rgm);
			assertEquals(aluno.media, copia.media);
			assertEquals(aluno.nascimento, copia.nascimento);
			assertEquals("Ana", copia.nome);
			assertTrue(copia.ativo);
			// o valor "null" é pulado e o campo fica como a classe o cria
			assertEquals("inicial", copia.curso);
			assertEquals(3, copia.serie);
			assertEquals(Boolean.TRUE, copia.bolsista);

			// uma classe que não é a do valor do campo não é criada
			assertThrows(ConverterException.class, () -> conversor.getAsObject(facesContext, campo, "java.lang.StringBuilder[length=1]"));
		} finally {
			// release clears the current FacesContext, so later tests do not see this mock.
			facesContext.release();
		}
	}

	@Test
	void semValorOuClasseDesconhecida() {
		GenericConverter conversor = new GenericConverter();
		// Blank input gives null without touching the null context or component.
		assertNull(conversor.getAsObject(null, null, " "));
		// An unknown class name must be reported as a ConverterException.
		assertThrows(ConverterException.class, () -> conversor.getAsObject(null, null, "pkg.NaoExiste[id=1]"));
		// A null value converts to null text.
		assertNull(conversor.getAsString(null, null, null));
	}
}
