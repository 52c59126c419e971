/*
 * Checks JSUtils path lookup, where each argument after the JSON is a key for an object or an
 * index for an array, and the checks that tell objects, arrays and malformed text apart.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JSUtilsTest {

	@Test
	void buscaPorObjetosEListas() {
		String json = "{\"aluno\":{\"nome\":\"Ana\",\"notas\":[7,8.5]}}";
		assertEquals("Ana", JSUtils.fetchValue(json, "aluno", "nome"));
		assertEquals(8.5, JSUtils.fetchValue(json, "aluno", "notas", 1));
		// Without a path the whole array comes back; only the length of its string form is
		// compared, not its content.
		assertEquals("[{\"a\":1},{\"a\":2}]".length(), String.valueOf(JSUtils.fetchValue("[{\"a\":1},{\"a\":2}]")).length());
		// Whole numbers come back as Long, so the expected value is 2L, while 8.5 comes back as a
		// Double.
		assertEquals(2L, JSUtils.fetchValue("[{\"a\":1},{\"a\":2}]", 1, "a"));
		// Broken JSON, a key applied to an array, and a missing key all yield null rather than an
		// exception.
		assertNull(JSUtils.fetchValue("{quebrado", "a"));
		assertNull(JSUtils.fetchValue("[1,2]", "x"));
		assertNull(JSUtils.fetchValue(json, "curso", "nome"));
	}

	@Test
	void verificacoes() {
		assertTrue(JSUtils.isJSONObject("{\"a\":1}"));
		assertFalse(JSUtils.isJSONObject("[1,2]"));
		assertTrue(JSUtils.isJSONArray("[1,2]"));
		assertFalse(JSUtils.isJSONArray("{\"a\":1}"));
		assertTrue(JSUtils.isValidJSON("{\"a\":1}"));
		assertTrue(JSUtils.isValidJSON("[1,2]"));
		assertFalse(JSUtils.isValidJSON("{a:"));
	}
}
