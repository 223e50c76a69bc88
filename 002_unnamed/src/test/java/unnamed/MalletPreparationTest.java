package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MalletPreparationTest {

	@TempDir
	Path dir;

	@Test
	void mainWritesQuestionAndPropositionsPerSpeciality() throws Exception {
		Path data = TestIO.write(dir.resolve("data.csv"), "q1|Douleur thoracique|http://www.side-sante.fr/sides#cardiologie|p1|Infarctus|1\n"
				+ "q1|Douleur thoracique|http://www.side-sante.fr/sides#cardiologie|p2|Reflux|0\n"
				+ "q2|Toux chronique|pneumologie|p3|Asthme|1\n");
		Path out = dir.resolve("out");
		MalletPreparation.main(new String[] { data.toString(), out + File.separator });
		assertEquals("Douleur thoracique Infarctus Reflux ", TestIO.read(out.resolve("cardiologie").resolve("q1")));
		assertEquals("Toux chronique Asthme ", TestIO.read(out.resolve("pneumologie").resolve("q2")));
	}

	@Test
	void annotatedQuestionsGoToEachOfTheirSpecialities() throws Exception {
		Path specialities = Path.of("data_partner_1.csv");
		Path ann = TestIO.write(dir.resolve("ann").resolve("q1"), "iri|infarctus|infarctus du myocarde|T047,\t6.0\nbad line\n").getParent();
		try {
			TestIO.write(specialities.toAbsolutePath(), "q1|x|cardiologie\nq1|y|urgences\nq1|z|cardiologie\n");
			MalletPreparation.prepareAnnotatedQuestions(ann.toString(), dir + File.separator);
		} finally {
			Files.delete(specialities);
		}
		assertEquals("infarctus du myocarde\n\n", TestIO.read(dir.resolve("cardiologie").resolve("q1")));
		assertEquals("infarctus du myocarde\n\n", TestIO.read(dir.resolve("urgences").resolve("q1")));
	}

	@Test
	void jsonQuestionsBecomeOneFileEach() throws Exception {
		Path json = TestIO.write(dir.resolve("q.json"), "[{\"id\":\"q1\",\"text\":\"Fievre\"},{\"id\":\"q2\",\"text\":\"Toux\"}]");
		MalletPreparation.formJsonToMallet(json.toString(), dir.resolve("out").toString());
		assertEquals("Fievre ", TestIO.read(dir.resolve("out").resolve("q1")));
		assertEquals("Toux ", TestIO.read(dir.resolve("out").resolve("q2")));
	}
}
