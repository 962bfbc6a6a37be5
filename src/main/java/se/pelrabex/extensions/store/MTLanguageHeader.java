/*
 * Holds a language code, and expand builds a new MTLanguage with that code on each call.
 */
package se.pelrabex.extensions.store;

public class MTLanguageHeader {
	private final String code;

	public MTLanguageHeader(String code) {
		this.code = code;
	}

	public MTLanguage expand() {
		return new MTLanguage(code);
	}
}
