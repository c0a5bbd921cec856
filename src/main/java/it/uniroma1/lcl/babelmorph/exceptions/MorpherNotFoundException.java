/*
 * Checked exception carrying only a message, used when a morpher cannot be found.
 */
package it.uniroma1.lcl.babelmorph.exceptions;

public class MorpherNotFoundException extends Exception{

	private static final long serialVersionUID = 8598390407343406628L;

	public MorpherNotFoundException(String message) {
		super(message);
	}

}
