// Stand-in for material-intro's intro activity (material-intro is not served by any registry):
// shows a slide built in code with a DONE button; done gives RESULT_OK, back RESULT_CANCELED.
package com.heinrichreimersoftware.materialintro.app;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

public class IntroActivity extends AppCompatActivity {
    private Button doneButton = null;

    /**
     * Shows the slide as the whole screen, with a DONE button under it. A later call replaces the
     * slide shown.
     */
    public void addSlide(SimpleSlide slide) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        // Image, title and description stacked and centred. Text is white, for the dark
        // backgrounds the slides use.
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        image.setImageResource(slide.getImage());
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(this);
        title.setText(slide.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView description = new TextView(this);
        description.setText(slide.getDescription());
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setGravity(Gravity.CENTER);
        content.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A scrollable slide wraps the content in a ScrollView.
        View page = content;
        if (slide.isScrollable()) {
            ScrollView scroll = new ScrollView(this);
            scroll.addView(content);
            page = scroll;
        }

        doneButton = new Button(this);
        doneButton.setText("DONE");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // The page fills the screen above the done button, which sits at the bottom end.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        buttonParams.setMargins(padding, padding, padding, padding);
        root.addView(doneButton, buttonParams);

        if (slide.getBackground() != 0) {
            root.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        }
        if (slide.getBackgroundDark() != 0) {
            doneButton.setBackgroundColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
            doneButton.setTextColor(Color.WHITE);
        }

        // Each call replaces the whole screen, so only the last slide shows, whereas the library
        // pages through every slide added.
        setContentView(root);
    }

    /**
     * Returns the DONE button of the slide shown, or null before addSlide.
     */
    public View getDoneButton() {
        return doneButton;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
