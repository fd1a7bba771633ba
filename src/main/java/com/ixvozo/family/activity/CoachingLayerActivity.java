package com.ixvozo.family.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvozo.family.R;
import com.ixvozo.family.utils.BaseActivity;

/**
 * Shows the child mode coaching layer; a click anywhere on it closes the screen.
 */
public class CoachingLayerActivity extends BaseActivity
{
	@Override
	public void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View layer = getLayoutInflater().inflate(R.layout.coaching_layer_child_mode, null);
		setContentView( layer );
		layer.setOnClickListener(new CoachingLayerClickListener(this));
	}
}
