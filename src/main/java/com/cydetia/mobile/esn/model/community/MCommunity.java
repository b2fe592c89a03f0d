package com.cydetia.mobile.esn.model.community;

/** A community: name, short chain, logo, who may see its contacts and its collect-info form's address. */
public class MCommunity {

	/**
	 * contactSetType value meaning opened.
	 */
	public static final int CONTACTSETTYPE_OPENED = 0;

	private String cID;
	private String cName;
	private String shortChain;
	private String logo;
	/**
	 * Boxed, so a value the server leaves out stays null, not CONTACTSETTYPE_OPENED.
	 */
	private Integer contactSetType;
	private String colInfoFormUrl;

	/**
	 * Getter names follow the field names as they stand.
	 */
	public String getcID() {
		return cID;
	}

	public String getcName() {
		return cName;
	}

	public String getShortChain() {
		return shortChain;
	}

	public String getLogo() {
		return logo;
	}

	public String getColInfoFormUrl() {
		return colInfoFormUrl;
	}

	public Integer getContactSetType() {
		return contactSetType;
	}

	public void setContactSetType(Integer contactSetType) {
		this.contactSetType = contactSetType;
	}
}
