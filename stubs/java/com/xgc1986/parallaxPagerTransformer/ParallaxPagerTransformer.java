// Stand-in for the ParallaxPagerTransformer library, which no registry serves: while a page
// scrolls, its view with the given id moves at half the page's offset.
package com.xgc1986.parallaxPagerTransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private final int viewId;

    public ParallaxPagerTransformer(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void transformPage(View page, float position) {
        View parallaxView = page.findViewById(viewId);
        if (parallaxView != null && position > -1 && position < 1) {
            parallaxView.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
