package com.cydetia.mobile.esn.model.personInfo;

/** A person's figures in the community: level, score, filled info columns, feeds. */
public class MPersonDynam {

	/**
	 * Level is text here, unlike MMemberIntegral's int.
	 */
	private String level;
	private Double score;
	private Double nextScore;
	/**
	 * Primitive, so a missing count reads 0.
	 */
	private int filledCol;
	private Integer feeds;

	public String getLevel() {
		return level;
	}

	public Double getScore() {
		return score;
	}

	public Double getNextScore() {
		return nextScore;
	}

	public int getFilledCol() {
		return filledCol;
	}

	public Integer getFeeds() {
		return feeds;
	}
}
