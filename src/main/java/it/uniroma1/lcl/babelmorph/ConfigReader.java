package it.uniroma1.lcl.babelmorph;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the settings of a language from the classpath resource {@code <lang>/config.properties},
 * e.g. {@code verb_mode=RULES}: for each part of speech, whether rules or models inflect it.
 */
public class ConfigReader
{
	private static final String CONFIG_PATH = "%s/config.properties";

	public static Properties readConfig(Language language)
	{
		Properties config = new Properties();
		// A missing resource gives a null stream; load then throws NullPointerException, not the
		// UncheckedIOException below.
		try (InputStream in = ConfigReader.class.getClassLoader()
				.getResourceAsStream(String.format(CONFIG_PATH, language.getCode())))
		{
			config.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return config;
	}
}
