/*
 * A RecyclerView adapter for a ranking list shows one row per Hero in list order, plus an optional
 * trailing load-more footer. getItemViewType marks the last position as the footer when
 * mShowFooter is set, and onBindViewHolder fills only item rows. The first three rows show a logo
 * image in place of the rank number, and every row shows the nickname, the commission sum and a
 * head image.
 */
package com.galtezo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtezo.www.R;
import com.galtezo.www.enty.Hero;
import com.galtezo.www.network.MQuery;
import com.galtezo.www.utils.ImageUtils;

import java.util.List;

public class HeroAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Activity activity;
	private List<Hero> list;
	private MQuery mq;
	private boolean mShowFooter = true;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private int lastpostion;
	/**
	 * The list is kept by reference, so the caller's later changes appear after a notify call.
	 */
	public HeroAdapter(Activity activity, List<Hero> list) {
		super();
		this.activity = activity;
		this.list = list;
	}
	private View v;
	@Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	ViewHolder holder = null;        
        if(viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent,false);
            holder=new MyHolder(v);
        }else {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            v1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(v1);
        }
        
        return holder;
    }

	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            mq =new MQuery(activity);
            Hero tbOrder = list.get(position);
            // Positions 0, 1 and 2 get the logo, with the same placeholder used while loading and
            // on error. Every later row shows getNum as text instead. Both visibilities are set on
            // each bind because holders are recycled.
            if (position <= 2) {
                ImageUtils.loadImageViewLoding(activity, tbOrder.getLogo(), ((MyHolder) holder).rank_logo, R.drawable.bg_error_image, R.drawable.bg_error_image);
                ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                ((MyHolder) holder).rank_num.setText(tbOrder.getNum());
            }

            ((MyHolder) holder).rank_name.setText(tbOrder.getNickname());
            ((MyHolder) holder).rank_price.setText(tbOrder.getCommission_sum() + "元");
            ImageUtils.loadImageViewLoding(activity, tbOrder.getHead_img(), ((MyHolder) holder).rank_head, R.drawable.bg_error_image, R.drawable.bg_error_image);


        }
	}
	
	

	@Override
	public int getItemCount() {
		int begin=0;
        if (mShowFooter){
            begin++;
        }
        if(list != null){
            begin = begin + list.size();
        }
        
        return begin;
	}

    public class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View view){
            super(view);
        }
    }


	/**
	 * Only flips the flag; the caller must notify the adapter for the footer row to appear or
	 * disappear.
	 */
	public void isShowFooter(boolean isShow){
		mShowFooter = isShow;
	}
	public boolean isShowFooter() {
        return mShowFooter;
    }
	
	
	
    public class MyHolder extends ViewHolder {
        private TextView rank_num;
        private ImageView rank_head;
        private TextView rank_name;
        private ImageView rank_logo;
        private TextView rank_price;
        private LinearLayout ly;

        public MyHolder(View itemView) {
        	super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            rank_num = ((TextView) itemView.findViewById(R.id.rank_num));
            rank_logo = ((ImageView) itemView.findViewById(R.id.rank_logo));
            rank_head = ((ImageView) itemView.findViewById(R.id.rank_head));
            rank_name = ((TextView) itemView.findViewById(R.id.rank_name));
            rank_price = ((TextView) itemView.findViewById(R.id.rank_price));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer on, the last position is the footer; an empty list gives a count of 1,
        // making position 0 the footer.
        if (mShowFooter && (position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

 

}
