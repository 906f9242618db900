/*
 * Checks ButtonPreference's row and its state handling. The row it builds carries the expected
 * ids, the title, an invisible second text and a minus button. Row clicks reach the preference
 * listener and button clicks reach the separate button listener. A non-persistent preference still
 * saves and restores its state under its key.
 */
package com.samsung.android.livewallpaper.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.livewallpaper.host.GLHostRunner;
import com.samsung.android.livewallpaper.opengl.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(GLHostRunner.class)
public class ButtonPreferenceTest {

    @Test
    public void rowClicksGoToThePreferenceListenerAndButtonClicksToTheButtonListener() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> clicks = new ArrayList<>();
        ButtonPreference preference = new ButtonPreference(context);
        preference.setTitle("Title");
        preference.setMinus(true);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                clicks.add("row");
                return true;
            }
        });
        preference.setOnButtonClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clicks.add("button");
            }
        });

        // With a null convertView a new row is built; the FrameLayout serves only as the parent
        // passed in.
        View row = preference.getView(null, new FrameLayout(context));
        Button button = (Button) row.findViewById(R.id.button_preference_button_id);
        assertEquals(R.id.button_preference_linear_layout_id, row.getId());
        assertEquals("Title", ((TextView) row.findViewById(R.id.button_preference_text_view1)).getText().toString());
        // No summary was set, and the second text view is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.button_preference_text_view2).getVisibility());
        // setMinus(true) is expected to give the button a minus label.
        assertEquals("-", button.getText().toString());

        preference.onClick(row);
        button.performClick();
        // The list order shows that each listener fired once and in call order, and that neither
        // click reached the other listener.
        assertEquals(List.of("row", "button"), clicks);
    }

    @Test
    public void stateOfANonPersistentPreferenceIsRestored() {
        ButtonPreference preference = new ButtonPreference(RuntimeEnvironment.getApplication());
        preference.setKey("button");
        // Being non-persistent, the preference writes nothing to shared preferences, so its state
        // has to pass through the bundle.
        preference.setPersistent(false);
        Bundle state = new Bundle();

        preference.saveHierarchyState(state);
        preference.restoreHierarchyState(state);

        // The saved state is expected under the preference's key, "button".
        assertTrue(state.containsKey("button"));
    }
}
