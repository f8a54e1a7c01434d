/*
 * Binds the pinned second-level category strip. Each cell shows a category image and name, is one
 * fifth of the screen width wide, and gets red text when its isCheckMap entry is true. Unlike the
 * header strip, configCheckMap applies one value to every position with no default selection.
 * Nothing is highlighted until a caller sets an entry to true and refreshes. Taps go to the static
 * OnItemClickListener with the adapter position.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.HighReturnGrid;
import com.galtezo.www.utils.ImageUtils;
import com.galtezo.www.utils.ScreenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超高返：悬停的二级分类条
 */
public class ClassifyHightTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so a listener set on any instance serves the rows of every instance.
     */
    private static OnItemClickListener mOnItemClickListener;
    private Activity activity;
    private List<HighReturnGrid> list;
    public Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public ClassifyHightTwoAdapter(Activity activity, List<HighReturnGrid> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
    }

    /**
     * Writes the same value for positions 0 to size-1, so configCheckMap(false) clears every
     * highlight and configCheckMap(true) highlights every cell.
     */
    public void configCheckMap(boolean bln){
        for(int i = 0;i < list.size();i++){
            isCheckMap.put(i, bln);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_classify2, parent, false);
        RecyclerView.ViewHolder vh = new MyHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {
            ((MyHolder) holder).title.setText(list.get(position).getCatename());
             // Loads this row's image through ImageUtils. The name comes from getCatename, not
             // from getCategory_name as in the header strip.
             ImageUtils.setImage(activity,list.get(position).getImg(), ((MyHolder) holder).img);

            // Both branches set 11sp text, so only the colour tells the selected cell apart.
            if(isCheckMap.get(position)){
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity,R.color.red));
                ((MyHolder) holder).title.setTextSize(11);
            }else{
                ((MyHolder) holder).title.setTextColor(ContextCompat.getColor(activity,R.color.black));
                ((MyHolder) holder).title.setTextSize(11);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static, so the constructor can read the outer activity to measure the screen.
     */
    public  class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        LinearLayout ly;
        ImageView img;
        public MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            ly = (LinearLayout) view.findViewById(R.id.ly);
            img = (ImageView) view.findViewById(R.id.img);

            // 每个分类项占屏幕宽度的五分之一
            ViewGroup.LayoutParams lp=  ly.getLayoutParams();
            // Uses integer division: on a 1080 px wide screen each cell is 216 px wide, so five
            // cells fill the width and any further cells scroll sideways.
            lp.width= ScreenUtil.getScreenWidth(activity)/5;
            lp.height=ViewGroup.LayoutParams.MATCH_PARENT;

            ly. setLayoutParams(lp);

            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * 设置Item的监听事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 点击每一项时回调
         *
         * @param view     点击的item视图
         * @param position 点击的item的位置
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
