package it.uniroma1.lcl.saga;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Pixmap;

import it.uniroma1.lcl.saga.api.Callback;
import it.uniroma1.lcl.saga.api.retrievers.InformationRetriever;
import it.uniroma1.lcl.saga.api.retrievers.InformationRetrieverFactory;

/**
 * Headless libGDX host of the API: reads the configuration, prints the server address and the
 * game name, fetches the image at the URL given as argument, prints its size or the failure and
 * exits.
 * 
 */
public class HeadlessHost extends ApplicationAdapter {

	private final String imageUrl;

	public HeadlessHost(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void create() {
		InformationRetriever retriever = InformationRetrieverFactory.create();
		retriever.init();
		System.out.println("serverAddress: " + retriever.getServerAddress());
		System.out.println("gameName: " + retriever.getGameName());
		retriever.getImage(imageUrl, new Callback<Pixmap>() {

			@Override
			public void onSuccess(Pixmap pixmap) {
				System.out.println("image: " + pixmap.getWidth() + "x" + pixmap.getHeight());
				// The pixmap holds native memory, so it is freed once its size has been printed.
				pixmap.dispose();
				// Both callbacks exit, otherwise the headless application keeps running.
				Gdx.app.exit();
			}

			@Override
			public void onFailure(Throwable t) {
				System.out.println("failure: " + t);
				Gdx.app.exit();
			}
		});
	}

	public static void main(String[] args) {
		// The image URL is required as the first argument; without it this throws before the
		// application starts.
		new HeadlessApplication(new HeadlessHost(args[0]));
	}

}
