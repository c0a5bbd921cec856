/*
 * Opens UTF-8 readers and writers on file paths, reads a whole file as UTF-8 text, and lists the
 * files of a directory in name order. When recursive, the listing enters every subdirectory, since
 * the filter is applied to files only.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utilities on files (UTF-8).
 */
public final class Files {

	private Files() {
	}

	public static BufferedReader getBufferedReader(String file) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	public static BufferedWriter getBufferedWriter(String file) throws IOException {
		return getBufferedWriter(file, false);
	}

	/**
	 * With append false, the file is truncated, or created if it is missing.
	 */
	public static BufferedWriter getBufferedWriter(String file, boolean append) throws IOException {
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8));
	}

	/** The whole text of the file. */
	public static String read(File file) throws IOException {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The files of the directory that the filter accepts, sorted by name; when recursive, also
	 * those of its subdirectories (which are always entered).
	 */
	public static List<File> listFiles(File directory, FilenameFilter filter, boolean recursive) {
		List<File> files = new ArrayList<File>();
		File[] children = directory.listFiles();
		// listFiles gives null when the path is not a readable directory, so an empty list is
		// returned instead of an error.
		if (children == null)
			return files;
		// Sorting keeps the result the same on every run. Files of a subdirectory come where that
		// subdirectory sorts, e.g. a/b/x.xml before a/c.xml.
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				if (recursive)
					files.addAll(listFiles(child, filter, true));
			} else if (filter.accept(directory, child.getName()))
				files.add(child);
		}
		return files;
	}
}
