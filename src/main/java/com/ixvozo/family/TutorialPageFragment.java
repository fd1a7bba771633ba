package com.ixvozo.family;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.shared.AppLog;

/**
 * A Fragment which represents a single page of the tutorial.
 * <p>
 * They consist of a title, 3 lines of body text and an image.
 * <p>
 * The child image is shown on the first page (position 0), the mother image
 * on the others.
 */
public class TutorialPageFragment extends Fragment {

    /**
     * Returns a descriptive view representing a section of the tutorial.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The arguments must hold a "position" that indexes all four string arrays. A missing key
        // reads as 0, which is the first page.
        int position = getArguments().getInt("position");

        Resources res = getResources();
        // The four arrays are indexed in parallel, so each needs one entry per page.
        String[] titles = res.getStringArray(R.array.tutorial_titles);
        String[] body1 = res.getStringArray(R.array.tutorial_body1);
        String[] body2 = res.getStringArray(R.array.tutorial_body2);
        String[] body3 = res.getStringArray(R.array.tutorial_body3);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.tutorial_page, container, false);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        TextView body1Text = (TextView) rootView.findViewById(R.id.body1);
        TextView body2Text = (TextView) rootView.findViewById(R.id.body2);
        TextView body3Text = (TextView) rootView.findViewById(R.id.body3);
        TextView swipeText = (TextView) rootView.findViewById(R.id.swipe);

        // The same fonts are used on every page; titles and body text get different faces.
        Typeface bodyFont = AppLog.getBodyTypeface();
        Typeface titleFont = AppLog.getTitleTypeface();

        ImageView image = (ImageView) rootView.findViewById(R.id.image);

        titleText.setText(titles[position]);
        body1Text.setText(body1[position]);
        body2Text.setText(body2[position]);
        body3Text.setText(body3[position]);

        titleText.setTypeface(titleFont);
        body1Text.setTypeface(bodyFont);
        body2Text.setTypeface(bodyFont);
        body3Text.setTypeface(bodyFont);

        // Only the first page keeps the swipe hint visible.
        if (position == 0) {
            // this is the first page, display child's image
            image.setImageResource(R.drawable.tutorial_child);
        } else {
            // this is not the first page, display mother's image
            image.setImageResource(R.drawable.tutorial_mother);
            // also, the swipe hint has to be hidden
            swipeText.setVisibility(View.GONE);
        }

        return rootView;
    }
}
