package unnamed;

public class Question {

	/**
	 * The speciality of a row is an IRI from the SPARQL export; its last segment, after the last
	 * '#' or '/', names the folder. A value with neither is taken whole.
	 */
	public static String convertSubLearningObjective(String speciality)
	{
		int idx = Math.max(speciality.lastIndexOf('#'), speciality.lastIndexOf('/'));
		return speciality.substring(idx + 1);
	}
}
