/*
 * Supplies a fragment whose view is the fragment_choose_apps layout; inflating with attachToRoot
 * false leaves adding the view to the container to the fragment framework.
 */
package com.ixvozo.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvozo.family.R;

public class AppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        return inflater.inflate(R.layout.fragment_choose_apps, container, false);
      
    }
      
}
