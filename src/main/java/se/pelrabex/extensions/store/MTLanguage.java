/*
 * Holds a language code as a public final field.
 */
package se.pelrabex.extensions.store;

public class MTLanguage {
	public final String code;

	public MTLanguage(String code) {
		this.code = code;
	}
}
