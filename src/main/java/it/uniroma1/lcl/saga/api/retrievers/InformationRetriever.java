package it.uniroma1.lcl.saga.api.retrievers;

import com.badlogic.gdx.graphics.Pixmap;

import it.uniroma1.lcl.saga.api.Callback;

/**
 * Gives the game the information it needs: the server backend, the session and the game name,
 * and fetches images.
 * 
 */
public interface InformationRetriever {

	/**
	 * Loads the information
	 * @return true if the retriever is ready
	 */
	boolean init();

	/**
	 * @return the session given from outside the game, null if there is none
	 */
	String getExternalSession();

	/**
	 * @return the address of the server backend
	 */
	String getServerAddress();

	/**
	 * Hands on the response of the server to a new login
	 * @param serverResponse the response of the server
	 */
	void sendNewLogin(String serverResponse);

	/**
	 * Asks for a registration; the answer goes to the callback
	 * @return true if the request was sent
	 */
	boolean registrationCommunication(Callback<String> cb);

	/**
	 * @return the name of the game
	 */
	String getGameName();

	/**
	 * Fetches the image at the given URL and gives it to the callback as a Pixmap
	 */
	void getImage(String imageUrl, Callback<Pixmap> cb);

}
