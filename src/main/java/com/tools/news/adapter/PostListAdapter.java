/*
 * Binds Post items into two row layouts chosen by post type: type 0 gets a single-image row with
 * an optional video marker, and any other type gets a three-image row. getView first asks
 * getItemViewType for the type. It then inflates the matching layout or recovers its holder from
 * the row tag, and fills that holder from the same list entry. The two holder references are
 * adapter fields overwritten on each call, so each bind reads only the holder it has just set.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.bean.Post;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class PostListAdapter extends BaseAdapter {

	private KJBitmap bitmap;
	/**
	 * Shared by all rows and replaced on each getView call, so they carry no per-row state from
	 * one call to the next.
	 */
	private ViewHolder viewHolder = null;
	private ViewHolderTwo viewHolderTwo = null;
	private List<Post> list;
	private Context mContext;

	private final int TYPE_ONE = 0;

	private final int TYPE_TWO = 1;

	public PostListAdapter(Context con, List<Post> list) {
		mContext = con;
		this.list = list;
		bitmap = new KJBitmap();
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView keeps a separate recycle pool for each type number, so a recycled convertView
		// comes from a row of the same type and the tag casts below match.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A post_type of 0 maps to TYPE_ONE and every other value maps to TYPE_TWO. -1 comes back
		// only when the list is null or empty.
		if (list != null && list.size() > 0) {
			if (list.get(position).getPost_type() == 0) {
				return TYPE_ONE;
			}
			return TYPE_TWO;
		}
		return -1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Post, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The type is computed once and drives all three switches, which keeps inflation, tag
		// recovery and binding on the same layout.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hot_a_list_item_one, null);
				viewHolder.post_img = (ImageView) convertView.findViewById(R.id.imageview_post_pic_small);
				viewHolder.video_play = (ImageView) convertView.findViewById(R.id.imageview_media_player);
				viewHolder.post_title = (TextView) convertView.findViewById(R.id.textview_post_title);
				viewHolder.post_content = (TextView) convertView.findViewById(R.id.textview_post_content);
				viewHolder.post_reply_count = (TextView) convertView.findViewById(R.id.textview_post_reply_count);
				convertView.setTag(viewHolder);
				break;
			case TYPE_TWO:
				viewHolderTwo = new ViewHolderTwo();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hot_a_list_item_two, null);
				viewHolderTwo.post_img = convertView.findViewById(R.id.imageview_post_pic_small_one);
				viewHolderTwo.post_img_two = convertView.findViewById(R.id.imageview_post_pic_small_two);
				viewHolderTwo.post_img_three = convertView.findViewById(R.id.imageview_post_pic_small_three);
				viewHolderTwo.post_title = (TextView) convertView.findViewById(R.id.textview_post_title);
				viewHolderTwo.post_content = (TextView) convertView.findViewById(R.id.textview_post_content);
				viewHolderTwo.post_reply_count = (TextView) convertView.findViewById(R.id.textview_post_reply_count);
				convertView.setTag(viewHolderTwo);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_TWO:
				viewHolderTwo = (ViewHolderTwo) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_ONE:
			// The single image slot shows the first small picture, and the content line shows the
			// post's source.
			bitmap.display(viewHolder.post_img, list.get(position).getPost_img_small1());
			viewHolder.post_title.setText(list.get(position).getPost_title());
			viewHolder.post_content.setText(list.get(position).getPost_from());
			// A praise count of 0 hides the label with INVISIBLE, which keeps its space, but the
			// text is still set; for example, 5 becomes "5跟帖".
			if(list.get(position).getPost_addPraise()==0){
				viewHolder.post_reply_count.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.post_reply_count.setVisibility(View.VISIBLE);
			}
			viewHolder.post_reply_count.setText(list.get(position).getPost_addPraise() + "跟帖");
			// The play marker shows only when the style equals "视频"; a null style hides it.
			if (list.get(position).getPost_style() != null && list.get(position).getPost_style().equals("视频")) {
				viewHolder.video_play.setVisibility(View.VISIBLE);
			} else {
				viewHolder.video_play.setVisibility(View.GONE);
			}
			break;
		case TYPE_TWO:
			// The three slots show the first, second and third small pictures in order. This
			// layout has no video marker.
			bitmap.display(viewHolderTwo.post_img, list.get(position).getPost_img_small1());
			bitmap.display(viewHolderTwo.post_img_two, list.get(position).getPost_img_small2());
			bitmap.display(viewHolderTwo.post_img_three, list.get(position).getPost_img_small3());
			viewHolderTwo.post_title.setText(list.get(position).getPost_title());
			viewHolderTwo.post_content.setText(list.get(position).getPost_from());
			if(list.get(position).getPost_addPraise()==0){
				viewHolderTwo.post_reply_count.setVisibility(View.INVISIBLE);
			} else {
				viewHolderTwo.post_reply_count.setVisibility(View.VISIBLE);
			}
			viewHolderTwo.post_reply_count.setText(list.get(position).getPost_addPraise() + "跟帖");
			break;
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView post_img;
		ImageView video_play;
		TextView post_title;
		TextView post_content;
		TextView post_reply_count;
	}

	private static class ViewHolderTwo {
		/**
		 * The image slots are kept as plain View and are used only as targets for bitmap.display.
		 */
		View post_img;
		View post_img_two;
		View post_img_three;
		TextView post_title;
		TextView post_content;
		TextView post_reply_count;
	}
}
