/*
 * Holds the social insurance query reply as plain strings. It implements Serializable so the
 * search handler can pass it as an Intent extra. The whole object is passed, so every field must
 * stay serializable, and all twelve fields are Strings.
 */
package com.eldero.android.base.shebaoInfo.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 社保信息: the insured person, the unit, the state of the insurance and, for one month, what was
 * paid into each of the five insurances, as the social insurance query answers them.
 */
public class SheBaoEntity implements Serializable {
	private String source;
	private String name;
	private String cardNumber;
	private String idNumber;
	private String unit;
	private String state;
	private String month;
	private String pension;
	private String medical;
	private String unemployment;
	private String injury;
	private String maternity;

	/**
	 * Each field uses optString, so a missing key becomes "" and building from a partial reply
	 * never throws. Values are kept as text, with no number parsing.
	 */
	public SheBaoEntity(JSONObject json) {
		source = json.optString("source");
		name = json.optString("name");
		// The card number is read from the key "card", not "cardnumber", so the field name and the
		// JSON key differ.
		cardNumber = json.optString("card");
		idNumber = json.optString("idnumber");
		unit = json.optString("unit");
		state = json.optString("state");
		// The five payment amounts below all belong to this single month.
		month = json.optString("month");
		pension = json.optString("pension");
		medical = json.optString("medical");
		unemployment = json.optString("unemployment");
		injury = json.optString("injury");
		maternity = json.optString("maternity");
	}

	public String getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getUnit() {
		return unit;
	}

	public String getState() {
		return state;
	}

	public String getMonth() {
		return month;
	}

	public String getPension() {
		return pension;
	}

	public String getMedical() {
		return medical;
	}

	public String getUnemployment() {
		return unemployment;
	}

	public String getInjury() {
		return injury;
	}

	public String getMaternity() {
		return maternity;
	}
}
