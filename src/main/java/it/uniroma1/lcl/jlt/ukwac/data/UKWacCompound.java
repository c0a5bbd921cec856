package it.uniroma1.lcl.jlt.ukwac.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A term of a sentence at a position: a word, or a compound whose words are joined by "_"
 * ("ice_cream"). A compound of n words spans the positions offset to offset + n - 1.
 */
public class UKWacCompound
{
	private final int offset;
	private final String term;

	public UKWacCompound(int position, String term)
	{
		this.offset = position;
		this.term = term;
	}

	public int getOffset()
	{
		return offset;
	}

	/**
	 * @return the position of the term's last word
	 */
	public int getEndOffset()
	{
		// For example, "ice_cream" at offset 4 ends at 5, and a single word ends where it starts.
		return offset + getWords().size() - 1;
	}

	/**
	 * @return true if the two terms share no word ("ice_cream" and "cream" share one)
	 */
	public boolean hasEmptyIntersection(UKWacCompound other)
	{
		// Words are compared exactly, so "Cream" and "cream" count as different words.
		return Collections.disjoint(getWords(), other.getWords());
	}

	private List<String> getWords()
	{
		return Arrays.asList(term.split("_"));
	}

	@Override
	public String toString()
	{
		return term;
	}
}
