/*
 * Checks that an unordered pair is equal to, and hashes the same as, its swapped copy, unlike an
 * ordered Pair. It also checks that the three-column file reader yields one row per non-blank
 * line.
 */
package it.uniroma1.lcl.jlt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilRulesTest {

	@Test
	public void unorderedPairIgnoresOrder() {
		UnorderedPair<String> pair = new UnorderedPair<String>("blue#a", "sky#n");
		assertEquals(new UnorderedPair<String>("sky#n", "blue#a"), pair);
		// Equal objects must have equal hash codes, or hash-based collections would treat the two
		// orders as different keys.
		assertEquals(new UnorderedPair<String>("sky#n", "blue#a").hashCode(), pair.hashCode());
		assertFalse(new Pair<String, String>("a", "b").equals(new Pair<String, String>("b", "a")));
	}

	@Test
	public void formattedFileReaderGivesThreeColumns() throws Exception {
		File file = new File("target/three-columns.txt");
		// The blank middle line is skipped, hence two rows. The last line has more than three
		// tokens, and only its second is checked.
		java.nio.file.Files.write(file.toPath(), "access.n access.n.1 access.n.3\n\nd001 d001.s001.t001 long%3:00:02:: !! x\n".getBytes(StandardCharsets.UTF_8));
		List<List<String>> rows = new ArrayList<List<String>>();
		for (List<String> row : new FormattedFileReader(file.getPath(), FormattedFileReader.COMMON_FORMATS.THREE_COLUMNS))
			rows.add(row);
		assertEquals(2, rows.size());
		assertEquals(Arrays.asList("access.n", "access.n.1", "access.n.3"), rows.get(0));
		assertEquals("d001.s001.t001", rows.get(1).get(1));
	}
}
