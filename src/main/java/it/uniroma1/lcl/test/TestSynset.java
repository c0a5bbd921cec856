/*
 * Looks up one BabelNet synset from a hard-coded synset ID and prints it to standard output using
 * its string form.
 */
package it.uniroma1.lcl.test;

import it.uniroma1.lcl.babelnet.BabelNet;
import it.uniroma1.lcl.babelnet.BabelSynset;
import it.uniroma1.lcl.babelnet.BabelSynsetID;

import java.io.IOException;

public class TestSynset {

	public static void main(String args[]) throws IOException { 
		BabelNet bn = BabelNet.getInstance();
		
		BabelSynset synset = bn.getSynset(new BabelSynsetID("bn:00094818v"));
		
		System.out.println(synset);
	}
}
