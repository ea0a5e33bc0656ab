/*
 * Shows a before, middle and after picture plus an HTML description for a case received in the
 * intent extra "brush", with back navigation handled by a BoardDetailController. Each picture URL
 * is the server string resource followed by the picture's relative phone path.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.BoardResponseBean;
import com.lornelio.life.pai.controlls.BoardDetailController;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BoardDetailActivity extends Activity {

    private ImageView mBeforeIv, mMiddleIv, mAfterIv;
    private BoardDetailController mController;
    private BoardResponseBean.HappinessCaseList mCaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarddetail);
        initViews();
    }

    private void initViews() {
        mCaseInfo = getIntent().getParcelableExtra("brush");
        // Without the extra, only an error toast appears and the screen stays open with nothing
        // loaded.
        if (mCaseInfo == null) {
            ToastUtils.ShowToastMessage(R.string.error, this);
        } else {
            mController = new BoardDetailController(this);
            findViewById(R.id.title_left_btn).setOnClickListener(mController.getBack());
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.board);
            findViewById(R.id.title_right_btn).setVisibility(View.GONE);
            mBeforeIv = (ImageView) findViewById(R.id.before_iv);
            mMiddleIv = (ImageView) findViewById(R.id.middle_iv);
            mAfterIv = (ImageView) findViewById(R.id.after_iv);
            // Indexes 0, 1 and 2 map to before, middle and after, so the case's picture list needs
            // at least three entries.
            ImageLoader.getInstance().displayImage(getString(Config.getServer()) + mCaseInfo.getCasePicList().get(0).getPhonePicUrl(), mBeforeIv);
            ImageLoader.getInstance().displayImage(getString(Config.getServer()) + mCaseInfo.getCasePicList().get(1).getPhonePicUrl(), mMiddleIv);
            ImageLoader.getInstance().displayImage(getString(Config.getServer()) + mCaseInfo.getCasePicList().get(2).getPhonePicUrl(), mAfterIv);
            ((TextView) findViewById(R.id.content_tv)).setText(Html.fromHtml(mCaseInfo.getDescription()));
        }
    }
}
