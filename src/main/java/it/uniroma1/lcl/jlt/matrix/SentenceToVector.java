package it.uniroma1.lcl.jlt.matrix;

import java.util.HashMap;
import java.util.List;

import org.jblas.DoubleMatrix;

/**
 * Turns a sentence (a list of "lemma#p" words) into a vector by composing the rows of a
 * context matrix; row i is the context vector of the i-th word of the sorted lexicon.
 */
public class SentenceToVector {

	private final DoubleMatrix contextMatrix;
	private final HashMap<String, Integer> index = new HashMap<String, Integer>();

	/**
	 * @param contextMatrix matrix of contexts (one row per lexicon word)
	 * @param lexicon       sorted lexicon, in the order of the matrix rows
	 */
	public SentenceToVector(DoubleMatrix contextMatrix, List<String> lexicon) {
		this.contextMatrix = contextMatrix;
		// A word listed twice maps to the row of its later position.
		for (int i = 0; i < lexicon.size(); i++)
			index.put(lexicon.get(i), i);
	}

	/**
	 * Words missing from the lexicon are skipped; a sentence with no word in the lexicon gives a
	 * zero vector.
	 * 
	 * @param words       words of the sentence
	 * @param composition how the context vectors are combined
	 * @return the sentence vector (a row vector)
	 */
	public DoubleMatrix convertSentence(List<String> words, VectorComposition composition) {
		DoubleMatrix vector = null;
		for (String word : words) {
			Integer i = index.get(word);
			if (i == null)
				continue;
			DoubleMatrix row = contextMatrix.getRow(i);
			// The first known word's row starts the vector, so a product begins from real values,
			// not from zeros or ones. With rows (1,2) and (3,4), ADDITIVE gives (4,6) and any
			// other composition multiplies to (3,8).
			if (vector == null)
				vector = row;
			else if (composition == VectorComposition.ADDITIVE)
				vector.addi(row);
			else
				vector.muli(row);
		}
		// With no known word the result is a zero row with the matrix's column count.
		return vector == null ? new DoubleMatrix(1, contextMatrix.columns) : vector;
	}
}
