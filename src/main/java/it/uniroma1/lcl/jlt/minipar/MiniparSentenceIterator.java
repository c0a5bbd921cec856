/*
 * Reads a MiniPar output file one block at a time and turns each block into a MiniparSentence; a
 * block ends at a line holding only ")". hasNext does the reading and building, and next only
 * hands back the result, so hasNext must run before each next. At end of file the reader is closed
 * and set to null, and hasNext returns false from then on.
 */
package it.uniroma1.lcl.jlt.minipar;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Triple;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

public class MiniparSentenceIterator implements Iterator<MiniparSentence> {
    protected String file;
    protected BufferedReader reader;
    protected MiniparSentence next;
    
    public MiniparSentenceIterator(String file) throws IOException {
        this.file = file;
        this.reader = Files.getBufferedReader(file);
    }

    public boolean hasNext() {
	if (reader == null) return false;
	
	String line = "";
	StringBuffer sentence = new StringBuffer();
	
	try {
	    // The ")" line stops the loop without being added; it is appended after the loop.
	    while ((line = reader.readLine()) != null && !line.equals(")"))
		sentence.append(line + "\n");
	    
	    if (line == null) { // We have reached EOF
		reader.close();
		reader = null;
	    } else if (line.equals(")")) {
		sentence.append(line);
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	
	// Length zero only when nothing was read before end of file; a lone ")" line still yields a
	// sentence.
	if (sentence.length() == 0) return false;
	next = new MiniparSentence(sentence.toString());
	return true;
    }

    public MiniparSentence next() {
	// Does not read; calling it twice returns the same sentence.
	return next;
    }

    public void remove() {}
    
    public static void main(String[] args) throws IOException {
	String file = Configuration.getInstance().getSemeval07ParsedFilePath();
	System.out.println("Semeval07 dataset: " + file);
	
	IntegerCounter<SyntacticRelation> counter = new IntegerCounter<SyntacticRelation>();
	int totalSentencesNumber = 0;
	int emptySentences = 0;
	
	MiniparSentenceIterator iterator = new MiniparSentenceIterator(file);
	while (iterator.hasNext()) {
	    HashSet<Triple<SyntacticRelation, String, String>> relations = iterator.next().getRelations();
	    System.out.println(relations);
	    
	    totalSentencesNumber++;
	    // An empty set makes getRelations run collectRelations again before returning.
	    if (relations.isEmpty()) emptySentences++;
	    
	    for (Triple<SyntacticRelation, String, String> relation : relations)
		counter.count(relation.getFirst());
	}
	
	System.out.println("Total sentence number = " + totalSentencesNumber);
	System.out.println("Empty sentence number = " + emptySentences);
	
	System.out.println("Total relation number = " + counter.getTotal());
	System.out.println("Relation detail: = " + counter);
    }

}
