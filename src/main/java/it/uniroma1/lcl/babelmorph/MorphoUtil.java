/*
 * Loads tab-separated classpath resources into lookup maps. getLinesFile reads a resource as UTF-8
 * and drops its first four lines. Each loader splits every remaining line on tabs and keys on the
 * first field. loadExcByLemma and loadExcByInflection read the same layout in opposite directions:
 * from a lemma to its columns of forms, and from a form back to its lemmas.
 */
package it.uniroma1.lcl.babelmorph;

import it.uniroma1.lcl.babelmorph.vocabulary.Vocabulary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface MorphoUtil
{
	/**
	 * Lines sharing a lemma merge into one list: "go\tA" then "go\tB" give go -> [A, B].
	 */
	static Map<String, List<String>> loadVocabularyFile(String path)
	{
		Map<String, List<String>> map = new HashMap<>();
		List<String> lines = getLinesFile(path);
		for (String line : lines)
		{
			String[] spt = line.split("\t");
			String lemma = spt[0];
			map.putIfAbsent(lemma, new ArrayList<>());
			List<String> infos = map.get(lemma);
			for (int i=1; i<spt.length; i++)
				infos.add(spt[i]);
		}
		return map;
	}
	
	static Map<String, List<Set<String>>> loadExcByLemma(String path)
	{
		Map<String, List<Set<String>>> map = new HashMap<>();
		List<String> lines = getLinesFile(path);
		for (String line : lines)
		{
			String[] spt = line.split("\t");
			String lemmas = spt[0];
			for (String lemma : lemmas.split(","))
			{
				map.putIfAbsent(lemma, new ArrayList<>());
				List<Set<String>> inflections = map.get(lemma);
				
				for (int i=1; i<spt.length; i++)
					inflections.add(Arrays.stream(spt[i].split(",")).filter(x -> !x.equals("-")).collect(Collectors.toSet()));
			}
		}
		return map;
	}
	
	static Map<String, Set<String>> loadExcByInflection(String path)
	{
		Map<String, Set<String>> map = new HashMap<>();
		List<String> lines = getLinesFile(path);
		for (String line : lines)
		{
			String[] spt = line.split("\t");
			String lemmas = spt[0];
			for (String lemma : lemmas.split(","))
			{
				// Every form in every later column maps to all lemmas of its line: "a,b\tx\ty"
				// gives x -> {a, b} and y -> {a, b}.
				List<String> inflections = Arrays.stream(spt).skip(1).map(x -> x.split(",")).flatMap(Arrays::stream).filter(x -> !x.equals("-")).collect(Collectors.toList());
				for (String inflection : inflections)
				{
					map.putIfAbsent(inflection, new HashSet<>());
					map.get(inflection).add(lemma);
				}
			}
		}
		return map;
	}
	
	static List<String> getLinesFile(String path)
	{
		List<String> lines = new ArrayList<>();
		try (BufferedReader file = new BufferedReader(new InputStreamReader(Vocabulary.class.getClassLoader().getResourceAsStream(path), StandardCharsets.UTF_8));
				Stream<String> st = file.lines())
		{
			// The first four lines are skipped unread, whatever they hold.
			lines = st
	        	.skip(4)
	        	.collect(Collectors.toList());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return lines;
	}
}
