/*
 * Picks a title and a page for the inherited web view from the integer type in its arguments, and
 * forwards resume and pause to that web view. Types 0, 1 and 3 load pages bundled in the app's
 * assets, and type 2 takes both URL and title from the arguments. Types 4 and 5 load fixed remote
 * pages with fixed titles, and types 6 and 7 load fixed remote pages with a title taken from the
 * arguments.
 */
package com.valdemex.nursing.ui.fragment.other;

import android.graphics.Typeface;
import android.os.Bundle;

import com.valdemex.nursing.R;
import com.dornemex.base.fragment.BaseWebFragment;

public class WebFragment extends BaseWebFragment {

    /**
     * Left empty, so calls to it do not replace the title set in initData.
     */
    @Override
    public void updateTitle(String title) {
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_web;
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
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded; an unknown type sets no title and loads nothing.
        if (bundle == null) return;
        int type = bundle.getInt("type", 0);
        String url = null;
        int position;
        if (type == 0) {
            position = bundle.getInt("position", 0);
            // Position 0, 1 or 2 picks one of three asset pages; any other position leaves url
            // null.
            if (position == 0) {
                tvTitle.setText(getString(R.string.cavity_health_care_for_children));
                url = "file:///android_asset/teeth_baike/baike01.html";
            } else if (position == 1) {
                tvTitle.setText(getString(R.string.oral_health_care_for_elderly));
                url = "file:///android_asset/teeth_baike/baike02.html";
            } else if (position == 2) {
                tvTitle.setText(getString(R.string.oral_health_care_for_pregnant_women));
                url = "file:///android_asset/teeth_baike/baike03.html";
            }
            loadPage(url);
        } else if (type == 1) {
            tvTitle.setText(getString(R.string.about_us));
            loadPage("file:///android_asset/about_us/about_us.html");
        } else if (type == 2) {
            url = bundle.getString("url");
            String title = bundle.getString("title");
            tvTitle.setText(title);
            loadPage(url);
        } else if (type == 3) {
            tvTitle.setText(getString(R.string.use_method));
            loadPage("file:///android_asset/use_help/speak.html");
        } else if (type == 4) {
            tvTitle.setText(getString(R.string.user_agreement_title));
            loadPage("http://5g.oralcare.example/iframe/sucaishow.aspx?nds=13");
        } else if (type == 5) {
            tvTitle.setText(getString(R.string.privacy_policy_title));
            loadPage("https://pan.baidu.com/doc/share/example-share-id");
        } else if (type == 6) {
            String title = bundle.getString("title");
            tvTitle.setText(title);
            loadPage("https://uniapi.oralcare.example/share/rectifierDoc/rectifierDoc/instructions.html\n");
        } else if (type == 7) {
            String title = bundle.getString("title");
            tvTitle.setText(title);
            loadPage("https://uniapi.oralcare.example/share/rectifierDoc/rectifierDoc/q&a.html");
        }
    }

    private void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check allows for a web view that has not been set up.
        if (null != this.webView) {
            this.webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != this.webView) {
            // Pausing the web view stops its extra processing, such as scripts, while the fragment
            // is not shown.
            this.webView.onPause();
        }
    }
}
