/*
 * Checks the printed output of Tree.main, suffix lookups on a SuffixTree, and a TreeTester run in
 * a separate JVM that writes a report file.
 */
package Tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class TreeTest {
	@Test
	public void treeMainPrintsNodesSuffixesAndMatch() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures standard output into the buffer; the finally restores it even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			Tree.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.format("13%n8%n{1=[22]}%n"), buffer.toString());
	}

	@Test
	public void suffixMatchesFollowEntryEnds() {
		SuffixTree st = new SuffixTree();
		st.addSuffix("i", 1);
		st.addSuffix("oi", 2);
		st.addSuffix("doi", 9);
		// The keys are match lengths: "doi" ends with "i", "oi" and "doi", giving lengths 1, 2 and
		// 3 with their stored values.
		assertEquals(Map.of(1, Set.of(1), 2, Set.of(2), 3, Set.of(9)), st.lookForAllSuffixMatch("doi"));
		assertEquals(Map.of(2, Set.of(2)), st.lookForSuffixMatch("voi"));
		// With no matching suffix the result is key 0 with an empty set, not an empty map.
		assertEquals(Map.of(0, Set.of()), st.lookForSuffixMatch("va"));
	}

	@Test
	public void treeTesterMainWritesReportAndPrintsRates() throws Exception {
		Path dir = Paths.get("target", "treetester");
		Files.createDirectories(dir.resolve("resources/fr/inflections"));
		// Starts a child JVM with this class path, working in dir so TreeTester's relative
		// resources path resolves under target/treetester.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "Tree.TreeTester").directory(dir.toFile())
				.redirectErrorStream(true).start();
		// Output is read fully before waitFor so a full pipe buffer cannot block the child.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("{0=90.3225806451613, 20=76.61290322580645, 40=0.0, 60=0.0}"));
		String report = Files.readString(dir.resolve("resources/fr/inflections/verb-inflectionsTest.tsv"));
		assertTrue(report, report.contains("MINIMUM FREQUENCY MODEL: 60"));
	}
}
