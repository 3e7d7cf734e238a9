/*
 * Builds a paged guide from a JSON list passed in the guide_list extra and leaves it through the
 * app's launch intent. initViews marks the guide as shown, sorts the entries by sort in ascending
 * order, and makes one GuideFragment per entry with its page link, flagging only the last one as
 * is_jump. A GuideClickEvent moves the pager one page forward, and the back key leaves through
 * pageJump.
 */
package com.leon.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.leon.base.adapter.ViewPagerAdapter;
import com.leon.base.base.BaseViewActivity;
import com.leon.base.databinding.ActivityGuideBinding;
import com.leon.base.event.GuideClickEvent;
import com.leon.base.fragment.GuideFragment;
import com.leon.base.model.Guide;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseViewActivity<ActivityGuideBinding> {

    private final List<Fragment> fragmentList = new ArrayList<>();

    private ViewPagerAdapter adapter;

    @Override
    protected ActivityGuideBinding getViewBinding(LayoutInflater inflater) {
        return ActivityGuideBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Set before parsing, so the guide counts as shown even when the list is empty or fails to
        // parse.
        SPUtils.getInstance(this).setGuideIsShow(true);

        String guides = getIntent().getStringExtra("guide_list");
        List<Guide> list = GsonUtil.stringToListObject(guides, Guide.class);

        Log.d("guide_new", "list size " + ((list == null) ? 0 : list.size()));
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<Guide>() {
                @Override
                public int compare(Guide guide1, Guide guide2) {
                    // Ascending by sort: entries with 3, 1, 2 become pages in the order 1, 2, 3.
                    return guide1.getSort() - guide2.getSort();
                }
            });

            for (int i = 0; i < list.size(); i++) {
                GuideFragment fragment = new GuideFragment();

                // Only the last page gets is_jump true; with three entries that is index 2.
                boolean jumpReplace = i == list.size() - 1;

                Bundle arguments = new Bundle();
                arguments.putString("url", list.get(i).getBootPageLink());
                arguments.putBoolean("is_jump", jumpReplace);
                fragment.setArguments(arguments);

                fragmentList.add(fragment);

                Log.e("guide_vip", "url " + list.get(i).getBootPageLink());
            }
        }

        // An empty or unparsed list still gets an adapter, just one with no pages.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        Log.e("guide_vip", "fragmentList " + fragmentList.size() + " , view_pager is null " + (binding.viewPager == null));

        binding.viewPager.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guideClickEvent(GuideClickEvent event) {
        // Each click event moves the pager one page forward from the current one.
        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key presses, both down and up, leave the guide the way its last page does and are
        // not passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            pageJump();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Leaves the guide through the app's launcher; the splash finds the guide shown and goes home.
     */
    public void pageJump() {
        Log.d("guide_new", "guide_vip_show " + SPUtils.getInstance(this).getGuideIsShow());
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
