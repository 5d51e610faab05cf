/*
 * Pay-password keypad. The ten digit keys and delete share one click handler. It edits password,
 * redraws the six dot cells, and once six digits are held it returns them and finishes.
 */
package com.lorlaren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/**
 * Asks for the six-digit pay password of a balance payment. Shows the "content" (what is paid)
 * and "money" extras; the sixth digit returns RESULT_OK with the digits under "password". Back
 * returns RESULT_CANCELED.
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The keys are ordered so that a key's index is its digit, from k_0 at 0 up to k_9 at 9.
     */
    private static final int[] KEYS = {R.id.k_0, R.id.k_1, R.id.k_2, R.id.k_3, R.id.k_4,
            R.id.k_5, R.id.k_6, R.id.k_7, R.id.k_8, R.id.k_9};

    private TextView[] tv_digits;

    /**
     * Holds the digits entered so far, never more than six.
     */
    private StringBuilder password = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        setTitle(R.string.pay_31);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("money"));
        tv_digits = new TextView[]{(TextView) findViewById(R.id.tv_0), (TextView) findViewById(R.id.tv_1),
                (TextView) findViewById(R.id.tv_2), (TextView) findViewById(R.id.tv_3),
                (TextView) findViewById(R.id.tv_4), (TextView) findViewById(R.id.tv_5)};
        for (int key : KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.k_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.k_delete) {
            // Delete on an empty entry does nothing, but the dots are still redrawn below.
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else {
            for (int i = 0; i < KEYS.length; i++) {
                // The matching index i is appended as the digit. A key pressed while six digits
                // are held adds nothing.
                if (KEYS[i] == v.getId() && password.length() < 6) {
                    password.append(i);
                }
            }
        }
        // Each entered digit shows as a dot.
        for (int i = 0; i < tv_digits.length; i++) {
            tv_digits[i].setText(i < password.length() ? "●" : "");
        }
        // Reached on the sixth digit. The result is set before finish so that the caller receives
        // the digits.
        if (password.length() == 6) {
            Intent intent = new Intent();
            intent.putExtra("password", password.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
