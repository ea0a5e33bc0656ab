/*
 * Holds plain strings, relying on ArrayAdapter's default binding into the given text view layout.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class HomeAdapter extends ArrayAdapter<String> {

    public HomeAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

    }

}
