package it.uniroma1.lcl.jlt.mt;

/**
 * A language the translator cannot handle.
 */
public class UnsupportedLanguageException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a checked exception, so callers of the sentence translate methods must declare or
	 * handle it.
	 */
	public UnsupportedLanguageException(String message) {
		super(message);
	}
}
