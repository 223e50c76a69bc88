package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class ECNLearningObjectiveTest {

	static final String PAGE = "<html><head><title>Cardio</title></head><body><h1>Infarctus</h1><h2>Symptomes</h2>"
			+ "<h3>Douleur</h3><h4>Examens</h4><h5>Notes</h5><p>Douleur thoracique [1] intense.</p><p></p></body></html>";

	@TempDir
	Path dir;
	HttpServer pages;
	String page;

	@BeforeEach
	void servePage() throws Exception {
		pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pages.createContext("/", exchange -> {
			byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		pages.start();
		page = "http://127.0.0.1:" + pages.getAddress().getPort() + "/page.html";
	}

	@AfterEach
	void stop() {
		pages.stop(0);
	}

	static String times(String line, int n) {
		return (line + "\n").repeat(n);
	}

	@Test
	void mainWritesEachSectionOfTheLinkedPagesAsOftenAsItsWeight() throws Exception {
		Path names = TestIO.write(dir.resolve("names"), "Infarctus: cours\n");
		Path links = TestIO.write(dir.resolve("links"), "Autre\tX\thttp://127.0.0.1:1/none\nInfarctus: cours\tTitre de cours\t" + page + "\n");
		ECNLearningObjective.main(new String[] { names.toString(), links.toString(), dir + File.separator });
		assertEquals(times("Titre de cours", 6) + times("Douleur thoracique [1] intense.", 1) + times("Infarctus", 5)
				+ times("Symptomes", 4) + times("Douleur", 3) + times("Examens", 2) + times("Notes", 2),
				TestIO.read(dir.resolve("Infarctus_ cours")));
	}
}
