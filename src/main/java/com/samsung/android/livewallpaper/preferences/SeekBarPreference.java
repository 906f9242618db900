/*
 * The constructor reads max, default, message and suffix from XML attributes. Each time the dialog
 * view is built, onBindDialogView points the seek bar at the persisted value. onProgressChanged
 * keeps the value text in step while the user drags, and onDialogClosed writes the value only on a
 * positive close that the change listener accepts.
 */
package com.samsung.android.livewallpaper.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.livewallpaper.opengl.R;

/**
 * A dialog with a seek bar from 0 to max that stores an int under the preference's key when the
 * dialog is closed with its positive button.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private int mDefault;
	private int mMax;
	private String mDialogMessage;
	private String mSuffix;
	private SeekBar mSeekBar;
	private TextView mValueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		// Used only when nothing has been persisted under the key yet.
		mDefault = a.getInt(R.styleable.SeekBarPreference_defaultValue, 0);
		mMax = a.getInt(R.styleable.SeekBarPreference_max, 100);
		mDialogMessage = a.getString(R.styleable.SeekBarPreference_dialogMessage);
		mSuffix = a.getString(R.styleable.SeekBarPreference_suffix);
		a.recycle();
		// Keeps the value text from ending in "null" when no suffix attribute is given.
		if (mSuffix == null)
			mSuffix = "";
		setDialogLayoutResource(R.layout.seek_bar_preference);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		((TextView) view.findViewById(R.id.dialog_message)).setText(mDialogMessage);
		mValueText = (TextView) view.findViewById(R.id.seekbar_value_text);
		mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
		// Set before setProgress, because the seek bar clamps progress to its current max.
		mSeekBar.setMax(mMax);
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setProgress(getPersistedInt(mDefault));
		// Set directly because the listener is not called when setProgress leaves the progress
		// unchanged, for example 0 on a new bar.
		mValueText.setText(mSeekBar.getProgress() + mSuffix);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// The change listener can veto, and then nothing is stored.
		if (positiveResult && callChangeListener(mSeekBar.getProgress())) {
			persistInt(mSeekBar.getProgress());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mValueText.setText(progress + mSuffix);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
