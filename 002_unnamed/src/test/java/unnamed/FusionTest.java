/*
 * Tests Fusion on small TREC run files written to a temporary folder. It covers main end to end,
 * the four fuse orders on one shared pair of runs, and the two score normalisations. The
 * normalisation test shows that a Fusion instance remembers score bounds across every file it has
 * loaded. That is why each normalisation case uses a new instance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FusionTest {

	@TempDir
	Path dir;

	/**
	 * Writes one row per group of three arguments (query, document, score). The fourth column is
	 * the row's index in the whole file, so ("q1","a","10") first gives "q1\tQ0\ta\t0\t10\trun".
	 */
	Path run(String name, String... rows) throws Exception {
		String text = "";
		for (int i = 0; i < rows.length; i += 3)
			text += rows[i] + "\tQ0\t" + rows[i + 1] + "\t" + i / 3 + "\t" + rows[i + 2] + "\trun\n";
		return TestIO.write(dir.resolve(name), text);
	}

	/**
	 * Joins the document ids of one query in list order. For example, a, c and b give "acb".
	 */
	static String docs(Hashtable<String, ArrayList<ResItem>> trec, String qID) {
		String res = "";
		for (ResItem item : trec.get(qID))
			res += item.getdID();
		return res;
	}

	@Test
	void mainWritesTheSecondRunFusedBeforeTheFirst() throws Exception {
		Path first = run("first", "q1", "a", "10", "q1", "b", "8", "q1", "c", "6");
		Path second = run("second", "q1", "c", "9", "q1", "d", "7", "q1", "e", "5", "q2", "x", "3");
		Fusion.main(new String[] { first.toString(), second.toString(), dir.resolve("fused").toString() });
		// The second run's documents come first and then alternate with the first's, giving c a d
		// b e. Ranks are renumbered from 0, and each original score is kept, printed as a double.
		// q2 is left out because only the second run has it.
		assertEquals("q1\t Q\tc\t0\t9.0\t exp\nq1\t Q\ta\t1\t10.0\t exp\nq1\t Q\td\t2\t7.0\t exp\n"
				+ "q1\t Q\tb\t3\t8.0\t exp\nq1\t Q\te\t4\t5.0\t exp\n", TestIO.read(dir.resolve("fused")));
		// An output file that cannot be written is reported.
		String err = TestIO.stderr(() -> Fusion.main(new String[] { first.toString(), second.toString(),
				dir.resolve("none").resolve("fused").toString() }));
		// A missing parent folder is reported on standard error, not thrown out of main.
		assertTrue(err.contains("FileNotFoundException"), err);
	}

	@Test
	void fourFusionOrders() throws Exception {
		Fusion fus = new Fusion();
		Hashtable<String, ArrayList<ResItem>> trec1 = fus.loadTRECFile(run("1", "q1", "a", "10", "q1", "b", "8", "q1", "c", "6", "q2", "x", "3").toString());
		Hashtable<String, ArrayList<ResItem>> trec2 = fus.loadTRECFile(run("2", "q1", "c", "9", "q1", "d", "7", "q1", "e", "5").toString());
		// The expected strings fix each fuse method's order on the same two runs; c occurs in both
		// runs and appears only once in each result.
		assertEquals("acbde", docs(fus.fuse1(trec1, trec2), "q1"));
		assertEquals("abcde", docs(fus.fuse2(trec1, trec2), "q1"));
		assertEquals("ac", docs(fus.fuse3(trec1, trec2), "q1"));
		assertEquals("abdce", docs(fus.fuseBlackHorse(trec1, trec2), "q1"));
		// Queries of only one run are left out.
		assertEquals(1, fus.fuse1(trec1, trec2).size());
	}

	@Test
	void normalisationsUseTheBoundsOfAllLoadedRuns() throws Exception {
		Fusion pos = new Fusion();
		pos.loadTRECFile(run("p1", "q1", "a", "20").toString());
		Hashtable<String, ArrayList<ResItem>> trec = pos.loadTRECFile(run("p2", "q1", "b", "5").toString());
		pos.normalizePositive(trec);
		// The run loaded earlier set the maximum to 20, so 5 becomes 0.25.
		assertEquals(0.25, trec.get("q1").get(0).getRSV(), 1e-9);

		Fusion neg = new Fusion();
		trec = neg.loadTRECFile(run("n", "q1", "a", "-10", "q1", "b", "-6", "q1", "c", "-2").toString());
		neg.normalizeNegative(trec);
		// The scores -10, -6 and -2 become 0.2, 0.6 and 1.0, which keeps their order and steps 0.4
		// for every 4 points.
		assertEquals(0.2, trec.get("q1").get(0).getRSV(), 1e-9);
		assertEquals(0.6, trec.get("q1").get(1).getRSV(), 1e-9);
		assertEquals(1.0, trec.get("q1").get(2).getRSV(), 1e-9);
	}
}
