package com.lorririx.hpwedding;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the food counters' map full size.
 */
public class MenuCounterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_counter);
    }
}
