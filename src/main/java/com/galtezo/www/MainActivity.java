/*
 * Runs the app's main screen: a one-row grid of five text tabs along the bottom, each tied by
 * index to a fragment that is added once into layout_fragm and after that only shown or hidden.
 * onCreate builds the tab list and the fragment array, swaps in any fragments the fragment manager
 * restored under tags "0" to "4", wires the grid to switchTab and opens tab 0. switchTab keeps the
 * visible fragment and the adapter's highlight in step. onActivityResult forwards results to every
 * fragment that has been added. The list, the fragment array and the adapter are static fields, so
 * all instances share them and each onCreate replaces them.
 */
package com.galtezo.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galtezo.www.enty.MainBottomImage;
import com.galtezo.www.fragment.HighReturnCopyFragment;
import com.galtezo.www.fragment.HomeFragment;
import com.galtezo.www.fragment.MeFragment;
import com.galtezo.www.fragment.ShoppingReturnFragment;
import com.galtezo.www.fragment.newfragment.HighQuanCopyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页：底部标签栏，标签页为预先建好的 Fragment，在 layout_fragm 中显示/隐藏切换
 */
public class MainActivity extends FragmentActivity {

    public static List<MainBottomImage> list = new ArrayList<MainBottomImage>();
    /**
     * Index i here matches tab i in list and the fragment tag "i". Until onCreate replaces it,
     * this array holds five nulls.
     */
    public static Fragment[] objectBottom = new Fragment[5];
    /**
     * Assigned in onCreate before the first switchTab call, which needs it to update the
     * highlight.
     */
    public static BottomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Tabs are added in the same order as the fragments below. Grid position i selects
        // objectBottom[i], so the two must keep the same length and order.
        list = new ArrayList<MainBottomImage>();
        list.add(tab("首页", ""));
        list.add(tab("优惠券", "pub_youhuiquan"));
        list.add(tab("超高返", "pub_chaogaofan"));
        list.add(tab("购物返利", ""));
        list.add(tab("我的", ""));
        objectBottom = new Fragment[]{new HomeFragment(), new HighQuanCopyFragment(), new HighReturnCopyFragment(),
                new ShoppingReturnFragment(), new MeFragment()};
        for (int i = 0; i < objectBottom.length; i++) {
            // When the activity is recreated, the fragment manager brings back the fragments it
            // had added under tags "0".."4". Reusing those instances in place of the fresh ones
            // stops switchTab from adding a second copy of a tab's fragment on top of the restored
            // one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("" + i);
            if (restored != null) {
                objectBottom[i] = restored;
            }
        }
        adapter = new BottomAdapter(this, list);
        GridView grid = (GridView) findViewById(R.id.gv_bottom);
        // One column per tab, so all five tabs sit in a single row.
        grid.setNumColumns(list.size());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTab(position);
            }
        });
        // Opens the first tab. This must come after the adapter is assigned, because switchTab
        // updates its highlight.
        switchTab(0);
    }

    private MainBottomImage tab(String name, String identifier) {
        MainBottomImage item = new MainBottomImage();
        item.setName(name);
        item.setSkipUIIdentifier(identifier);
        item.setFragment(true);
        return item;
    }

    /**
     * Shows the fragment at position and hides every other added fragment in one transaction, then
     * highlights the matching tab. A fragment is added only the first time its tab opens, tagged
     * with its index so onCreate can find it again. For example, opening tab 2 for the first time
     * adds objectBottom[2] with tag "2" and hides already-added tabs such as 0. Position must lie
     * in 0..4 or the array access throws.
     */
    public void switchTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!objectBottom[position].isAdded()) {
            ft.add(R.id.layout_fragm, objectBottom[position], "" + position);
        }
        for (int i = 0; i < objectBottom.length; i++) {
            if (i != position && objectBottom[i].isAdded()) {
                ft.hide(objectBottom[i]);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state; the cost is that this change may not be kept in that saved state.
        ft.show(objectBottom[position]).commitAllowingStateLoss();
        // setTrue rewrites every check entry, so exactly one tab is marked. notifyDataSetChanged
        // then redraws the labels in their new colors.
        adapter.setTrue(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each added fragment, since any of them may have started the
        // request. Fragments not yet added are skipped.
        for (Fragment fragment : objectBottom) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 底部标签栏
     */
    public static class BottomAdapter extends BaseAdapter {
        private final Activity activity;
        private final List<MainBottomImage> list;
        /**
         * Maps position to a checked flag. setTrue fills it, and it is empty before the first
         * call.
         */
        private final Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

        public BottomAdapter(Activity activity, List<MainBottomImage> list) {
            this.activity = activity;
            this.list = list;
        }

        /**
         * Marks position as checked and every other index as unchecked. For example, setTrue(1) on
         * five tabs gives {0:false, 1:true, 2:false, 3:false, 4:false}.
         */
        public void setTrue(int position) {
            for (int i = 0; i < list.size(); i++) {
                isCheckMap.put(i, i == position);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid supplies one, and inflates the tab layout
            // only otherwise.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_main_bottom, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            name.setText(list.get(position).getName());
            // Boolean.TRUE.equals treats a missing map entry as unchecked, so labels draw gray
            // before setTrue has run.
            boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
            name.setTextColor(ContextCompat.getColor(activity, checked ? R.color.red : R.color.gray1));
            return convertView;
        }
    }
}
