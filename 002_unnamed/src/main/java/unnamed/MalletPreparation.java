/*
 * Turns question data into plain-text files, one per question, placed in subfolders named by
 * category. prepareQuestionWithProps reads '|'-separated rows twice. The first pass writes each
 * question's text to a file named by its ID, under the folder Question.convertSubLearningObjective
 * gives for field 2, and the second pass appends field 4 of each row to that file, so the write
 * must come first. prepareAnnotatedQuestions uses the map from loadQuestionSpecialities to copy
 * term-list files into every subfolder their name maps to, and formJsonToMallet writes the text of
 * each JSON element to a file named by its id.
 */
package unnamed;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

public class MalletPreparation {
	/**
	 * Paths are concatenated directly, so mainFolder must end with a separator. The file is
	 * overwritten, and I/O errors are printed.
	 */
	public static void printText(String mainFolder, String subfolder, String qID, String text) {
		Writer writer = null;
		try {
			File subF = new File(mainFolder + subfolder);
			if (!subF.exists())
				subF.mkdirs();

			// Opening without the append flag truncates the file; the trailing space after text
			// keeps later appended pieces apart.
			writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(mainFolder + subfolder + File.separator + qID), "utf-8"));
			writer.write(text + " ");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				// This also runs when opening failed; a null writer then throws, and the empty
				// catch absorbs it.
				writer.close();
			} catch (Exception ex) {
				}
		}
	}

	/**
	 * Same as printText but opens in append mode, so repeated calls for one qID add
	 * space-separated pieces after the existing contents.
	 */
	public static void appendText(String mainFolder, String subfolder, String qID, String text) {

		BufferedWriter out = null;
		try {
			File subF = new File(mainFolder + subfolder);
			if (!subF.exists())
				subF.mkdirs();
			out = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(mainFolder + subfolder + File.separator + qID, true), "utf-8"));
			out.write(text + " ");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception ex) {
				}
		}

	}

	public static void prepareQuestionWithProps(String inputPath, String outputPath) {

		try {
			try (BufferedReader br = new BufferedReader(
					new InputStreamReader(new FileInputStream(inputPath), "utf-8"))) {
				for (String line = br.readLine(); line != null; line = br.readLine()) {

					// split takes a regex, so the bar is put in a character class to match it
					// literally.
					String[] parts = line.split("[|]");
					if (parts.length > 2) {
						String qID = parts[0];
						String qText = parts[1];
						printText(outputPath, Question.convertSubLearningObjective(parts[2]), qID, qText);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("Starting props");
		// The file is reopened for a second pass that starts only after every question file has
		// been written, so appended text lands after the question text.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputPath), "utf-8"))) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {

				String[] parts = line.split("[|]");
				if (parts.length > 2) {
					String qID = parts[0];
					// Rows reaching here must have at least six fields, or the index throws and
					// the catch below ends this pass.
					String pText = parts[4];
					String pSatus = parts[5];
					appendText(outputPath, Question.convertSubLearningObjective(parts[2]), qID, pText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins each qID's field-2 values with '|', each value once. For example, rows q1|x|A, q1|y|B,
	 * q1|z|A give "A|B".
	 */
	public static Hashtable<String, String> loadQuestionSpecialities(String file) {
		Hashtable<String, String> output = new Hashtable<String, String>();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"))) {

			for (String line = br.readLine(); line != null; line = br.readLine()) {

				String[] parts = line.split("[|]");
				if (parts.length > 2) {
					String qID = parts[0];
					String qSp = parts[2];
					String temp = output.get(qID);
					if (temp == null)
						output.put(qID, qSp);
					else {
						// Wrapping both sides in bars matches whole values only, so A is not found
						// inside AB.
						if (!("|" + temp + "|").contains("|" + qSp + "|"))
							temp += "|" + qSp;
						output.replace(qID, temp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * Uses lines with exactly four '|' fields: the term is field 2 and the count is the text after
	 * the first tab in field 3, truncated to int. Example: term "cat" with field 3 "w\t2.7" adds
	 * "cat" twice, one per line.
	 */
	private static String getTextFromQuestion(String absolutePath) {
		String text = "";
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(absolutePath), "UTF8"))) {

			for (String line = br.readLine(); line != null; line = br.readLine()) {

				String[] parts = line.split("[|]");
				System.out.println(line);
				if (parts.length == 4) {
					String temp = parts[3].split("[\t]")[1];
					String term = parts[2];
					int freq = (int) Double.parseDouble(temp);

					for (int i = 0; i < freq; i++)
						text += term + "\n";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	/**
	 * Reads the same format as getTextFromQuestion but writes each term once; the count is still
	 * parsed, so a non-numeric value throws and the text read so far is returned.
	 */
	private static String getTextFromQuestionNoFreq(String absolutePath) {
		String text = "";
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(absolutePath), "UTF8"))) {

			for (String line = br.readLine(); line != null; line = br.readLine()) {

				String[] parts = line.split("[|]");
				System.out.println(line);
				if (parts.length == 4) {
					String temp = parts[3].split("[\t]")[1];
					String term = parts[2];
					int freq = (int) Double.parseDouble(temp);

					text += term + "\n";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}

	private static void saveOneQuestion(String outputPath, String subfolders, String name, String absolutePath) {
		// subfolders is a '|'-joined list as built by loadQuestionSpecialities; the text is read
		// once and written, overwriting, to the same name in each subfolder.
		String[] parts = subfolders.split("[|]");

		String text = getTextFromQuestionNoFreq(absolutePath);
		for (String subfolder : parts) {
			Writer writer = null;
			try {
				File subF = new File(outputPath + subfolder);
				if (!subF.exists())
					subF.mkdirs();
				writer = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(outputPath + subfolder + File.separator + name), "utf-8"));
				writer.write(text + "\n");
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					writer.close();
				} catch (Exception ex) {
					}
			}
		}

	}

	/**
	 * A file whose name is not a key in the map has no speciality and is skipped.
	 */
	public static void prepareAnnotatedQuestions(String path, String outputPath) {
		// The map is read from a fixed file name relative to the working directory, and its keys
		// are matched against bare file names.
		Hashtable<String, String> sps = loadQuestionSpecialities("data_partner_1.csv");

		File folder = new File(path);
		// listFiles returns null when path is not a readable directory, so path must name one.
		File[] listOfFiles = folder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++)
			if (listOfFiles[i].isFile() && !listOfFiles[i].isHidden()) {
				String subfolders = sps.get(listOfFiles[i].getName());
				System.out.println(subfolders);
				if (subfolders != null)
					saveOneQuestion(outputPath, subfolders, listOfFiles[i].getName(), listOfFiles[i].getAbsolutePath());
			}

	}

	public static void formJsonToMallet(String path, String outputPath) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode annotations = mapper.readTree(new File(path));

			// A node with no elements ends the method without writing anything.
			if (annotations.size() == 0)
				return;

			for (JsonNode annotation : annotations) {

				String id = annotation.get("id").asText();
				String text = annotation.get("text").asText();
				// An empty subfolder puts each file straight into outputPath, named by the
				// element's id and overwritten if it exists.
				printText(outputPath, "", id, text);
				System.out.println(id + "\t" + text);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
		// The defaults are an input file in the working directory and an output folder ending with
		// a separator, as printText requires.
		prepareQuestionWithProps(args.length > 0 ? args[0] : "data.csv",
				args.length > 1 ? args[1] : "C:\\mallet\\mallet\\bin\\QuestionsWithCorrectAndWrongPropsForItems\\");

	}

}
