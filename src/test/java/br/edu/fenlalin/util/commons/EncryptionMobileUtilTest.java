/*
 * Round-trips fifty short texts through one key and checks that no token contains a plus sign; per
 * the last asserts, decrypting "12345" yields it unchanged, and a blank stays blank on encrypt but
 * becomes empty on decrypt.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class EncryptionMobileUtilTest {

	@Test
	void idaEVolta() {
		EncryptionMobileUtil util = new EncryptionMobileUtil("chave");
		for (int i = 0; i < 50; i++) {
			String texto = "rgm=" + i + "&ok";
			String token = util.encrypt(texto);
			assertFalse(token.contains("+"));
			assertNotEquals(texto, token);
			assertEquals(texto, util.decrypt(token));
		}
		assertEquals("12345", util.decrypt("12345"));
		assertEquals("", util.decrypt(" "));
		assertEquals(" ", util.encrypt(" "));
	}
}
