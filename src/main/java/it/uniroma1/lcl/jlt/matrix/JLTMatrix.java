package it.uniroma1.lcl.jlt.matrix;

import org.jblas.DoubleMatrix;

/**
 * Utilities over jblas matrices.
 */
public class JLTMatrix {

	/**
	 * @return cosine similarity of the two vectors (NaN when one of them is zero)
	 */
	public static double cos_sim(DoubleMatrix a, DoubleMatrix b) {
		return cos_sim(a, a.norm2(), b, b.norm2());
	}

	/**
	 * Cosine similarity with the norms already computed by the caller.
	 * 
	 * @return a.b / (normA * normB), NaN when a norm is zero
	 */
	public static double cos_sim(DoubleMatrix a, double normA, DoubleMatrix b, double normB) {
		// For a=(1,0) and b=(1,1): 1 / (1 * 1.414) ≈ 0.707. A zero norm gives 0/0, which is NaN.
		return a.dot(b) / (normA * normB);
	}
}
