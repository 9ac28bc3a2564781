/*
 * Checks NumView's four-digit code box: each text set on its inner EditText is taken in as new
 * digits, input past four is dropped, the listener is told once when the code is complete, and the
 * delete key takes off the last digit.
 */
package com.sm.pl.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;

import com.sm.pl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The four-digit code box of password rooms: input is buffered, capped at four, and deleted from the end. */
@RunWith(RobolectricTestRunner.class)
public class NumViewTest {

    @Test
    public void buffersFourDigitsRefusesTheFifthAndDeletesFromTheEnd() {
        NumView view = new NumView(RuntimeEnvironment.getApplication(), null, 0);
        // Index 0 counts onInputComplete calls and index 1 counts onDigitDeleted calls.
        int[] completed = new int[2];
        view.setInputCompleteListener(new NumView.InputListener() {
            @Override
            public void onInputComplete() {
                completed[0]++;
            }

            @Override
            public void onDigitDeleted() {
                completed[1]++;
            }
        });
        EditText edit = view.findViewById(R.id.num_edit_text);
        // Each setText gives one new digit. The fifth comes when four are held, so it is dropped
        // and the completion count stays at 1.
        for (String digit : new String[]{"1", "2", "3", "4", "5"}) {
            edit.setText(digit);
        }
        assertEquals("1234", view.getContent());
        assertEquals(1, completed[0]);

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("123", view.getContent());
        assertEquals(1, completed[1]);
    }

    @Test
    public void aPastedCodeFillsOnlyTheFreeBoxes() {
        NumView view = new NumView(RuntimeEnvironment.getApplication(), null, 0);
        EditText edit = view.findViewById(R.id.num_edit_text);
        // "12" fills two boxes, so only "34" of "345" fits the two free ones and the 5 is dropped.
        edit.setText("12");
        edit.setText("345");
        assertEquals("1234", view.getContent());
    }
}
