package br.edu.fenlalin.util.commons.mail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * O GreenMail na porta da configuração smtpPort dos testes. Durante cada teste o typeServer sai,
 * para o e-mail ir por SMTP e não pela procedure do banco.
 */
public class SmtpLocal extends GreenMailExtension {

	private String typeServer;

	/**
	 * Test SMTP port, with authentication off so the sender connects without credentials.
	 */
	public SmtpLocal() {
		super(ServerSetupTest.SMTP);
		withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
	}

	@Override
	public void beforeEach(ExtensionContext contexto) {
		super.beforeEach(contexto);
		// Keeps the old value to restore in afterEach, before the server stops.
		typeServer = System.clearProperty("br.edu.fenlalin.properties.typeServer");
	}

	@Override
	public void afterEach(ExtensionContext contexto) {
		System.setProperty("br.edu.fenlalin.properties.typeServer", typeServer);
		super.afterEach(contexto);
	}
}
