/*
 * Builds a weighted term index from a folder of per-document frequency files, then exports each
 * document's strongest selected terms as tab-separated text files and as one file of RDF triples.
 * Data flows through fields kept on the instance: loadCollection fills the raw frequency, length
 * and document-frequency tables, weightingIndexBM25 replaces frequencies with BM25 scores after
 * copying the raw values, and the ontology loaders fill three class lookup tables keyed by class
 * URL. The save methods read all of these and, through fillURL, also fill the term-to-URL table
 * and the per-ontology counters that printOntologiesStatistics reports. main shows the needed
 * order: load, weight, load ontology tables, then save.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Not thread-safe as a whole: the methods read and write the same tables and counters without
 * coordination, so one instance should be driven through its steps by one caller.
 */
public class Indexer {

	/**
	 * Document name to term id to value; holds raw frequencies after loading and BM25 scores after
	 * weightingIndexBM25 rewrites it in place.
	 */
	private Hashtable<String, Hashtable<String, Double>> index = new Hashtable<String, Hashtable<String, Double>>();
	/**
	 * Snapshot of the raw frequencies per document taken just before weighting; saveIndex and both
	 * top-K exports need it and get null tables if weighting has not run.
	 */
	private Hashtable<String, Hashtable<String, Double>> indexFreq = new Hashtable<String, Hashtable<String, Double>>();
	/**
	 * Document name to the sum of its term frequencies, used as the BM25 document length.
	 */
	private Hashtable<String, Double> docsLength = new Hashtable<String, Double>();
	/**
	 * Term id to the number of lines across all loaded files that name it; this equals the
	 * document count only if each file lists a term once.
	 */
	private Hashtable<String, Double> docFreq = new Hashtable<String, Double>();
	/**
	 * Term label to a table whose keys and values are the same URL, used as a set; filled only by
	 * fillURL during the exports.
	 */
	private Hashtable<String, Hashtable<String, String>> urls = new Hashtable<String, Hashtable<String, String>>();
	/**
	 * Class URL to its concept ids joined by tabs, one id per line of the classes file that names
	 * the class.
	 */
	private Hashtable<String, String> allClassesConcepts = new Hashtable<String, String>();
	private Hashtable<String, String> allClassesSubClasses = new Hashtable<String, String>();
	private Hashtable<String, String> allClassesPrefLabels = new Hashtable<String, String>();
	/**
	 * Total of all document lengths; divided by numDocs it gives the average length in scoreBM25.
	 */
	private double collectionSize = 0;
	private int numDocs = 0;

	/**
	 * folderPath must name an existing directory; subdirectories are skipped and each regular file
	 * becomes one document keyed by its bare file name.
	 */
	public void loadCollection(String folderPath) throws Exception {
		File folder = new File(folderPath);
		File[] listOfFiles = folder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) {
			if (listOfFiles[i].isFile()) {
				System.out.println("Can File: " + listOfFiles[i].getCanonicalPath());
				addFileToIndex(listOfFiles[i].getCanonicalPath(), listOfFiles[i].getName());
			}
		}
	}

	/**
	 * Each line is class id, concept id and parent id separated by tabs; the ontology's prefix is
	 * prepended to both ids so the keys match the URLs fillURL builds. An ontology name other than
	 * the two checked leaves the prefix empty.
	 */
	public void loadOntologiesClasses(String path, String ontology) throws Exception {
		String envlope = "";
		if (ontology.equals("MSHFRE")) {
			envlope = "http://bioportal.lirmm.fr/ontologies/MSHFRE?p=classes&conceptid=http%3A%2F%2Fpurl.lirmm.fr%2Fontology%2FMSHFRE%2F";
		}
		if (ontology.equals("SNOMED")) {
			envlope = "http://bioportal.lirmm.fr/ontologies/SNMIFRE?p=classes&conceptid=http%3A%2F%2Fchu-rouen.fr%2Fcismef%2FSNOMED_int.%23";
		}
		File file = new File(path);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line;
		while ((line = br.readLine()) != null) {
			String[] parts = line.split("\t");
			allClassesSubClasses.put(envlope + parts[0], envlope + parts[2]);
			// Repeated lines for one class append concept ids, e.g. lines "X C1 P" and "X C2 P"
			// give "C1\tC2", while the parent is overwritten by the last line.
			String CIDs = allClassesConcepts.get(envlope + parts[0]);
			if (CIDs == null) {
				allClassesConcepts.put(envlope + parts[0], parts[1]);
			} else {
				allClassesConcepts.put(envlope + parts[0], CIDs + "\t" + parts[1]);
			}
		}
		br.close();
	}

	public void loadOntologiesClassesPrefLabels(String path, String ontology) throws Exception {
		String envlope = "";
		if (ontology.equals("MSHFRE")) {
			envlope = "http://bioportal.lirmm.fr/ontologies/MSHFRE?p=classes&conceptid=http%3A%2F%2Fpurl.lirmm.fr%2Fontology%2FMSHFRE%2F";
		}
		if (ontology.equals("SNOMED")) {
			envlope = "http://bioportal.lirmm.fr/ontologies/SNMIFRE?p=classes&conceptid=http%3A%2F%2Fchu-rouen.fr%2Fcismef%2FSNOMED_int.%23";
		}
		File file = new File(path);
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line;
		while ((line = br.readLine()) != null) {
			String[] parts = line.split("\t");
			// Keys use the same prefix as loadOntologiesClasses so the RDF export can look up a
			// parent class's label by its URL.
			allClassesPrefLabels.put(envlope + parts[0], parts[1]);
		}
		br.close();
	}

	private void addFileToIndex(String file, String name) {

		try {
			Hashtable<String, Double> docIndex = new Hashtable<String, Double>();
			double fileSize = 0;
			// Each line must hold a term id and a parseable number after a tab; a bad number
			// throws NumberFormatException, which the IOException handler does not catch.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"))) {
				String line = br.readLine();
				while (line != null) {
					// each line: term <tab> frequency
					String[] parts = line.split("\\t");
					double freq = Double.parseDouble(parts[1]);
					docIndex.put(parts[0], freq);
					// Document frequency is counted here per line, so it is only final once every
					// file has been loaded.
					updateDocFreq(parts[0]);
					fileSize = fileSize + freq;

					// read next line
					line = br.readLine();
				}
			}

			// The collection totals and the index entry are updated only after the whole file is
			// read, so a file that fails with IOException adds nothing.
			collectionSize = collectionSize + fileSize;
			numDocs = numDocs + 1;
			index.put(name, docIndex);
			docsLength.put(name, new Double(fileSize));

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void updateDocFreq(String t) {
		if (docFreq.containsKey(t)) {
			double freq = docFreq.get(t).doubleValue();
			freq = freq + 1;
			docFreq.remove(t);
			docFreq.put(t, freq);
		} else {
			docFreq.put(t, new Double(1.0));
		}

	}

	/**
	 * N is the number of documents and df the term's document frequency; numDocs is never zero
	 * here because weightingIndexBM25 only calls this for documents it has.
	 */
	private double scoreBM25(double tf, double dl, double df, double N) {
		double k1 = 1.2;
		double b = 0.75;
		double avdl = collectionSize / numDocs;
		// Example with tf=3, dl=avdl, df=1, N=10: (2.2*3)/(1.2*1+3) is about 1.571, times
		// ln(9.5/1.5) about 1.846, giving about 2.90. The log turns negative once df passes N/2,
		// e.g. df=6 of 10 gives ln(4.5/6.5).
		return ((k1 + 1.0) * tf) / (k1 * ((1 - b) + b * (dl / avdl)) + tf) * Math.log((N - df + .5) / (df + .5));
	}

	public void weightingIndexBM25() {

		// Must run once after all documents are loaded, since avdl, df and N are collection-wide;
		// a second call would score the scores and overwrite the raw-frequency snapshot with them.
		Enumeration<String> enumdocs = index.keys();
		while (enumdocs.hasMoreElements()) {
			String docid = enumdocs.nextElement();
			Hashtable<String, Double> docIndex = index.get(docid);

			// Save term frequency index
			indexFreq.put(docid, copyHashTable(docIndex));

			// Weighting index
			Enumeration<String> enumConcepts = docIndex.keys();
			while (enumConcepts.hasMoreElements()) {
				String cid = enumConcepts.nextElement();
				double freq = docIndex.get(cid).doubleValue();
				double score = scoreBM25(freq, docsLength.get(docid).doubleValue(), docFreq.get(cid).doubleValue(),
						numDocs);
				System.out.println(cid + "\t" + score);
				// Replacing the value under an existing key keeps the table's key set the same
				// while the outer loop walks it.
				docIndex.remove(cid);
				docIndex.put(cid, score);

			}
		}
		return;
	}

	public void printDocumentsLength() {

		Enumeration<String> enumdocs = docsLength.keys();
		while (enumdocs.hasMoreElements()) {
			String docid = enumdocs.nextElement();
			System.out.println(docid + "\t" + docsLength.get(docid));
		}
	}

	/**
	 * Builds a separate table with the same keys and values, so later rewrites of docIndex leave
	 * the copy holding the raw frequencies.
	 */
	public Hashtable<String, Double> copyHashTable(Hashtable<String, Double> docIndex) {
		Hashtable<String, Double> copiedIndex = new Hashtable<String, Double>();
		Enumeration<String> enumConcepts = docIndex.keys();
		while (enumConcepts.hasMoreElements()) {
			String cid = enumConcepts.nextElement();
			double freq = docIndex.get(cid).doubleValue();
			copiedIndex.put(cid, freq);
		}
		return copiedIndex;
	}

	public void saveIndex(String folderPath) {

		Writer writer = null;
		try {
			// Needs weightingIndexBM25 to have run, because each line pairs the score from index
			// with the raw frequency from indexFreq.
			Enumeration<String> enumdocs = index.keys();
			while (enumdocs.hasMoreElements()) {
				String docid = enumdocs.nextElement();
				// The file name is folderPath plus the document name, so folderPath needs a
				// trailing separator. An IOException is printed and stops the remaining documents.
				writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(folderPath + docid), "utf-8"));
				Hashtable<String, Double> docIndex = index.get(docid);
				Hashtable<String, Double> docIndexFreq = indexFreq.get(docid);
				Enumeration<String> enumConcepts = docIndex.keys();
				while (enumConcepts.hasMoreElements()) {
					String id = enumConcepts.nextElement();
					// Each output line is the id with its '|' separators turned into tabs, then
					// the BM25 score, then the raw frequency.
					writer.write(id.replace('|', '\t') + "\t" + docIndex.get(id) + "\t" + docIndexFreq.get(id) + "\n");
				}
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception ex) {/* ignore */
			}
		}

	}

	/**
	 * Writes one file per document named "sides_" plus the document name, listing up to k of its
	 * selected terms with frequency, score, types and ontology URLs.
	 */
	public void saveTopKTerms(int k, String folderPath) throws Exception {
		Writer writer = null;
		try {
			Enumeration<String> enumdocs = index.keys();
			while (enumdocs.hasMoreElements()) {
				String docid = enumdocs.nextElement();
				writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(folderPath + "sides_" + docid), "utf-8"));
				Hashtable<String, Double> docIndex = index.get(docid);
				Hashtable<String, String> docTypes = new Hashtable<String, String>();
				Hashtable<String, Double> docTFIDF = new Hashtable<String, Double>();
				Enumeration<String> enumConcepts = docIndex.keys();
				double sum = 0;
				double max = 0;
				while (enumConcepts.hasMoreElements()) {
					String id = enumConcepts.nextElement();
					// Finds the document's highest BM25 score; max starts at 0, so if every score
					// is zero or negative no term passes the filter and the file stays empty.
					if (docIndex.get(id).doubleValue() > max) {
						max = docIndex.get(id).doubleValue();
					}
				}
				Hashtable<String, Double> docIndexFreq = indexFreq.get(docid);
				enumConcepts = docIndex.keys();
				Hashtable<String, Double> filteredDoc = new Hashtable<String, Double>();

				while (enumConcepts.hasMoreElements()) {
					String id = enumConcepts.nextElement();
					// A term is kept only if its score is strictly above half the maximum, e.g.
					// with max 4.0 a score of 2.0 is dropped and 2.1 kept, and its id contains one
					// of the listed codes.
					if ((docIndex.get(id).doubleValue() > 0.5 * max) && ((id.contains("T047")) || (id.contains("T046"))
							|| (id.contains("T033")) || (id.contains("T034")) || (id.contains("T184"))
							|| (id.contains("T048")) || id.contains("T049") || id.contains("T050")
							|| id.contains("T191"))) {
						// Ids are split on '|': part 0 is the ontology concept id, part 1 the
						// label used as the key, and part 3, when present, the types list.
						String[] terms = id.split("\\|");
						// Keying by label means two ids with the same label collapse to one entry,
						// and whichever the enumeration reaches last wins.
						docTFIDF.put(terms[1], docIndex.get(id));
						if (terms.length >= 4) {
							filteredDoc.put(terms[1], docIndexFreq.get(id));
							docTypes.put(terms[1], terms[3].replace(',', ' '));
						} else {
							filteredDoc.put(terms[1], docIndexFreq.get(id));
						}
						// Called for every selected term before the top-k cut, so the URL table
						// and counters also grow for terms that are not written.
						fillURL(terms[1], terms[0]);
					}
				}
				// get the top K terms and save them.
				ArrayList<TermWithFreq> elements = new ArrayList<TermWithFreq>();
				Enumeration<String> enumterms = filteredDoc.keys();
				while (enumterms.hasMoreElements()) {
					String id = enumterms.nextElement();
					elements.add(new TermWithFreq(id, filteredDoc.get(id).doubleValue()));
				}
				// Ranking uses the raw frequencies copied into filteredDoc, not the BM25 scores,
				// sorted in reverse of TermWithFreq's natural order.
				Collections.sort(elements, Collections.reverseOrder());
				for (int i = 0; (i < k) && (i < elements.size()); i++) {
					// The types column reads "null" for labels whose id had fewer than four parts;
					// the URL column comes from printURLs, which also updates the overlap
					// counters.
					writer.write(elements.get(i).getTerm() + "\t" + elements.get(i).getFreq() + "\t"
							+ docTFIDF.get(elements.get(i).getTerm()) + "\t" + docTypes.get(elements.get(i).getTerm())
							+ "\t" + printURLs(elements.get(i).getTerm(), docid) + "\n");
				}
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception ex) {/* ignore */
			}
		}

	}

	public void saveRDFTopKTerms(int k, String path) throws Exception {

		// All documents share one output file, opened before the loop, which holds RDF triples in
		// prefixed-name syntax.
		Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "utf-8"));
		try {

			Enumeration<String> enumdocs = index.keys();
			while (enumdocs.hasMoreElements()) {
				String docid = enumdocs.nextElement();

				Hashtable<String, Double> docIndex = index.get(docid);
				Hashtable<String, String> docTypes = new Hashtable<String, String>();
				Hashtable<String, Double> docTFIDF = new Hashtable<String, Double>();
				Enumeration<String> enumConcepts = docIndex.keys();
				double sum = 0;
				double max = 0;
				while (enumConcepts.hasMoreElements()) {
					String id = enumConcepts.nextElement();
					if (docIndex.get(id).doubleValue() > max) {
						max = docIndex.get(id).doubleValue();
					}
				}
				Hashtable<String, Double> docIndexFreq = indexFreq.get(docid);
				enumConcepts = docIndex.keys();
				Hashtable<String, Double> filteredDoc = new Hashtable<String, Double>();

				while (enumConcepts.hasMoreElements()) {
					String id = enumConcepts.nextElement();
					if ((docIndex.get(id).doubleValue() > 0.5 * max) && ((id.contains("T047")) || (id.contains("T046"))
							|| (id.contains("T033")) || (id.contains("T034")) || (id.contains("T184"))
							|| (id.contains("T048")) || id.contains("T049") || id.contains("T050")
							|| id.contains("T191"))) {
						String[] terms = id.split("\\|");
						docTFIDF.put(terms[1], docIndex.get(id));
						if (terms.length >= 4) {
							filteredDoc.put(terms[1], docIndexFreq.get(id));
							docTypes.put(terms[1], terms[3].replace(',', ' '));
						} else {
							filteredDoc.put(terms[1], docIndexFreq.get(id));
						}
						fillURL(terms[1], terms[0]);
					}
				}
				// get the top K terms and write them as RDF.
				ArrayList<TermWithFreq> elements = new ArrayList<TermWithFreq>();
				Enumeration<String> enumterms = filteredDoc.keys();
				while (enumterms.hasMoreElements()) {
					String id = enumterms.nextElement();
					elements.add(new TermWithFreq(id, filteredDoc.get(id).doubleValue()));
				}
				Collections.sort(elements, Collections.reverseOrder());
				// Per document, records class URLs already described so each class block is
				// written once per document even if several terms point to it.
				Hashtable<String, String> alreadyGenerated = new Hashtable<String, String>();
				for (int i = 0; (i < k) && (i < elements.size()); i++) {
					ArrayList<String> urls = getURLs(elements.get(i).getTerm(), docid);
					// Turns the first underscore of the document name into a colon to form a
					// prefixed name, e.g. "doc_12" becomes "doc:12".
					String itemid = docid.replaceFirst("_", ":");
					System.out.println(itemid);
					for (int j = 0; j < urls.size(); j++) {
						String url = urls.get(j);
						// Uses the URL as built by fillURL as the key into the class tables, so
						// the ontology files must have been loaded first.
						String[] concepts = allClassesConcepts.get(url).split("\t");
						if (url.contains("MSHFRE")) {
							writer.write(itemid);
							writer.write("\n");
							// The link from the document to the class is written every time, even
							// when the class block itself was already written.
							writer.write("  rdfs:seeAlso <" + url + "> .");
							writer.write("\n");

							if (!alreadyGenerated.contains(url)) {
								// The parent's own block is written first, once, and never for a
								// parent containing "owl:Thing"; its label comes from the
								// preferred-label file.
								String urlSubClass = allClassesSubClasses.get(url);
								if (!alreadyGenerated.contains(urlSubClass) && (urlSubClass != null)
										&& !urlSubClass.contains("owl:Thing")) {
									writer.write("<" + urlSubClass + ">");
									writer.write("\n");
									writer.write("  rdf:type sides:MESH_concept ;");
									writer.write("\n");
									// A superclass without a line of its own in the classes file has no
									// concepts to list.
									String[] conceptsSubClass = allClassesConcepts.containsKey(urlSubClass)
											? allClassesConcepts.get(urlSubClass).split("\t") : new String[0];
									for (int m = 0; m < conceptsSubClass.length; m++) {
										String conceptSubClass = "sides:UMLS_concept_" + conceptsSubClass[m];
										writer.write("  sides:has_for_umls_concept " + conceptSubClass + " ;");
										writer.write("\n");
									}
									writer.write(("  skos:prefLabel \"" + allClassesPrefLabels.get(urlSubClass).toLowerCase().replace('"',
											' ') + "\"@fr ;"));
									writer.write("\n");
									writer.write(".");
									writer.write("\n");
									alreadyGenerated.put(urlSubClass, urlSubClass);
								}
								writer.write("<" + url + ">");
								writer.write("\n");
								writer.write("  rdf:type sides:MESH_concept ;");
								writer.write("\n");
								if (urlSubClass != null) {
									writer.write("  rdfs:subClassOf <" + urlSubClass + "> ;");
									writer.write("\n");
								}
								for (int l = 0; l < concepts.length; l++) {
									String concept = "sides:UMLS_concept_" + concepts[l];
									writer.write("  sides:has_for_umls_concept " + concept + " ;");
									writer.write("\n");
								}
								// The class's own label is the document term label, lower-cased
								// with double quotes replaced by spaces so the quoted literal
								// stays intact.
								writer.write(("  skos:prefLabel \""
										+ elements.get(i).getTerm().toLowerCase().replace('"', ' ') + "\"@fr ;"));
								writer.write("\n");
								writer.write(".");
								writer.write("\n");
								alreadyGenerated.put(url, url);
							}

						} else if (url.contains("SNOMED")) {
							// Same layout as the previous branch, with only the type name changed;
							// URLs matching neither branch produce no output.
							writer.write(itemid);
							writer.write("\n");
							writer.write("  rdfs:seeAlso <" + url + "> .");
							writer.write("\n");

							if (!alreadyGenerated.contains(url)) {
								String urlSubClass = allClassesSubClasses.get(url);
								if (!alreadyGenerated.contains(urlSubClass) && (urlSubClass != null)
										&& !urlSubClass.contains("owl:Thing")) {
									writer.write("<" + urlSubClass + ">");
									writer.write("\n");
									writer.write("  rdf:type sides:SNOMED_concept ;");
									writer.write("\n");
									// A superclass without a line of its own in the classes file has no
									// concepts to list.
									String[] conceptsSubClass = allClassesConcepts.containsKey(urlSubClass)
											? allClassesConcepts.get(urlSubClass).split("\t") : new String[0];
									for (int m = 0; m < conceptsSubClass.length; m++) {
										String conceptSubClass = "sides:UMLS_concept_" + conceptsSubClass[m];
										writer.write("  sides:has_for_umls_concept " + conceptSubClass + " ;");
										writer.write("\n");
									}
									writer.write(("  skos:prefLabel \"" + allClassesPrefLabels.get(urlSubClass).toLowerCase().replace('"',
											' ') + "\"@fr ;"));
									writer.write("\n");
									writer.write(".");
									writer.write("\n");
									alreadyGenerated.put(urlSubClass, urlSubClass);
								}
								writer.write("<" + url + ">");
								writer.write("\n");
								writer.write("  rdf:type sides:SNOMED_concept ;");
								writer.write("\n");
								if (urlSubClass != null) {
									writer.write("  rdfs:subClassOf <" + urlSubClass + "> ;");
									writer.write("\n");
								}
								for (int l = 0; l < concepts.length; l++) {
									String concept = "sides:UMLS_concept_" + concepts[l];
									writer.write("  sides:has_for_umls_concept " + concept + " ;");
									writer.write("\n");
								}
								writer.write(("  skos:prefLabel \""
										+ elements.get(i).getTerm().toLowerCase().replace('"', ' ') + "\"@fr ;"));
								writer.write("\n");
								writer.write(".");
								writer.write("\n");
								alreadyGenerated.put(url, url);
							}

						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (Exception ex) {/* ignore */
			}
		}

	}

	private int onlyMdr = 0;
	private int onlyWhoArt = 0;
	private int bothMdrAndWhoArt = 0;

	private ArrayList<String> getURLs(String term, String docid) {
		ArrayList<String> res = new ArrayList<String>();
		// Returns an empty list when fillURL never ran for the term; the order of URLs follows the
		// hash table and is not fixed.
		Hashtable<String, String> termURLs = urls.get(term);
		if (termURLs != null) {
			Enumeration<String> termurls = termURLs.keys();
			while (termurls.hasMoreElements()) {
				res.add(termurls.nextElement());
			}
			return res;

		}
		return res;
	}

	private String printURLs(String term, String docid) {
		String res = "";
		int idx = 0;
		Hashtable<String, String> termURLs = urls.get(term);
		if (termURLs != null) {
			Enumeration<String> termurls = termURLs.keys();
			while (termurls.hasMoreElements()) {
				res = res + termurls.nextElement() + "\t";
				idx++;
			}
			// Classifies the term's URL set for the statistics: exactly two URLs covering both of
			// those ontologies, or exactly one of either; any other mix is returned without
			// counting.
			if (res.contains("MDRFRE") && res.contains("WHO-ART") && idx == 2) {
				bothMdrAndWhoArt++;
				return res;
			}
			if (res.contains("MDRFRE") && idx == 1) {
				onlyMdr++;
				return res;
			}
			// Only the single-URL case for this ontology is also echoed to standard output with
			// the document and term.
			if (res.contains("WHO-ART") && idx == 1) {
				System.out.println(docid + "\t" + term + "\t" + res);
				onlyWhoArt++;
			}
			return res;

		}
		return res;
	}

	private int mdrfre = 0;
	private int mshfre = 0;
	private int snomed = 0;
	private int whoart = 0;
	private int cim10 = 0;

	private void fillURL(String term, String uri) throws Exception {
		Hashtable<String, String> termURLs = urls.get(term);
		// The first matching name wins in this order, and the whole id is URL-encoded onto that
		// ontology's prefix, e.g. "a b/c" becomes "a+b%2Fc"; an id matching none is stored
		// unchanged and counts nowhere.
		if (uri.contains("MSHFRE")) {
			mshfre++;
			uri = "http://bioportal.lirmm.fr/ontologies/MSHFRE?p=classes&conceptid="
					+ URLEncoder.encode(uri, "UTF-8");
		} else if (uri.contains("SNOMED")) {
			snomed++;
			uri = "http://bioportal.lirmm.fr/ontologies/SNMIFRE?p=classes&conceptid="
					+ URLEncoder.encode(uri, "UTF-8");
		} else if (uri.contains("WHO-ART")) {
			whoart++;
			uri = "http://bioportal.lirmm.fr/ontologies/WHO-ARTFRE?p=classes&conceptid="
					+ URLEncoder.encode(uri, "UTF-8");
		} else if (uri.contains("CIM-10")) {
			cim10++;
			uri = "http://bioportal.lirmm.fr/ontologies/CIM-10?p=classes&conceptid="
					+ URLEncoder.encode(uri, "UTF-8");
		} else if (uri.contains("MDRFRE")) {
			mdrfre++;
			uri = "http://bioportal.lirmm.fr/ontologies/MDRFRE?p=classes&conceptid="
					+ URLEncoder.encode(uri, "UTF-8");
		}

		// The inner table is used as a set, so adding the same URL twice for a term keeps one
		// entry.
		if (termURLs == null) {
			termURLs = new Hashtable<String, String>();
			termURLs.put(uri, uri);
			urls.put(term, termURLs);
		} else {
			termURLs.put(uri, uri);
		}

	}

	void printOntologiesStatistics() {
		// The counters accumulate over every export call, so running both top-K exports counts
		// each selected term once per run.
		System.out.println("Mdrfre=" + mdrfre);
		System.out.println("Mshfre=" + mshfre);
		System.out.println("Snomed=" + snomed);
		System.out.println("Whoart=" + whoart);
		System.out.println("Cim10=" + cim10);

		System.out.println("**************************************");
		System.out.println("onlyMdr=" + onlyMdr);
		System.out.println("onlyWhoArt=" + onlyWhoArt);
		System.out.println("bothMdrAndWhoArt=" + bothMdrAndWhoArt);
	}

	public static void main(String[] args) throws Exception {
		Indexer idx = new Indexer();
		// Each of the seven positional arguments is optional and falls back to a built-in default
		// path.
		idx.loadCollection(args.length > 0 ? args[0] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\AnnotationsMeshAndSnomed\\");
		// Weighting must come after loading all files and before either export, which reads the
		// raw-frequency snapshot it creates.
		idx.weightingIndexBM25();
		idx.printDocumentsLength();
		// The class tables must be loaded before saveRDFTopKTerms, which looks up concepts,
		// parents and labels by the URLs built in fillURL.
		idx.loadOntologiesClasses(
				args.length > 1 ? args[1] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Validation\\MESHConceptsAndSubClasses.txt",
				"MSHFRE");
		idx.loadOntologiesClasses(
				args.length > 2 ? args[2] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Validation\\SnomedConceptsAndSubClasses.txt",
				"SNOMED");

		idx.loadOntologiesClassesPrefLabels(
				args.length > 3 ? args[3] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Validation\\MeshClassesAndPrefLabels.txt",
				"MSHFRE");
		idx.loadOntologiesClassesPrefLabels(
				args.length > 4 ? args[4] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Validation\\SnomedClassesAndPrefLabels.txt",
				"SNOMED");

		idx.saveRDFTopKTerms(5,
				args.length > 5 ? args[5] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\RDFTop5\\RDFTop5.txt");
		// The folder argument is joined to "sides_" and the document name by plain concatenation,
		// so it needs a trailing separator.
		idx.saveTopKTerms(5, args.length > 6 ? args[6] : "C:\\Users\\jdoe\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\top5\\");
		idx.printOntologiesStatistics();

	}

	// ==============================
	// Getter and Setter
	// ==============================
	/**
	 * @return the index
	 */
	public Hashtable<String, Hashtable<String, Double>> getIndex() {
		// Returns the live table, so changes made through it affect later weighting and export
		// calls.
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(Hashtable<String, Hashtable<String, Double>> index) {
		// Replacing the index leaves indexFreq, docsLength and docFreq as they were, so they must
		// be set to match before weighting or saving.
		this.index = index;
	}

	/**
	 * @return the docsLength
	 */
	public Hashtable<String, Double> getDocsLength() {
		return docsLength;
	}

	/**
	 * @param docsLength the docsLength to set
	 */
	public void setDocsLength(Hashtable<String, Double> docsLength) {
		this.docsLength = docsLength;
	}

	/**
	 * @return the docFreq
	 */
	public Hashtable<String, Double> getDocFreq() {
		return docFreq;
	}

	/**
	 * @param docFreq the docFreq to set
	 */
	public void setDocFreq(Hashtable<String, Double> docFreq) {
		this.docFreq = docFreq;
	}

	/**
	 * @return the collectionSize
	 */
	public double getCollectionSize() {
		return collectionSize;
	}

	/**
	 * @param collectionSize the collectionSize to set
	 */
	public void setCollectionSize(double collectionSize) {
		// Together with numDocs this sets the average document length used by scoreBM25, so both
		// should describe the same collection.
		this.collectionSize = collectionSize;
	}

	/**
	 * @return the numDocs
	 */
	public int getNumDocs() {
		return numDocs;
	}

	/**
	 * @param numDocs the numDocs to set
	 */
	public void setNumDocs(int numDocs) {
		this.numDocs = numDocs;
	}
}
