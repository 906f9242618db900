/*
 * Fills a list preference from a supplied task before showing its choices. A click shows a spinner
 * dialog and runs the task on a new thread. When the task finishes, result handling is posted back
 * through the Handler made in the constructor. That handling dismisses the spinner, copies the
 * task's entries and values into the list and opens the choice dialog.
 */
package com.samsung.android.livewallpaper.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.util.Log;

public class NetworkListPreference extends ListPreference {

	private ListPreferenceRunnable mRunnable;

	private String mDialogMessage = null;

	private String mDialogTitle = null;

	private ProgressDialog mProgressDialog;
	private Handler mHandler;

	public NetworkListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One-slot placeholders give the list non-null arrays until the task supplies real ones.
		setEntries(new CharSequence[1]);
		setEntryValues(new CharSequence[1]);
		mProgressDialog = null;
		// Created here, so the result handling runs on the thread that constructed the preference.
		mHandler = new Handler();
	}

	public NetworkListPreference(Context context) {
		this(context, null);
	}

	@Override
	protected void onClick() {
		mProgressDialog = new ProgressDialog(getContext());
		mProgressDialog.setMessage(mDialogMessage);
		mProgressDialog.setTitle(mDialogTitle);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		// setNetworkRunnable must have been called first; the same task object runs again on every
		// click.
		new Thread(new CallbackTask(mRunnable)).start();
	}

	private boolean setNetworkEntries(CharSequence[] list) {
		// A null list shows a failure alert and leaves the current entries in place.
		if (list == null) {
			new AlertDialog.Builder(getContext()).setMessage(
					"Failed to load info").setPositiveButton("OK", null).show();
			return false;
		}
		super.setEntries(list);
		return true;
	}

	private boolean setNetworkEntryValues(CharSequence[] list) {
		if (list == null) {
			new AlertDialog.Builder(getContext()).setMessage(
					"Failed to load info").setPositiveButton("OK", null).show();
			return false;
		}
		super.setEntryValues(list);
		return true;
	}

	public void setNetworkRunnable(ListPreferenceRunnable runnable) {
		mRunnable = runnable;
	}

	public void setProgressDialogMessage(String message) {
		mDialogMessage = message;
	}

	public void setProgressDialogTitle(String title) {
		mDialogTitle = title;
	}

	public void click() {
		onClick();
	}

	/** Runs the task on a worker thread, then posts the result handling to the UI thread. */
	private class CallbackTask implements Runnable {

		private final Runnable mTask;

		CallbackTask(Runnable task) {
			mTask = task;
		}

		@Override
		public void run() {
			Log.d("NetworkListPreference", "running CallbackTask");
			// Runs on the worker thread; the post afterwards moves the result handling back to the
			// Handler's thread.
			mTask.run();
			mHandler.post(downloadComplete);
		}
	}

	private final Runnable downloadComplete = new Runnable() {
		@Override
		public void run() {
			Log.d("NetworkListPreference", "running downloadComplete");
			mProgressDialog.dismiss();
			// Values are set only if the entries succeeded, and the choice dialog opens only when
			// both lists are non-null.
			if (setNetworkEntries(mRunnable.getEntries())
					&& setNetworkEntryValues(mRunnable.getValues()))
				showDialog(null);
		}
	};

}
