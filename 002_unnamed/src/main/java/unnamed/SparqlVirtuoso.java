package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public class SparqlVirtuoso {


	public static String VirtuosoSparqlEndpoint = System.getProperty("sparql.endpoint", "http://virtuoso.sparql-host.example/sparql");
	public static String NamedGraph = "http://ontosides"; 
	
	
	public static void main(String[] args) throws UnsupportedEncodingException, IOException
	{
		write("Isolated_questions_data.csv", sparqlQuery());


	}
	

		
	
	public static void write(String file_name, String sparql_query) throws UnsupportedEncodingException, IOException
	{
		long nb_lines = 0;
		long limit, offset = 0;
		limit = 1000;
		
	            // create the output file
	            File outputFile = new File(file_name);
		
		// Closed even when a page fails, so the rows already read are kept.
		 try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			do
			{
				// The arguments fill "limit %s offset %s" in that order, so the pages start at
				// offsets 0, 1000, 2000 and so on.
				String pageQuery = prefixes()+String.format(sparql_query, limit, offset);
				System.out.println(pageQuery);
				// Results are limited to NamedGraph and requested as CSV, which is the format the
				// rewriting below expects.
				URL url = new URL(VirtuosoSparqlEndpoint+"?default-graph-uri="+URLEncoder.encode(NamedGraph, "UTF-8")+"&"+
					"query="+URLEncoder.encode(pageQuery, "UTF-8")+"&"+
					"format="+URLEncoder.encode("text/csv", "UTF-8"));
					
				String wholeline = "";
				// The count restarts for each page, because the loop's exit test looks only at the
				// current page.
				nb_lines = 0;
				
				try (BufferedReader read = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) 
				{

					
					String line;
					while ((line=read.readLine()) != null) 
					{
						// The header line is counted for the end test but left out of the rows.
						if (nb_lines > 0)
							wholeline += line;
						nb_lines++;
					}
					
					
					
					// Joining the lines dropped every row break, so a row's end is found only
					// where the unquoted 1 or 0 follows its last quoted field. For example,
					// "q","t","s","p","x",1 becomes q|t|s|p|x|1 on its own line.
					wholeline = wholeline.replaceAll("\",1", "|1\n");
					wholeline = wholeline.replaceAll("\",0", "|0\n");
					wholeline = wholeline.replaceAll("\",\"", "|");
					
					// The remaining quotes are removed last, because the three patterns above need
					// them to find field edges.
					wholeline = wholeline.replaceAll("\"", "");
					writer.write(wholeline+"\n");
					
				}
				// The offset advances by exactly one page, so no rows are skipped or fetched
				// twice.
				offset = offset + limit;
				
			// a page holding only the CSV header line means no more results
			} while (nb_lines != 1);
			
			writer.close();
			
		
		} catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
	}
	
	
	public static String prefixes()
	{
		// This declares the sides: prefix that every triple pattern in sparqlQuery() uses, so it
		// must be prepended to the query.
		return "PREFIX sides: <http://www.side-sante.fr/sides#> ";
	}
	

	public static String sparqlQuery() 	
	{
		// The two %s placeholders are filled by String.format in write(), limit first and then
		// offset.
		return "SELECT DISTINCT ?has_for_question_66 ?has_for_textual_content_109 ?thing_87 ?has_for_proposal_of_answer_132 ?has_for_textual_content_151  ?has_for_correction_169\n"
				+" WHERE { ?set_of_isolated_questions_46 a sides:set_of_isolated_questions .\n" //set de questions isolees .
			    +" ?has_for_question_66 a sides:QMA .\n" //La question est un QMA
			    +" ?set_of_isolated_questions_46 sides:has_for_question ?has_for_question_66 .\n" //un set de questions isolees est constitue d'une ou plusieurs question isolees  
			    +" ?has_for_question_66 sides:is_linked_to_the_medical_speciality ?thing_87 .\n"//La question(le concept question contennu dans la question isolee) a pour specialite : x.
			    +" ?has_for_question_66 sides:has_for_textual_content ?has_for_textual_content_109 .\n"//le concept a pour nom : y
			    +" ?has_for_question_66 sides:has_for_proposal_of_answer ?has_for_proposal_of_answer_132 .\n" //la question a pour proposition de reponse 1/2/3/4  ; $$OR La question a pour proposition de reponse 1 ou proposition de reponse 2 ou proposition de reponse 3 ou proposition de reponse 4
			    +" ?has_for_proposal_of_answer_132 sides:has_for_textual_content ?has_for_textual_content_151 . \n" //la proposition de reponse a pour nom : z
			    +" ?has_for_proposal_of_answer_132 sides:has_for_correction ?has_for_correction_169 . }\n limit %s offset %s";
	}



}
