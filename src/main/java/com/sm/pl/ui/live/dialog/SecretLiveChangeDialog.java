/*
 * Builds a bottom-anchored dialog whose horizontal list shows one TimeCharge for each ticket value
 * in the hosting LivePushActivity's LivePrepare. Outside that activity, or when there is no
 * prepare or no tickets, the list is empty. Tapping a row sets the checked flags on the charges
 * list, then notifies the adapter and enables the confirm view, which starts disabled. On confirm,
 * the adapter's getSelectedCharge is read, the dialog dismisses, and the charge's price goes to
 * the listener given to setOnSelectListener. Cancel only dismisses.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.pl.R;
import com.sm.pl.data.model.LivePrepare;
import com.sm.pl.data.model.TimeCharge;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.dialog.WeakListenerDialog;
import com.sm.pl.ui.live.activity.LivePushActivity;
import com.sm.pl.ui.live.adapter.TimeChargeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the host turn a public room into a paid one while live. The host picks one of the ticket
 * prices the live was prepared with (the same choices as the setup screen); the chosen value goes
 * to the select listener, which asks the server to switch the room.
 */
public class SecretLiveChangeDialog extends BaseDialog {

    /**
     * Set before showing. When it is null, confirm still dismisses but reports nothing.
     */
    private OnSelectListener selectListener;
    private TimeChargeAdapter chargeAdapter;
    /**
     * Refilled by loadCharges each time onCreateDialog runs. The same list is handed to the
     * adapter and its flags are changed in onChargeClick.
     */
    private final List<TimeCharge> charges = new ArrayList<>();
    private View confirmTv;

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View content = View.inflate(getActivity(), R.layout.dialog_secret_live_change, null);
        RecyclerView chargeRv = content.findViewById(R.id.secret_change_rv);
        confirmTv = content.findViewById(R.id.secret_change_confirm_tv);
        content.findViewById(R.id.secret_change_cancel_tv).setOnClickListener(v -> dismissAllowingStateLoss());
        confirmTv.setOnClickListener(this::onConfirmClick);

        // Must run before setNewData so the adapter receives the filled list.
        loadCharges();
        chargeAdapter = new TimeChargeAdapter();
        chargeRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        chargeRv.setAdapter(chargeAdapter);
        chargeAdapter.setNewData(charges);
        chargeAdapter.setOnItemClickListener((adapter, view, position) -> onChargeClick(position));
        // Confirm stays off until a row is tapped, so a confirm with nothing picked cannot be
        // reached through the view.
        confirmTv.setEnabled(false);

        Dialog dialog = new WeakListenerDialog(getContext(), R.style.BottomDialogTheme);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * The choices are the ticket values of the host's prepared live; elsewhere there are none.
     */
    private void loadCharges() {
        // Clearing first keeps the list from doubling when onCreateDialog runs again on the same
        // instance.
        charges.clear();
        FragmentActivity activity = getActivity();
        if (activity instanceof LivePushActivity) {
            LivePrepare prepare = ((LivePushActivity) activity).getLivePrepare();
            if (prepare != null && prepare.getTickets() != null) {
                for (Long ticket : prepare.getTickets()) {
                    charges.add(new TimeCharge(ticket));
                }
            }
        }
    }

    /**
     * Single choice, as on the setup screen.
     */
    private void onChargeClick(int position) {
        for (TimeCharge charge : charges) {
            charge.setChecked(false);
        }
        // The position comes from a click on the list the adapter was given, so it indexes charges
        // directly.
        charges.get(position).setChecked(true);
        chargeAdapter.notifyDataSetChanged();
        confirmTv.setEnabled(true);
    }

    private void onConfirmClick(View view) {
        TimeCharge selected = chargeAdapter.getSelectedCharge();
        // With nothing checked the dialog stays open and nothing is reported.
        if (selected == null) {
            return;
        }
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismissAllowingStateLoss();
        if (selectListener != null) {
            selectListener.onSelect(selected.getPrice());
        }
    }

    public interface OnSelectListener {
        /**
         * Receives getPrice() of the confirmed charge.
         */
        void onSelect(long secretType);
    }
}
