package com.lanvovo.warstratego;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Résolution des échecs de connexion au compte google play.
 */
public class BaseGameUtils {

	/**
	 * Lance la résolution de l'échec s'il y en a une, sinon affiche le message dans une fenêtre de dialogue.
	 * @return true si une résolution a été lancée (son retour arrive dans onActivityResult sous requestCode).
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// La résolution n'a pas pu être lancée : nouvelle tentative de connexion
				client.connect();
				return false;
			}
		}
		new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
				.setNeutralButton(android.R.string.ok, null).show();
		return false;
	}
}
