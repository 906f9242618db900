/*
 * A task that, once run, supplies list entries and their matching values.
 */
package com.samsung.android.livewallpaper.preferences;

public interface ListPreferenceRunnable extends Runnable {

	public CharSequence[] getEntries();

	public CharSequence[] getValues();

}
