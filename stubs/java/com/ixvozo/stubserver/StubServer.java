// Local stand-in for the app's servers: the config endpoint (kid-friendly apps) and the database update zip.
package com.ixvozo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * POST /kids/config: the apps of stubs/server/apps.json (system property stubserver.apps) minus
 * those in the request's "apps" array; relative productThumbnail paths are made absolute.
 * GET/HEAD /FamilyCenter/general_database.zip: a zip of the database file (system property
 * stubserver.database, default src/main/res/raw/general_database) with Last-Modified.
 * GET /icons/NAME.png: a small solid-colour PNG.
 * Usage: java com.ixvozo.stubserver.StubServer [port] (0 = any free port).
 */
public class StubServer {
	public static final String CONFIG_PATH = "/kids/config";
	public static final String DATABASE_PATH = "/FamilyCenter/general_database.zip";
	public static final String ICON_PATH = "/icons/";

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		int port = server.getAddress().getPort();
		System.out.println("StubServer listening on port " + port);
		System.out.println("-Dfamily.config.url=http://localhost:" + port + CONFIG_PATH);
		System.out.println("-Dfamily.update.url=http://localhost:" + port + DATABASE_PATH);
	}

	/** Starts the server on the given port (0 = any free one); getAddress().getPort() and stop(0). */
	public static HttpServer start(int port) throws IOException {
		// Binds the loopback address only, so only a client on this machine (an emulator or
		// Robolectric test, for example) reaches it, unlike the app's real servers; a backlog of 0
		// leaves the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CONFIG_PATH, StubServer::config);
		server.createContext(DATABASE_PATH, StubServer::database);
		server.createContext(ICON_PATH, StubServer::icon);
		server.start();
		return server;
	}

	static void config(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			JSONParser parser = new JSONParser();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject request = body.trim().isEmpty() ? new JSONObject() : (JSONObject) parser.parse(body);
			List<?> onDevice = request.get("apps") instanceof List ? (List<?>) request.get("apps") : new JSONArray();

			File appsFile = new File(System.getProperty("stubserver.apps", "stubs/server/apps.json"));
			JSONObject data = (JSONObject) parser.parse(new String(Files.readAllBytes(appsFile.toPath()), StandardCharsets.UTF_8));
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			JSONArray apps = new JSONArray();
			for (Object o : (JSONArray) data.get("apps")) {
				JSONObject app = (JSONObject) o;
				if (onDevice.contains(app.get("appId")))
					continue;
				Object thumb = app.get("productThumbnail");
				if (thumb instanceof String && ((String) thumb).startsWith("/"))
					app.put("productThumbnail", base + thumb);
				apps.add(app);
			}
			JSONObject response = new JSONObject();
			response.put("apps", apps);
			send(ex, 200, "application/json", response.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void database(HttpExchange ex) throws IOException {
		File db = new File(System.getProperty("stubserver.database", "src/main/res/raw/general_database"));
		if (!db.isFile()) {
			send(ex, 404, "text/plain", ("no database at " + db).getBytes(StandardCharsets.UTF_8));
			return;
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("Last-Modified", http.format(new Date(db.lastModified())));

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
			zip.putNextEntry(new ZipEntry("general_database"));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
		}
		send(ex, 200, "application/zip", zipped.toByteArray());
	}

	static void icon(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(ICON_PATH.length());
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		// Every icon name gets a generated 48x48 PNG of one colour, taken from the low 8 bits of
		// the name's hash, so the same name always gets the same colour; no real app icon is
		// served.
		Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int y = 0; y < 48; y++)
			for (int x = 0; x < 48; x++)
				image.setRGB(x, y, colour.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		if (head)
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
