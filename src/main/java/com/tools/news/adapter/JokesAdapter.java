/*
 * Binds a list of Jokes into XListView rows, inflating each row once and reusing it through a
 * Holder kept in the row's tag. getView fills in the text, shows a thumbnail block for type "1"
 * jokes and marks gif images. It also wires three click handlers: one opens a gif or picture
 * viewer chosen by file extension, one shares on a background thread, and one gives a single
 * praise. The praise handler updates the button on screen and posts to the server through GetData.
 * The positions praised so far live in mSelect, which decides the praise icon each rebound row
 * shows.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.activities.GifPlayActivity;
import com.tools.news.activities.PicPlayActivity;
import com.tools.news.bean.Jokes;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.ThreadWithProgressDialog;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class JokesAdapter extends BaseAdapter {
	private int visiblePosition;
	/**
	 * Adapter positions praised since this adapter was created, stored as boxed Integers. A click
	 * checks it to refuse a second praise, and every bind checks it to pick the pressed or plain
	 * icon.
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();
	public Context context;
	public List<Jokes> listInfo;
	private KJBitmap bitmap;
	private XListView listview;
	private Button shoucang;
	private ThreadWithProgressDialog dialog;
	private GetData getData;

	public JokesAdapter(Context context, List<Jokes> listInfo, XListView listview) {
		super();
		this.context = context;
		this.listInfo = listInfo;
		this.listview = listview;
		bitmap = new KJBitmap();
		dialog = new ThreadWithProgressDialog();
		getData = new GetData(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return listInfo != null ? listInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Holder holder;
		// Only a newly inflated row looks up its child views. A recycled row reuses the Holder
		// from its tag, so each bind below must reset whatever a previous joke left on it.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.jokes_list_item, null);
			holder.jokes_tv_time = (TextView) convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_content = (TextView) convertView.findViewById(R.id.jokes_tv_content);
			holder.jokes_tv_name = (TextView) convertView.findViewById(R.id.jokes_tv_name);
			holder.jokes_ll_dianzan = (FrameLayout) convertView.findViewById(R.id.jokes_ll_dianzan);
			holder.jokes_iv_image = (ImageView) convertView.findViewById(R.id.jokes_iv_image);
			holder.jokes_tv_one = (TextView) convertView.findViewById(R.id.jokes_tv_one);
			holder.jokes_tv_time = (TextView) convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_dianzhan = (TextView) convertView.findViewById(R.id.jokes_tv_dianzhan);
			holder.jokes_iv_fenxiang = (Button) convertView.findViewById(R.id.jokes_iv_fenxiang);
			holder.jokes_iv_shoucang = (Button) convertView.findViewById(R.id.jokes_iv_shoucang);
			holder.jokes_gif_image_th = (ImageView) convertView.findViewById(R.id.jokes_gif_image_th);
			holder.jokes_gifsign_aaimage = (ImageView) convertView.findViewById(R.id.jokes_gifsign_aaimage);
			holder.jokes_gifsign_layout = (LinearLayout) convertView.findViewById(R.id.jokes_gifsign_layout);
			holder.jokes_gif_image_biglayout = (RelativeLayout) convertView.findViewById(R.id.jokes_gif_image_biglayout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Jokes joke = listInfo.get(position);
		// Only a type of exactly "1" shows the thumbnail block, and the thumbnail loads only when
		// its URL is non-empty.
		if ("1".equals(joke.getType())) {
			holder.jokes_gif_image_biglayout.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(joke.getThmurl())){
				bitmap.display(holder.jokes_gif_image_th, joke.getThmurl());
			}
		} else {
			holder.jokes_gif_image_biglayout.setVisibility(View.GONE);
		}
		
		if(joke.getImgurl()!=null){
			// The file ending picks the marker: ".gif" shows it, while ".jpg" or ".png" hides it
			// with INVISIBLE, which keeps its space in the layout.
			if(joke.getImgurl().endsWith(".gif")){
				holder.jokes_gifsign_aaimage.setVisibility(View.VISIBLE);
			}else if(joke.getImgurl().endsWith(".jpg")||joke.getImgurl().endsWith(".png")){
				holder.jokes_gifsign_aaimage.setVisibility(View.INVISIBLE);
			}
			
		}
		
		holder.jokes_gifsign_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same ending test picks the viewer activity, which receives the URL as the
				// "imgurl" extra. A null URL or any other ending does nothing on click.
				if(joke.getImgurl()!=null){
					if(joke.getImgurl().endsWith(".gif")){
						Intent intent = new Intent(context,GifPlayActivity.class);
						intent.putExtra("imgurl", joke.getImgurl());
						context.startActivity(intent);
					}else if(joke.getImgurl().endsWith(".jpg")||joke.getImgurl().endsWith(".png")){
						Intent intent = new Intent(context,PicPlayActivity.class);
						intent.putExtra("imgurl", joke.getImgurl());
						context.startActivity(intent);
					}
				}
			}
		});
		holder.jokes_iv_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// shareHtml runs on a new thread, so the toast appears at once. The share page URL
				// is built from the joke id; for example, id 42 gives ".../Index/joke/id/42.html".
				ToastShow.longMessage(context,"正在加载，请稍后");
				new Thread(new Runnable() {

					@Override
					public void run() {
						String url = "http://share.example/index.php/Index/joke/id/" + joke.getId() + ".html";
						AppUtil.shareHtml(context, url, joke.getText(), "", "http://images.example/imgv/MakeComplaints.png");
					}
				}).start();
			}
		});
		holder.jokes_iv_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured per bind, so a praise is remembered by row position rather
				// than by joke id.
				if(mSelect.contains(position)){
					ToastShow.shortMessage(context, "您已经点过赞了");
				}else{
					mSelect.add(position);
					visiblePosition = listview.getFirstVisiblePosition();
					// The row is found by its on-screen child index: position minus the first
					// visible position, plus one. For example, position 7 with first visible 5
					// gives child 3. The extra one treats one list row as sitting before the
					// adapter's first item.
					Button shoucang = (Button) listview.getChildAt(position - visiblePosition + 1).findViewById(R.id.jokes_iv_shoucang);
					Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shoucang_pressed);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					shoucang.setCompoundDrawables(drawable, null, null, null);
					// The button text holds the shown praise count, which is parsed and raised by
					// one on screen; for example, "12" becomes "13". postJokePraise then sends the
					// praise on a background thread.
					int i = Integer.parseInt(shoucang.getText().toString());
					shoucang.setText(i + 1 + "");
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getData.postJokePraise(joke.getId());
						}
					}).start();
				}
			}
		});
		
		// Both branches set the icon, because the button may come from a recycled row that showed
		// another joke's praise state.
		if(mSelect.indexOf(position) > -1){
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shoucang_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.jokes_iv_shoucang.setCompoundDrawables(drawable, null, null, null);
		}else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_shoucang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.jokes_iv_shoucang.setCompoundDrawables(drawable, null, null, null);
		}
		// Null fields show as empty text, and a null praise count shows as "0", the text the
		// praise click later parses as a number.
		holder.jokes_tv_name.setText(joke.getName() == null ? "" : joke.getName());
		holder.jokes_tv_time.setText(joke.getCreatetime() == null ? "" : joke.getCreatetime());
		holder.jokes_tv_content.setText(joke.getText() == null ? "" : joke.getText());
		holder.jokes_iv_shoucang.setText(joke.getCommend() == null ? "0" : joke.getCommend());
		holder.jokes_tv_one.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Child views of one row, found once when the row is inflated and kept in that row's tag.
	 */
	public class Holder {
		public TextView jokes_tv_name;
		public TextView jokes_tv_time;
		public TextView jokes_tv_content;
		public FrameLayout jokes_ll_dianzan;
		public ImageView jokes_iv_image;
		public TextView jokes_tv_one;
		public TextView jokes_tv_dianzhan;
		public Button jokes_iv_fenxiang;
		public Button jokes_iv_shoucang;
		public ImageView jokes_gif_image_th;
		public RelativeLayout jokes_gif_image_biglayout;
		public ImageView jokes_gifsign_aaimage;
		public LinearLayout jokes_gifsign_layout;
	}
}
