/*
 * Runs the Stanford singletons on short English sentences: POS tagging, named-entity tags, and
 * parsing with basic and collapsed dependencies. It also checks WordNet collocation merging in a
 * parse tree and DataProcessor turning a sentence into lemma#pos terms.
 */
package it.uniroma1.lcl.jlt.pipeline.stanford;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.trees.Tree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Stanford tools on the models of the CoreNLP models jar (loaded once through the singletons).
 */
public class StanfordPipelineTest {

	@Test
	public void tagsASentence() {
		List<String> pairs = new ArrayList<String>();
		for (TaggedWord w : StanfordPOSTagger.getInstance().tag("The dog barks loudly"))
			pairs.add(w.word() + "/" + w.tag());
		// Penn Treebank tags, one per token.
		assertEquals(Arrays.asList("The/DT", "dog/NN", "barks/VBZ", "loudly/RB"), pairs);
	}

	@Test
	public void tagsNamedEntities() {
		List<String> pairs = new ArrayList<String>();
		for (CoreLabel l : StanfordNER.getInstance().tag("Arafat went to Mexico"))
			pairs.add(l.word() + "/" + l.getString(CoreAnnotations.AnswerAnnotation.class));
		// Tokens outside any entity get "O".
		assertEquals(Arrays.asList("Arafat/PERSON", "went/O", "to/O", "Mexico/LOCATION"), pairs);
	}

	@Test
	public void parsesWithDependencies() {
		StanfordParser parser = StanfordParser.getInstance();
		Tree tree = parser.parse(StanfordTokenizer.getInstance().tokenize("I go to school."));
		// The root of the tree holds the sentence node S as its first child.
		assertEquals("S", tree.firstChild().value());
		assertTrue(parser.getTypedDependencies(tree).toString().contains("nsubj(go-2, I-1)"));
		// Collapsed dependencies fold the preposition into the relation name, joining go and
		// school directly.
		assertTrue(parser.getTypedDependenciesCollapsed(tree).toString().contains("prep_to(go-2, school-4)"));
	}

	@Test
	public void mergesWordNetCollocation() {
		Tree tree = StanfordParser.getInstance().parse(StanfordTokenizer.getInstance().tokenize("He looked up the word"));
		String merged = TreeCollocationFinder.getInstance().getCollocationsTree(tree).toString();
		// The verb and its particle come out joined by an underscore.
		assertTrue(merged, merged.contains("looked_up"));
	}

	@Test
	public void processesSentenceIntoTerms() {
		// WordNet 3.0 has bus_stop but not taxi_driver.
		StanfordSentence s = new StanfordSentence(DataProcessor.getInstance().processSentence("The taxi driver drove to the bus stop"));
		assertEquals("The taxi driver drove to the bus stop", s.toString());
		// Only n and v terms, lemmatised ("drove" gives "drive#v"); "bus stop" comes out as one
		// term and "taxi driver" as two.
		assertEquals(Arrays.asList("taxi#n", "driver#n", "drive#v", "bus_stop#n"),
				s.getTerms(Arrays.asList("n", "v"), true, false, true, StanfordSentence.MultiwordBelongingTo.WORDNET));
	}

}
