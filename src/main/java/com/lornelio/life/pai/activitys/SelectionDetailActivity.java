/*
 * Shows one weekly selection passed as the "detail" Parcelable: its title, its creation time, its
 * HTML content and a picture. The content is loaded into a WebView with a null base URL. The
 * picture is fetched with Universal Image Loader from the server string resource joined with the
 * item's picture path. A missing extra shows an error toast and closes the screen.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.SelectionListResponseBean;
import com.lornelio.life.pai.controlls.SelectionDetailController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectionDetailActivity extends Activity {
    private SelectionDetailController mController;
    private SelectionListResponseBean.SelectionData selectionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_detail);
        initViews();
    }

    private void initViews() {
        selectionData = getIntent().getParcelableExtra("detail");
        // The early return keeps the view code below from reading a null selectionData.
        if (selectionData == null) {
            ToastUtils.ShowToastMessage(R.string.error, SelectionDetailActivity.this);
            finish();
            return;
        }
        mController = new SelectionDetailController(this);

        findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.selection_weekly));
        // The creation time is set as the hint of the next view, not its text, so it appears in
        // hint styling while the view has no text.
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.selection_name_tv)).setText(selectionData.getTitle());
        ((TextView) findViewById(R.id.selection_date_tv)).setHint(selectionData.getCreateTime());
        ((WebView) findViewById(R.id.selection_content_tv)).loadDataWithBaseURL(null, selectionData.getContent(), "text/html", "utf-8", null);
        // Config.getServer() is passed to getString, so it is a string resource id. The picture
        // path is appended to that string with no separator added.
        ImageLoader.getInstance().displayImage(getString(Config.getServer())+selectionData.getPhonePicUrl(), (ImageView) findViewById(R.id.selection_iv));
    }
}
