// Stands in for the server's release notes page that the program's version check reads:
// /logiweb/release_<version>_<locale>.properties with the newest version (latestVersion.name, set by the
// system property standin.latestVersion, default 4.13.0) and its info page (latestVersion.url).
package telematicsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ReleasePages {

  public static void register(HttpServer http) {
    http.createContext("/logiweb/", ReleasePages::page);
  }

  private static void page(HttpExchange ex) throws IOException {
    String name = ex.getRequestURI().getPath().substring("/logiweb/".length());
    if (!name.startsWith("release_") || !name.endsWith(".properties")) {
      ex.sendResponseHeaders(404, -1);
      ex.close();
      return;
    }
    String host = ex.getRequestHeaders().getFirst("Host");
    byte[] body = ("latestVersion.name=" + System.getProperty("standin.latestVersion", "4.13.0") + "\n"
        + "latestVersion.url=http://" + host + "/logiweb/news.html\n").getBytes(StandardCharsets.ISO_8859_1);
    ex.getResponseHeaders().set("Content-Type", "text/plain; charset=iso-8859-1");
    ex.sendResponseHeaders(200, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
