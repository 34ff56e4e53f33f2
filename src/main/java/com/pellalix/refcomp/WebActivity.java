package com.pellalix.refcomp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows a web page: the title comes from the "from" extra and the address from the "url" extra.
 */
public class WebActivity extends Activity implements View.OnClickListener {

	/**
	 * The back arrow at the top left is hidden by default in the shared title bar, so it is shown
	 * here and is the only control that needs a listener.
	 */
	private ImageView iv_top_left;
	private TextView tv_title;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is the caller's "from" extra as given; it is not looked up through
		// LanguageConstants.
		tv_title.setText(getIntent().getStringExtra("from"));
		iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
		iv_top_left.setVisibility(View.VISIBLE);
		iv_top_left.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		// Links open inside this page instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		// The address is used exactly as passed; the page addresses in Constants already start
		// with BASE_ADDRESS.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back arrow registers this listener; it closes the page.
		case R.id.iv_top_left:
			finish();
			break;
		}
	}
}
