/*
 * Runs the WordNet++ main, then reads relations from the shared instance. A synset's related
 * synsets come back as scored items compared as a set, so a relation present in two files appears
 * once. An unknown synset gives an empty collection rather than null.
 */
package it.uniroma1.lcl.jlt.wordnetplusplus;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.jlt.util.ScoredItem;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class WordNetPlusPlusTest {

	@Test
	public void loadsTheRelationsOfEveryConfiguredFile() {
		WordNetPlusPlus.main(new String[0]);
		WordNetPlusPlus wnpp = WordNetPlusPlus.getInstance();
		// the relation syn1 -> syn2:0.5 stands in both files and counts once
		assertEquals(new HashSet<ScoredItem<String>>(Arrays.asList(new ScoredItem<String>("syn2", 0.5),
				new ScoredItem<String>("syn3", 1.0), new ScoredItem<String>("syn4", 2.0))),
				wnpp.getRelatedSynsets("syn1"));
		assertEquals(1, wnpp.getRelatedSynsets("syn2").size());
		assertEquals(0, wnpp.getRelatedSynsets("syn9").size());
	}
}
