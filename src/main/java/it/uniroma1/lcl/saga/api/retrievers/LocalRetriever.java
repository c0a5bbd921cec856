package it.uniroma1.lcl.saga.api.retrievers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;

import it.uniroma1.lcl.saga.api.Callback;
import it.uniroma1.lcl.saga.api.reader.ConfigurationReader;

/**
 * InformationRetriever that gets local information from the configuration
 * file and the address of the server.
 * 
 */
public class LocalRetriever implements InformationRetriever {

	private String connectionServer;
	private String gameName;

	@Override
	public boolean init() {
		// Returns true even when the configuration was incomplete or failed to load, so the
		// address and name may be empty or null.
		ConfigurationReader configurationReader = new ConfigurationReader();
		connectionServer = configurationReader.getServerAddress();
		gameName = configurationReader.getGameName();
		return true;
	}

	@Override
	public String getExternalSession() {
		return null;
	}

	@Override
	public String getServerAddress() {
		return connectionServer;
	}

	@Override
	public void sendNewLogin(String serverResponse) {
	}

	@Override
	public boolean registrationCommunication(Callback<String> cb) {
		return false;
	}

	@Override
	public String getGameName() {
		return gameName;
	}

	@Override
	public void getImage(String imageUrl, final Callback<Pixmap> cb) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
		request.setUrl(imageUrl);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// The whole response body is decoded as an image whatever the HTTP status; a body that
				// is no image makes the Pixmap constructor throw, and libGDX's Net implementation hands
				// that exception to failed, so it reaches onFailure.
				byte[] textureBytes = httpResponse.getResult();
				Pixmap pixmap = new Pixmap(textureBytes, 0, textureBytes.length);
				cb.onSuccess(pixmap);
			}

			@Override
			public void failed(Throwable t) {
				cb.onFailure(t);
			}

			@Override
			public void cancelled() {
				// Cancellation goes to onFailure, so callers handle a single failure path.
				cb.onFailure(new Exception("cancelled"));
			}
		});
	}
}
