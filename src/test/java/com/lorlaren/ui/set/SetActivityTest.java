/*
 * Checks that the settings screen's two rows each start the web screen, passing in the http_url
 * extra a URL made of ApiConfig's server plus the terms or about path.
 */
package com.lorlaren.ui.set;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SetActivityTest extends AppTestCase {

	@Test
	public void termsAndAboutOpenTheServersPages() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		View terms = set.findViewById(R.id.lt_set_1);
		// The first row is clicked only once it shows as visible, so the test waits for that
		// instead of clicking at once.
		waitFor(() -> terms.getVisibility() == View.VISIBLE);
		terms.performClick();
		WebActivity web = startedActivity(set, WebActivity.class);
		assertEquals(ApiConfig.getServer() + "web/terms", web.getIntent().getStringExtra("http_url"));
		set.findViewById(R.id.lt_set_2).performClick();
		web = startedActivity(set, WebActivity.class);
		assertEquals(ApiConfig.getServer() + "web/about", web.getIntent().getStringExtra("http_url"));
	}
}
