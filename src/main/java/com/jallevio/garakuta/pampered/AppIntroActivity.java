/*
 * Shows an intro screen with one slide, whose title, text, image and blue background colours all
 * come from app resources.
 */
package com.jallevio.garakuta.pampered;

import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.app.IntroActivity;
import com.heinrichreimersoftware.materialintro.app.OnNavigationBlockedListener;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class AppIntroActivity extends IntroActivity implements OnNavigationBlockedListener  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // scrollable(true) lets a long description scroll inside the slide instead of being cut
        // off.
        addSlide(new SimpleSlide.Builder()
                .title(getString(R.string.intro_about_title))
                .description(getString(R.string.intro_about_explain))
                .image(R.drawable.splash)
                .background(R.color.material_blue_800)
                .backgroundDark(R.color.material_blue_400)
                .scrollable(true)
                .build());
    }

    @Override
    public void onNavigationBlocked(int position, int direction) {

    }
}
