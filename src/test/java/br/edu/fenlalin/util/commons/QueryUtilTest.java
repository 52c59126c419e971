/*
 * Exercises the reflection helpers of QueryUtil on small @Column beans. trataColunaNula replaces a
 * sentinel numeric value with null, asListHashMap turns each bean into a map of its annotated
 * fields, and asObject fills a bean from a map. Failed conversions are checked through a null
 * return value.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.edu.fenlalin.util.commons.annotation.Column;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryUtilTest {

	public static class Nota {
		@Column private Integer codigo;
		@Column private Long rgm;
		@Column private Double media;
		@Column private Float peso;
		@Column private String nome;
		@Column private Date data;
		private String interno;

		public Nota() {
		}

		Nota(Integer codigo, Long rgm, Double media, Float peso, String nome) {
			this.codigo = codigo; this.rgm = rgm; this.media = media; this.peso = peso; this.nome = nome;
		}

		public Integer getCodigo() { return codigo; }
		public void setCodigo(Integer codigo) { this.codigo = codigo; }
		public Long getRgm() { return rgm; }
		public void setRgm(Long rgm) { this.rgm = rgm; }
		public Double getMedia() { return media; }
		public void setMedia(Double media) { this.media = media; }
		public Float getPeso() { return peso; }
		public void setPeso(Float peso) { this.peso = peso; }
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
		public String getInterno() { return interno; }
	}

	/** Sem o setter da coluna: anular o -1 falha. */
	public static class SemSetter {
		@Column private Integer codigo = -1;

		public Integer getCodigo() { return codigo; }
	}

	public static class SemConstrutor {
		private SemConstrutor() {
		}
	}

	@Test
	void valoresIguaisAoAlvoViramNulos() throws Exception {
		// With no target given, -1 in each numeric type is expected to become null, while the
		// String column stays as it was.
		Nota nota = new Nota(-1, -1L, -1.0, -1F, "Ana");
		QueryUtil.trataColunaNula(Arrays.asList(nota));
		assertNull(nota.getCodigo());
		assertNull(nota.getRgm());
		assertNull(nota.getMedia());
		assertNull(nota.getPeso());
		assertEquals("Ana", nota.getNome());

		Nota outra = new Nota(7, -1L, 2.0, 3F, "Bia");
		// With 7F as the target, the Integer 7 becomes null but the Long -1 is kept, so only the
		// given value is compared.
		QueryUtil.trataColunaNula(Arrays.asList(outra), 7F);
		assertNull(outra.getCodigo());
		assertEquals(Long.valueOf(-1), outra.getRgm());

		// Numeric fields that are already null must pass through without error.
		Nota semNumeros = new Nota(null, null, null, null, "Cris");
		QueryUtil.trataColunaNula(Arrays.asList(semNumeros));
		assertNull(semNumeros.getCodigo());
	}

	@Test
	void umMapaPorObjetoComAsColunas() {
		List<HashMap<String, Object>> mapas = QueryUtil.asListHashMap(Arrays.asList(new Nota(1, 2L, -1.0, 4F, "Ana"), new Nota(5, 6L, 7.0, 8F, "Bia")));
		assertEquals(2, mapas.size());
		assertEquals(6, mapas.get(0).size());
		assertEquals("Ana", mapas.get(0).get("nome"));
		assertEquals(Long.valueOf(2), mapas.get(0).get("rgm"));
		// The -1.0 in media is expected to appear as null in the map as well.
		assertNull(mapas.get(0).get("media"));
		assertEquals(7.0, mapas.get(1).get("media"));
		// A null list gives an empty list, not null.
		assertEquals(0, QueryUtil.asListHashMap(null).size());
		// uma falha na conversão não passa por lista completa
		assertNull(QueryUtil.asListHashMap(Arrays.asList(new SemSetter())));
	}

	@Test
	void objetoAPartirDeUmMapa() {
		HashMap<String, Object> mapa = new HashMap<>();
		mapa.put("nome", "Ana");
		mapa.put("codigo", 3);
		// An empty string for the Long column is expected to leave rgm null rather than fail the
		// whole object.
		mapa.put("rgm", "");
		// A java.sql.Timestamp is expected to be stored as a plain Date with the same millisecond
		// time, which the exact class check below enforces.
		mapa.put("data", new Timestamp(1000L));
		Nota nota = (Nota) QueryUtil.asObject(new Nota(), mapa);
		assertEquals("Ana", nota.getNome());
		assertEquals(Integer.valueOf(3), nota.getCodigo());
		assertNull(nota.getRgm());
		assertEquals(Date.class, nota.getData().getClass());
		assertEquals(1000L, nota.getData().getTime());

		// When the bean class has only a private constructor, asObject is expected to return null
		// instead of an instance.
		assertNull(QueryUtil.asObject(new SemConstrutor(), mapa));
	}
}
