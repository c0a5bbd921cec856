/*
 * Runs French verbs through a morpher whose only rule set is a verb set with no rules of its own,
 * so every result comes from behaviour inherited from MorphoRuleSet. The export test swaps in a
 * modeler that returns chosen lexemes, calls inflectAll to write the TSV, and reads the file back.
 * It then deletes the file and any directories it had to create.
 */
package it.uniroma1.lcl.babelmorph.fr;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.babelmorph.Inflection;
import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme;
import it.uniroma1.lcl.babelmorph.Morpher;
import it.uniroma1.lcl.babelmorph.MorphoRuleSet;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.constants.Number;
import it.uniroma1.lcl.babelmorph.constants.VerbMood;
import it.uniroma1.lcl.babelmorph.exceptions.MorpherNotFoundException;
import it.uniroma1.lcl.babelmorph.models.Modeler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * French verbs through a caller's morpher: fr/config.properties puts verbs in MODELS mode.
 */
public class FrenchMorpherTest
{
	static class FrenchVerbRuleSet extends MorphoRuleSet
	{
		FrenchVerbRuleSet()
		{
			super(POS.VERB, Language.FR);
		}

		/**
		 * Left empty, so this set holds no suffix rules.
		 */
		@Override
		protected void loadRules()
		{
		}

		/**
		 * Writes the table of the given lexemes as inflectAll writes the modeler's; the file is named
		 * for adjectives, so the verb table in resources is never written over.
		 */
		List<String> export(Lexeme.Builder... lexemes) throws IOException
		{
			// Replaces the inherited modeler so that inflectAll sees exactly the lexemes passed
			// in, whatever the French model tables hold.
			modeler = new Modeler(Language.FR, POS.VERB)
			{
				@Override
				public Set<Lexeme.Builder> inflectAll()
				{
					return new HashSet<>(List.of(lexemes));
				}
			};
			// From here on this instance reports ADJECTIVE; the test builds a separate one just
			// for export.
			pos = POS.ADJECTIVE;
			Path table = Path.of("resources/fr/inflections/fr-adjective-inflections.tsv");
			// Non-null only when this call is about to create resources, so the cleanup removes
			// directories only in that case.
			Path made = Files.exists(Path.of("resources")) ? null : Path.of("resources");
			Files.createDirectories(table.getParent());
			try
			{
				inflectAll();
				return Files.readAllLines(table);
			}
			finally
			{
				// Runs even if inflectAll or the read fails. The loop deletes
				// resources/fr/inflections, then resources/fr, then resources, and stops when the
				// relative path has no parent; Files.delete throws if a directory is not empty.
				Files.deleteIfExists(table);
				for (Path dir = table.getParent(); made != null && dir != null; dir = dir.getParent())
					Files.delete(dir);
			}
		}
	}

	/**
	 * Arguments alternate category and form; an odd count fails when reading index i + 1.
	 */
	private static Lexeme.Builder lexeme(String lemma, Object... categoriesAndForms)
	{
		Lexeme.Builder builder = new Lexeme.Builder(lemma, POS.VERB, Language.FR, true);
		for (int i = 0; i < categoriesAndForms.length; i += 2)
			builder.addInflection(new Inflection((InflectionCategory) categoriesAndForms[i],
					(String) categoriesAndForms[i + 1], lemma, POS.VERB));
		return builder;
	}

	static class FrenchMorpher extends Morpher
	{
		FrenchMorpher()
		{
			super(Language.FR);
			// Registers the rule set in the inherited map, so verb lookups reach it.
			ruleSets.put(POS.VERB, new FrenchVerbRuleSet());
		}
	}

	@Test
	public void modelsLemmatiseAndInflectVerbs() throws MorpherNotFoundException
	{
		Morpher morpher = new FrenchMorpher();
		assertEquals(Set.of("parler"),
				morpher.getLemmas("parlons", POS.VERB).stream().map(Lexeme::getLemma).collect(Collectors.toSet()));
		Set<Lexeme> parler = morpher.getInflections("parler", POS.VERB);
		assertEquals(Set.of("parler"), parler.stream().map(Lexeme::getLemma).collect(Collectors.toSet()));
		assertEquals(Set.of("parle", "parlons", "parlent", "parlé"), parler.stream().flatMap(l -> l.getInflections().stream())
				.flatMap(i -> i.getInflectionForms().stream()).collect(Collectors.toSet()));
	}

	@Test
	public void exportPutsEachFormInItsCategoryColumn() throws IOException
	{
		InflectionCategory singular = new InflectionCategory(Number.SINGULAR);
		InflectionCategory plural = new InflectionCategory(Number.PLURAL);
		InflectionCategory infinitive = new InflectionCategory(VerbMood.INFINITIVE);
		List<String> table = new FrenchVerbRuleSet().export(lexeme("a", singular, "a1", plural, "a2"),
				lexeme("b", singular, "b1"), lexeme("c", infinitive, "c3"));
		assertEquals("LEMMA\tSINGULAR\tPLURAL\tINFINITIVE", table.get(0));
		// Rows are compared as a set because the lexemes come from a HashSet. Empty cells keep
		// their tabs, so "b" ends with two and "c" has three after its lemma.
		assertEquals(Set.of("a\ta1\ta2\t", "b\tb1\t\t", "c\t\t\tc3"), new HashSet<>(table.subList(1, table.size())));
	}
}
