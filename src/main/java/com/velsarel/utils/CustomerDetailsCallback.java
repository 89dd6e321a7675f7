/*
 * Receives the Contact that CustomerDetailsTask parsed from a customer lookup.
 */
package com.velsarel.utils;

import com.velsarel.bean.Contact;

public interface CustomerDetailsCallback {

	public void onCustomerDetails(Contact contact);
}
