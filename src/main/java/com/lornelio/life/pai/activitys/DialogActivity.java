/*
 * Shows a dialog-styled screen whose title and message come from the intent. The OK button appears
 * only when the "display" extra is true. Tapping OK runs the callback ResponseDialog currently
 * holds, if there is one, and closes the screen. Cancel always closes without running it.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.utils.ResponseDialog;

public class DialogActivity extends Activity {
	private TextView title,content;
	private Button ok,cancel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; the platform rejects feature requests made after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		boolean displayOk = getIntent().getBooleanExtra("display", false);
		title = (TextView) findViewById(R.id.dialogTitle);
		title.setText(getIntent().getStringExtra("title"));
		content = (TextView) findViewById(R.id.dialogContent);
		content.setText(getIntent().getStringExtra("content"));
		ok = (Button) findViewById(R.id.dialogOk);
		if (displayOk) {
			ok.setVisibility(View.VISIBLE);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ResponseDialog.getCallBack() != null) {
						ResponseDialog.getCallBack().callBack();
					}
					finish();
				}
			});
		} else {
			ok.setVisibility(View.GONE);
		}
		cancel = (Button) findViewById(R.id.dialogCancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
