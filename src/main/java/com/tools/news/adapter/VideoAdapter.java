/*
 * Binds Video items into rows that each carry a cover image, a play icon and an inline
 * VideoSuperPlayer. It lets one row at a time play in place. Clicking the play icon stops the
 * previously playing row, which is found through the static CFrag.preView. It then hides the
 * cover, starts the clicked row's player through the shared MediaHelp instance and records the row
 * in mSelect. Player callbacks undo that state when playback finishes or is closed, or open a
 * full-screen activity. The other handlers open the comment list or share the video, and rebinding
 * keeps the cover hidden only on the playing row.
 */
package com.tools.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.activities.VideoCommentListActivity;
import com.tools.news.activities.VideoPlayActivity;
import com.tools.news.bean.Post;
import com.tools.news.bean.Video;
import com.tools.news.fragments.CFrag;
import com.tools.news.helper.MediaHelp;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.VideoSuperPlayer;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class VideoAdapter extends BaseAdapter {

	Context mContext;
	List<Video> newsListEntities;
	private KJBitmap bitmap;
	/**
	 * The player of the row most recently clicked to play, used by continuePlay and by the
	 * recycled-row check in getView.
	 */
	private VideoSuperPlayer video_view;
	private XListView listview;
	private int visiblePosition;
	/**
	 * Holds at most one position, the row now playing: each start clears it before adding, and
	 * each stop clears it.
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();

	public VideoAdapter(Context mContext, List<Video> newsListEntities, XListView listview) {
		this.mContext = mContext;
		this.newsListEntities = newsListEntities;
		this.listview = listview;
		this.bitmap = new KJBitmap();
	}

	@Override
	public int getCount() {
		return newsListEntities == null ? 0 : newsListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return newsListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_special_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.video_special_itme_img);
			holder.player = (ImageView) convertView.findViewById(R.id.imageview_media_player);
			holder.video_name = (TextView) convertView.findViewById(R.id.video_name);
			holder.video_play_count = (TextView) convertView.findViewById(R.id.video_play_count);
			holder.video_comment_count = (TextView) convertView.findViewById(R.id.textview_comment_count);
			holder.video_more = (ImageView) convertView.findViewById(R.id.imageview_video_more);
			holder.video_from = (TextView) convertView.findViewById(R.id.video_from);
			holder.video_view = (VideoSuperPlayer) convertView.findViewById(R.id.videoView);
			holder.video_special_totalcount = (TextView) convertView.findViewById(R.id.textview_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.player.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				visiblePosition = listview.getFirstVisiblePosition();
				// The row view is found by child index: position minus the first visible position,
				// plus one. For example, position 4 with first visible 2 gives child 3.
				View currentView = listview.getChildAt(position - visiblePosition + 1);
				final ImageView play = (ImageView) currentView.findViewById(R.id.imageview_media_player);
				final ImageView backImg = (ImageView) currentView.findViewById(R.id.video_special_itme_img);
				video_view = (VideoSuperPlayer) currentView.findViewById(R.id.videoView);
				// Clicking the playing row again stops it and brings back its play icon and cover
				// image.
				if (mSelect.contains(position)) {
					play.setVisibility(View.VISIBLE);
					backImg.setVisibility(View.VISIBLE);
					video_view.close();
					MediaHelp.release();
					mSelect.clear();
				} else {
					// CFrag.preView is static state holding the row view that last started
					// playback. When it is set, that row's player is closed and hidden and
					// MediaHelp is released before the clicked row takes over.
					if (CFrag.preView == null) {
						CFrag.preView = currentView;
					} else {
						ImageView plays = (ImageView) CFrag.preView.findViewById(R.id.imageview_media_player);
						ImageView backImgs = (ImageView) CFrag.preView.findViewById(R.id.video_special_itme_img);
						VideoSuperPlayer video_views = (VideoSuperPlayer) CFrag.preView.findViewById(R.id.videoView);
						plays.setVisibility(View.VISIBLE);
						backImgs.setVisibility(View.VISIBLE);
						video_views.close();
						MediaHelp.release();
						video_views.setVisibility(View.GONE);
						CFrag.preView = currentView;
					}
					mSelect.clear();
					mSelect.add(position);
					play.setVisibility(View.GONE);
					backImg.setVisibility(View.GONE);
					video_view.setVisibility(View.VISIBLE);
					// Playback starts from offset 0 on the shared MediaHelp instance, with the
					// clicked row's video URL.
					video_view.loadAndPlay(MediaHelp.getInstance(), newsListEntities.get(position).getVideo_url(), 0, false);

					video_view.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
						@Override
						public void onSwitchPageType() {
							LogCat.log("media_onScaleChange");
							// Full screen opens only from portrait. VideoPlayActivity receives the
							// URL and the current playback offset so it can resume there. A
							// request code of -1 means no result comes back.
							if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
								Intent intent = new Intent(mContext, VideoPlayActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("path", newsListEntities.get(position).getVideo_url());
								intent.putExtra("position", video_view.getCurrentPosition());
								((Activity) mContext).startActivityForResult(intent, -1);
							}
						}

						@Override
						public void onPlayFinish() {
							// Finishing or closing returns the row to its cover and play icon. It
							// also clears mSelect and CFrag.preView, so the next click starts with
							// no previous row to stop.
							play.setVisibility(View.VISIBLE);
							backImg.setVisibility(View.VISIBLE);
							video_view.close();
							MediaHelp.release();
							video_view.setVisibility(View.GONE);
							mSelect.clear();
							CFrag.preView = null;
						}

						@Override
						public void onCloseVideo() {
							play.setVisibility(View.VISIBLE);
							backImg.setVisibility(View.VISIBLE);
							video_view.close();
							video_view.setVisibility(View.GONE);
							MediaHelp.release();
							mSelect.clear();
							CFrag.preView = null;
						}
					});
				}
			}
		});
		holder.video_comment_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment screen gets the video id twice: as the "id" extra and inside a Post
				// built from the video's id, title, source and creation time.
				Intent intent = new Intent(mContext, VideoCommentListActivity.class);
				intent.putExtra("id", newsListEntities.get(position).getVideo_id());

				Post post = new Post();
				post.setPost_id(newsListEntities.get(position).getVideo_id());
				post.setPost_title(newsListEntities.get(position).getVideo_title());
				post.setPost_from(newsListEntities.get(position).getVideo_from());
				post.setPost_createTime(newsListEntities.get(position).getVideo_create_time());
				intent.putExtra("post", post);
				mContext.startActivity(intent);
			}
		});
		holder.video_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastShow.longMessage(mContext, "正在加载，请稍后");
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The share page URL is built from the video id, and the video's cover
						// picture is passed as the share image. The share runs on a new thread so
						// the toast shows at once.
						String url = "http://share.example/index.php/Index/vdetail/id/" + newsListEntities.get(position).getVideo_id() + ".html";
						AppUtil.shareHtml(mContext, url, newsListEntities.get(position).getVideo_title(), "", newsListEntities.get(position).getVideo_pic());
					}
				}).start();
			}
		});

		// Only the playing row keeps its cover and play icon hidden. Every other row shows them,
		// and its player is hidden below.
		if (mSelect.indexOf(position) > -1) {
			holder.player.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.player.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			// A recycled view that still holds the playing row's player closes it, as onCloseVideo
			// does, and no other row shows a player.
			if (holder.video_view == video_view && !mSelect.isEmpty()) {
				video_view.close();
				MediaHelp.release();
				mSelect.clear();
				CFrag.preView = null;
			}
			holder.video_view.setVisibility(View.GONE);
		}
		final Video newsListEntity = newsListEntities.get(position);
		bitmap.display(holder.icon, newsListEntity.getVideo_pic());
		holder.video_name.setText(newsListEntity.getVideo_title() != null ? newsListEntity.getVideo_title() : "");
		// A null play count shows as plain "0" with no suffix; otherwise the suffix is appended,
		// so "120" becomes "120播放次数".
		holder.video_play_count.setText(newsListEntity.getVideo_play_count() != null ? newsListEntity.getVideo_play_count() + "播放次数" : "0");
		holder.video_from.setText(newsListEntity.getVideo_from() != null ? newsListEntity.getVideo_from() : "");
		// video_special_totalcount and video_comment_count are the same TextView, both found by
		// textview_comment_count. This text therefore sits on the view whose click opens the
		// comments.
		holder.video_special_totalcount.setText(newsListEntity.getVideo_comment_count() != null ? newsListEntity.getVideo_comment_count() : "0");
		return convertView;
	}

	/**
	 * Resumes the player of the last clicked row. It does nothing until a play click has set
	 * video_view.
	 */
	public void continuePlay() {
		if (video_view != null) {
			video_view.continuePlay();
		}
	}

	/**
	 * Child views of one row, found once when the row is inflated and kept in its tag. Fields
	 * without a lookup in getView stay null.
	 */
	public class Holder {
		public ImageView icon, player;
		public TextView video_name, video_from, video_special_updatetime, video_comment_count, video_play_count, video_special_totalcount, video_style;
		public VideoSuperPlayer video_view;
		public ImageView video_more;
	}

}
