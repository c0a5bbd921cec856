package it.uniroma1.lcl.jlt.bnc;

import java.io.File;
import java.util.Iterator;

/**
 * Iterates over the texts of the BNC, one {@link BncText} per file of {@link Bnc#files()}.
 */
public class BncIterator implements Iterator<BncText> {

    /**
     * The file list is fetched once, when the iterator is built; each next() then parses that
     * file's header.
     */
    private final Iterator<File> files = Bnc.files().iterator();

    public boolean hasNext() {
        return files.hasNext();
    }

    public BncText next() {
        return new BncText(files.next());
    }
}
