/*
 * Supplies the tutorial pager with exactly two pages, each a new TutorialPageFragment that learns
 * its position from its arguments bundle.
 */
package com.ixvozo.family.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixvozo.family.TutorialPageFragment;

// The tutorial pages' factory (creating the tutorial screen instances)
    public class TutorialPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        final WelcomeActivity_OLD activity;

        public TutorialPagerAdapter(WelcomeActivity_OLD activity, android.support.v4.app.FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // The position goes in through setArguments rather than a constructor, so the fragment
            // can read it back after the system recreates it.
            args.putInt("position", position);

            Fragment fragment = new TutorialPageFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count of 2 matches the two indicator dots that the page-change listener updates.
            return 2;
        }
    };
