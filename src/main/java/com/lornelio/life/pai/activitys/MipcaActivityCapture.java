/*
 * Scans a code from the camera preview and returns its text to the caller. The camera is opened in
 * onResume and released in onPause and onDestroy. Preview starts only when both a camera and a
 * surface exist, so startPreview is called by whichever of onResume or surfaceCreated happens
 * second. Every preview frame is decoded with ZXing. The first success releases the camera, sets
 * RESULT_OK with the "result" extra and finishes.
 */
package com.lornelio.life.pai.activitys;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lornelio.life.pai.R;

/**
 * 扫描二维码：结果以 "result" 返回
 */
public class MipcaActivityCapture extends Activity {
	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Tells onResume whether it can start the preview at once or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * One reader is reused for every frame and reset after each attempt so that state from the
	 * last frame is not carried over.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_tv)).setText(R.string.la_scan);
		findViewById(R.id.title_right_btn).setVisibility(View.GONE);
		mHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				hasSurface = true;
				startPreview();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				hasSurface = false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() throws when no back camera is available or it is in use; the activity
			// then finishes without a result.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			// 相机不可用
			e.printStackTrace();
			finish();
			return;
		}
		// 每一帧预览画面都尝试解码
		mCamera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				decode(data, camera);
			}
		});
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		// Covers surfaceCreated firing before onResume has opened the camera, or after the open
		// failed.
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 解码一帧 NV21 画面，成功即返回结果 */
	private void decode(byte[] data, Camera camera) {
		if (data == null || mCamera == null) {
			return;
		}
		// The luminance source covers the whole frame: offset 0,0, the full preview width and
		// height, and no horizontal flip.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return;// 这一帧没有二维码
		} finally {
			// Runs on both the success path and the early return for a frame with no code.
			mReader.reset();
		}
		// Released before finishing so that no more frames arrive and decode cannot deliver a
		// second result.
		releaseCamera();
		setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
		finish();
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			// The callback is cleared first so that decode stops before the preview does. Nulling
			// the field makes the repeated calls from onPause and onDestroy do nothing.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
