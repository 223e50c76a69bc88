/*
 * Holds one scored pair: a query ID, a document ID and a score RSV, with getters, setters and a
 * constructor that sets all three. Equality and hashing use only the two IDs, so hashed
 * collections treat entries for the same pair as duplicates whatever their scores.
 */
package unnamed;

import java.util.Objects;

public class ResItem {


	public String getqID() {
		return qID;
	}

	public void setqID(String qID) {
		this.qID = qID;
	}

	public String getdID() {
		return dID;
	}

	public void setdID(String dID) {
		this.dID = dID;
	}

	public double getRSV() {
		return RSV;
	}

	public void setRSV(double rSV) {
		RSV = rSV;
	}

	private String qID = "";
	private String dID = "";
	private double RSV = 0;

	public ResItem(String qID, String dID, double RSV) {
		this.qID = qID;
		this.dID = dID;
		this.RSV = RSV;
	}
	
	/**
	 * Equality uses only qID and dID. RSV is ignored, here and in hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ResItem))
			return false;
		ResItem item = (ResItem) obj;
		if (qID.equals(item.getqID()) && dID.equals(item.getdID()))
			return true;
		else
			return false;

	}

	@Override
	public int hashCode() {
		return Objects.hash(qID, dID);
	}
}
