/*
 * Shows one crowdfunded gift from string extras: the title, the target count "number", the image
 * URL "giftIv" and the current count "pNumber". The image is loaded at a 100dp square and shown
 * rounded. The two counts decide the rest of the screen. When they are equal, the progress bar is
 * hidden, the status text and colors switch and the tip appears. Otherwise the progress bar is
 * sized to the filled fraction.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.utils.ImageUtils;
import com.lornelio.life.pai.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class GiftItemActivity extends Activity {

    private ImageView giftIv;
    private ImageView giftProgressIv;
    private TextView giftNameTv;
    private TextView giftCountTv;
    private TextView giftPercentTv;
    private TextView giftTv;
    private TextView giftTipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_item);
        initView();
        // initView has to run first, because initData writes into the views it looks up.
        initData();
    }

    private void initView() {
        giftIv = (ImageView) findViewById(R.id.gift_pic_iv);
        giftProgressIv = (ImageView) findViewById(R.id.gift_progress_iv);
        giftNameTv = (TextView) findViewById(R.id.gift_name_tv);
        giftCountTv = (TextView) findViewById(R.id.gift_count_tv);
        giftPercentTv = (TextView) findViewById(R.id.gift_percent_tv);
        giftTv = (TextView) findViewById(R.id.gift_tv);
        giftTipTv = (TextView) findViewById(R.id.gift_tip_tv);
    }

    private void initData() {
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // All four extras are read as strings; a missing count makes Float.parseFloat throw
        // further down.
        Bundle bundle = getIntent().getExtras();
        String titleStr = bundle.getString("title");
        String numberStr = bundle.getString("number");
        String giftIvStr = bundle.getString("giftIv");
        String pNumber = bundle.getString("pNumber");

        // Asks for the bitmap decoded for a 100dp by 100dp target; only a successful load touches
        // giftIv, so a failure or cancel leaves the layout's own image.
        ImageLoader.getInstance().loadImage(giftIvStr,new ImageSize(Utils.dipToPxInt(GiftItemActivity.this,100)
                , Utils.dipToPxInt(GiftItemActivity.this,100)),new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Turned into a round bitmap before it is shown.
                if (bitmap != null)
                    giftIv.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // 目标份数可能是带小数的写法（如 "2.0"），按数值比较是否筹满
        boolean success = Float.parseFloat(pNumber) == Float.parseFloat(numberStr);
        if (success){
            giftProgressIv.setVisibility(View.GONE);
        }else{
            // The width is the filled fraction times the track: the value of
            // Utils.getGoalWidth(100, this) minus 32dp. For example, pNumber "3" and number "10"
            // give 0.3; with a 984px track the bar becomes (int) 295.2 = 295px.
            giftProgressIv.getLayoutParams().width = (int)(Float.parseFloat(pNumber) / Float.parseFloat(numberStr)
                    * (Utils.getGoalWidth(100,GiftItemActivity.this) - Utils.dipToPxInt(GiftItemActivity.this,32)));
        }
        giftNameTv.setText(titleStr);
        giftCountTv.setText(String.format(getString(R.string.gift_count),pNumber));
        // The target is printed as an int, so "10.0" shows as 10, which gives "3/10" in the
        // example above.
        giftPercentTv.setText(pNumber + "/" + (int)Float.parseFloat(numberStr));
        if (success){
            giftTv.setText(R.string.gift_success);
            giftTv.setTextColor(getResources().getColor(R.color.white));
            giftPercentTv.setTextColor(getResources().getColor(R.color.white));
        }else{
            giftTv.setText(R.string.gift_not_success);
            giftTv.setTextColor(getResources().getColor(R.color.segment_text));
            giftPercentTv.setTextColor(getResources().getColor(R.color.segment_text));
        }
        // The tip is shown only once the gift is complete.
        giftTipTv.setVisibility(success ? View.VISIBLE : View.GONE);
    }


}
