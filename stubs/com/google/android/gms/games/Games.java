/*
 * Stand-in for Google Play services' games service, a game's server that can't be had here. It keeps
 * in memory, for each player (the signed-in account's name), the achievements unlocked, each
 * incremental achievement's count and each leaderboard's best score, and logs each call under the
 * tag "Games". The service's screens are intents that carry what is kept for the player.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games {

	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "games";
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	private static final String TAG = "Games";
	private static final Map<String, PlayerRecord> RECORDS = new HashMap<>();

	private Games() {
	}

	/**
	 * In this stub, signOut only logs the call with the player's name. The real Games.signOut
	 * signs the player out of the games service and returns a PendingResult.
	 */
	public static void signOut(GoogleApiClient client) {
		Log.i(TAG, "signOut " + playerName(client));
	}

	private static String playerName(GoogleApiClient client) {
		Person person = Plus.PeopleApi.getCurrentPerson(client);
		if (person == null) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return person.getDisplayName();
	}

	private static PlayerRecord record(GoogleApiClient client) {
		return RECORDS.computeIfAbsent(playerName(client), name -> new PlayerRecord());
	}

	private static class PlayerRecord {
		final ArrayList<String> unlocked = new ArrayList<>();
		final HashMap<String, Integer> counts = new HashMap<>();
		final HashMap<String, Long> bestScores = new HashMap<>();
	}

	public static class AchievementsApi {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			synchronized (RECORDS) {
				PlayerRecord record = record(client);
				return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
						.putStringArrayListExtra("unlocked", new ArrayList<>(record.unlocked))
						.putExtra("counts", new HashMap<>(record.counts));
			}
		}

		public void unlock(GoogleApiClient client, String id) {
			synchronized (RECORDS) {
				PlayerRecord record = record(client);
				if (!record.unlocked.contains(id)) {
					record.unlocked.add(id);
				}
				Log.i(TAG, "unlock " + id);
			}
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			synchronized (RECORDS) {
				int count = record(client).counts.merge(id, numSteps, Integer::sum);
				Log.i(TAG, "increment " + id + " to " + count);
			}
		}
	}

	public static class LeaderboardsApi {
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			synchronized (RECORDS) {
				return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
						.putExtra("scores", new HashMap<>(record(client).bestScores));
			}
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			synchronized (RECORDS) {
				record(client).bestScores.merge(leaderboardId, score, Math::max);
				Log.i(TAG, "submitScore " + leaderboardId + " " + score);
			}
		}
	}
}
