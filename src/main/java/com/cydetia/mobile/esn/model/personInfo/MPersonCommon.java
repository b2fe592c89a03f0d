/*
 * Groups a person's basic details and figures with a phone-account flag; nothing here sets these
 * values.
 */
package com.cydetia.mobile.esn.model.personInfo;

/** Person info of the personal space. */
public class MPersonCommon {

	private MPersonBasic basic;
	private MPersonDynam count;
	private boolean hasPhoneAccount;

	public MPersonBasic getBasic() {
		return basic;
	}

	public MPersonDynam getCount() {
		return count;
	}

	public boolean isHasPhoneAccount() {
		return hasPhoneAccount;
	}
}
