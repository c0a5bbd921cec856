/*
 * Checks SentenceToVector on a 2 x 2 matrix whose rows are the vectors of a#n and b#v, composed by
 * addition or multiplication.
 */
package it.uniroma1.lcl.jlt.matrix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.jblas.DoubleMatrix;
import org.junit.Test;

public class SentenceToVectorTest {

	private final DoubleMatrix matrix = new DoubleMatrix(new double[][] { { 1, 2 }, { 3, 4 } });
	private final SentenceToVector converter = new SentenceToVector(matrix, Arrays.asList("a#n", "b#v"));

	@Test
	public void compositionsSkipUnknownWordsAndKeepTheMatrix() {
		// x#n is skipped, so {1,2} + {3,4} = {4,6}; the product gives {1*3, 2*4} = {3,8}.
		assertArrayEquals(new double[] { 4, 6 },
				converter.convertSentence(Arrays.asList("a#n", "x#n", "b#v"), VectorComposition.ADDITIVE).toArray(), 0);
		assertArrayEquals(new double[] { 3, 8 },
				converter.convertSentence(Arrays.asList("a#n", "b#v"), VectorComposition.MULTIPLICATIVE).toArray(), 0);
		// toArray is column-major, so the transpose reads 1, 2, 3, 4 only if the matrix is
		// unchanged.
		assertArrayEquals(new double[] { 1, 2, 3, 4 }, matrix.transpose().toArray(), 0);
	}

	@Test
	public void noKnownWordGivesZeroVectorAndNaN() {
		DoubleMatrix zero = converter.convertSentence(Arrays.asList("x#n"), VectorComposition.MULTIPLICATIVE);
		assertEquals(0, zero.norm2(), 0);
		assertEquals(2, zero.length);
		// A cosine with a zero vector divides zero by zero, hence NaN.
		assertEquals(Double.NaN, JLTMatrix.cos_sim(zero, matrix.getRow(0)), 0);
	}
}
