/*
 * Lists a user's point records, either income or exchange, chosen by the "type" argument.
 * initParam reads the type, then initView uses it for the title and passes it to the adapter.
 * initData asks the presenter for that type's list, which comes back through showScoreList.
 * initView relies on initParam having run first.
 */
package com.valdemex.nursing.ui.fragment.score;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.bean.ScoreRecord;
import com.valdemex.nursing.presenter.ScoreListPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * Description: 积分列表页面
 */
public class ScoreListFragment extends ValdemexBaseFragment<ScoreListPresenter> implements ScoreListPresenter.ScoreListView {
	/**
	 * Stays 0 when there are no arguments, and getInt also gives 0 for a missing key; 0 takes the
	 * exchange title and the minus sign, and is what the presenter receives.
	 */
	private int type;
	@BindView(R.id.lv_list_view)
	ListView lvListView;
	private ScoreListAdapter scoreListAdapter;

	@Override
	protected void initData() {
		mvpPresenter.getIncomeExchangeList(type);
	}

	@Override
	protected void initParam() {
		Bundle arguments = getArguments();
		if (arguments!= null) {
			type = arguments.getInt("type");
		}
	}

	@Override
	protected void initView() {
		// Any value other than 1 gets the exchange title, not only 2.
		if (type == 1) {
			tvTitle.setText(mActivity.getString(R.string.revenue_record));
		} else {
			tvTitle.setText(mActivity.getString(R.string.exchange_record));
		}
		// The adapter keeps its own copy of type, so it does not change if the fragment's field
		// changes later.
		scoreListAdapter = new ScoreListAdapter(mActivity, type);
		lvListView.setAdapter(scoreListAdapter);
	}

	@Override
	public void onTitleLeftClick(View view) {
		mActivity.finish();
	}

	@Override
	public int getLeftImg() {
		return R.drawable.return_bg_press;
	}

	@Override
	public int getTitleType() {
		return 1;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_score_list;
	}

	@Override
	public void showScoreList(List<ScoreRecord> dataList) {
		// A null result leaves the list as it was.
		if (dataList == null) {
			return;
		}
		// Appends rather than replaces, so each call adds its records after any already shown.
		scoreListAdapter.dataList.addAll(dataList);
		scoreListAdapter.notifyDataSetChanged();
	}

	@Override
	public ScoreListPresenter createPresenter() {
		return new ScoreListPresenter(this);
	}

	/**
	 * Renders one record per row and reuses inflated rows through a holder kept in the view's tag.
	 */
	public class ScoreListAdapter extends BaseListAdapter<ScoreRecord> {
		private Activity activity;
		private int type;
		public ScoreListAdapter(Activity activity, int type) {
			this.activity = activity;
			this.type = type;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreItemHolder scoreItemHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.layout_score_list_item, parent,false);
				scoreItemHolder = new ScoreItemHolder(convertView);
				convertView.setTag(scoreItemHolder);
			} else {
				scoreItemHolder = (ScoreItemHolder) convertView.getTag();
			}
			ScoreRecord scoreRecord = dataList.get(position);
			scoreItemHolder.titleView.setText(scoreRecord.getTitle());
			// The same count gets a sign from type: with getAddCount 20, income rows show "+20"
			// and exchange rows show "-20".
			if (type == 1) {
				scoreItemHolder.valueView.setText("+" + scoreRecord.getAddCount());
			} else {
				scoreItemHolder.valueView.setText("-" + scoreRecord.getAddCount());
			}
			// The time is shown as the record gives it, with no formatting here.
			scoreItemHolder.dateView.setText(scoreRecord.getTime());
			return convertView;
		}
		private class ScoreItemHolder {
			TextView titleView;
			TextView valueView;
			TextView dateView;
			ScoreItemHolder(View convertView) {
				titleView = convertView.findViewById(R.id.tv_title);
				valueView = convertView.findViewById(R.id.tv_value);
				dateView = convertView.findViewById(R.id.tv_date);
			}
		}
	}
}
