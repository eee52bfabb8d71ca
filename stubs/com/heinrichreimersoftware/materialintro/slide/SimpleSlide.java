// Stand-in for material-intro's simple slide (material-intro is not served by any registry):
// holds a slide's title, description, image and colours for IntroActivity to show.
package com.heinrichreimersoftware.materialintro.slide;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class SimpleSlide {
    private final CharSequence title;
    private final CharSequence description;
    private final int image;
    private final int background;
    private final int backgroundDark;
    private final boolean scrollable;

    private SimpleSlide(Builder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        scrollable = builder.scrollable;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    /**
     * Drawable resource of the image, or 0 for none.
     */
    public int getImage() {
        return image;
    }

    /**
     * Colour resource of the page background, or 0 for none.
     */
    public int getBackground() {
        return background;
    }

    /**
     * Colour resource of the done button's background, or 0 for none.
     */
    public int getBackgroundDark() {
        return backgroundDark;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public static class Builder {
        private CharSequence title = null;
        private CharSequence description = null;
        private int image = 0;
        private int background = 0;
        private int backgroundDark = 0;
        private boolean scrollable = false;

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder description(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder image(@DrawableRes int image) {
            this.image = image;
            return this;
        }

        public Builder background(@ColorRes int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(@ColorRes int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
