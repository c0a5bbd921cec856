/*
 * Reads each file passed to the constructor as UTF-8 text, calling init before each file and then
 * put for every line, and logs roughly how much heap the whole load added.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads UTF-8 files line by line, handing each line to {@link #put(String)}.
 */
public abstract class FileLoader {

	private Log log;

	/**
	 * init and put run while this constructor is still executing, before any subclass field
	 * initializers, so subclasses cannot rely on those fields there.
	 */
	public FileLoader(String... files) {

		this.log = LogFactory.getLog(this.getClass());

		String system = this.getClass().getSimpleName();

		log.info("Loading: " + system);

		long mem = usedMemory();

		for (String file : files) {

			log.info("Loading file: " + file);

			load(file);

		}

		// The division is done on longs, so only whole megabytes show: a 1.5MB rise logs 1.0.
		double used = (usedMemory() - mem) / 1048576L;

		String message = system + " loaded -- memory consumption: +" + used + "MB";

		log.info(message);

	}

	public void load(String file) {

		init();

		try {

			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

			while (reader.ready()) {

				put(reader.readLine());

			}

			reader.close();

		} catch (IOException e) {
			// A read failure is printed, and the constructor goes on to the next file.
			e.printStackTrace();
		}

	}

	public abstract void init();

	public abstract void put(String entry);

	private static long usedMemory() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

}
