package com.eldero.android.product.base.praise;

/**
 * The counts of one article (infocount.do); each is "" when the reply lacks it.
 */
public class PariseNumEntity {
	/**
	 * Only visitnum and isgood are write-only here; commentnum and goodnum are the counts read
	 * back.
	 */
	private String visitnum;
	private String commentnum;
	private String goodnum;
	private String isgood;

	public void setVisitnum(String visitnum) {
		this.visitnum = visitnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getGoodnum() {
		return goodnum;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}

	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
}
