/*
 * Scanner screen: onCreate loads the scan layout and makes this activity the scanner's delegate,
 * every onStart starts the camera and spotting, every onStop stops the camera, and each decoded
 * text is passed on through onScanned to the subclass's Scanning.
 */
package com.lorlaren.code;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

import qrscan.ScannerView;

/**
 * 扫码: the camera looks for a code while the screen is visible; each code found is passed to
 * Scanning. Looking stops after a code until the screen comes back to the front.
 */
public abstract class QRCodeActivity extends BaseActivity implements ScannerView.Delegate {

	private ScannerView mScannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
		mScannerView = (ScannerView) findViewById(R.id.zxingview);
		mScannerView.setDelegate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each return to the front, so scanning starts again after onStop without a new
		// onCreate.
		mScannerView.startCamera();
		mScannerView.startSpot();
	}

	@Override
	protected void onStop() {
		mScannerView.stopCamera();
		super.onStop();
	}

	@Override
	public void onScanned(String text) {
		Scanning(text);
	}

	/** @param code the text of the scanned code */
	protected abstract void Scanning(String code);
}
