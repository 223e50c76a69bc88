/*
 * Pairs a term with a numeric frequency and orders instances by ascending frequency only, so two
 * terms with equal frequency compare as equal whatever their text.
 */
package unnamed;

class TermWithFreq implements Comparable<TermWithFreq>
{
	private String term = "";
	private double freq;

	public TermWithFreq(String term, double freq)
	{
		setTerm(term);
		this.freq = freq;
	}

	@Override
	public int compareTo(TermWithFreq o) {

		if(this.freq > o.freq)
		{
			return 1;
		}
		else if(this.freq < o.freq)
		{
			return -1;
		}
		return 0;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public double getFreq() {
		return freq;
	}

	public void setFreq(double freq) {
		this.freq = freq;
	}	
	
}
