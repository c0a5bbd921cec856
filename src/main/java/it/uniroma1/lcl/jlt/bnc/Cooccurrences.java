package it.uniroma1.lcl.jlt.bnc;

import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.UnorderedPair;

import java.util.Iterator;

/**
 * Counts of word co-occurrences; the order of the two words does not matter.
 */
public class Cooccurrences implements Iterable<UnorderedPair<String>> {

    private final IntegerCounter<UnorderedPair<String>> counts = new IntegerCounter<UnorderedPair<String>>();

    /**
     * Adds one occurrence of the pair.
     */
    public void addCooccurrence(UnorderedPair<String> pair) {
        counts.count(pair);
    }

    /**
     * Adds count occurrences of the pair.
     */
    public void addCooccurrence(UnorderedPair<String> pair, int count) {
        counts.count(pair, count);
    }

    /**
     * Adds the counts of the other co-occurrences to these.
     */
    public void merge(Cooccurrences other) {
        counts.addFrom(other.counts);
    }

    /**
     * @return count of the pair, 0 if never seen
     */
    public int getCount(UnorderedPair<String> pair) {
        return counts.get(pair);
    }

    /**
     * @return frequency of each word: the count of every pair is added to both its words (twice
     *         to w for a pair &lt;w, w&gt;)
     */
    public IntegerCounter<String> getLexicon() {
        IntegerCounter<String> lexicon = new IntegerCounter<String>();
        for (UnorderedPair<String> pair : this) {
            // A pair <a, b> counted 3 adds 3 to a and 3 to b, while <w, w> counted 3 adds 6 to w.
            int count = getCount(pair);
            lexicon.count(pair.getFirst(), count);
            lexicon.count(pair.getSecond(), count);
        }
        return lexicon;
    }

    /**
     * @return sum of all the counts
     */
    public int getTotal() {
        // Narrowing to int wraps once the sum passes Integer.MAX_VALUE.
        return (int) counts.getTotal();
    }

    /**
     * @return number of distinct pairs
     */
    public int getTotalWithoutRepetitions() {
        return counts.size();
    }

    public Iterator<UnorderedPair<String>> iterator() {
        return counts.keySet().iterator();
    }
}
