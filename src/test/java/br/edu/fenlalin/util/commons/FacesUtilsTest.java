/*
 * Runs FacesUtils against a mock FacesContext created before each test and released after it, so
 * messages and responses do not carry over between tests. It checks which severity each message
 * call maps to, that clearing a component tree resets nested inputs, and that a redirect sets the
 * Location header on the mock response.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;

import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockServletContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FacesUtilsTest {

	/**
	 * Kept as a field so redireciona can read the header the redirect wrote.
	 */
	private MockHttpServletResponse response;
	private FacesContext facesContext;

	@BeforeEach
	void contexto() {
		response = new MockHttpServletResponse();
		facesContext = new MockFacesContext22(new MockExternalContext22(new MockServletContext(), new MockHttpServletRequest(), response));
	}

	@AfterEach
	void libera() {
		// Releasing the mock clears it as the current context, so the next test starts from a new
		// one.
		facesContext.release();
	}

	@Test
	void mensagensComSuaGravidade() {
		FacesUtils.exibeMensagem("simples");
		FacesUtils.exibeMensagem(1, "um");
		FacesUtils.exibeMensagem(2, "dois");
		FacesUtils.exibeMensagem(3, "tres");
		// Code 9 lies outside 1 to 3 and, per the asserts below, ends up as a fatal message.
		FacesUtils.exibeMensagem(9, "outro");
		FacesUtils.error("e");
		FacesUtils.info("i");
		FacesUtils.warn("w");
		FacesUtils.fatal("f");

		List<FacesMessage> mensagens = facesContext.getMessageList();
		// Nine calls give nine messages in call order: index 1 to 4 are the numbered calls, 5 to 8
		// the named helpers.
		assertEquals(9, mensagens.size());
		assertEquals("simples", mensagens.get(0).getSummary());
		assertEquals(FacesMessage.SEVERITY_INFO, mensagens.get(1).getSeverity());
		assertEquals(FacesMessage.SEVERITY_WARN, mensagens.get(2).getSeverity());
		assertEquals(FacesMessage.SEVERITY_ERROR, mensagens.get(3).getSeverity());
		assertEquals(FacesMessage.SEVERITY_FATAL, mensagens.get(4).getSeverity());
		assertEquals("outro", mensagens.get(4).getSummary());
		assertEquals(FacesMessage.SEVERITY_ERROR, mensagens.get(5).getSeverity());
		assertEquals(FacesMessage.SEVERITY_INFO, mensagens.get(6).getSeverity());
		assertEquals(FacesMessage.SEVERITY_WARN, mensagens.get(7).getSeverity());
		assertEquals(FacesMessage.SEVERITY_FATAL, mensagens.get(8).getSeverity());
	}

	@Test
	void limpaTodaAArvore() {
		UIPanel formulario = new UIPanel();
		UIPanel grupo = new UIPanel();
		UIInput nome = new UIInput();
		UIInput rgm = new UIInput();
		formulario.getChildren().add(nome);
		// The second input sits one level down, inside grupo, so limpa has to walk nested children
		// to reach it.
		formulario.getChildren().add(grupo);
		grupo.getChildren().add(rgm);
		nome.setValue("Ana");
		nome.setSubmittedValue("Ana");
		rgm.setValue(10);
		// Marking rgm invalid lets the test see limpa restore the valid flag.
		rgm.setValid(false);

		FacesUtils.limpa(formulario);

		assertNull(nome.getValue());
		assertNull(nome.getSubmittedValue());
		assertFalse(nome.isLocalValueSet());
		assertNull(rgm.getValue());
		assertTrue(rgm.isValid());
	}

	@Test
	void redireciona() {
		FacesUtils.redirectTo("/pagina.xhtml");
		assertEquals("/pagina.xhtml", response.getHeader("Location"));
	}
}
