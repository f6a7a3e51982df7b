/*
 * Mutable user record holding the server id alongside a locally stored user id, a login flag,
 * profile fields, credentials and the avatar as raw bytes. toString serialises the whole object
 * with Gson.
 */
package com.solroria.view.me.model;

import com.google.gson.Gson;

/**
 * 用户vo
 */
public class MUser {

	//用户唯一标识(服务器)
	private String id;
	//本地存储的用户id
	private String userid;
	private String islogin;
	//昵称
	private String nickname;
	private String password;
	private String token;
	//头像
	private byte[] faceimage;
	//性别：1男，2女
	private String sex;
	//生日
	private String birth;
	//地址
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public byte[] getFaceimage() {
		return faceimage;
	}

	/**
	 * The array is stored by reference, not copied.
	 */
	public void setFaceimage(byte[] faceimage) {
		this.faceimage = faceimage;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * JSON形式，提问时作为owner参数提交，也存入本地用户表
	 */
	@Override
	public String toString() {
		// A new Gson is built on each call; by Gson's defaults null fields are left out and the
		// avatar bytes appear as an array of numbers.
		return new Gson().toJson(this);
	}
}
