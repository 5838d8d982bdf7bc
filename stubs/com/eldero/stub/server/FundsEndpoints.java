/*
 * Part of the server stand-in (see PortalServer): the interfaces of the public funds and social insurance queries.
 * The accounts come from stubs/server/funds.json. gjj/search.do checks the account and password and answers
 * the account's summary (balance: the sum of its entries; principal: the loan less the principal repaid);
 * gjj/account.do and gjj/loan.do page the entries and the repayments, newest first, after the one whose id the
 * app sends (lastid); shebao/search.do checks the account and password and answers the latest month paid.
 */
package com.eldero.stub.server;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundsEndpoints {
	static final int PAGE = 10;

	static void register(final PortalServer server) {
		final JSONObject data = server.data("funds.json");
		server.on("gjj/search.do", r -> {
			JSONObject a = find(data.getJSONArray("funds"), r.get("account"));
			String refusal = refusal(a, r.get("password"));
			if (refusal != null) {
				return refuse(refusal);
			}
			JSONObject loan = a.optJSONObject("loan");
			return new JSONObject().put("result", "true").put("unitname", a.getString("unitname")).put("name", a.getString("name"))
					.put("idnumber", a.getString("idnumber")).put("balance", sum(a.getJSONArray("entries"), "amount").toPlainString())
					.put("principal", principal(loan).toPlainString()).put("pfaid", a.getString("pfaid"))
					.put("loanid", loan == null ? "" : loan.getString("loanid")).toString();
		});
		server.on("gjj/account.do", r -> {
			JSONObject a = find(data.getJSONArray("funds"), r.get("account"));
			if (a == null || !a.getString("pfaid").equals(r.get("pfaid"))) {
				return refuse("账户不存在");
			}
			JSONArray entries = a.getJSONArray("entries");
			// each entry with the balance after it
			JSONArray rows = new JSONArray();
			BigDecimal balance = BigDecimal.ZERO;
			for (int i = 0; i < entries.length(); i++) {
				JSONObject e = new JSONObject(entries.getJSONObject(i).toString());
				balance = balance.add(new BigDecimal(e.getString("amount")));
				rows.put(e.put("balance", balance.toPlainString()));
			}
			return new JSONObject().put("result", "true").put("unitname", a.getString("unitname"))
					.put("balance", balance.toPlainString()).put("list", page(rows, r.get("lastid"))).toString();
		});
		server.on("gjj/loan.do", r -> {
			JSONObject a = find(data.getJSONArray("funds"), r.get("account"));
			JSONObject loan = a == null ? null : a.optJSONObject("loan");
			if (loan == null || !loan.getString("loanid").equals(r.get("loanid"))) {
				return refuse("该账户没有贷款记录");
			}
			JSONArray repays = loan.getJSONArray("repays");
			return new JSONObject().put("result", "true").put("unitname", a.getString("unitname"))
					.put("loanamount", loan.getString("amount")).put("deadline", loan.getString("deadline"))
					.put("principal", principal(loan).toPlainString())
					.put("lastrepay", repays.length() == 0 ? "" : repays.getJSONObject(repays.length() - 1).getString("date"))
					.put("list", page(repays, r.get("lastid"))).toString();
		});
		server.on("shebao/search.do", r -> {
			JSONObject a = find(data.getJSONArray("shebao"), r.get("account"));
			String refusal = refusal(a, r.get("password"));
			if (refusal != null) {
				return refuse(refusal);
			}
			JSONArray months = a.getJSONArray("months");
			JSONObject latest = months.getJSONObject(months.length() - 1);
			JSONObject reply = new JSONObject().put("result", "true");
			for (String key : new String[]{"source", "name", "card", "idnumber", "unit", "state"}) {
				reply.put(key, a.getString(key));
			}
			for (String key : new String[]{"pension", "medical", "unemployment", "injury", "maternity"}) {
				reply.put(key, latest.getString(key));
			}
			// the month of the year ("2026-11" is "11")
			return reply.put("month", latest.getString("month").substring(5)).toString();
		});
	}

	private static JSONObject find(JSONArray accounts, String account) throws Exception {
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("account").equals(account)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	private static String refusal(JSONObject account, String password) throws Exception {
		if (account == null) {
			return "账号不存在";
		}
		return account.getString("password").equals(password) ? null : "密码错误";
	}

	private static String refuse(String message) throws Exception {
		return new JSONObject().put("result", "false").put("message", message).toString();
	}

	private static BigDecimal sum(JSONArray rows, String key) throws Exception {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < rows.length(); i++) {
			sum = sum.add(new BigDecimal(rows.getJSONObject(i).getString(key)));
		}
		return sum;
	}

	/** The principal left of a loan (0.00 for none). */
	private static BigDecimal principal(JSONObject loan) throws Exception {
		return loan == null ? new BigDecimal("0.00") : new BigDecimal(loan.getString("amount")).subtract(sum(loan.getJSONArray("repays"), "principal"));
	}

	/** Up to PAGE rows, newest (last) first, after the row with id lastId ("" for the newest). */
	private static JSONArray page(JSONArray rows, String lastId) throws Exception {
		int from = rows.length() - 1;
		for (int i = from; i >= 0 && !lastId.isEmpty(); i--) {
			if (rows.getJSONObject(i).getString("id").equals(lastId)) {
				from = i - 1;
				break;
			}
		}
		JSONArray page = new JSONArray();
		for (int i = from; i >= 0 && page.length() < PAGE; i--) {
			page.put(rows.getJSONObject(i));
		}
		return page;
	}
}
