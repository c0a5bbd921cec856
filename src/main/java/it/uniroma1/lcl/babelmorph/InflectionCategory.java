package it.uniroma1.lcl.babelmorph;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of grammemes naming one inflection, e.g. SIMPLE_PAST, THIRD_PERSON, SINGULAR. Two
 * categories are equal when their grammeme sets are, whatever the order.
 */
public class InflectionCategory
{
	private final Set<Enum<? extends Grammeme>> categories;

	@SafeVarargs
	public InflectionCategory(Enum<? extends Grammeme>... grammemes)
	{
		// LinkedHashSet drops repeated grammemes and keeps the given order for toString; equality
		// still ignores order.
		this(new LinkedHashSet<>(Arrays.asList(grammemes)));
	}

	public InflectionCategory(Set<Enum<? extends Grammeme>> grammemes)
	{
		// The set is kept, not copied, so later changes to it alter equality and hash code.
		categories = grammemes;
	}

	public Set<Enum<? extends Grammeme>> getCategories()
	{
		return categories;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof InflectionCategory && categories.equals(((InflectionCategory) o).categories);
	}

	@Override
	public int hashCode()
	{
		return categories.hashCode();
	}

	/**
	 * @return the grammemes as "[A, B]"
	 */
	@Override
	public String toString()
	{
		return categories.toString();
	}
}
