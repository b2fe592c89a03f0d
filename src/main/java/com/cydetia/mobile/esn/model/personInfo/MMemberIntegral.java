/*
 * Holds a level and three scores set once in the constructor, with no setters. The scores are
 * boxed Doubles and may be null, while the level is a plain int.
 */
package com.cydetia.mobile.esn.model.personInfo;

/** A member's level and integral scores, from the local table. */
public class MMemberIntegral {

	private int level;
	private Double fundsScore;
	private Double joinActivityScore;
	private Double growScore;

	public MMemberIntegral(int level, Double fundsScore, Double joinActivityScore, Double growScore) {
		this.level = level;
		this.fundsScore = fundsScore;
		this.joinActivityScore = joinActivityScore;
		this.growScore = growScore;
	}

	public int getLevel() {
		return level;
	}

	public Double getFundsScore() {
		return fundsScore;
	}

	public Double getJoinActivityScore() {
		return joinActivityScore;
	}

	public Double getGrowScore() {
		return growScore;
	}
}
