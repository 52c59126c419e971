/*
 * Encrypts text with a jasypt BasicTextEncryptor keyed by the constructor argument and swaps '+'
 * for '_' in the output. decrypt undoes that swap before decrypting.
 */
package br.edu.fenlalin.util.commons;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import org.jasypt.util.text.BasicTextEncryptor;

public class EncryptionMobileUtil {
	private BasicTextEncryptor bte = new BasicTextEncryptor();
	private String key;
	
	public EncryptionMobileUtil(String key){
		this.key = key;
		bte.setPassword(this.key);
	}
	
	public String encrypt(String texto){
		String resp = "";
		
		if(StringFormatUtil.isNull(texto)){
			return texto;
		}
		
		resp = bte.encrypt(texto);
		resp = resp.replace("+", "_");
		
		return resp;
	}
	
	public String decrypt(String texto){
		String resp = "";
		
		try{
			if(StringFormatUtil.isNull(texto)){
				return "";
			}
			
			// Valores puramente numéricos não são criptografados
			Long.parseLong(texto);
			
			resp = texto;
		} catch(Exception e){
			texto = texto.replace("_", "+");
			resp = bte.decrypt(texto);
		}
		
		return resp;
	}
	
	public BasicTextEncryptor getBte() {
		return bte;
	}
	public void setBte(BasicTextEncryptor bte) {
		this.bte = bte;
	}
	public String getKey() {
		return key;
	}
	/**
	 * Only the stored field changes; the encryptor keeps the constructor's password.
	 */
	public void setKey(String key) {
		this.key = key;
	}
}
