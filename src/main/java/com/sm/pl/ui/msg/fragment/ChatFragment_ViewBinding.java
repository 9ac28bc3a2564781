/*
 * Binds the chat fragment's views by looking them up by id in the source view, storing them into
 * the ChatFragment's fields, and routing clicks and input-text changes back to the fragment. The
 * constructor does all lookups and listener registration at once, and the required-view lookups
 * throw when a view is missing or of the wrong type. The private fields keep the views that got
 * listeners so unbind can detach them. unbind must be called once after construction: it nulls the
 * fragment's fields, removes every listener it added and throws if called again.
 */
package com.sm.pl.ui.msg.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.pl.R;
import com.sm.pl.ui.widget.emojiview.EmojiView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as the already-cleared flag.
   */
  private ChatFragment target;

  private View moreView;

  private TextWatcher inputTextWatcher;

  private View inputView;

  private View sendView;

  private View captureView;

  private View checkcodeView;

  private View emotionView;

  private View locationView;

  private View requestLocationView;

  private View view2131230943;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    View view;
    // The description string names both the field and the method, so a lookup failure message says
    // what needed this view.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'mMoreIv' and method 'onClick'");
    target.mMoreIv = Utils.castView(view, R.id.iv_more, "field 'mMoreIv'", AppCompatImageView.class);
    moreView = view;
    // Every click wrapper here forwards to the same target.onClick(v), so the fragment must tell
    // the clicked control apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mChatRv = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'mChatRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edt_input, "field 'mInputEdt' and method 'onInputTextChanged'");
    target.mInputEdt = Utils.castView(view, R.id.edt_input, "field 'mInputEdt'", AppCompatEditText.class);
    inputView = view;
    // Kept in a field because removeTextChangedListener in unbind needs this same instance; only
    // onTextChanged is forwarded, and the before/after callbacks do nothing.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onInputTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.tv_send, "field 'mSendTv'", AppCompatTextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.emoji_picker, "field 'mEmojiView'", EmojiView.class);
    target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'mReconnectTv'", AppCompatTextView.class);
    target.mOperateLl = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'mOperateLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'mCaptureIv' and method 'onClick'");
    target.mCaptureIv = Utils.castView(view, R.id.iv_capture, "field 'mCaptureIv'", AppCompatImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view and the ones after it get a click handler but no fragment field, so only the
    // private View fields here keep them for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_checkcode, "method 'onClick'");
    checkcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_emotion, "method 'onClick'");
    emotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_request_location, "method 'onClick'");
    requestLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because the first one sets target to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the fragment's references to the views; fragment code reading them
    // after unbind sees null.
    target.mUsernameTv = null;
    target.mMoreIv = null;
    target.mChatRv = null;
    target.mInputEdt = null;
    target.mSendTv = null;
    target.mEmojiView = null;
    target.mReconnectTv = null;
    target.mOperateLl = null;
    target.mCaptureIv = null;

    // Listeners are removed because each one holds the fragment through the captured target, and a
    // view that outlives the binding would otherwise still call into it.
    moreView.setOnClickListener(null);
    moreView = null;
    ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    inputView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    checkcodeView.setOnClickListener(null);
    checkcodeView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    requestLocationView.setOnClickListener(null);
    requestLocationView = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
  }
}
