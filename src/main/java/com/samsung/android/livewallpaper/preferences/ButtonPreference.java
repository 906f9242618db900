/*
 * Shows a preference row with a title, an optional summary and a single +/- button, inflated from
 * its own layout rather than the default preference layout. A title or summary set before the view
 * exists is held as a string and applied when onCreateView inflates the row. After that it goes
 * straight to the TextViews. The minus flag picks the button text, the row background and whether
 * the row itself is enabled, both at inflation and later through setMinus. Row clicks go to the
 * preference click listener and button clicks go to a separate button listener.
 */
package com.samsung.android.livewallpaper.preferences;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.livewallpaper.opengl.R;

public class ButtonPreference extends Preference implements
		View.OnClickListener, View.OnTouchListener {
	private Button mButton;

	private TextView mTitle;

	private TextView mSummary;

	private View mRootView;

	/**
	 * Receives clicks on the +/- button only; row clicks go to mClickListener instead.
	 */
	private View.OnClickListener mButtonListener = null;

	/**
	 * Kept here instead of being passed to the superclass, so onClick can call it directly when
	 * the row itself is clicked.
	 */
	private OnPreferenceClickListener mClickListener = null;

	/**
	 * True gives a "-" button on a transparent, disabled row; false gives "+" on a dark gray,
	 * enabled row.
	 */
	private boolean mbIsMinus = false;

	int mTitleColor;

	int mSummaryColor;

	/**
	 * Holds a title set before onCreateView has run; null keeps the layout's own text.
	 */
	private String mTitleText = null;

	/**
	 * Holds a summary set before inflation; if still null at inflation, the summary view is made
	 * invisible but keeps its space.
	 */
	private String mSummaryText = null;

	public ButtonPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonPreference(Context context) {
		this(context, null);
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		mButtonListener = listener;
	}

	@Override
	public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
		mClickListener = listener;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root becomes the row view handed back to the
		// list.
		mRootView = layoutInflater.inflate(R.layout.button_preference, null);
		mButton = (Button) mRootView
				.findViewById(R.id.button_preference_button_id);
		mTitle = (TextView) mRootView
				.findViewById(R.id.button_preference_text_view1);
		mSummary = (TextView) mRootView
				.findViewById(R.id.button_preference_text_view2);
		mTitle.setTextColor(Color.WHITE);
		mSummary.setTextColor(Color.CYAN);
		if (mTitleText != null)
			mTitle.setText(mTitleText);
		if (mSummaryText != null)
			mSummary.setText(mSummaryText);
		else
			mSummary.setVisibility(View.INVISIBLE);
		// Repeats the setMinus logic so a flag set before inflation shows once the row exists.
		if (mbIsMinus) {
			mButton.setText("-");
			mRootView.setBackgroundColor(Color.TRANSPARENT);
			mRootView.setEnabled(false);
			mButton.setEnabled(true);
		} else {
			mButton.setText("+");
			mRootView.setBackgroundColor(Color.DKGRAY);
			mRootView.setEnabled(true);
			mButton.setEnabled(true);
		}

		// The row gets both touch and click listeners; onTouch returns false, so the touch is not
		// consumed and the click still reaches onClick.
		mRootView.setOnTouchListener(this);
		mRootView.setOnClickListener(this);
		mButton.setOnClickListener(this);
		return mRootView;
	}

	@Override
	public void setTitle(int id) {
		setTitle(getContext().getString(id));
	}

	@Override
	public void setTitle(CharSequence chars) {
		super.setTitle(chars);
		// Before inflation the text is only stored, and onCreateView applies it later.
		if (mTitle == null)
			mTitleText = chars.toString();
		else
			mTitle.setText(chars);
	}

	@Override
	public void setSummary(int id) {
		setSummary(getContext().getString(id));
	}

	@Override
	public void setSummary(CharSequence chars) {
		super.setSummary(chars);
		if (mSummary == null)
			mSummaryText = chars.toString();
		else {
			mSummary.setText(chars);
			// Made visible again because inflation hides the summary when none had been set.
			mSummary.setVisibility(View.VISIBLE);
		}
	}

	public void setMinus(boolean minusOn) {
		mbIsMinus = minusOn;
		// With no view yet, only the flag is recorded for onCreateView to apply.
		if (mButton != null) {
			if (minusOn) {
				mButton.setText("-");
				mRootView.setBackgroundColor(Color.TRANSPARENT);
				mRootView.setEnabled(false);
				mButton.setEnabled(true);
			} else {
				mButton.setText("+");
				mRootView.setBackgroundColor(Color.DKGRAY);
				mRootView.setEnabled(true);
				mButton.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("ButtonPreference", "in onTouch");
		if (v.equals(mButton)) {

		} else if (v.equals(mRootView)) {
			// Pressing the row turns it cyan; a release or a move restores the color that matches
			// the minus flag.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				mRootView.setBackgroundColor(Color.CYAN);
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				mRootView.setBackgroundColor(android.R.color.transparent);
				if (mbIsMinus)
					mRootView.setBackgroundColor(Color.TRANSPARENT);
				else
					mRootView.setBackgroundColor(Color.DKGRAY);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				mRootView.setBackgroundColor(android.R.color.transparent);
				if (mbIsMinus)
					mRootView.setBackgroundColor(Color.TRANSPARENT);
				else
					mRootView.setBackgroundColor(Color.DKGRAY);
			}

		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Log.d("button pref", "button pref clicked");
		// Row and button clicks arrive here alike, so the view passed in decides which listener
		// runs; a listener that was never set makes the click do nothing.
		if (v.equals(mRootView)) {
			if (mClickListener != null)
				mClickListener.onPreferenceClick(this);
		} else if (v.equals(mButton)) {
			if (mButtonListener != null)
				mButtonListener.onClick(v);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		super.onSaveInstanceState();
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference returns the superclass state unchanged; otherwise that state is
		// wrapped in SavedState, which adds no fields of its own.
		if (isPersistent()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only state of exactly the SavedState class is unwrapped; anything else, null included,
		// goes straight to the superclass.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
	}

	private static class SavedState extends BaseSavedState {

		public SavedState(Parcel source) {
			super(source);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Lets the framework rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
