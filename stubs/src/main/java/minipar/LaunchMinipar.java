// Stand-in for the Minipar parser (see README "Stand-ins"), run by stubs/minipar/pdemo/launchMinipar:
// parses a sentence with the Stanford parser (englishPCFG of the CoreNLP models jar) and prints its
// basic typed dependencies in Minipar's output layout.
package minipar;

import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.process.Morphology;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TypedDependency;

import it.uniroma1.lcl.jlt.pipeline.stanford.Parser;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordTokenizer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prints "(", the root line, one line a token
 * <pre>
 * ID	(WORD	LEMMA CAT	HEAD	ROLE	(gov HEADLEMMA))
 * </pre>
 * and ")". LEMMA is "~" where it equals the word, HEAD is E0 (lemma "fin") for the root; CAT comes
 * from the Penn tag and ROLE from the relation. Tokens without a governor (punctuation) get Minipar's
 * line "ID	(WORD	LEMMA CAT	*	punc)".
 */
public class LaunchMinipar {

	public static void main(String[] args) {
		Parser parser = new Parser("edu/stanford/nlp/models/lexparser/englishPCFG.ser.gz");
		Tree tree = parser.apply(StanfordTokenizer.getInstance().tokenize(args[0]));
		Map<Integer, TypedDependency> governors = new HashMap<Integer, TypedDependency>();
		for (TypedDependency td : parser.getOp().langpack().grammaticalStructureFactory().newGrammaticalStructure(tree).typedDependencies())
			governors.put(td.dep().index(), td);

		List<TaggedWord> words = tree.taggedYield();
		System.out.println("(");
		System.out.println("E0\t(()\tfin C\t*\t\t)");
		for (int i = 1; i <= words.size(); i++) {
			TaggedWord w = words.get(i - 1);
			String lemma = lemma(w);
			String line = i + "\t(" + w.word() + "\t" + (lemma.equals(w.word().toLowerCase()) ? "~" : lemma) + " " + category(w.tag()) + "\t";
			TypedDependency td = governors.get(i);
			if (td == null)
				line += "*\tpunc)";
			else {
				int head = td.gov().index();
				line += (head == 0 ? "E0" : head + "") + "\t" + role(td.reln().toString()) + "\t(gov " + (head == 0 ? "fin" : lemma(words.get(head - 1))) + "))";
			}
			System.out.println(line);
		}
		System.out.println(")");
	}

	private static String lemma(TaggedWord w) {
		return Morphology.lemmaStatic(w.word(), w.tag(), true);
	}

	private static String category(String tag) {
		if (tag.startsWith("NN") || tag.equals("PRP"))
			return "N";
		if (tag.startsWith("VB"))
			return "V";
		if (tag.startsWith("JJ"))
			return "A";
		if (tag.startsWith("RB"))
			return "Adv";
		if (tag.equals("IN") || tag.equals("TO"))
			return "Prep";
		if (tag.equals("DT"))
			return "Det";
		if (tag.equals("MD"))
			return "Aux";
		return "U";
	}

	private static String role(String relation) {
		if (relation.equals("nsubj") || relation.equals("nsubjpass"))
			return "s";
		if (relation.equals("dobj"))
			return "obj";
		if (relation.equals("amod") || relation.equals("prep"))
			return "mod";
		if (relation.equals("pobj"))
			return "pcomp-n";
		if (relation.equals("root"))
			return "i";
		return relation;
	}
}
