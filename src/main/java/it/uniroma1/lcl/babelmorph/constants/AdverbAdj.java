/*
 * Single Grammeme value keying the English adverb rule set's only category.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum AdverbAdj  implements Grammeme
{
	ADJECTIVE;
}
