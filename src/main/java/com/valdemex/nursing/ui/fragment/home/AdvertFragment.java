/*
 * Shows a list of adverts fetched through the presenter and opens a tapped advert's link in a web
 * screen. The list is requested with the argument "1" when data is initialised, and again each
 * time the fragment is shown. Results come back through showActivity, which stores them in mData
 * and builds a new adapter. showFalier and a null list both show the same short toast.
 */
package com.valdemex.nursing.ui.fragment.home;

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

public class AdvertFragment extends ValdemexBaseFragment<ADPresenter> implements ADPresenter.AdvertView, AdapterView.OnItemClickListener {
    @BindView(R.id.advert_listView)
    ListView mListView;

    private List<AdvertBean> mData;

    @Override
    protected void initData() {
        mListView.setOnItemClickListener(this);
        mvpPresenter.getAdvertList("1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is false when the fragment becomes visible again, so the list is reloaded on
        // every return, not only once.
        if (!hidden) {
            mvpPresenter.getAdvertList("1");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mData is set only by showActivity, so taps rely on a list having arrived.
        AdvertBean bean = mData.get(position);
        // A tap on an advert with no url does nothing; otherwise the advert's memo becomes the web
        // screen's title.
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
        // The list is replaced rather than merged, so positions seen by onItemClick match the rows
        // of the new adapter.
        mData = data;
        AdvertAdapter adapter = new AdvertAdapter(getActivity(), data);
        mListView.setAdapter(adapter);
    }

    @Override
    public void showFalier() {
        Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_advert;
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @Override
    public int getTitleType() {
        return 9;
    }

    @Override
    public ADPresenter createPresenter() {
        return new ADPresenter(this);
    }
}
