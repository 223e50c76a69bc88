/*
 * Tests ECNLearningObjective against an HTTP server on loopback that serves one fixed page. The
 * first test runs main end to end and checks the per-section text file it writes. The others
 * annotate the title and the linked page, with and without basic credentials, and check the
 * weighted concept lines. Each test starts its own servers, and the after-each step stops them and
 * clears annotator.url, so no test depends on another.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.AnnotatorStub;

class ECNLearningObjectiveTest {

	/**
	 * Has one heading of each level from h1 to h5 and two paragraphs, the second of them empty.
	 * The expected output has one paragraph line and no blank line, so empty paragraphs must write
	 * nothing.
	 */
	static final String PAGE = "<html><head><title>Cardio</title></head><body><h1>Cardiologie</h1><h2>Symptomes</h2>"
			+ "<h3>Douleur</h3><h4>Examens</h4><h5>Notes</h5><p>Douleur thoracique [1] de l'infarctus.</p><p></p></body></html>";
	/**
	 * The start of an expected output line is the IRI, two labels and the types, each type
	 * followed by a comma, then a tab. Each test appends the score.
	 */
	static final String INFARCTUS = "http://purl.lirmm.fr/ontology/MSHFRE/D009203|infarctus|infarctus|T047,\t";
	static final String DOULEUR = "http://chu-rouen.fr/cismef/SNOMED_int.#F-01000|douleur|douleur|T184,\t";

	@TempDir
	Path dir;
	HttpServer pages;
	HttpServer annotator;
	String site;

	@BeforeEach
	void servePage() throws Exception {
		// Port 0 lets the system choose a free port, so site is built from the port that was
		// actually bound.
		pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets PAGE. The only exception is a /secure path without the expected header,
		// which gets 401 with no body, because -1 means no response body.
		pages.createContext("/", exchange -> {
			// Pages under /secure need the basic credentials user:secret.
			if (exchange.getRequestURI().getPath().startsWith("/secure")
					&& !"Basic dXNlcjpzZWNyZXQ=".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				exchange.sendResponseHeaders(401, -1);
				exchange.close();
				return;
			}
			byte[] body = PAGE.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		pages.start();
		site = "http://127.0.0.1:" + pages.getAddress().getPort();
	}

	@AfterEach
	void stop() {
		pages.stop(0);
		if (annotator != null)
			annotator.stop(0);
		// An Annotator reads annotator.url when it is constructed, so a value left set would send
		// later tests to a server that has been stopped.
		System.clearProperty("annotator.url");
	}

	/**
	 * For example, times("x", 2) is "x\nx\n".
	 */
	static String times(String line, int n) {
		return (line + "\n").repeat(n);
	}

	@Test
	void mainWritesEachSectionOfTheLinkedPagesAsOftenAsItsWeight() throws Exception {
		Path names = TestIO.write(dir.resolve("names"), "Infarctus: cours\n");
		// The first row belongs to another name and points at a loopback port with no server. The
		// checked output is only the file for "Infarctus: cours", and the ':' in that name becomes
		// '_' in the file name.
		Path links = TestIO.write(dir.resolve("links"), "Autre\tX\thttp://127.0.0.1:1/none\nInfarctus: cours\tTitre de cours\t" + site + "/page.html\n");
		ECNLearningObjective.main(new String[] { names.toString(), links.toString(), dir + File.separator });
		// The weights are title 6, paragraph 1, h1 5, h2 4, h3 3, h4 and h5 2. The paragraph keeps
		// its [1], so main writes the raw text without filtering it.
		assertEquals(times("Titre de cours", 6) + times("Douleur thoracique [1] de l'infarctus.", 1) + times("Cardiologie", 5)
				+ times("Symptomes", 4) + times("Douleur", 3) + times("Examens", 2) + times("Notes", 2),
				TestIO.read(dir.resolve("Infarctus_ cours")));
		// An output folder that does not exist is reported.
		String err = TestIO.stderr(() -> ECNLearningObjective.main(new String[] { names.toString(), links.toString(),
				dir.resolve("none") + File.separator }));
		// A folder that does not exist is reported on standard error, not thrown out of main.
		assertTrue(err.contains("FileNotFoundException"), err);
	}

	/**
	 * A learning objective titled Infarctus whose link is a page of the site, annotated through
	 * the annotator stand-in on loopback.
	 */
	ECNLearningObjective annotated(String link) throws Exception {
		Path dictionary = TestIO.write(dir.resolve("dictionary"), "http://purl.lirmm.fr/ontology/MSHFRE/D009203\tInfarctus\tT047\n"
				+ "http://chu-rouen.fr/cismef/SNOMED_int.#F-01000\tDouleur\tT184\n");
		// Port 0 again, and the AnnotatorStub server is given the dictionary file written above.
		annotator = AnnotatorStub.start(0, dictionary.toString());
		System.setProperty("annotator.url", "http://127.0.0.1:" + annotator.getAddress().getPort() + "/annotator");
		ECNLearningObjective ecn = new ECNLearningObjective();
		ecn.setName("lo");
		ecn.setTitle("Infarctus");
		ecn.loadSeeAlsoLinks("lo", TestIO.write(dir.resolve("links"), "lo\tInfarctus\t" + site + link + "\n").toString());
		return ecn;
	}

	static Set<String> lines(Path file) throws Exception {
		// A set, so the test holds whatever order the annotation lines are written in.
		return new HashSet<>(Arrays.asList(TestIO.read(file).split("\n")));
	}

	@Test
	void annotationsOfTitleAndSectionsFuseByWeight() throws Exception {
		ECNLearningObjective ecn = annotated("/page.html");
		ecn.fillAllAnnotations();
		ecn.printFullAnnotations(dir + File.separator);
		// infarctus: title 6 + paragraph 1; douleur: paragraph 1 + heading 3 of weight 3.
		assertEquals(Set.of(INFARCTUS + "7.0", DOULEUR + "4.0"), lines(dir.resolve("lo")));
	}

	@Test
	void credentialsFormSendsBasicCredentialsAndAnnotatesTheWholePage() throws Exception {
		ECNLearningObjective ecn = annotated("/secure/page.html");
		// The /secure path answers 401 without the header, so getting these scores shows that the
		// credentials reached the page server.
		ecn.fillAllAnnotations("user", "secret");
		ecn.printFullAnnotations(dir + File.separator);
		// The whole page text holds douleur twice, once as its heading 3.
		assertEquals(Set.of(INFARCTUS + "7.0", DOULEUR + "5.0"), lines(dir.resolve("lo")));
	}
}
