/*
 * Measures how often suffix analysis predicts a verb's lemma. For each inflection, genFile gathers
 * the candidate lexemes from the suffix lookup, picks the one whose model is most frequent through
 * getMostProbableLexeme, and checks its lemma against the lemmas the inflections map gives; wrong
 * guesses and a summary go to a TSV report. main repeats this for several minimum model
 * frequencies, building the Modeler with getModeler and the inflection set with getEntries each
 * time.
 */
package Tree;

import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme.Builder;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.models.Model;
import it.uniroma1.lcl.babelmorph.models.Modeler;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class TreeTester {

	public static double genFile(Modeler modeler, Set<String> entries, boolean printAll) {

		int entriesLen = entries.size();
		double rate = 0;
		Set<String> notFound = new HashSet<>();

		try (BufferedWriter writer = Files.newBufferedWriter(
				Paths.get(
						String.format("resources/%s/inflections/%s-inflectionsTest.tsv", 
								modeler.getLanguage().getCode(), POS.VERB.toString().toLowerCase())
				))) {

			for (String inflection : entries) {
				StringBuilder sb = new StringBuilder().append("INFLECTION: ").append(inflection).append("\n");

				// lexemes from inflections map
				Set<Builder> lexemesFromMap = new HashSet<>();
				lexemesFromMap.addAll(modeler.getLexemesFromInflectionsMap(inflection));

				// Inflections the map gives no lexeme for are printed to stdout but are still
				// scored and count toward the total.
				if (lexemesFromMap.isEmpty()) {
					System.out.println(inflection);
				}

				// lexemes from suffix analysis
				Set<Builder> lexemesFromSuffix = new HashSet<>();
				Map<Integer, Set<Builder>> map = modeler.getLexemesFromSuffix(inflection, true);
				for(int suffixLength : map.keySet()) {
					lexemesFromSuffix.addAll(map.get(suffixLength));
				}		
				
				Builder mostProbable = getMostProbableLexeme(lexemesFromSuffix, modeler);

				// With no candidates, or none whose model frequency is above 0, the inflection
				// adds nothing to rate and appears only in the NOT FOUND summary.
				if (mostProbable == null) {
					notFound.add(inflection);
				} else {
					Set<String> lemmasFromMap = lexemesFromMap.stream().map(Builder::getLemma).collect(Collectors.toSet());
					if (lemmasFromMap.contains(mostProbable.getLemma())) {
						rate += 100;
						// Correct guesses are not written, so the report body lists only
						// mispredicted inflections.
						continue;
					}

					for (Builder lexeme : lexemesFromMap) {
						sb.append(lexeme.toString() + "\n");
					}

					// With printAll every candidate of each suffix length is written; otherwise
					// only the first candidate with the chosen lemma and model per length, since
					// the break leaves just the inner loop.
					for (int suffixLength : map.keySet()) {
						for (Builder lxb : map.get(suffixLength)) {
							if (printAll) {
								int frequency = modeler.getModels().get(lxb.getModelId()).getFrequency();

								sb.append(lxb.build().toString()).append("\t");
								sb.append("model frequency: ").append(frequency).append("\t");
								sb.append("suffix: ")
										.append(inflection.substring(inflection.length() - suffixLength) + "\n");
							} else {
								// here we are accepting that the most probable suffix/model combination will have the same lemma
								if (lxb.getLemma().equals(mostProbable.getLemma()) && lxb.getModelId() == mostProbable.getModelId()) {
									int frequency = modeler.getModels().get(lxb.getModelId()).getFrequency();

									sb.append(lxb.toString()).append("\t");
									sb.append("model frequency: ").append(frequency).append("\t");
									sb.append("suffix: ")
											.append(inflection.substring(inflection.length() - suffixLength) + "\n");
									break;
								}
							}

						}
					}

					writer.write(sb.append("\n").toString());
				}
			}

			// Each correct entry added 100, so this yields a percentage: 40 correct of 50 gives
			// 4000/50 = 80.0; with no entries 0.0/0 gives NaN.
			rate = rate / entriesLen;
			StringBuilder sb = new StringBuilder().append("ENTRIES: ").append(entriesLen + "\n");
			sb.append("MINIMUM FREQUENCY MODEL: ").append(modeler.getMinModelFreqPermitted()).append("\n");
			sb.append("JUST LONGEST SUFFIX TAKEN\n");

			sb.append("NOT FOUND: ").append(notFound.size()).append(" ").append(notFound).append("\n");
			sb.append("CORRECT: ").append(rate + " %");
			writer.write(sb.toString());
			writer.close();

			System.out.println(entriesLen);
			System.out.println(rate + " %");

		} catch (IOException e) {
			e.printStackTrace();
		}

		return rate;
	}

	
	public static Builder getMostProbableLexeme(Set<Builder> lexemes, Modeler modeler) {
		// Strict > keeps the first lexeme met among equal frequencies, in HashSet iteration order,
		// and starting at 0 means a frequency of 0 never wins, leaving null.
		int maxFrequency = 0;
		int frequency = 0;
		Builder mostProbable = null;
		
		for(Builder lx : lexemes) {
			Model model = modeler.getModels().get(lx.getModelId());
			frequency = model.getFrequency();
			if(frequency > maxFrequency) {
				mostProbable = lx;
				maxFrequency = frequency;
			}
		}
		
		return mostProbable;
	}

	public static void genFrequencyFile(Modeler modeler) {
		
		try (BufferedWriter writer = Files.newBufferedWriter(
				Paths.get(
						String.format("resources/%s/models/%s-model_frequencies.tsv", 
								modeler.getLanguage().getCode(), POS.VERB.toString().toLowerCase())
				))) {

			Map<Integer, Model> map = modeler.getModels();
			for(int modelNum : map.keySet()) {
				Model model = modeler.getModels().get(modelNum);
				// One line per model: its id, a tab, then its frequency.
				writer.write(model.getModelId() + "\t" + model.getFrequency() + "\n");
			}
			
			writer.close();				
			
		} catch (IOException e) {
			e.printStackTrace();
		}		
		
	}
	

	public static Modeler getModeler(int minFreqPermitted, Language language) {
		Modeler modeler = new Modeler(language, POS.VERB);
		// The threshold is set before generateSuffixTree is called.
		modeler.setMinModelFreqPermitted(minFreqPermitted);
		modeler.generateSuffixTree();

		return modeler;
	}

	public static Set<String> getEntries(Modeler modeler) {

		Map<String, List<String>> map = modeler.getInflectionsMap();
		map.remove("LEMMA");

		// All value lists except the removed "LEMMA" row are flattened, empty strings dropped, and
		// duplicates merged by the set.
		List<String> entries = map.values().stream().flatMap(Collection::stream).filter(x -> !x.equals(""))
				.collect(Collectors.toList());
		return entries.stream().collect(Collectors.toSet());
	}
	
	
	public static void main(String[] args) {
		Map<Integer, Double> map = new HashMap<>();
		
		// Runs thresholds 0, 20, 40 and 60; every run writes the same report path, so only the
		// last run's file remains, while the map keeps all four rates.
		for(int i = 0 ; i < 80 ; i += 20) {
			Modeler modeler = getModeler(i, Language.FR);
			Set<String> entries = getEntries(modeler);
			double rate = genFile(modeler, entries, false);
			map.put(i, rate);
		}
		
		
		System.out.println(map);
		
		
	}

}
