package com.ixvozo.family.activity;

import android.app.Activity;
import android.os.Bundle;

public class FakeHome extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
    }
}
