/*
 * Stand-in for Google Play services' GoogleApiClient, a sign-in service that can't be had here. The
 * account is the Java system property gms.player.name: when it is set, a connection succeeds;
 * otherwise it fails with "sign-in required" and no resolution. Answers reach the callbacks on the
 * main looper, as the real service answers from another process.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static final long ANSWER_DELAY_MS = 100;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private volatile boolean connected;

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				answer(attempt());
			}
		}, ANSWER_DELAY_MS);
	}

	/** Connects on the calling thread; the callbacks still run on the main looper. */
	public ConnectionResult blockingConnect() {
		final ConnectionResult result = attempt();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				answer(result);
			}
		});
		return result;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Also drops answers not yet delivered, so no callback follows a disconnect. */
	public void disconnect() {
		mainHandler.removeCallbacksAndMessages(null);
		connected = false;
	}

	private ConnectionResult attempt() {
		connected = System.getProperty("gms.player.name") != null;
		return new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED, null);
	}

	private void answer(ConnectionResult result) {
		if (result.isSuccess()) {
			if (callbacks != null) {
				callbacks.onConnected(null);
			}
		} else if (failedListener != null) {
			failedListener.onConnectionFailed(result);
		}
	}

	public static class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.failedListener = listener;
			return this;
		}

		/** The stand-in serves every API and scope; they are only named. */
		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}
}
