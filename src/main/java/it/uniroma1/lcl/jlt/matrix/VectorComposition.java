package it.uniroma1.lcl.jlt.matrix;

/**
 * The ways the context vectors of the words of a sentence are combined into one vector
 * (the names read from the bnc.vector.method setting).
 */
public enum VectorComposition {
	/**
	 * Sum of the context vectors.
	 */
	ADDITIVE,
	/**
	 * Component-wise product of the context vectors.
	 */
	MULTIPLICATIVE
}
