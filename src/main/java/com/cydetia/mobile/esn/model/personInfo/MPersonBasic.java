package com.cydetia.mobile.esn.model.personInfo;

/** A person's name, sex (1 male) and description. */
public class MPersonBasic {

	/**
	 * Boxed, so a missing sex reads null.
	 */
	private Integer sex;
	private String desc;
	private String pName;

	public Integer getSex() {
		return sex;
	}

	public String getDesc() {
		return desc;
	}

	public String getpName() {
		return pName;
	}
}
