/*
 * Builds a screen by inflating the city choice layout when it is created, then sets its title from
 * a string resource.
 */
package com.lorlaren.ui.address;

import android.os.Bundle;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

public class CityChoiceActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choice_activity);

		setTitle(R.string.city_0);
	}

	private void getPlaceList()
	{
	}

}
