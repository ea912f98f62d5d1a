// Stand-in for CarouselView's ImageClickListener (com.synnapps.carouselview): told which page was
// tapped.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
