/*
 * Checks the word edits of MorphoEntry on single English verbs: swapping a matched prefix,
 * doubling a letter, and the boolean each call returns.
 */
package it.uniroma1.lcl.babelmorph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class MorphoEntryTest
{
	private static MorphoEntry entry(String word)
	{
		return new MorphoEntry(word, POS.VERB, Language.EN, false);
	}

	@Test
	public void prefixesReplaceTheMatchedPrefix()
	{
		MorphoEntry undo = entry("undo");
		assertTrue(undo.prefixes(Side.LEFT, "un", "dis"));
		undo.prefixes(Side.RIGHT, "re");
		// The LEFT call finds "un" and the RIGHT call puts "re" in its place, so "undo" becomes
		// "redo".
		assertEquals(List.of("redo"), undo.getWords());
		MorphoEntry untie = entry("untie");
		assertTrue(untie.prefix(Side.LEFT, "un"));
		untie.prefix(Side.RIGHT, "re");
		assertEquals(List.of("retie"), untie.getWords());
	}

	@Test
	public void doubleLetterRepeatsTheLastLetter()
	{
		MorphoEntry stop = entry("stop");
		assertTrue(stop.doubleLetter(Side.RIGHT, -1));
		assertEquals(List.of("stopp"), stop.getWords());
	}

	@Test
	public void doubleLetterLooksOnlyAtNeighboursInsideTheWord()
	{
		assertFalse(entry("stops").doubleLetter(Side.LEFT, -1));
		assertFalse(entry("stops").doubleLetter(Side.LEFT, 0));
		// Only "stopp" ends in a repeated pair; at offset 0 the first "s" of "stops" has no
		// neighbour inside the word, so it is not paired with the last.
		assertTrue(entry("stopp").doubleLetter(Side.LEFT, -1));
	}
}
