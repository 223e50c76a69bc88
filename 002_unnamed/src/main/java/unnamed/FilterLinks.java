/*
 * Fetches an HTML page with jsoup and returns either the elements of one tag, p or h1 to h5, or
 * the text of the whole page. Every public method makes its own request, so asking one page for
 * its paragraphs and then its headings fetches it twice. The overloads that take a username and
 * password go through the second getDocument, which adds an HTTP Basic Authorization header; the
 * others send no credentials.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Fetches a linked page with jsoup and gives its paragraphs, its headings or its whole text.
 */
public class FilterLinks {

	/**
	 * Logs the url to standard output, then sends a GET; a failed connection or an error status
	 * reaches the caller as an IOException.
	 */
	private Document getDocument(String url) throws IOException
	{
		System.out.println("Fetching: " + url);
		return Jsoup.connect(url).get();
	}

	/**
	 * The credentials go as HTTP basic authentication.
	 */
	private Document getDocument(String url, String username, String password) throws IOException
	{
		System.out.println("Fetching: " + url);
		Connection con = Jsoup.connect(url);
		// The header value is Base64 of the username, a colon and the password, in UTF-8, so user
		// and secret are sent as user:secret encoded. A null part becomes the word null through
		// string concatenation.
		String credentials = Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
		con.header("Authorization", "Basic " + credentials);
		return con.get();
	}

	public Elements getHTMLParagraphs(String url) throws IOException
	{
		// select returns every p in document order, and an empty Elements when the page has none.
		return getDocument(url).select("p");
	}

	public Elements getHTMLH1(String url) throws IOException
	{
		return getDocument(url).select("h1");
	}

	public Elements getHTMLH2(String url) throws IOException
	{
		return getDocument(url).select("h2");
	}

	public Elements getHTMLH3(String url) throws IOException
	{
		return getDocument(url).select("h3");
	}

	public Elements getHTMLH4(String url) throws IOException
	{
		return getDocument(url).select("h4");
	}

	public Elements getHTMLH5(String url) throws IOException
	{
		return getDocument(url).select("h5");
	}

	public String getHTMLContent(String url) throws IOException
	{
		return getDocument(url).text();
	}

	/**
	 * These overloads match the plain h1 to h4 and whole-text methods, and each one makes a new
	 * request that carries the credentials.
	 */
	public Elements getHTMLH1(String url, String username, String password) throws IOException
	{
		return getDocument(url, username, password).select("h1");
	}

	public Elements getHTMLH2(String url, String username, String password) throws IOException
	{
		return getDocument(url, username, password).select("h2");
	}

	public Elements getHTMLH3(String url, String username, String password) throws IOException
	{
		return getDocument(url, username, password).select("h3");
	}

	public Elements getHTMLH4(String url, String username, String password) throws IOException
	{
		return getDocument(url, username, password).select("h4");
	}

	public String getHTMLContent(String url, String username, String password) throws IOException
	{
		return getDocument(url, username, password).text();
	}
}
