package it.uniroma1.lcl.jlt.semeval07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class Semeval07Test {

	/** The main: relations between annotated words only, as senses ("banks lend money" gives none: lend has no key). */
	@Test
	public void mainWritesTheAnnotatedRelations() throws Exception {
		File out = new File(Configuration.getInstance().getSemeval07SyntacticRelations());
		// Removed first, so a file from an earlier run cannot satisfy the check.
		out.delete();
		Semeval07.main(new String[0]);
		// Compared as sets: the order of the lines is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("SUBJ_VERB\tchase%2:38:00::\tdog%1:05:00::", "VERB_OBJ\tchase%2:38:00::\tcat%1:05:00::")),
				new HashSet<String>(Files.readAllLines(out.toPath())));
	}

	@Test
	public void readsInstancesByFullStopSentences() {
		List<Semeval07Instance> instances = Semeval07.getInstance().getInstances(CollocsDB.SEMEVAL07_TEST);
		assertEquals(2, instances.size());
		Semeval07Instance first = instances.get(0), second = instances.get(1);
		assertEquals("d000.s0", first.getSentenceID());
		assertEquals("The dog chased the cat", first.getSentence());
		assertEquals(Arrays.asList("dog#n", "chase#v", "cat#n"), first.getPosTaggedTargetWords());
		// The second argument counts occurrences of the word from 0; here the first chase.
		assertEquals("d000.s000.t001", first.getTargetWordID("chase#v", 0));
		assertEquals("banks lend money", second.getSentence());
		assertEquals(Arrays.asList("bank#n"), second.getPosTaggedTargetWords());
	}

	/** The UKB context of each target marks that target, the last one too, as the one to disambiguate. */
	@Test
	public void ukbContextsMarkEveryTarget() {
		Semeval07Instance second = Semeval07.getInstance().getInstances(CollocsDB.SEMEVAL07_TEST).get(1);
		// The last field is 1 for the word to disambiguate and 0 for the other context words.
		assertTrue(second.toSemevalString().contains(" bank#n#d000.s001.t000#1"));
	}

	/** Two targets of one word in a sentence take their ids in order. */
	@Test
	public void repeatedTargetsTakeTheirOwnIds() {
		Semeval07Instance instance = new Semeval07Instance("one bank lends money to another bank", "d001", 0);
		instance.addTargetWord("bank", "d001.s000.t000");
		instance.addTargetWord("bank", "d001.s000.t001");
		assertEquals("d001.s000.t001", instance.getTargetWordID("bank#n", 1));
		// Each id gets its own context, in the order the ids were added, so the second bank is
		// marked in the second context.
		assertTrue(instance.toSemevalString().endsWith("\n bank#n#d001.s000.t001#1 lend#v#1#0 money#n#2#0\n"));
	}

	/** A word that occurs more often than it has ids is marked only as often as it has ids. */
	@Test
	public void occurrenceBeyondTheIdsIsNotMarked() {
		Semeval07Instance instance = new Semeval07Instance("one bank lends money to another bank", "d001", 0);
		instance.addTargetWord("bank", "d001.s000.t000");
		// One context per occurrence of bank: the first takes the only id, the second keeps its
		// plain index 0 and flag 0.
		assertEquals("d001\n bank#n#d001.s000.t000#1 lend#v#1#0 money#n#2#0\nd001\n bank#n#0#0 lend#v#1#0 money#n#2#0\n",
				instance.toSemevalString());
	}

	@Test
	public void keysBySentence() {
		assertEquals("bank%1:14:00::", Semeval07.getInstance().getKeys().get("d000.s1").get("bank#n"));
		// dog, chase and cat are the three keyed words of the first sentence.
		assertEquals(3, Semeval07.getInstance().getKeys().get("d000.s0").size());
	}

	/** WordNet 3.0 offsets become 2.1 sense keys; a sense the mapping lacks is left out. */
	@Test
	public void convertsUkbAnswersToScorerKeys() throws Exception {
		File ukb = new File("target/ukb-answers.txt");
		// The converter writes its output next to its input with ".2scorer" appended, so a copy
		// under target keeps that output out of the test resources.
		Files.copy(Paths.get("src/test/resources/semeval07/ukb-answers.txt"), ukb.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Semeval07.getInstance().convertFromUkbToScorer(ukb.getPath());
		// Each line is document, target id, then key/weight with a trailing space; the sense
		// missing from the mapping yields no line.
		assertEquals(Arrays.asList("d000 d000.s000.t000 dog%1:05:00::/0.75 ", "d000 d000.s001.t000 bank%1:14:00::/1.0 "),
				Files.readAllLines(Paths.get("target/ukb-answers.txt.2scorer")));
	}
}
