/*
 * Shows the bond amount handed over in the "bond" intent extra as it is. Without that extra the
 * text is set to null, which TextView shows as empty.
 */
package com.lorlaren.ui.user.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

public class BondActivity extends BaseActivity{

    TextView tv_bond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bond_activity);
        setTitle(R.string.bond_1);
        tv_bond= (TextView) findViewById(R.id.tv_bond);
        tv_bond.setText(getIntent().getStringExtra("bond"));
    }
}
