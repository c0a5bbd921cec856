/*
 * Tests the local information retriever inside a headless libGDX application, started once before
 * the class and exited after it, so that Gdx.files and the native libraries are set up. One test
 * reads the game configuration: first the shipped file, then a file lacking serverAddress, reached
 * by redirecting Gdx.files.internal to a temporary folder. The other test fetches images from an
 * in-process HTTP server and turns the asynchronous callback into a value through a future.
 */
package it.uniroma1.lcl.saga.api.retrievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.sun.net.httpserver.HttpServer;

import it.uniroma1.lcl.saga.api.Callback;
import it.uniroma1.lcl.saga.api.reader.ConfigurationReader;

public class LocalRetrieverTest {

	private static HeadlessApplication app;

	@BeforeClass
	public static void startHost() {
		app = new HeadlessApplication(new ApplicationAdapter() {});
	}

	@AfterClass
	public static void stopHost() {
		app.exit();
	}

	@Test
	public void readsConfiguration() throws Exception {
		// the shipped file, found on the classpath
		InformationRetriever r = InformationRetrieverFactory.create();
		assertTrue(r.init());
		assertEquals("http://localhost:8080/saga", r.getServerAddress());
		assertEquals("MyGame", r.getGameName());
		// A fresh ConfigurationReader also finds the shipped file, so reading doesn't depend on
		// the retriever having run first.
		assertTrue(new ConfigurationReader().configurationReaded());

		// a file without serverAddress, read as the internal asset
		File dir = new File("target/saga-test");
		dir.mkdirs();
		Files.writeString(new File(dir, "configurations.properties").toPath(), "gameName=MyGame\n");
		com.badlogic.gdx.Files files = Gdx.files;
		// A dynamic proxy of the Files interface sends internal(path) to an absolute file in dir
		// and every other call to the saved instance. ConfigurationReader therefore reads the test
		// file in place of the shipped asset.
		Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.Files.class }, (p, m, a) -> m.getName().equals("internal")
						? files.absolute(new File(dir, (String) a[0]).getAbsolutePath()) : m.invoke(files, a));
		try {
			ConfigurationReader cr = new ConfigurationReader();
			// Without serverAddress, the reader reports the configuration as not read, and both
			// getters return empty strings rather than null.
			assertFalse(cr.configurationReaded());
			assertEquals("", cr.getServerAddress());
			assertEquals("", cr.getGameName());
		} finally {
			// Restored in finally, so a failing assertion can't leave later tests running on the
			// proxy.
			Gdx.files = files;
		}
	}

	@Test
	public void fetchesImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system choose a free port, which is read back from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			// Any path other than /img.png still gets status 200 with a body that isn't an image,
			// so the failure path is reached by decoding, not by an HTTP error.
			byte[] body = ex.getRequestURI().getPath().equals("/img.png") ? png.toByteArray() : "not an image".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String base = "http://localhost:" + server.getAddress().getPort();
			InformationRetriever r = InformationRetrieverFactory.create();
			Object ok = fetch(r, base + "/img.png");
			assertTrue(ok instanceof Pixmap);
			assertEquals(3, ((Pixmap) ok).getWidth());
			assertEquals(2, ((Pixmap) ok).getHeight());
			// The non-image body must reach onFailure, not onSuccess.
			assertTrue(fetch(r, base + "/page.html") instanceof Throwable);
		} finally {
			server.stop(0);
		}
	}

	/** The Pixmap given to onSuccess, or the Throwable given to onFailure. */
	private static Object fetch(InformationRetriever r, String url) throws Exception {
		// Both callbacks complete the same future, so whichever runs first sets the result; the
		// caller tells a Pixmap from a Throwable with instanceof.
		CompletableFuture<Object> result = new CompletableFuture<>();
		r.getImage(url, new Callback<Pixmap>() {
			@Override
			public void onSuccess(Pixmap pixmap) {
				result.complete(pixmap);
			}

			@Override
			public void onFailure(Throwable t) {
				result.complete(t);
			}
		});
		// Waits at most 10 seconds; a callback that never runs makes get throw TimeoutException
		// and fails the test.
		return result.get(10, TimeUnit.SECONDS);
	}
}
