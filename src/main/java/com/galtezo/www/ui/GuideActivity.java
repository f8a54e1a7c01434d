/*
 * Shows a swipeable row of full-screen guide images, and on the last page offers an enter button
 * that marks the guide as seen and opens MainActivity. The ViewPager adapter builds one ImageView
 * for each entry in PAGES when it is needed and removes it when the pager lets it go. A
 * page-change listener shows or hides the button. The click handler writes the first-launch flag
 * and the current version code before starting MainActivity and finishing.
 */
package com.galtezo.www.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtezo.www.MainActivity;
import com.galtezo.www.R;
import com.galtezo.www.utils.AppUtil;
import com.galtezo.www.utils.SPUtils;

/**
 * 引导页：首次启动或升级后显示，最后一页进入主页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    /**
     * Drawable IDs in display order; the array length sets both the page count and which index
     * counts as the last page.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    private View enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        enter = findViewById(R.id.btn_enter);
        enter.setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a plain
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(GuideActivity.this);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(PAGES[position]);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs only when the selection changes, so until the first swipe the button keeps
                // the visibility the layout gives it; with three pages, index 2 shows it and
                // indexes 0 and 1 hide it.
                enter.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Marks the guide as done: isFirstIn becomes false in the first_pref file, and the running
        // version code is saved as text under versioncode.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        SPUtils.setPrefString(this, "versioncode", String.valueOf(AppUtil.getVersionCode()));
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }
}
