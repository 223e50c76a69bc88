/*
 * Reads pipe-separated text files into hash tables whose keys are quoted CSV rows and whose values
 * are empty, so a duplicate row is stored once. loadMultimedia records which first-field keys have
 * a multimedia entry. extractFirstTable uses that record to flag each row, so it must run after
 * loadMultimedia. The other two extractors split rows on a sixth field of "1" or "0". The tables
 * are fields, so repeated calls add to the same contents.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class ViseoDataPreparartion {
	/**
	 * Maps each first field to its second field; a later line with the same key overwrites the
	 * earlier value.
	 */
	private Hashtable<String, String> multimedia = new Hashtable<String, String>();
	private Hashtable<String, String> firstTable = new Hashtable<String, String>();
	private Hashtable<String, String> secondTable = new Hashtable<String, String>();
	private Hashtable<String, String> thirdTable = new Hashtable<String, String>();

	public void loadMultimedia(String path) {
		try (BufferedReader br = new BufferedReader(new FileReader(path))) {
			String line = br.readLine();
			while (line != null) {
				String[] parts = line.split("[|]");
				// A line without '|' names no file and is skipped.
				if (parts.length > 1)
					multimedia.put(parts[0], parts[1]);
				line = br.readLine();
			}
			br.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Hashtable<String, String> extractFirstTable(String path) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line = br.readLine();
			while (line != null) {
				
				String[] parts = line.split("[|]");
				// Only lines that split into exactly six fields count; split drops trailing empty
				// strings, so "a|b|c|d|e|" gives five parts and is skipped.
				if (parts.length == 6) {
					if (multimedia.containsKey(parts[0]) == true) {
						// For fields q1, A, B with q1 in multimedia, the key becomes
						// "q1","A","B","1"; otherwise it ends in "0".
						firstTable.put("\""+parts[0] + "\",\""+parts[1] + "\",\""+parts[2] + "\",\"1\"", "");
					} else {
						firstTable.put("\""+parts[0] + "\",\""+parts[1] + "\",\""+parts[2] + "\",\"0\"", "");
					}
				}
				line = br.readLine();
			}
					
				
				br.close();
			}
	

		catch (Exception e) {
			e.printStackTrace();
		}
		return firstTable;

	}

	public Hashtable<String, String> extractSecondTable(String path) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line = br.readLine();
			while (line != null) {
				
				String[] parts = line.split("[|]");
				if (parts.length == 6) {
					// Keeps the first and fifth fields only of rows whose sixth field is exactly
					// "1".
					if (parts[5].equals("1")) {
						secondTable.put("\""+parts[0] + "\",\""+parts[4]+"\"", "");
					}
				}

				line = br.readLine();
			}
			br.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return secondTable;

	}

	public Hashtable<String, String> extractThirdTable(String path) {
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
			String line = br.readLine();
			while (line != null) {
			
				String[] parts = line.split("[|]");
				if (parts.length == 6) {
					// Same as the second table, but for rows whose sixth field is exactly "0".
					if (parts[5].equals("0")) {
						thirdTable.put("\""+parts[0] + "\",\""+parts[4]+"\"", "");
					}
				}

				line = br.readLine();
			}
			br.close();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return thirdTable;

	}

	public void printTable(Hashtable<String, String> table) {
		// Keys come out in hash order, not in file order.
		Enumeration<String> enumTable = table.keys();
		while (enumTable.hasMoreElements()) {
			System.out.println(enumTable.nextElement());
		}
	}

	public static void main(String[] args) throws Exception {

		ViseoDataPreparartion dataPrep = new ViseoDataPreparartion();
		dataPrep.loadMultimedia(args.length > 0 ? args[0] : "C:\\Users\\user\\workspace\\Wiki-Sides\\data_viseo_2.csv");
		Hashtable<String, String> result = dataPrep
				.extractThirdTable(args.length > 1 ? args[1] : "C:\\Users\\user\\workspace\\Wiki-Sides\\data_viseo_1.csv");

		dataPrep.printTable(result);
	}

}
