/*
 * Shows the user's point balance and a list of reward tasks, and lets the user claim points for a
 * task or sign in. initData asks the presenter for score info, and the presenter answers through
 * showUserScoreInfo. That method keeps the result in myScoreInfo, writes the new balance into the
 * cached user, refills the adapter and posts an update event. Row taps read the adapter's list
 * and, by each item's type and state, either open the sign-in dialog or ask the presenter to claim
 * points. The two header links open ScoreListFragment with type 1 for income records or 2 for
 * exchange records.
 */
package com.valdemex.nursing.ui.fragment.score;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.bean.MyScoreInfo;
import com.valdemex.nursing.model.bean.MyScoreInfo.RewardItemsBean;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.valdemex.nursing.presenter.MyScorePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.SignInDialog;
import com.dornemex.base.common.adapter.BaseListAdapter;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description: 积分页面
 */
public class MyScoreFragment extends ValdemexBaseFragment<MyScorePresenter> implements MyScorePresenter.MyScoreView {
	@BindView(R.id.tv_score)
	TextView tvScore;
	@BindView(R.id.lv_list_view)
	ListView lvListView;
	private MyScoreAdapter myScoreAdapter;
	/**
	 * Read from the "isSignIn" argument; when true, each score load opens the sign-in dialog if
	 * the type 1 item is still at state 0.
	 */
	private boolean isSignIn;
	/**
	 * Latest result passed to showUserScoreInfo; showSignDialog reads the sign count from it.
	 */
	private MyScoreInfo myScoreInfo;
	
	@Override
	public String getTitleText() {
		return mActivity.getString(R.string.my_score);
	}

	@Override
	protected void initData() {
		// The result does not come back here; it arrives later through showUserScoreInfo.
		mvpPresenter.getUserScoreInfo();
	}

	@Override
	protected void initEvent() {
		// The position indexes straight into dataList, the same list getView draws from, so a tap
		// always maps to the row that was drawn.
		lvListView.setOnItemClickListener((parent, view, position, id) -> {
			RewardItemsBean rewardItemsBean = myScoreAdapter.dataList.get(position);
			int type = rewardItemsBean.getType();
			switch (type) {
				// Only state 0 opens the dialog; a sign-in row in any other state ignores the tap.
				case 1:
					// 签到
					if (rewardItemsBean.getState() == 0) {
						showSignDialog(rewardItemsBean);
					}
					break;
				case 2:
				case 3:
				case 4:
					// Only state 1 claims points; state 0 and any higher state do nothing,
					// matching the rows getView labels as not reached or received.
					if (rewardItemsBean.getState() == 1) {
						// 领取积分
						mvpPresenter.getScoreForType(rewardItemsBean);
					}
					break;
				default:
					break;
			}
		});
	}

	private void showSignDialog(RewardItemsBean rewardItemsBean) {
		// The claim runs in a runnable posted to the root view, so it happens after the dialog's
		// callback has returned rather than inside it.
		SignInDialog signInDialog = new SignInDialog(mActivity, myScoreInfo.getSignCount(), dialog -> mRootView.post(() -> mvpPresenter.getScoreForType(rewardItemsBean)));
		signInDialog.show();
	}

	@Override
	protected void initParam() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Defaults to false when the key is missing, and the field also stays false when there
			// are no arguments at all.
			isSignIn = arguments.getBoolean("isSignIn", false);
		}
	}

	@Override
	protected void initView() {
		// Makes the right title text white, the same colour getTitleTextColor gives the title.
		tvRight.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ffffff));
		// The adapter must exist before showUserScoreInfo or any row tap runs, since both use its
		// dataList.
		myScoreAdapter = new MyScoreAdapter();
		lvListView.setAdapter(myScoreAdapter);
	}

	@Override
	public void onTitleLeftClick(View view) {
		mActivity.finish();
	}

	@Override
	public int getBottomLineVisibility() {
		return View.GONE;
	}

	@Override
	public void onTitleRightClick(View view) {
		// Only shows a short toast; no screen opens from the title bar's right text.
		ToastUtils.showShort(R.string.coming_soon);
	}

	@Override
	public int getLeftImg() {
		return R.mipmap.title_back;
	}

	@Override
	public int getRightText() {
		return R.string.exchange;
	}

	@Override
	public int getTitleTypeFace() {
		return Typeface.BOLD;
	}

	@Override
	public int getTitleTextColor() {
		return R.color.color_ffffff;
	}

	@Override
	public int getTitleBackgroundColor() {
		return R.color.color_00a0af;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_my_score;
	}

	@Override
	public int getTitleType() {
		return 7;
	}

	@OnClick({R.id.tv_exchange, R.id.tv_income})
	public void onViewClicked(View view) {
		// Drops clicks that ClickUtils rejects, on top of the debouncing the binding's listener
		// already applies.
		if (!ClickUtils.isValidClick(view)) {
			return;
		}
		switch (view.getId()) {
			case R.id.tv_income:
				// 收入记录
				ActivityJumper.from(getActivity()).setTargetClassWithExtra(ScoreListFragment.class).withInt("type", 1).start();
				break;
			case R.id.tv_exchange:
				// 兑换记录
				ActivityJumper.from(getActivity()).setTargetClassWithExtra(ScoreListFragment.class).withInt("type", 2).start();
				break;
			default:
				break;
		}
	}

	@Override
	public void showUserScoreInfo(MyScoreInfo myScoreInfo) {
		// Stored first because showSignDialog, which may be called below, reads the sign count
		// from it.
		this.myScoreInfo = myScoreInfo;
		// 保存数据
		UserBean user = AppState.getInstance().getUser();
		user.setScore(myScoreInfo.getUserScore());
		SessionHelper.saveUser(user);
		tvScore.setText(String.valueOf(myScoreInfo.getUserScore()));
		// Clearing before addAll replaces the rows, so a repeated call does not duplicate them.
		myScoreAdapter.dataList.clear();
		myScoreAdapter.dataList.addAll(myScoreInfo.getRewardItems());
		myScoreAdapter.notifyDataSetChanged();
		if (isSignIn) {
			// 每日登陆的赠送积分
			RewardItemsBean rewardItemsBean = null;
			List<RewardItemsBean> rewardItems = myScoreInfo.getRewardItems();
			// Takes the first type 1 item only; if there is none, or its state is not 0, no dialog
			// opens.
			for (RewardItemsBean rewardItem: rewardItems) {
				if (rewardItem.getType() == 1) {
					rewardItemsBean = rewardItem;
					break;
				}
			}
			if ((rewardItemsBean != null) && (rewardItemsBean.getState()) == 0 ) {
				showSignDialog(rewardItemsBean);
			}
		}
		// 刷新其他页面用户信息
		EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_USER_SETTING));
	}

	@Override
	public MyScorePresenter createPresenter() {
		return new MyScorePresenter(this);
	}

	/**
	 * Draws each reward row, keeping the row's views in a holder stored in the view's tag; as an
	 * inner class it inflates with the fragment's mActivity.
	 */
	public class MyScoreAdapter extends BaseListAdapter<RewardItemsBean> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyScoreItemHolder myScoreItemHolder = null;
			// Recycled rows already carry their holder, so findViewById runs only when a row is
			// first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_my_score_item, parent, false);
				myScoreItemHolder = new MyScoreItemHolder(convertView);
				convertView.setTag(myScoreItemHolder);
			} else {
				myScoreItemHolder = (MyScoreItemHolder) convertView.getTag();
			}
			RewardItemsBean rewardItemsBean = dataList.get(position);
			myScoreItemHolder.titleView.setText(rewardItemsBean.getTitle());
			int type = rewardItemsBean.getType();
			// Each known-type branch sets both the background and the text, because a recycled row
			// may still show another item's state.
			switch (type) {
				case 1:
					// 签到的积分
					if (rewardItemsBean.getState() == 0) {
						myScoreItemHolder.receiveView.setBackgroundResource(R.drawable.bg_score_button);
						myScoreItemHolder.receiveView.setText(R.string.not_received);
					} else {
						myScoreItemHolder.receiveView.setBackgroundResource(R.drawable.bg_score_button2);
						myScoreItemHolder.receiveView.setText(R.string.received);
					}
					break;
				case 2:
				case 3:
				case 4:
					if (rewardItemsBean.getState() == 0 ) {
						// 还未达到
						myScoreItemHolder.receiveView.setBackgroundResource(R.drawable.bg_score_button2);
						myScoreItemHolder.receiveView.setText(R.string.not_reached);
					} else if (rewardItemsBean.getState() == 1) {
						// 达到但未领取
						myScoreItemHolder.receiveView.setBackgroundResource(R.drawable.bg_score_button);
						myScoreItemHolder.receiveView.setText(R.string.not_received);
					} else {
						// 达到但已领取
						myScoreItemHolder.receiveView.setBackgroundResource(R.drawable.bg_score_button2);
						myScoreItemHolder.receiveView.setText(R.string.received);
					}
					break;
				default:
					break;
			}
			return convertView;
		}
		private class MyScoreItemHolder {
			TextView titleView;
			TextView receiveView;
			MyScoreItemHolder(View convertView) {
				titleView = convertView.findViewById(R.id.tv_title);
				receiveView = convertView.findViewById(R.id.tv_receive);
			}
		}
	}
}
