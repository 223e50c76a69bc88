/*
 * Tests Indexer on three small annotation files and four ontology files. The first two tests run
 * main, which writes one sides file per document and one RDF text file, and check which terms are
 * kept and how classes and superclasses are described. The last test makes the same sequence of
 * calls by hand: load the collection, weight it, load the class and label files of both
 * ontologies, then save the top terms. The setup writes fresh files before each test, so every
 * test sees the same input.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IndexerTest {

	/**
	 * The IRI prefixes of the two ontologies, as they appear in the annotation files.
	 */
	static final String MESH = "http://purl.lirmm.fr/ontology/MSHFRE/";
	static final String SNOMED = "http://chu-rouen.fr/cismef/SNOMED_int.#";
	/**
	 * The prefixes the output uses for a concept. A concept's local id, such as D006331, is
	 * appended to them unencoded.
	 */
	static final String MESH_URL = "http://bioportal.lirmm.fr/ontologies/MSHFRE?p=classes&conceptid=http%3A%2F%2Fpurl.lirmm.fr%2Fontology%2FMSHFRE%2F";
	static final String SNOMED_URL = "http://bioportal.lirmm.fr/ontologies/SNMIFRE?p=classes&conceptid=http%3A%2F%2Fchu-rouen.fr%2Fcismef%2FSNOMED_int.%23";

	@TempDir
	Path dir;
	Path ann, onto, out;

	@BeforeEach
	void files() throws Exception {
		ann = dir.resolve("ann");
		onto = dir.resolve("onto");
		out = dir.resolve("out");
		// The output folder is created here because both main and saveTopKTerms write into it.
		out.toFile().mkdirs();
		// Each annotation line is IRI, two labels, comma-terminated types, a tab and a weight.
		// patient appears in all three documents.
		String common = MESH + "D006801|patient|patient|T098,\t1\n";
		// In doc_1, coeur weighs most but has an unlisted type, and toux is listed but scores
		// below half the maximum.
		TestIO.write(ann.resolve("doc_1"), MESH + "D006331|cardiopathies|cardiopathie|T047,\t4\n"
				+ SNOMED + "D3-10000|infarctus|infarctus|T047,T046,\t2\n"
				+ MESH + "D006321|coeur|coeur|T023,\t5\n"
				+ MESH + "D003371|toux|toux|T184,\t0.5\n" + common);
		TestIO.write(ann.resolve("doc_2"), MESH + "D015746|douleur abdominale|douleur|T184,\t1\n" + common);
		// Every weight of doc_3 is negative, so nothing is kept.
		TestIO.write(ann.resolve("doc_3"), MESH + "D006801|patient|patient|T098,\t2\n");
		// Each line holds a concept id, a UMLS id and a superclass id. owl:Thing marks a concept
		// with no real superclass.
		TestIO.write(onto.resolve("MESHConceptsAndSubClasses.txt"), "D006331\tC0018799\tD002318\nD015746\tC0000737\towl:Thing\n"
				+ "D002318\tC0007222\towl:Thing\n");
		TestIO.write(onto.resolve("SnomedConceptsAndSubClasses.txt"), "D3-10000\tC0027051\tD3-00000\n");
		TestIO.write(onto.resolve("MeshClassesAndPrefLabels.txt"), "D002318\tMaladies Cardiovasculaires\n");
		// The RDF output lowercases this label and turns each quote into a space, as the SNOMED
		// check below expects.
		TestIO.write(onto.resolve("SnomedClassesAndPrefLabels.txt"), "D3-00000\tMaladies du \"coeur\"\n");
	}

	/**
	 * The arguments, in this order, are the annotations folder, the MeSH and SNOMED concept files,
	 * the MeSH and SNOMED label files, the RDF output file and the output folder. Both folders end
	 * with the separator because file names are appended to them.
	 */
	void runMain() throws Exception {
		Indexer.main(new String[] { ann + File.separator, onto.resolve("MESHConceptsAndSubClasses.txt").toString(),
				onto.resolve("SnomedConceptsAndSubClasses.txt").toString(),
				onto.resolve("MeshClassesAndPrefLabels.txt").toString(),
				onto.resolve("SnomedClassesAndPrefLabels.txt").toString(), out.resolve("rdf.txt").toString(),
				out + File.separator });
	}

	@Test
	void mainKeepsListedTypesAboveHalfTheMaximumByFrequency() throws Exception {
		runMain();
		String[] lines = TestIO.read(out.resolve("sides_doc_1")).split("\n");
		// Of doc_1's five terms, only cardiopathies and infarctus remain, in that order.
		assertEquals(2, lines.length);
		String[] first = lines[0].split("\t");
		assertEquals("cardiopathies", first[0]);
		// The weight column prints the annotation's weight, 4, as 4.0.
		assertEquals("4.0", first[1]);
		// The types column ends each type with a space, so one type gives "T047 ".
		assertEquals("T047 ", first[3]);
		assertEquals(MESH_URL + "D006331", first[4]);
		assertTrue(lines[1].startsWith("infarctus\t2.0\t"));
		assertTrue(TestIO.read(out.resolve("sides_doc_2")).startsWith("douleur abdominale\t1.0\t"));
		// A document with nothing kept still gets a sides file, and that file is empty.
		assertEquals("", TestIO.read(out.resolve("sides_doc_3")));
	}

	@Test
	void rdfDescribesMeshAndSnomedClassesWithTheirSuperclass() throws Exception {
		runMain();
		String rdf = TestIO.read(out.resolve("rdf.txt"));
		// Each superclass lists its own concepts, none when it has no line in the classes file.
		assertTrue(rdf.contains("doc:1\n  rdfs:seeAlso <" + MESH_URL + "D006331> .\n<" + MESH_URL + "D002318>\n"
				+ "  rdf:type sides:MESH_concept ;\n  sides:has_for_umls_concept sides:UMLS_concept_C0007222 ;\n"
				+ "  skos:prefLabel \"maladies cardiovasculaires\"@fr ;\n.\n<" + MESH_URL + "D006331>\n"
				+ "  rdf:type sides:MESH_concept ;\n  rdfs:subClassOf <" + MESH_URL + "D002318> ;\n"
				+ "  sides:has_for_umls_concept sides:UMLS_concept_C0018799 ;\n  skos:prefLabel \"cardiopathies\"@fr ;\n.\n"), rdf);
		// D3-00000 has no line in the SNOMED concepts file, so its block has no UMLS line, unlike
		// the MeSH superclass block.
		assertTrue(rdf.contains("doc:1\n  rdfs:seeAlso <" + SNOMED_URL + "D3-10000> .\n<" + SNOMED_URL + "D3-00000>\n"
				+ "  rdf:type sides:SNOMED_concept ;\n"
				+ "  skos:prefLabel \"maladies du  coeur \"@fr ;\n.\n<" + SNOMED_URL + "D3-10000>\n"
				+ "  rdf:type sides:SNOMED_concept ;\n  rdfs:subClassOf <" + SNOMED_URL + "D3-00000> ;\n"), rdf);
		// owl:Thing as superclass gets no class block of its own.
		assertTrue(rdf.contains("<" + MESH_URL + "D015746>\n  rdf:type sides:MESH_concept ;\n  rdfs:subClassOf <" + MESH_URL + "owl:Thing> ;\n"), rdf);
		assertTrue(!rdf.contains("<" + MESH_URL + "owl:Thing>\n"), rdf);
	}

	/**
	 * The calls that ExtractionInterface.startExtraction makes on the three folders of its window.
	 */
	@Test
	void windowExtractionWritesTopKSidesFiles() throws Exception {
		Indexer idx = new Indexer();
		idx.loadCollection(ann.toFile().getAbsolutePath() + File.separator);
		// The collection is weighted before the ontology files are loaded, in the same order that
		// the window uses.
		idx.weightingIndexBM25();
		String o = onto.toFile().getAbsolutePath() + File.separator;
		idx.loadOntologiesClasses(o + "MESHConceptsAndSubClasses.txt", "MSHFRE");
		idx.loadOntologiesClasses(o + "SnomedConceptsAndSubClasses.txt", "SNOMED");
		idx.loadOntologiesClassesPrefLabels(o + "MeshClassesAndPrefLabels.txt", "MSHFRE");
		idx.loadOntologiesClassesPrefLabels(o + "SnomedClassesAndPrefLabels.txt", "SNOMED");
		// With k = 1, each document keeps only its best term, which is cardiopathies for doc_1.
		idx.saveTopKTerms(1, out.toFile().getAbsolutePath() + File.separator);
		assertEquals(1, TestIO.read(out.resolve("sides_doc_1")).split("\n").length);
		assertTrue(TestIO.read(out.resolve("sides_doc_1")).startsWith("cardiopathies\t4.0\t"));
		// doc_2 gets a file too, so saveTopKTerms writes one for each document it loaded.
		assertTrue(out.resolve("sides_doc_2").toFile().isFile());
	}
}
