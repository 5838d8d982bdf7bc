package com.eldero.android.product.base.user.model;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The logged-in user, one row in the "userinfo" table; type tells the kind of account (see
 * UserBlf.getUserInfo). The SMS or mail code only travels with requests and is not stored.
 */
@Table(name = "userinfo")
public class UserInfoEntity implements Serializable {
	// 数据库主键id
	@Column(name = "id", isId = true)
	private int id;
	// 登录账号
	@Column(name = "loginid")
	private String loginId;
	// 用户类型
	@Column(name = "type")
	private String type;
	// 用户id
	@Column(name = "userid")
	private String userId;
	// 用户名
	@Column(name = "username")
	private String userName;
	// 昵称
	@Column(name = "nickname")
	private String nickname;
	// 密码
	@Column(name = "password")
	private String password;
	// 头像路径
	@Column(name = "headurl")
	private String headUrl;
	// 手机号
	@Column(name = "phone")
	private String phone;
	// 邮箱
	@Column(name = "email")
	private String email;
	// 验证码
	private String code;

	/**
	 * Unset fields are null, and id is 0, unlike the subscribe entities whose strings default to
	 * "".
	 */
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * code has no column, so a copy read back from the table has it null. A copy passed as a
	 * Serializable extra keeps it, since the field is not transient.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
