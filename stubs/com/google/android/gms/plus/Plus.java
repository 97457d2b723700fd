/*
 * Stand-in for Google Play services' Plus API, a sign-in service that can't be had here: the
 * current person is the account of the system properties gms.player.name and gms.player.image.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
	public static final People PeopleApi = new People();

	private Plus() {
	}

	public static class People {
		/** The signed-in account, or null when the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			return new Person(System.getProperty("gms.player.name"), System.getProperty("gms.player.image"));
		}
	}
}
