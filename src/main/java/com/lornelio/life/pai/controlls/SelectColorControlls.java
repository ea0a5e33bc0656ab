/*
 * Records a choice from the color grid for SelectColorActivity. Clicking an item stores the
 * adapter item, its position and a flag that a choice was made, then closes the screen with a back
 * press. These public fields are the only output.
 */
package com.lornelio.life.pai.controlls;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.life.pai.activitys.SelectColorActivity;

public class SelectColorControlls {

    public int count;
    public Object obj;
    /**
     * Starts false, so leaving through getBack keeps obj null and count 0 unless a grid click set
     * them earlier.
     */
    public boolean isDefaultLog = false;
    public SelectColorActivity mActivity;

    public SelectColorControlls(SelectColorActivity mActivity) {
        super();
        this.mActivity = mActivity;
    }

    public View.OnClickListener getBack() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        };
    }



    /**
     * 设置grdiView
     */
    public AdapterView.OnItemClickListener setGridView() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                obj = parent.getAdapter().getItem(position);
                count = position;
                isDefaultLog=true;
                mActivity.onBackPressed();
            }
        };
    }

}
