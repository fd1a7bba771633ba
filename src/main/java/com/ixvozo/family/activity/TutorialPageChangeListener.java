/*
 * Keeps the two tutorial indicator dots in step with the pager. Each selected page is logged, and
 * either the first dot (page 0) or the second dot (any later page) is highlighted.
 */
package com.ixvozo.family.activity;

import com.ixvozo.family.R;
import com.ixvozo.safevideos.analytics.Analytics;

// The tutorial pages' selected state change listener
    class TutorialPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        final WelcomeActivity_OLD activity;

        TutorialPageChangeListener(WelcomeActivity_OLD activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            Analytics.trackEvent(activity, "Tutorial", "PageSelected",
                    String.valueOf(position), null);
            // There are only two dots, so any position other than 0 highlights the second one.
            if (position == 0) {
                activity.firstDot.setImageResource(R.drawable.tour_dot_selected);
                activity.secondDot.setImageResource(R.drawable.tour_dot_unselected);
            } else {
                activity.firstDot.setImageResource(R.drawable.tour_dot_unselected);
                activity.secondDot.setImageResource(R.drawable.tour_dot_selected);
            }
        }

        /**
         * The scroll and scroll-state callbacks are required by the interface but have no body, so
         * dragging between pages changes nothing until a page is selected.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
