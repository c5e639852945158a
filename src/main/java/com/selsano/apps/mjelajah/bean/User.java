/*
 * A user's profile as loaded from the server; Serializable, so it can travel in Intent extras or
 * bundles.
 */
package com.selsano.apps.mjelajah.bean;

import java.io.Serializable;

public class User implements Serializable {
	public String id;
	public String name;
	public String email;
	public String phone;
	public String postCode;
	public String photoLink;
	/** true = female */
	public boolean gender;
	/** milliseconds; 0 when not set */
	public long birthDate;
}
