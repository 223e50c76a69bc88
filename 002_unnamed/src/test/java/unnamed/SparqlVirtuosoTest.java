package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import stubs.SparqlStub;

class SparqlVirtuosoTest {

	static final String S = "http://www.side-sante.fr/sides#";

	@TempDir
	Path dir;

	@Test
	void writeGivesOneRowPerAnswerWithoutTheHeader() throws Exception {
		Path data = TestIO.write(dir.resolve("data.trig"), "PREFIX sides: <" + S + ">\nGRAPH <http://ontosides> {\n"
				+ "sides:set a sides:set_of_isolated_questions ; sides:has_for_question sides:q1, sides:q2 .\n"
				+ "sides:q1 a sides:QMA ; sides:is_linked_to_the_medical_speciality sides:cardiologie ;\n"
				+ " sides:has_for_textual_content \"Douleur thoracique ?\" ; sides:has_for_proposal_of_answer sides:p1, sides:p2 .\n"
				+ "sides:p1 sides:has_for_textual_content \"Infarctus\" ; sides:has_for_correction 1 .\n"
				+ "sides:p2 sides:has_for_textual_content \"Reflux\" ; sides:has_for_correction 0 .\n"
				+ "sides:q2 a sides:QMA ; sides:is_linked_to_the_medical_speciality sides:pneumologie ;\n"
				+ " sides:has_for_textual_content \"Toux ?\" ; sides:has_for_proposal_of_answer sides:p3 .\n"
				+ "sides:p3 sides:has_for_textual_content \"Asthme\" ; sides:has_for_correction 1 .\n}\n");
		HttpServer endpoint = SparqlStub.start(0, data.toString());
		try {
			SparqlVirtuoso.VirtuosoSparqlEndpoint = "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/sparql";
			SparqlVirtuoso.write(dir.resolve("out.csv").toString(), SparqlVirtuoso.sparqlQuery());
		} finally {
			endpoint.stop(0);
		}
		Set<String> rows = new HashSet<>(Arrays.asList(TestIO.read(dir.resolve("out.csv")).split("\n+")));
		assertEquals(Set.of(S + "q1|Douleur thoracique ?|" + S + "cardiologie|" + S + "p1|Infarctus|1",
				S + "q1|Douleur thoracique ?|" + S + "cardiologie|" + S + "p2|Reflux|0",
				S + "q2|Toux ?|" + S + "pneumologie|" + S + "p3|Asthme|1"), rows);
	}
}
