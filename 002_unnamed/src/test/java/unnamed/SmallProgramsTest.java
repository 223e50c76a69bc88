package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FilterLines, Graph and ViseoDataPreparartion, each through its main.
 */
class SmallProgramsTest {

	@TempDir
	Path dir;

	@Test
	void filterLinesPrintsTheLinesOfTheMetric() throws Exception {
		Path eval = TestIO.write(dir.resolve("eval"), "map \tall\t0.3\nrecip_rank \tall\t0.5\nrecip_rank_cut\tall\t0.1\n");
		assertEquals("recip_rank \tall\t0.5\n", TestIO.stdout(() -> FilterLines.main(new String[] { eval.toString() })));
	}

	/**
	 * The components of the formula come before the built-in example graph that main also prints.
	 */
	static String formulaComponents(String formula, Path file) throws Exception {
		TestIO.write(file, "c 2-SAT formula n\n" + formula);
		String out = TestIO.stdout(() -> Graph.main(new String[] { file.toString() }));
		int start = out.indexOf("Composantes Fortement Connexes");
		return out.substring(start, out.indexOf("Les dates", start));
	}

	@Test
	void graphTellsWhetherALiteralSharesAComponentWithItsNegation() throws Exception {
		// (x1 v x2)(x1 v -x2)(-x1 v x2)(-x1 v -x2) has no solution.
		String unsat = formulaComponents("2 4\n1 2\n1 -2\n-1 2\n-1 -2\n", dir.resolve("unsat"));
		assertTrue(unsat.contains("(true)"), unsat);
		// (x1 v x2)(-x1 v x2): x2 true satisfies it.
		String sat = formulaComponents("2 2\n1 2\n-1 2\n", dir.resolve("sat"));
		assertFalse(sat.contains("(true)"), sat);
		assertTrue(sat.contains("(false)"), sat);
		// A clause naming one variable twice: (x1 v x1)(-x1 v -x1) has no solution, while
		// (x1 v -x1) always holds and (x2 v x2)(-x1 v x2) is satisfied by x2.
		String unitUnsat = formulaComponents("1 2\n1 1\n-1 -1\n", dir.resolve("unit-unsat"));
		assertTrue(unitUnsat.contains("(true)"), unitUnsat);
		String unitSat = formulaComponents("2 3\n1 -1\n2 2\n-1 2\n", dir.resolve("unit-sat"));
		assertFalse(unitSat.contains("(true)"), unitSat);
	}

	@Test
	void viseoTables() throws Exception {
		Path media = TestIO.write(dir.resolve("media"), "q1|image.png\n");
		Path data = TestIO.write(dir.resolve("data"), "q1|Question 1|cardio|p1|Vrai|1\nq1|Question 1|cardio|p2|Faux|0\n"
				+ "q2|Question 2|pneumo|p3|Autre|0\nq3|short|row\n");
		String third = TestIO.stdout(() -> ViseoDataPreparartion.main(new String[] { media.toString(), data.toString() }));
		assertEquals(new HashSet<>(Arrays.asList("\"q1\",\"Faux\"", "\"q2\",\"Autre\"")), new HashSet<>(Arrays.asList(third.split("\n"))));

		ViseoDataPreparartion prep = new ViseoDataPreparartion();
		prep.loadMultimedia(media.toString());
		assertEquals(new HashSet<>(Arrays.asList("\"q1\",\"Question 1\",\"cardio\",\"1\"", "\"q2\",\"Question 2\",\"pneumo\",\"0\"")),
				prep.extractFirstTable(data.toString()).keySet());
		assertEquals(new HashSet<>(Arrays.asList("\"q1\",\"Vrai\"")), prep.extractSecondTable(data.toString()).keySet());
	}
}
