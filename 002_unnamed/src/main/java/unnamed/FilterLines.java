/*
 * Prints every line of the file at path that contains the substring metric; any read error is
 * printed, and reading stops there.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;

public class FilterLines {

	public static void filter(String path, String metric)
	{
		try(BufferedReader br = new BufferedReader(new FileReader(path))){
			String line = br.readLine();
			while(line != null)
			{
				if(line.contains(metric))
					System.out.println(line);
				line = br.readLine();
			}
			br.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void main(String [] args)
	{
		// The trailing space in "recip_rank " keeps lines whose metric name only begins with that
		// text from matching.
		FilterLines.filter(args.length > 0 ? args[0] : "C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Linking Questions\\QREL\\trec_fusion1.txt", "recip_rank ");
	}
}
