package it.uniroma1.lcl.jlt.minipar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Triple;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class MiniparSentenceTest {

	/** The blocks of the sample parse file: "The woman was pushing ... supermarket." and "The old man ate ice cream." */
	private static String block(int n) throws IOException {
		MiniparSentenceIterator it = new MiniparSentenceIterator(Configuration.getInstance().getSemeval07ParsedFilePath());
		// Each hasNext call moves to the next block here, so n+1 calls make next return block n,
		// counted from 0.
		for (int i = 0; i <= n; i++)
			it.hasNext();
		return it.next().toString();
	}

	private static Set<Triple<SyntacticRelation, String, String>> relations(String... r) {
		Set<Triple<SyntacticRelation, String, String>> set = new HashSet<Triple<SyntacticRelation, String, String>>();
		// Arguments are read as flat triples of relation name and two words; a length that is not
		// a multiple of 3 runs past the array, and an unknown name fails in valueOf.
		for (int i = 0; i < r.length; i += 3)
			set.add(new Triple<SyntacticRelation, String, String>(SyntacticRelation.valueOf(r[i]), r[i + 1], r[i + 2]));
		return set;
	}

	@Test
	public void readsWordsOfAParse() throws IOException {
		MiniparSentence s = new MiniparSentence(block(1));
		assertEquals("the old man ate ice cream", s.getOriginalSentence());
		assertEquals("the old man eat ice cream", s.getLemmaSentence());
		assertEquals(Arrays.asList("old", "man", "eat", "ice", "cream"), s.getContentWords());
		// A window of 1 around man keeps only its neighbours, old and eat.
		assertEquals(Arrays.asList("old", "eat"), s.getContentWords("man#n", 1));
	}

	/** A sentence parsed through minipar.dir (the hyphen becomes a space), then its relations. */
	@Test
	public void relationsOfAParsedSentence() {
		assertEquals(relations("ADJ_NOUN", "old#a", "man#n", "SUBJ_VERB", "eat#v", "man#n", "VERB_OBJ", "eat#v", "cream#n"),
				new MiniparSentence(MiniparSentence.parseSentence("The old man ate ice-cream.")).getRelations());
	}

	/** The three patterns, and a noun under a preposition that modifies a verb (verb joined with it). */
	@Test
	public void collectsThePatternsAndPrepositionalObjects() throws IOException {
		// push_for and go_to are verbs joined with the preposition that carries the noun.
		assertEquals(relations("SUBJ_VERB", "push#v", "woman#n", "VERB_OBJ", "push_for#v", "him#n", "VERB_OBJ", "go_to#v", "supermarket#n"),
				new MiniparSentence(block(0)).getRelations());
		assertEquals(relations("ADJ_NOUN", "old#a", "man#n", "SUBJ_VERB", "eat#v", "man#n", "VERB_OBJ", "eat#v", "cream#n"),
				new MiniparSentence(block(1)).getRelations());
		// a preposition whose father is a noun gives nothing
		String onANoun = "1\t(book\t~ N\tE0\ti\t(gov fin))\n2\t(on\t~ Prep\t1\tmod\t(gov book))\n3\t(table\t~ N\t2\tpcomp-n\t(gov on))\n)";
		assertTrue(new MiniparSentence(onANoun).getRelations().isEmpty());
	}

	/** Under the WordNet restriction words out of WordNet drop out and compounds it lists are joined. */
	@Test
	public void restrictsToWordNetAndJoinsCompounds() throws IOException {
		// The adjective relation keeps the single words, while the subject and the object take the
		// compounds old_man and ice_cream.
		assertEquals(relations("ADJ_NOUN", "old#a", "man#n", "SUBJ_VERB", "eat#v", "old_man#n", "VERB_OBJ", "eat#v", "ice_cream#n"),
				new MiniparSentence(block(1), true, true).getRelations());
		// push_for is not in WordNet, so the relation of him drops out.
		assertEquals(relations("SUBJ_VERB", "push#v", "woman#n", "VERB_OBJ", "go_to#v", "supermarket#n"),
				new MiniparSentence(block(0), true, true).getRelations());
	}
}
