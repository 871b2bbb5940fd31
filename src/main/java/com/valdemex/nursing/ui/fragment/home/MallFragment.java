/*
 * Shows an advert list from ADPresenter in a ListView and opens an advert's url in WebFragment
 * when it is tapped. The list is requested with the argument "2" in initData and again whenever
 * the fragment becomes visible; showActivity stores the data and sets a new adapter each time. A
 * null list or a failure shows a coming-soon toast and leaves the previous list in place.
 */
package com.valdemex.nursing.ui.fragment.home;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.adapter.AdvertAdapter;
import com.valdemex.nursing.model.bean.AdvertBean;
import com.valdemex.nursing.presenter.ADPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.dornemex.base.jump.ActivityJumper;

import java.util.List;

/**
 * 商城
 */
public class MallFragment extends ValdemexBaseFragment<ADPresenter> implements ADPresenter.AdvertView, AdapterView.OnItemClickListener{

    /**
     * 广告列表
     */
    @BindView(R.id.mall_listView)
    ListView mListView;
    /**
     * The same list is given to the adapter, so a clicked position indexes it directly; it stays
     * null until the first non-null result.
     */
    private List<AdvertBean> mData;



    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.mall);
    }

    @Override
    public int getTitleType() {
        return 9;
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    public ADPresenter createPresenter() {
        return new ADPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initData() {
        mvpPresenter.getAdvertList("2");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, replacing the adapter when the result
        // arrives.
        if (!hidden)
            mvpPresenter.getAdvertList("2");
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdvertBean bean = mData.get(position);
        // A tap on an advert without a url does nothing; any other advert opens WebFragment with
        // type 2 and its memo as the title.
        if (bean.getUrl() != null) {
            ActivityJumper.from(getActivity())
                    .setTargetClassWithExtra(WebFragment.class)
                    .withInt("type", 2)
                    .withString("url", bean.getUrl())
                    .withString("title", bean.getMemo())
                    .start();
        }
    }

    @Override
    public void showActivity(List<AdvertBean> data) {
        if (data == null) {
            Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            return;
        }
        mData = data;
        AdvertAdapter adapter = new AdvertAdapter(getActivity(), data);
        mListView.setAdapter(adapter);
    }

    @Override
    public void showFalier() {
        Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
    }
}
