/*
 * Builds a weighted profile of one named item from tab-separated lookup files. loadTitle and
 * loadSeeAlsoLinks find the item's row in a links file and fill title and seeAlsoLinks.
 * fillAllAnnotations passes the title, then each link's paragraph and H1 to H4 text, to
 * at.sendPost and parses each JSON reply. It counts the returned classes in one table per element
 * kind, and fuseAnnoations merges these into fullAnnotations using per-kind weights. The save
 * methods write the title and link text to a file named after the item, and main runs the load and
 * weighted-save steps for every name in a list file.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One instance holds the state for a single item; the per-kind tables only grow between calls, so
 * main builds a fresh instance for each name.
 */
public class ECNLearningObjective {
	
	/**
	 * Appended to the output directory by the save and print-to-file methods, so it becomes the
	 * output file name.
	 */
	private String name = "";
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stays empty unless loadTitle finds a matching row; an empty title is still sent and written.
	 */
	private String title="";
	/**
	 * Filled in file order from the third column onward of the item's row; each call to
	 * loadSeeAlsoLinks appends, so loading twice duplicates links.
	 */
	private ArrayList<String> seeAlsoLinks = new ArrayList<String>();
	/**
	 * Each weight multiplies the counts in the table declared after it when fuseAnnoations merges
	 * them; the save method repeats text by these weights.
	 */
	private double weightParagraph = 1.0;
	/**
	 * Keys are "id|prefLabel|matched text|semantic types," as built in extractAnnotations, and
	 * values are how often that key occurred.
	 */
	private Hashtable<String, Double> paragaphAnnotations = new Hashtable<String, Double>();	
	private double weightTitle = 6.0;
	private Hashtable<String, Double> titleAnnotations = new Hashtable<String, Double>();	
	private double weightH1 = 5.0;
	private Hashtable<String, Double> h1Annotations = new Hashtable<String, Double>();	
	private double weightH2 = 4.0;
	private Hashtable<String, Double> h2Annotations = new Hashtable<String, Double>();	
	private double weightH3 = 3.0;
	private Hashtable<String, Double> h3Annotations = new Hashtable<String, Double>();	
	private double weightH4 = 2.0;
	private Hashtable<String, Double> h4Annotations = new Hashtable<String, Double>();	
	/**
	 * Stays null until fuseAnnoations runs, so both printFullAnnotations methods need that call
	 * first.
	 */
	private Hashtable<String, Double> fullAnnotations;
	private Annotator at = new Annotator();
	/**
	 * Shared by every instance and used only to parse the replies in jsonToNode.
	 */
	final static ObjectMapper mapper = new ObjectMapper();
	
	public String getTitle()
	{
		return title;
	}
	/**
	 * Rows are split on tabs; the first column is compared trimmed and case-insensitively with
	 * item, and the second column of the first match becomes the title. If nothing matches, the
	 * title keeps its previous value.
	 */
	public void loadTitle(String item, String filePath)
	{
		try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF8"))) 
		{
				
			for(String line = br.readLine(); line != null; line = br.readLine()) 
			{					
				// Every line read is echoed, up to and including the matching one.
				System.out.println(line);
				String[] parts = line.split("\\t");				
				if(item.toLowerCase().trim().equals(parts[0].toLowerCase().trim()))
				{
					this.title = parts[1];					
					// Stops at the first match, so later rows for the same item are ignored.
					break;
				}

		    }
		    br.close();							
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the same row layout as loadTitle but skips the title column. For a row "Foo\tFoo
	 * title\tu1\tu2", item "foo" appends u1 and u2.
	 */
	public void loadSeeAlsoLinks(String item, String filePath)
	{
		try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF8"))) 
		{
				
			for(String line = br.readLine(); line != null; line = br.readLine()) 
			{			
				
				String[] parts = line.split("\\t");				
				if(item.toLowerCase().trim().equals(parts[0].toLowerCase().trim()))
				{
					for(int i = 2; i < parts.length; i++)
					{
						this.seeAlsoLinks.add(parts[i]);					
					}
					break;
				}

		    }
		    br.close();							
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Needs loadTitle and loadSeeAlsoLinks to have run first. The title goes first, then the link
	 * text, and fusing comes last so that every table is complete when merged.
	 */
	public void fillAllAnnotations()throws Exception
	{
		fillTitleAnnotations();
		fillParagraphandHeadingAnnotations();		
		fuseAnnoations();
	}
	/**
	 * Same sequence as the no-argument form, but the link pages are read with the given
	 * credentials.
	 */
	public void fillAllAnnotations(String username, String password)throws Exception
	{
		fillTitleAnnotations();
		fillParagraphandHeadingAnnotations(username, password);		
		fuseAnnoations();
	}
	/**
	 * Rebuilds fullAnnotations from scratch as the weighted sum over all six tables. For example,
	 * a key counted once in the title, three times in paragraphs and twice in H2 gets 6*1 + 1*3 +
	 * 4*2 = 17.
	 */
	public void fuseAnnoations()
	{
		fullAnnotations = new  Hashtable<String, Double>();
		//Title
		Enumeration<String> enumConcepts1 = titleAnnotations.keys();		
		while(enumConcepts1.hasMoreElements()) {			
			String id = enumConcepts1.nextElement();
			// The table is new at this point, so title entries are stored without checking for an
			// existing key.
			double freq = weightTitle * titleAnnotations.get(id);
			fullAnnotations.put(id, freq);
		}		
		// Paragraph
		Enumeration<String> enumConcepts2 = paragaphAnnotations.keys();		
		while(enumConcepts2.hasMoreElements()) {			
			String id = enumConcepts2.nextElement();
			double freq = weightParagraph * paragaphAnnotations.get(id);
			// A key seen at several element kinds sums its weighted counts rather than keeping
			// only the last one.
			if(fullAnnotations.containsKey(id)) {
				double oldFreq = fullAnnotations.get(id);
				oldFreq+=freq;
				fullAnnotations.remove(id);
				fullAnnotations.put(id, oldFreq);
			}
			else
			{
				fullAnnotations.put(id, freq);
			}
		}
		
		//H1
		Enumeration<String> enumConcepts3 = h1Annotations.keys();		
		while(enumConcepts3.hasMoreElements()) {			
			String id = enumConcepts3.nextElement();
			double freq = weightH1 * h1Annotations.get(id);
			if(fullAnnotations.containsKey(id)) {
				double oldFreq = fullAnnotations.get(id);
				oldFreq+=freq;
				fullAnnotations.remove(id);
				fullAnnotations.put(id, oldFreq);
			}
			else
			{
				fullAnnotations.put(id, freq);
			}
		}
		
		//H2
		Enumeration<String> enumConcepts4 = h2Annotations.keys();		
		while(enumConcepts4.hasMoreElements()) {			
			String id = enumConcepts4.nextElement();
			double freq = weightH2 * h2Annotations.get(id);
			if(fullAnnotations.containsKey(id)) {
				double oldFreq = fullAnnotations.get(id);
				oldFreq+=freq;
				fullAnnotations.remove(id);
				fullAnnotations.put(id, oldFreq);
			}
			else
			{
				fullAnnotations.put(id, freq);
			}
		}
		
		//H3
		Enumeration<String> enumConcepts5 = h3Annotations.keys();		
		while(enumConcepts5.hasMoreElements()) {			
			String id = enumConcepts5.nextElement();
			double freq = weightH3 * h3Annotations.get(id);
			if(fullAnnotations.containsKey(id)) {
				double oldFreq = fullAnnotations.get(id);
				oldFreq+=freq;
				fullAnnotations.remove(id);
				fullAnnotations.put(id, oldFreq);
			}
			else
			{
				fullAnnotations.put(id, freq);
			}
		}
		
		//H4
		Enumeration<String> enumConcepts6 = h4Annotations.keys();		
		while(enumConcepts6.hasMoreElements()) {			
			String id = enumConcepts6.nextElement();
			double freq = weightH4 * h4Annotations.get(id);
			if(fullAnnotations.containsKey(id)) {
				double oldFreq = fullAnnotations.get(id);
				oldFreq+=freq;
				fullAnnotations.remove(id);
				fullAnnotations.put(id, oldFreq);
			}
			else
			{
				fullAnnotations.put(id, freq);
			}
		}							
	}
	/**
	 * A reply that fails to parse gives a null node; extractAnnotations then catches the failure,
	 * so no title counts are added.
	 */
	private void fillTitleAnnotations()throws Exception
	{
		JsonNode annotations = jsonToNode(at.sendPost(title));		
		extractAnnotations(annotations, this.titleAnnotations);
		System.out.println(annotations);	

	}
	
	/**
	 * For each link, the paragraphs and each heading level are fetched through a separate
	 * FilterLinks call with the same link. Each element's text is passed through at.filterText,
	 * and only non-empty results are sent and counted into the table for that element kind.
	 */
	private void fillParagraphandHeadingAnnotations()throws Exception
	{			
		FilterLinks fl = new FilterLinks();
		for(int i = 0; i < seeAlsoLinks.size(); i++)
		{
			System.out.println("-------------------Paragraphs-------------------");
			Elements paragraphs = fl.getHTMLParagraphs(seeAlsoLinks.get(i));				
			for (Element p : paragraphs) {					
				String text = p.text();    						    						    						    						
				text = at.filterText(text);
				// Skips elements whose filtered text is empty, so no request is made for them.
				if(text.length() > 0)
				{
					JsonNode annotations = jsonToNode(at.sendPost(text));															
					extractAnnotations(annotations, paragaphAnnotations);					
				}    					
			}
			System.out.println("-------------------Heading 1-------------------");
			Elements h1s = fl.getHTMLH1(seeAlsoLinks.get(i));
			for (Element h1 : h1s) {					
				String text = h1.text();    						    						    						    						
				text = at.filterText(text);
				if(text.length() > 0)
				{
					JsonNode annotations = jsonToNode(at.sendPost(text));															
					extractAnnotations(annotations, h1Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 2-------------------");
			Elements h2s = fl.getHTMLH2(seeAlsoLinks.get(i));
			for (Element h2 : h2s) {					
				String text = h2.text();    						    						    						    						
				text = at.filterText(text);
				if(text.length() > 0)
				{
					JsonNode annotations = jsonToNode(at.sendPost(text));															
					extractAnnotations(annotations, h2Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 3-------------------");
			Elements h3s = fl.getHTMLH3(seeAlsoLinks.get(i));
			// Prints how many H3 elements were found for this link.
			System.out.println(h3s.size());
			for (Element h3 : h3s) {					
				String text = h3.text();    						    						    						    						
				text = at.filterText(text);
				if(text.length() > 0)
				{
					JsonNode annotations = jsonToNode(at.sendPost(text));															
					extractAnnotations(annotations, h3Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 4-------------------");
			Elements h4s = fl.getHTMLH4(seeAlsoLinks.get(i));
			for (Element h4 : h4s) {					
				String text = h4.text();    						    						    						    						
				text = at.filterText(text);
				if(text.length() > 0)
				{
					JsonNode annotations = jsonToNode(at.sendPost(text));															
					extractAnnotations(annotations, h4Annotations);					
				}    					
			}				
		}
		
	}
	
	/**
	 * Unlike the no-argument form, the paragraph table is filled from the whole page content
	 * returned by getHTMLContent. That content is sent as one piece, with no filterText call and
	 * no length check. Headings are handled element by element, as before.
	 */
	private void fillParagraphandHeadingAnnotations(String username, String password)throws Exception
	{			
		FilterLinks fl = new FilterLinks();
		for(int i = 0; i < seeAlsoLinks.size(); i++)
		{
			System.out.println("-------------------Paragraphs-------------------");
			String text = fl.getHTMLContent(seeAlsoLinks.get(i), username, password);
			JsonNode annotations = jsonToNode(at.sendPost(text));															
			extractAnnotations(annotations, paragaphAnnotations);						
			System.out.println("-------------------Heading 1-------------------");
			Elements h1s = fl.getHTMLH1(seeAlsoLinks.get(i), username, password);
			for (Element h1 : h1s) {					
				String text1 = h1.text();    						    						    						    						
				text1 = at.filterText(text1);
				if(text1.length() > 0)
				{
					JsonNode annotations1 = jsonToNode(at.sendPost(text1));															
					extractAnnotations(annotations1, h1Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 2-------------------");
			Elements h2s = fl.getHTMLH2(seeAlsoLinks.get(i), username, password);
			for (Element h2 : h2s) {					
				String text1 = h2.text();    						    						    						    						
				text1 = at.filterText(text1);
				if(text1.length() > 0)
				{
					JsonNode annotations1 = jsonToNode(at.sendPost(text1));															
					extractAnnotations(annotations1, h2Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 3-------------------");
			Elements h3s = fl.getHTMLH3(seeAlsoLinks.get(i), username, password);
			for (Element h3 : h3s) {					
				String text1 = h3.text();    						    						    						    						
				text1 = at.filterText(text1);
				if(text1.length() > 0)
				{
					JsonNode annotations1 = jsonToNode(at.sendPost(text1));															
					extractAnnotations(annotations1, h3Annotations);					
				}    					
			}
			System.out.println("-------------------Heading 4-------------------");
			Elements h4s = fl.getHTMLH4(seeAlsoLinks.get(i), username, password);
			for (Element h4 : h4s) {					
				String text1 = h4.text();    						    						    						    						
				text1 = at.filterText(text1);
				if(text1.length() > 0)
				{
					JsonNode annotations1 = jsonToNode(at.sendPost(text1));															
					extractAnnotations(annotations1, h4Annotations);					
				}    					
			}				
		}
		
	}
	
	private void extractAnnotations(JsonNode annotations, Hashtable<String, Double> result)
	{
		
		try
		{
			// An empty reply adds nothing.
			if(annotations.size() == 0) return;
			for (JsonNode annotation : annotations)
			{
				
				for(int i = 0; i < annotation.get("annotations").size(); i++)
				{
					String id = annotation.get("annotatedClass").get("@id").asText();
					String text = annotation.get("annotations").get(i).get("text").asText().toLowerCase();
					String pref = annotation.get("annotatedClass").get("prefLabel").asText().toLowerCase();
					// Semantic types are joined with a trailing comma, for example "T1,T2,", and
					// without that field the last key part is empty.
					String st = "";
					if(annotation.get("annotatedClass").get("semanticType") != null)
					{
						for(int k = 0; k < annotation.get("annotatedClass").get("semanticType").size(); k++)
						{
							st+= annotation.get("annotatedClass").get("semanticType").get(k).asText() +",";
						}
					}					
					// Including the matched text and types in the key means the same class matched
					// by different words is counted under separate keys.
					String idx = id+"|"+pref+"|"+text+"|"+st;
					if(result.containsKey(idx)) {
						double CFreq = result.get(idx);
						CFreq +=1;
						result.remove(idx);
						result.put(idx, CFreq);
					}
					else
						result.put(idx, new Double(1));
				}
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
	}
	/**
	 * Returns null after printing the error when the text is not valid JSON, and callers pass that
	 * null straight to extractAnnotations.
	 */
	private JsonNode jsonToNode(String json) {
		JsonNode root = null;
		try {
			root = mapper.readTree(json);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return root;
		}
	/**
	 * Prints key, tab and count for each entry, in Hashtable enumeration order, which does not
	 * follow insertion order.
	 */
	public void printTitleAnnotations()
	{
		Enumeration<String> enumConceptsTitle = titleAnnotations.keys();		
		while(enumConceptsTitle.hasMoreElements()) {			
			String id = enumConceptsTitle.nextElement();
			System.out.println(id+"\t"+titleAnnotations.get(id));
		}
	}
	public void printParagraphAnnotations()
	{
		Enumeration<String> enumConceptsParagraph = paragaphAnnotations.keys();		
		while(enumConceptsParagraph.hasMoreElements()) {			
			String id = enumConceptsParagraph.nextElement();
			System.out.println(id+"\t"+paragaphAnnotations.get(id));
		}
	}
	public void printH1Annotations()
	{
		Enumeration<String> enumConceptsH1 = h1Annotations.keys();		
		while(enumConceptsH1.hasMoreElements()) {			
			String id = enumConceptsH1.nextElement();
			System.out.println(id+"\t"+h1Annotations.get(id));
		}
	}
	public void printH2Annotations()
	{
		Enumeration<String> enumConceptsH2 = h2Annotations.keys();		
		while(enumConceptsH2.hasMoreElements()) {			
			String id = enumConceptsH2.nextElement();
			System.out.println(id+"\t"+h2Annotations.get(id));
		}
	}
	public void printH3Annotations()
	{
		Enumeration<String> enumConceptsH3 = h3Annotations.keys();		
		while(enumConceptsH3.hasMoreElements()) {			
			String id = enumConceptsH3.nextElement();
			System.out.println(id+"\t"+h3Annotations.get(id));
		}
	}
	public void printH4Annotations()
	{
		Enumeration<String> enumConceptsH4 = h4Annotations.keys();		
		while(enumConceptsH4.hasMoreElements()) {			
			String id = enumConceptsH4.nextElement();
			System.out.println(id+"\t"+h4Annotations.get(id));
		}
	}
	/**
	 * Throws NullPointerException if fuseAnnoations has not run, since fullAnnotations is still
	 * null.
	 */
	public void printFullAnnotations()
	{
		Enumeration<String> enumConceptsfull = fullAnnotations.keys();		
		while(enumConceptsfull.hasMoreElements()) {			
			String id = enumConceptsfull.nextElement();
			System.out.println(id+"\t"+fullAnnotations.get(id));
		}
	}
	/**
	 * The file path is filePath followed directly by the item name, so filePath must end with a
	 * separator. Lines use the same key and count format as the console version.
	 */
	public void printFullAnnotations(String filePath)
	{
		Writer writer = null;
		try {
		    writer = new BufferedWriter(new OutputStreamWriter(
		          new FileOutputStream(filePath+getName()), "utf-8"));		    
		    Enumeration<String> enumConceptsfull = fullAnnotations.keys();
			while(enumConceptsfull.hasMoreElements()) {			
				String id = enumConceptsfull.nextElement();
				writer.write(id+"\t"+fullAnnotations.get(id)+"\n");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
		   // If the stream could not be opened, writer is still null. The close then throws, and
		   // that is swallowed, since the IOException is already printed.
		   try {writer.close();} catch (Exception ex) {}
		}
	}
	/**
	 * Returns the first tab-separated column of each line, so a line with no tab is added whole
	 * and a blank line adds an empty name. If reading fails, the names read so far are returned.
	 */
	public static ArrayList<String> loadNamesFromFile(String file)
	{
		ArrayList<String> result = new ArrayList<String>();
		try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"))) 
		{
				
			for(String line = br.readLine(); line != null; line = br.readLine()) 
			{				
				String[] parts = line.split("\\t");				
				result.add(parts[0]);
		    }
		    br.close();							
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Writes the title and then the page content of each link, one per line, to path followed
	 * directly by the item name.
	 */
	public void saveLearningObjectiveText(String path) {
		Writer writer = null;
		try {
		    writer = new BufferedWriter(new OutputStreamWriter(
		          new FileOutputStream(path+getName()), "utf-8"));		  	
			writer.write(getTitle() +"\n");		    
		    FilterLinks fl = new FilterLinks();
		    for(int i = 0; i < seeAlsoLinks.size(); i++) {
		    	String text = fl.getHTMLContent(seeAlsoLinks.get(i));
		    	writer.write(text +"\n");
		    }	    		    		    
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
		   try {writer.close();} catch (Exception ex) {}
		}	
	}
	/**
	 * Each text is repeated as many times as the loop count allows against a double weight. For
	 * example, weightTitle 6.0 gives six copies of the title and weightParagraph 1.0 gives one
	 * copy of each paragraph. Unlike the annotation path, element text is not passed through
	 * filterText here, and only empty text is skipped.
	 */
	public void saveWeightedLearningObjectiveText(String path) {
		Writer writer = null;
		try {
		    writer = new BufferedWriter(new OutputStreamWriter(
		          new FileOutputStream(path+getName()), "utf-8"));		  
		    // each text is repeated as many times as its weight
		    for(int j = 0; j < weightTitle; j++)
		    {
		    	writer.write(getTitle() +"\n");
		    }
		    FilterLinks fl = new FilterLinks();
		    for(int i = 0; i < seeAlsoLinks.size(); i++) {		    	
		    	
		    	System.out.println("-------------------Paragraphs-------------------");
		    	Elements paragraphs = fl.getHTMLParagraphs(seeAlsoLinks.get(i));				
				  for (Element p : paragraphs) {					
				    	String text = p.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightParagraph; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
				  System.out.println("-------------------Heading 1-------------------");
				  Elements h1s = fl.getHTMLH1(seeAlsoLinks.get(i));
				  for (Element h1 : h1s) {					
				    	String text = h1.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightH1; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
				  System.out.println("-------------------Heading 2-------------------");
				  Elements h2s = fl.getHTMLH2(seeAlsoLinks.get(i));
				  for (Element h2 : h2s) {					
				    	String text = h2.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightH2; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
				  
				  System.out.println("-------------------Heading 3-------------------");
				  Elements h3s = fl.getHTMLH3(seeAlsoLinks.get(i));
				  for (Element h3 : h3s) {					
				    	String text = h3.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightH3; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
				  
				  System.out.println("-------------------Heading 4-------------------");
				  Elements h4s = fl.getHTMLH4(seeAlsoLinks.get(i));
				  for (Element h4 : h4s) {					
				    	String text = h4.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightH4; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
				  
				  System.out.println("-------------------Heading 5-------------------");
				  Elements h5s = fl.getHTMLH5(seeAlsoLinks.get(i));
				  for (Element h5 : h5s) {					
				    	String text = h5.text();					    						    						    						    						
				    	if(text.length() > 0){
				    		for(int j = 0; j < weightH4; j++)
				    		{
				    			writer.write(text+"\n");		
				    		}
				    	}    						    						    						    						
				   }
		    	
		    }	    		    		    
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
		   try {writer.close();} catch (Exception ex) {}
		}	
	}
	/**
	 * Takes optional arguments: the names file, then the links file used for both title and links,
	 * then the output directory. Any missing argument falls back to a built-in path. Only the
	 * weighted text is saved; no annotation calls are made.
	 */
	public static void main(String [] args)throws Exception
	{
		ArrayList<String> allNames = loadNamesFromFile(args.length > 0 ? args[0] : "C:\\Users\\someuser\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Full_Titles.txt");
		
		for( int i = 0; i < allNames.size(); i++)
		{
			ECNLearningObjective ecn = new ECNLearningObjective();
			// Colons are replaced with underscores because the name becomes part of the output
			// file name.
			ecn.setName(allNames.get(i).replaceAll(":", "_"));
			// The raw name, with its colons, is used for the lookup so that it matches the first
			// column of the links file.
			ecn.loadTitle(allNames.get(i), args.length > 1 ? args[1] : "C:\\Users\\someuser\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\SeeAlso_Full_links.txt");
			ecn.loadSeeAlsoLinks(allNames.get(i), args.length > 1 ? args[1] : "C:\\Users\\someuser\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\SeeAlso_Full_links.txt");
			ecn.saveWeightedLearningObjectiveText(args.length > 2 ? args[2] : "C:\\Users\\someuser\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Linking Questions\\WeightedLearningObjectiveText\\");
		}
		

	}
}
