/*
 * Renders a row of boxes with one character each, fed by a hidden EditText. The constructor reads
 * box size, margin, count, background, text color and text size from styled attributes and builds
 * the boxes. The text watcher moves new input into inputBuffer, clears the EditText and redraws
 * the boxes, while the key listener removes the last character on delete. content mirrors the
 * buffer for getContent, and the InputListener hears when every box is filled and when a character
 * is removed.
 */
package com.sm.pl.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sm.pl.R;
import com.sm.pl.util.DensityUtils;

public class NumView extends FrameLayout {

    /**
     * Its length is the number of boxes, and it caps how many characters inputBuffer may hold.
     */
    private AppCompatTextView[] digitViews;
    private AppCompatEditText   editText;
    /**
     * Once input starts, this field holds the number of buffered characters and gives the delete
     * position; the local of the same name in the constructor sizes the boxes instead.
     */
    private int         digitCount = 4;
    private StringBuilder inputBuffer = new StringBuilder();
    /**
     * Null until the first input arrives.
     */
    private String content;

    public NumView(Context context) {
        this(context, null);
    }

    public NumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_num, this);
        TypedArray ta               = context.obtainStyledAttributes(attrs, R.styleable.NumView, defStyleAttr, 0);
        int        digitBoxWith     = ta.getDimensionPixelSize(6,
                DensityUtils.dpToPx(40));
        int        digitBoxHeight   = ta.getDimensionPixelSize(2,
                DensityUtils.dpToPx(40));
        int        digitBoxMargin   = ta.getDimensionPixelSize(3,
                DensityUtils.dpToPx(8));
        int        digitCount       = ta.getInt(1, 4);
        Drawable   digitBoxDrawable = ta.getDrawable(0);
        int        digitBoxTextColor = ta.getColor(4,
                context.getResources().getColor(R.color.num_digit_text));
        int digitBoxTextSize = ta.getDimensionPixelSize(5,
                DensityUtils.spToPx(20));
        ta.recycle();
        editText = findViewById(R.id.num_edit_text);
        editText.setCursorVisible(false);
        LinearLayoutCompat container = findViewById(R.id.num_digit_container);
        digitViews = new AppCompatTextView[digitCount];
        for (int i = 0; i < digitCount; i++) {
            MarginLayoutParams params = new LinearLayoutCompat.LayoutParams(digitBoxWith, digitBoxHeight);
            // Only boxes after the first get a left margin, so four boxes have three gaps between
            // them.
            if (i > 0) {
                params.leftMargin = digitBoxMargin;
            }
            AppCompatTextView textView = new AppCompatTextView(context);
            textView.setLayoutParams(params);
            textView.setBackground(digitBoxDrawable);
            textView.setTextColor(digitBoxTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitBoxTextSize);
            textView.setGravity(Gravity.CENTER);
            digitViews[i] = textView;
            container.addView(textView);
        }
        setupListeners();
    }

    private void setupListeners() {
        // 添加文本变化监听器
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the EditText below fires this watcher again with empty text, and this
                // check ignores that call.
                if (!s.toString().equals("")) {
                    // Input is refused once every box holds a character.
                    if (inputBuffer.length() >= digitViews.length) {
                        editText.setText("");
                        return;
                    }
                    // Example: with "1" buffered and four boxes, pasting "123456" appends only
                    // min(6, 3) = 3 characters, which gives "1123".
                    inputBuffer.append(s, 0, Math.min(s.length(), digitViews.length - inputBuffer.length()));
                    editText.setText("");
                    digitCount = inputBuffer.length();
                    content = inputBuffer.toString();
                    // The completion callback fires before the boxes are redrawn with the final
                    // character.
                    if (inputBuffer.length() == digitViews.length && listener != null) {
                        listener.onInputComplete();
                    }
                    for (int i = 0; i < inputBuffer.length(); i++) {
                        digitViews[i].setText(String.valueOf(content.charAt(i)));
                    }
                }
            }
        });

        editText.setOnKeyListener((v, keyCode, event) -> {
            return onDeleteKey(v, keyCode, event);
        });
    }

    private boolean onDeleteKey(View v, int keyCode, KeyEvent event) {
        // Every delete key-down is consumed whatever deleteLast returns, so the EditText never
        // handles it itself.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (deleteLast()) {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 删除最后一个输入的数字
     */
    private boolean deleteLast() {
        if (digitCount == 0) {
            digitCount = 4;
            return true;
        }
        if (inputBuffer.length() > 0) {
            // Example: with "12" buffered and digitCount 2, the character at index 1 is removed,
            // digitCount becomes 1 and box 1 is cleared.
            inputBuffer.delete(digitCount - 1, digitCount);
            digitCount--;
            content = inputBuffer.toString();
            digitViews[inputBuffer.length()].setText("");

            if (listener != null) {
                listener.onDigitDeleted();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取输入内容
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        // The text passes through the watcher, so it is added to what is already buffered rather
        // than replacing it, and it is cut to the free boxes.
        editText.setText(content);
    }

    /**
     * 输入监听器接口
     */
    public interface InputListener {
        /**
         * Fires when the buffer fills every box.
         */
        void onInputComplete();

        void onDigitDeleted();
    }

    private InputListener listener;

    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops the
     * callbacks.
     */
    public void setInputCompleteListener(InputListener listener) {
        this.listener = listener;
    }
}
