package it.uniroma1.lcl.jlt.semeval10;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.semeval.data.SemevalInstance;
import it.uniroma1.lcl.jlt.util.Files;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SemEval-2010 word sense induction data of the directory that the settings name
 * ({@link Configuration#getSemeval10DataDirectory()}): one XML file a target word (e.g.
 * <code>access.n.xml</code>, also in subdirectories) whose root's child elements
 * (e.g. <code>&lt;access.n.1&gt;</code>) are the instances, each with its text.
 */
public class Semeval10 {

	private static final Log log = LogFactory.getLog(Semeval10.class);

	private static Semeval10 instance;

	/**
	 * The file of each target word, by its name without ".xml" (e.g. "access.n").
	 */
	private final Map<String, File> files = new TreeMap<String, File>();

	/**
	 * Searches subdirectories too. Two files with the same name map to one key, and the one listed
	 * last is kept.
	 */
	private Semeval10() {
		File dir = new File(Configuration.getInstance().getSemeval10DataDirectory());
		for (File f : Files.listFiles(dir, new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.endsWith(".xml");
			}
		}, true))
			files.put(f.getName().substring(0, f.getName().length() - ".xml".length()), f);
		log.info("SemEval-2010 target words: " + files.size());
	}

	public static synchronized Semeval10 getInstance() {
		if (instance == null)
			instance = new Semeval10();
		return instance;
	}

	/**
	 * The target words (file names without ".xml", e.g. "access.n"), sorted.
	 */
	public Set<String> getTargetWords() {
		// A live view of the map's keys, not a copy. Removing from it drops that target word's
		// file.
		return files.keySet();
	}

	/**
	 * The instances of the target word, in file order. Each has the lemma of the target word
	 * (e.g. "access"), the number ending its element name as id, and its trimmed text.
	 * 
	 * @param db the data set type given to the instances
	 */
	public List<SemevalInstance> getInstances(String targetWord, CollocsDB db) {
		List<SemevalInstance> instances = new ArrayList<SemevalInstance>();
		// The part before the first dot, so "access.n" gives "access".
		String lemma = targetWord.split("\\.")[0];
		try {
			// An unknown target word gives a null file, which makes parse throw. The catch below
			// then returns an empty list.
			NodeList children = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(files.get(targetWord)).getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String name = child.getNodeName();
				// A name with no dot is read whole and fails parseInt. The catch then returns only
				// the instances read so far.
				int id = Integer.parseInt(name.substring(name.lastIndexOf('.') + 1));
				instances.add(new SemevalInstance(db, lemma, id, child.getTextContent().trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instances;
	}
}
