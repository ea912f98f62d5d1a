// Stand-in for AppIntro's SliderPage (com.github.paolorotolo.appintro.model): the title,
// description, image and background colour of one intro slide.
package com.github.paolorotolo.appintro.model;

/**
 * Holds only title, description, image and background colour; AppIntro's SliderPage also carries
 * text colours and typefaces.
 */
public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int bgColor;
    private int imageDrawable;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
