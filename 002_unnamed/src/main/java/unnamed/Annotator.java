package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the annotator service. Its address is the setting annotator.url (a system property),
 * and annotator.apikey is sent with each text when it is set.
 */
public class Annotator {

	private String serviceUrl = System.getProperty("annotator.url", "http://services.bioportal.lirmm.fr/annotator");
	private String apikey = System.getProperty("annotator.apikey");

	/**
	 * Posts the text form-encoded and returns the JSON reply, an array of annotated classes with
	 * their prefLabel and semanticType.
	 */
	public String sendPost(String text) throws Exception
	{
		String body = "text=" + URLEncoder.encode(text, "UTF-8") + "&include=" + URLEncoder.encode("prefLabel,semanticType", "UTF-8");
		if(apikey != null)
			body += "&apikey=" + URLEncoder.encode(apikey, "UTF-8");

		HttpURLConnection con = (HttpURLConnection) new URL(serviceUrl).openConnection();
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		con.setDoOutput(true);
		try(OutputStream out = con.getOutputStream())
		{
			out.write(body.getBytes("UTF-8"));
		}
		System.out.println("Annotator answered: " + con.getResponseCode());

		StringBuilder response = new StringBuilder();
		try(BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8")))
		{
			for(String line = br.readLine(); line != null; line = br.readLine())
			{
				response.append(line);
			}
		}
		return response.toString();
	}

	/**
	 * Drops reference marks such as [1] and every character that is not a letter, a digit,
	 * whitespace or ordinary punctuation, then collapses whitespace and trims.
	 */
	public String filterText(String text)
	{
		text = text.replaceAll("\\[[^\\]]*\\]", " ");
		text = text.replaceAll("[^\\p{L}\\p{N}\\s.,;:!?'\"()\\-]", " ");
		return text.replaceAll("\\s+", " ").trim();
	}
}
