/*
 * Checks that a FileLoader reads its files in the order given, decodes them as UTF-8, hands each
 * line to put, and calls init twice for two files. Also checks that LabeledEdge works as the edge
 * type of a jgrapht directed multigraph.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedMultigraph;
import org.junit.Test;

public class FileLoaderAndEdgeTest {

	@Test
	public void loadsEveryLineOfSeveralUtf8Files() throws Exception {
		File first = new File("target/loader-1.txt");
		File second = new File("target/loader-2.txt");
		Files.write(first.toPath(), "città\nperché\n".getBytes(StandardCharsets.UTF_8));
		Files.write(second.toPath(), "naïve\n".getBytes(StandardCharsets.UTF_8));
		final List<String> lines = new ArrayList<String>();
		// A one-element array lets the anonymous subclass increment a count through a final local.
		final int[] inits = new int[1];
		// Loading runs during construction, so the lines are already collected once this
		// expression ends; the loader object itself isn't kept.
		new FileLoader(first.getPath(), second.getPath()) {
			public void init() {
				inits[0]++;
			}

			public void put(String entry) {
				lines.add(entry);
			}
		};
		assertEquals(Arrays.asList("città", "perché", "naïve"), lines);
		assertEquals(2, inits[0]);
	}

	@Test
	public void labeledEdgesInAGraph() {
		Graph<String, LabeledEdge> graph = new DirectedMultigraph<String, LabeledEdge>(LabeledEdge.class);
		graph.addVertex("dog");
		graph.addVertex("animal");
		// Two edges with the same label in opposite directions are both accepted, since a directed
		// multigraph allows them; each vertex then has one outgoing edge.
		assertTrue(graph.addEdge("dog", "animal", new LabeledEdge("is-a")));
		assertTrue(graph.addEdge("animal", "dog", new LabeledEdge("is-a")));
		LabeledEdge edge = graph.getEdge("dog", "animal");
		assertEquals(2, graph.edgeSet().size());
		assertTrue(graph.containsEdge(edge));
		assertEquals(1, graph.outgoingEdgesOf("animal").size());
	}
}
