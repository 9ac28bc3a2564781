/*
 * Shows a 350dp bottom dialog with a four-column grid of game banners, headed by a four-column
 * grid of props when props are present. newInstance stores the arguments. onCreate reads them and
 * builds the game adapter, and onCreateDialog then binds the view, attaches the adapter and fills
 * it. Tapping a game closes the dialog and opens its deeplink. Tapping a prop of type "BLIND_BOX"
 * closes the dialog and shows SuperMangoSendDialog with the same liveId and tid.
 */
package com.sm.pl.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sm.pl.R;
import com.sm.pl.data.model.Banner;
import com.sm.pl.data.model.Props;
import com.sm.pl.util.DensityUtils;
import com.sm.pl.ui.base.BaseDialog;
import com.sm.pl.ui.live.adapter.GameAdapter;
import com.sm.pl.ui.live.adapter.PropsAdapter;
import com.sm.pl.ui.PageRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏面板的弹窗.
 */
public class GamePanelDialog extends BaseDialog {

  private Unbinder unbinder;
  /**
   * Captured in onCreate and used later for inflating views and building layout managers.
   */
  private Context context;
  private List<Props> props;
  private List<Banner> games;
  private long liveId;
  /**
   * Both ids come from the arguments and are only passed on to SuperMangoSendDialog.
   */
  private long tid;
  private GameAdapter gameAdapter;

  @BindView(R.id.recyclerView)
  RecyclerView mGameRv;

  /**
   * Values go into the arguments so that a recreated fragment gets them again; the type parameter
   * is stored under the key "tid".
   */
  public static GamePanelDialog newInstance(long liveId, long type, ArrayList<Banner> games, ArrayList<Props> props) {
    Bundle bundle = new Bundle();
    bundle.putLong("live_id", liveId);
    bundle.putLong("tid", type);
    bundle.putParcelableArrayList("game", games);
    bundle.putParcelableArrayList("props", props);
    GamePanelDialog dialog = new GamePanelDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  private View createPropsHeader() {
    PropsAdapter adapter = new PropsAdapter();
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      // A click on any other prop type does nothing.
      if ("BLIND_BOX".equals(adapter.getItem(position).getType())) {
        // Dismissing this way does not throw if the state has already been saved; the next dialog
        // is then shown on the same fragment manager.
        dismissAllowingStateLoss();
        showSuperMangoSendDialog();
      }
    });
    View header = LayoutInflater.from(context).inflate(R.layout.chat_game_scenes_title, null);
    RecyclerView rv = header.findViewById(R.id.propsRv);
    rv.setLayoutManager(new GridLayoutManager(context, 4));
    adapter.bindToRecyclerView(rv);
    adapter.setNewData(props);
    return header;
  }

  private void showSuperMangoSendDialog() {
    SuperMangoSendDialog.newInstance(liveId, tid).show(getFragmentManager(), "superMangoSendDialog");
  }

  private void onGameItemClick(BaseQuickAdapter adapter, View view, int position) {
    dismissAllowingStateLoss();
    PageRouter.openUrlInFragment(this, gameAdapter.getItem(position).getDeeplink());
  }

  private void updateGameList() {
    // The header is added only when none exists yet and props is non-empty, so a repeated call
    // never adds a second props header.
    if (gameAdapter.getHeaderLayoutCount() == 0 && props != null && !props.isEmpty()) {
      View header = createPropsHeader();
      gameAdapter.addHeaderView(header);
    }
    // This replaces the game list and keeps any header already added.
    gameAdapter.setNewData(games);
  }

  private void setupRecyclerView() {
    mGameRv.setLayoutManager(new GridLayoutManager(context, 4));
    mGameRv.setAdapter(gameAdapter);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readArguments();
  }

  private void readArguments() {
    context = getContext();
    Bundle bundle = getArguments();
    // Without arguments the ids stay 0 and both lists stay null, so no props header is built.
    if (bundle != null) {
      liveId = bundle.getLong("live_id");
      tid = bundle.getLong("tid");
      games = bundle.getParcelableArrayList("game");
      props = bundle.getParcelableArrayList("props");
    }
    // The adapter is created here, before onCreateDialog, so setupRecyclerView and updateGameList
    // can use it.
    gameAdapter = new GameAdapter();
    gameAdapter.setOnItemClickListener(this::onGameItemClick);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = View.inflate(context, R.layout.dialog_panel_game, null);
    unbinder = ButterKnife.bind(this, view);
    Dialog dialog = new Dialog(context, R.style.DialogStyle);
    dialog.setContentView(view);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(350));
    window.setGravity(Gravity.BOTTOM);
    // The adapter must be attached before updateGameList fills it.
    setupRecyclerView();
    updateGameList();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The unbinder is null if onCreateDialog never ran, so unbind is called only after a bind.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }
}
