package it.uniroma1.lcl.babelmorph;

/**
 * Languages with morphological resources; the code names their resource folders.
 */
public enum Language
{
	/**
	 * The code becomes the first folder of resource paths, e.g. "en/config.properties".
	 */
	EN("en"),
	FR("fr");

	private final String code;

	Language(String code)
	{
		this.code = code;
	}

	/**
	 * @return the lower-case language code, e.g. "en"
	 */
	public String getCode()
	{
		return code;
	}
}
