package com.eldero.android.base.publicFunds.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 公积金账户概况: the holder, the unit, the account and loan balances and the ids their detail
 * queries take, as the funds query answers them.
 */
public class FundsEntity implements Serializable {
	private String unitName;
	private String name;
	private String idNumber;
	private String accountBalance;
	private String principalBalance;
	private String pfaId;
	private String loanId;

	/**
	 * Missing fields become empty strings. Balances stay text; a numeric 1200.5 becomes "1200.5",
	 * ready to show with a unit appended.
	 */
	public FundsEntity(JSONObject json) {
		unitName = json.optString("unitname");
		name = json.optString("name");
		idNumber = json.optString("idnumber");
		accountBalance = json.optString("balance");
		principalBalance = json.optString("principal");
		pfaId = json.optString("pfaid");
		loanId = json.optString("loanid");
	}

	public String getUnitName() {
		return unitName;
	}

	public String getName() {
		return name;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public String getPrincipalBalance() {
		return principalBalance;
	}

	public String getPfaId() {
		return pfaId;
	}

	public String getLoanId() {
		return loanId;
	}
}
