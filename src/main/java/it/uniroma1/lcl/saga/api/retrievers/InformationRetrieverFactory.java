/*
 * Supplies the API's InformationRetriever, a new LocalRetriever on every call.
 */
package it.uniroma1.lcl.saga.api.retrievers;

public class InformationRetrieverFactory {

	public static InformationRetriever create() {
		// Call init before reading the server address or game name, else both are null.
		return new LocalRetriever();
	}

}
