/*
 * Reads tab-separated TREC-style run files into lists keyed by query ID, merges two runs query by
 * query with one of four interleaving strategies, can rescale scores, and writes the result back
 * as six columns. loadTRECFile keeps each query's items in file order, which the fuse methods
 * treat as rank order. It also updates max_all and min_all across every file this instance loads,
 * and the normalize methods read those totals, so they belong after all loads. Each fuse method
 * keeps only queries present in both inputs and drops repeats through ArrayList.contains, which
 * relies on ResItem equality.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class Fusion {

	/**
	 * Running extremes over every score read by any loadTRECFile call on this instance; they are
	 * never reset, and they start at these sentinels.
	 */
	double max_all = -10000;
	double min_all = 10000;

	
	/**
	 * Load the TREC result
	 */
	public Hashtable<String, ArrayList<ResItem>> loadTRECFile(String path)
	{
		Hashtable<String, ArrayList<ResItem>> output = new Hashtable<String, ArrayList<ResItem>>();
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF8"))) {
            String line = br.readLine();
            while (line != null) {
            	// Field 0 is the query ID, field 2 the document ID and field 4 the score. A line
            	// with fewer than five fields, or a score that is not a number, throws and ends
            	// reading, and the queries loaded so far are returned.
            	String [] parts = line.split("[\t]");
            	String qID = parts[0];
            	String dID = parts[2];
            	double rsv = Double.parseDouble(parts[4]);
            	
            	if(rsv > max_all)
            		max_all = rsv;
            	if(rsv < min_all)
            		min_all = rsv;
            	
            	ResItem item = new ResItem(qID, dID, rsv);
            	ArrayList<ResItem> list = output.get(qID);
            	// A query's list is created on its first line; later lines append, so the list
            	// keeps file order.
            	if(list == null)
            	{
            		list = new ArrayList<ResItem>();
            		list.add(item);
            		output.put(qID, list);
            	}else
            		list.add(item);
            	
            	line = br.readLine();
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return output;
	}
	
	
	/**
	 * Fusion 1: alternately take the elements of both lists, level by level
	 */
	public Hashtable<String, ArrayList<ResItem>>  fuse1(Hashtable<String, ArrayList<ResItem>> trec1, Hashtable<String, ArrayList<ResItem>>  trec2)
	{
		Hashtable<String, ArrayList<ResItem>>  output = new Hashtable<String, ArrayList<ResItem>>();
	
		// Only keys of trec1 are visited, so a query that appears only in trec2 is absent from the
		// result.
		Enumeration<String> keys1 = trec1.keys();
		while(keys1.hasMoreElements())
		{
			String key1 = keys1.nextElement();
			
			ArrayList<ResItem> list2 = trec2.get(key1);
			if(list2 != null) //exist same key
			{
				ArrayList<ResItem> list1 = trec1.get(key1);
				ArrayList<ResItem> list = new ArrayList<ResItem>();
				
				int i = 0;
				// Alternates levels, first list first. For example, [a,b,c] and [b,d]: level 0
				// adds a and b, level 1 skips the repeated b and adds d, and the loop stops at
				// i=2.
				for(i =0 ;i<list1.size() && i<list2.size();i++)
				{
					ResItem item1 = list1.get(i);
					if(!list.contains(item1))
						list.add(item1);
					
					ResItem item2 = list2.get(i);
					if(!list.contains(item2))
						list.add(item2);
				}
				
				// Appends the tail of the longer list; in the example, c is appended to give
				// [a,b,d,c]. For equal lengths both checks hold, but both loops are empty.
				if(i == list1.size())
				{
					for(int j = i;j < list2.size();j++)
					{
						ResItem item2 = list2.get(j);
						if(!list.contains(item2))
							list.add(item2);
					}
				}
				
				if(i == list2.size())
				{
					for(int j = i;j < list1.size();j++)
					{
						ResItem item1 = list1.get(j);
						if(!list.contains(item1))
							list.add(item1);
					}
				}
				
				output.put(key1, list);
			}
		}
		return output;	
	}
	
	
	
	/**
	 * Fusion 3: take the top element of each list, then the remaining
	 * elements of the first list that also appear in the second list
	 */
	public Hashtable<String, ArrayList<ResItem>>  fuse3(Hashtable<String, ArrayList<ResItem>> trec1, Hashtable<String, ArrayList<ResItem>>  trec2)
	{
		Hashtable<String, ArrayList<ResItem>>  output = new Hashtable<String, ArrayList<ResItem>>();
	
		Enumeration<String> keys1 = trec1.keys();
		while(keys1.hasMoreElements())
		{
			String key1 = keys1.nextElement();
			
			ArrayList<ResItem> list2 = trec2.get(key1);
			if(list2 != null) //exist same key
			{
				ArrayList<ResItem> list1 = trec1.get(key1);
				ArrayList<ResItem> list = new ArrayList<ResItem>();
				
				int i = 0;
				// The i<1 bound limits this to the first level, so i ends at 1, or at 0 if either
				// list is empty.
				for(i =0 ;i<list1.size() && i<list2.size() && i<1;i++)
				{
					ResItem item1 = list1.get(i);
					if(!list.contains(item1))
						list.add(item1);
					
					ResItem item2 = list2.get(i);
					if(!list.contains(item2))
						list.add(item2);
				}
				
				// Keeps only items of the first list that also occur in the second. For example,
				// [a,b,c] and [d,c] give a, d, then c, while b is dropped. An empty second list
				// gives an empty result.
				for(int j = i; j<list1.size();j++ )
				{
					ResItem item1 = list1.get(j);
					if(list2.contains(item1) && !list.contains(item1))
						list.add(item1);
				}
				
				output.put(key1, list);
			}
		}
		return output;	
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Fusion 2: take the 5 top elements of the first list, then the 5 top
	 * elements of the second list, then the rest of the second list and
	 * finally the rest of the first list
	 */
	public Hashtable<String, ArrayList<ResItem>>  fuse2(Hashtable<String, ArrayList<ResItem>> trec1, Hashtable<String, ArrayList<ResItem>>  trec2)
	{
		Hashtable<String, ArrayList<ResItem>>  output = new Hashtable<String, ArrayList<ResItem>>();
	
		Enumeration<String> keys1 = trec1.keys();
		while(keys1.hasMoreElements())
		{
			String key1 = keys1.nextElement();
			
			ArrayList<ResItem> list2 = trec2.get(key1);
			if(list2 != null) //exist same key
			{
				ArrayList<ResItem> list1 = trec1.get(key1);
				ArrayList<ResItem> list = new ArrayList<ResItem>();
				
				int i = 0, k=0;
				// For example, with 7 items in list1 and 3 in list2: five from list1 (i=5), all
				// three from list2 (k=3), nothing from the loop at 500, then list1 positions 5 and
				// 6.
				for(i =0 ;i<list1.size() && i<5;i++)
				{
					ResItem item1 = list1.get(i);
					if(!list.contains(item1))
						list.add(item1);
				}
				for(k =0 ;k<list2.size() && k<5;k++)
				{
					ResItem item2 = list2.get(k);
					if(!list.contains(item2))
						list.add(item2);
				}
				
				for(int j = k; j<list2.size();j++ )
				{
					ResItem item2 = list2.get(j);
					if(!list.contains(item2))
						list.add(item2);
				}
				
				for(int j = i; j<list1.size();j++ )
				{
					ResItem item1 = list1.get(j);
					if(!list.contains(item1))
						list.add(item1);
				}
				
				output.put(key1, list);
			}
		}
		return output;	
	}
	
	
	
	
	
	
	/**
	 * Fusion BlackHorse: at each level take the element of the first list,
	 * then the element of the second list only if it is absent from the first list
	 */
	public Hashtable<String, ArrayList<ResItem>>  fuseBlackHorse(Hashtable<String, ArrayList<ResItem>> trec1, Hashtable<String, ArrayList<ResItem>>  trec2)
	{
		Hashtable<String, ArrayList<ResItem>>  output = new Hashtable<String, ArrayList<ResItem>>();
	
		Enumeration<String> keys1 = trec1.keys();
		while(keys1.hasMoreElements())
		{
			String key1 = keys1.nextElement();
			
			ArrayList<ResItem> list2 = trec2.get(key1);
			if(list2 != null) //exist same key
			{
				ArrayList<ResItem> list1 = trec1.get(key1);
				ArrayList<ResItem> list = new ArrayList<ResItem>();
				
				int i = 0;
				for(i =0 ;i<list1.size() && i<list2.size();i++)
				{
					ResItem item1 = list1.get(i);
					if(!list.contains(item1))
						list.add(item1);
					
					ResItem item2 = list2.get(i);
					// The check is against list1, not the merged list, so an item of the second
					// list is skipped wherever it sits in the first. For example, [a,b] and
					// [b,c,d] give a, then b at level 1, then c, and the tail adds d: [a,b,c,d].
					if(!list1.contains(item2))
						list.add(item2);
				}
				
				if(i == list1.size())
				{
					for(int j = i;j < list2.size();j++)
					{
						ResItem item2 = list2.get(j);
						if(!list.contains(item2))
							list.add(item2);
					}
				}
				
				if(i == list2.size())
				{
					for(int j = i;j < list1.size();j++)
					{
						ResItem item1 = list1.get(j);
						if(!list.contains(item1))
							list.add(item1);
					}
				}
				
				output.put(key1, list);
			}
		}
		return output;	
	}
	

	
	
	
	
	
	
	
	
	
	
	
	/** get the max RSV of a list of ResItem
	 */
	private double getMax(ArrayList<ResItem> list)
	{
		// An empty list returns the sentinel -100000.
		double max = -100000;
		for(int i =0; i<list.size();i++)
		{
			ResItem item = list.get(i);
			if(item.getRSV()>max)
				max = item.getRSV();
		}
		return max;
	}
	
	/**
	 * get the min RSV of a list of ResItem
	 */
	private double getMin(ArrayList<ResItem> list)
	{
		double min = 100000;
		for(int i =0; i<list.size();i++)
		{
			ResItem item = list.get(i);
			if(item.getRSV()<min)
				min = item.getRSV();
		}
		return min;
	}
	
	
	/**
	 * Normalize a TREC result by xi/max_all. Assume the TREC results have
	 * all positive values
	 * max_all is the max of loaded results
	 */
	public void normalizePositive(Hashtable<String, ArrayList<ResItem>> trec)
	{
		Enumeration<String> keys = trec.keys();
		while(keys.hasMoreElements())
		{
			String key = keys.nextElement();
			ArrayList<ResItem>  list = trec.get(key);
			
			this.getMax(list);
			
			for(int i = 0; i<list.size(); i++)
			{
				ResItem item = list.get(i);
				// Divides by max_all, the largest score over every file loaded, not the maximum of
				// this query. For example, with max_all 8, a score of 2 becomes 0.25.
				item.setRSV(item.getRSV()/max_all);
			}
		}
	}
	
	
	
	
	
	
	/**
	 * Normalize a TREC result by (xi - min_all - max_all)/(-min_all). Assume the TREC results have
	 * negative values
	 * xi is each result element
	 * min_all and max_all are the min and max of loaded results
	 */
	public void normalizeNegative(Hashtable<String, ArrayList<ResItem>> trec)
	{
		Enumeration<String> keys = trec.keys();
		while(keys.hasMoreElements())
		{
			String key = keys.nextElement();
			ArrayList<ResItem>  list = trec.get(key);
			
			this.getMax(list);
			this.getMin(list);
			
			
			for(int i = 0; i<list.size(); i++)
			{
				ResItem item = list.get(i);
				// For example, with min_all -10 and max_all -2, scores of -10, -4 and -2 become
				// 0.2, 0.8 and 1.0. A min_all of 0 divides by zero, which gives Infinity or NaN in
				// double arithmetic.
				item.setRSV((item.getRSV()-min_all - max_all)/ (-min_all));
			}
		}
	}
	
	
	
	
	
	
	public void printTrecFile(Hashtable<String, ArrayList<ResItem>>  trec, String path)
	{
		BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path), "utf-8"));
            
        	Enumeration<String> keys = trec.keys();
    		while(keys.hasMoreElements())
    		{
    			String key = keys.nextElement();
    			ArrayList<ResItem>  list = trec.get(key);
    			for(int i=0; i<list.size(); i++)
    			{
    				ResItem item = list.get(i);
    				// Writes a row of qID, " Q", dID, zero-based position i as the rank, score,
    				// and " exp", with those leading spaces kept. Queries come out in Hashtable
    				// enumeration order.
    				out.write(item.getqID() + "\t"+" Q"+"\t"+item.getdID()+"\t"+i+"\t"+item.getRSV()+"\t"+" exp"+"\n");
    			}
    		}
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Any exception from close is ignored, including the one raised when the stream was
            // never opened.
            try {
                out.close();
            } catch (Exception ex) {
            }
        }
	}
	
	
	
	public static void main(String [] args)
	{
		Fusion fus = new Fusion();
		String trecPath = args.length > 0 ? args[0] : "C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Linking Questions\\QREL\\output_no_wrong80_withMDR.txt";
		Hashtable<String, ArrayList<ResItem>> trec1 = fus.loadTRECFile(trecPath);
		
		trecPath = args.length > 1 ? args[1] : "C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Linking Questions\\QREL\\Classical_output_WithCorrectProps_JM_9.txt";
		Hashtable<String, ArrayList<ResItem>> trec2 = fus.loadTRECFile(trecPath);
		
		
		
		// The second input file is passed first, so its items lead each level and items of the
		// first file are added only when absent from it.
		Hashtable<String, ArrayList<ResItem>>  trec = fus.fuseBlackHorse(trec2, trec1);
		fus.printTrecFile(trec, args.length > 2 ? args[2] : "C:\\Users\\user\\Desktop\\Post-doc\\Work\\Wiki-Sides\\Links\\Linking Questions\\QREL\\InvfusionBlackHorse.txt");
	}
	
}
