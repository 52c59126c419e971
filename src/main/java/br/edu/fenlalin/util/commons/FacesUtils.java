package br.edu.fenlalin.util.commons;

import java.io.IOException;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.springframework.context.annotation.Scope;

/**
 * All methods are static, so the request scope has no effect on them. Each one needs a current
 * FacesContext, which exists only inside a JSF request.
 */
@Scope ("request")
public class FacesUtils {

	public static void exibeMensagem (String mensagem) {
		final FacesMessage facesMessage = new FacesMessage(mensagem);
		final FacesContext facesContext = FacesContext.getCurrentInstance();

		facesContext.addMessage(null, facesMessage);
	}

	public static void exibeMensagem (final Integer icone, final String mensagem) {
		FacesMessage facesMessage = null;

		// 1 = info, 2 = warning and 3 = error; any other value, null excluded, becomes FATAL. A
		// null icone throws NullPointerException when it is unboxed.
		if(icone == 1){
			facesMessage = new FacesMessage(FacesMessage.SEVERITY_INFO, mensagem, "");
		} else if(icone == 2){
			facesMessage = new FacesMessage(FacesMessage.SEVERITY_WARN, mensagem, "");
		} else if(icone == 3){
			facesMessage = new FacesMessage(FacesMessage.SEVERITY_ERROR, mensagem, "");
		} else {
			facesMessage = new FacesMessage(FacesMessage.SEVERITY_FATAL, mensagem, "");
		}

		FacesContext.getCurrentInstance().addMessage(null, facesMessage);
	}

	/**
	 * Método recursivo para limpar ou resetar o estado de todos os atributos/data/models de um determinado component (normalmente rotulado de formulário) para limpar os dados dispostos em tela.
	 * @param componente -> Componente a ser limpo, junto com seus filhos.
	 */
	public static void limpa(final UIComponent componente){
		if(componente instanceof EditableValueHolder) {
		  final EditableValueHolder evh = (EditableValueHolder) componente;
		  // The submitted value, local value and validity are all reset so the component shows
		  // empty and raises no stale validation error on the next render.
		  evh.setSubmittedValue(null);
		  evh.setValue(null);
		  evh.setLocalValueSet(false);
		  evh.setValid(true);
		}
		// Recursion stops at components without children, so the whole subtree is cleared.
		if(componente.getChildCount() > 0){
			for(final UIComponent filho : componente.getChildren()){
				limpa(filho);
			}
		} else {
			return;
		}
	}

	/**
	 * Método para redirecionar um link de uma página para outra manualmente.
	 * @param local -> Caminho do Arquivo.xhtml a ser redirecionado.
	 */
	public static void redirectTo(final String local){
		try {
			// Failures to redirect are only printed, and the request continues normally.
			FacesContext.getCurrentInstance().getExternalContext().redirect(local);
		} catch (IOException ex) {
			System.out.println("Ocorreu um erro ao tentar redirecionar para: "+local+"; Detalhes: "+ex);
		}
	}
	
	public static void error(String message) {
		showMsg(FacesMessage.SEVERITY_ERROR, message);
	}
	
	public static void info(String message) {
		showMsg(FacesMessage.SEVERITY_INFO, message);
	}
	
	public static void warn(String message) {
		showMsg(FacesMessage.SEVERITY_WARN, message);
	}
	
	public static void fatal(String message) {
		showMsg(FacesMessage.SEVERITY_FATAL, message);
	}
	
	private static void showMsg(FacesMessage.Severity severity, String message) {
		FacesMessage msg = new FacesMessage(severity, message, "");
		FacesContext.getCurrentInstance().addMessage(null, msg);
	}
}
