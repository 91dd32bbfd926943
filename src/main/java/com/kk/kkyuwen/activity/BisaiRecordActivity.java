/*
 * Lists the signed-in user's released voice recordings from the server ten at a time, fills in
 * each row's lesson details from a local database query, plays recordings through the shared
 * MediaPlayerManager, and submits a contest sign-up from form data passed in the launching Intent.
 * Paging runs through currentPage and requestedPages: load-more steps the page forward, loadPage
 * marks it before sending, and a failure unmarks it and steps back. Player state changes come in
 * through PlayerCallback, are posted to ActivityHandler, and redraw only the visible row of that
 * record. A successful sign-up stores the form and a flag in the "bisai_info" preferences.
 */
package com.kk.kkyuwen.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.kk.kkyuwen.R;
import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.db.DbHelper;
import com.kk.kkyuwen.db.table.KewenTable.KewenInfo;
import com.kk.kkyuwen.entity.EntityBase;
import com.kk.kkyuwen.entity.MyReleaseRecordInfo;
import com.kk.kkyuwen.media.MediaPlayerManager;
import com.kk.kkyuwen.media.play.PoemPlayInfo;
import com.kk.kkyuwen.net.API;
import com.kk.kkyuwen.net.DataFrom;
import com.kk.kkyuwen.net.OnErrorListener;
import com.kk.kkyuwen.net.OnResponseListener;
import com.kk.kkyuwen.net.RequestQueueManager;
import com.kk.kkyuwen.net.request.MapPostRequest;
import com.kk.kkyuwen.net.request.StringRequest;
import com.kk.kkyuwen.util.FormatUtils;
import com.kk.kkyuwen.util.Logger;
import com.kk.kkyuwen.util.NetworkUtils;
import com.kk.kkyuwen.util.StringUtils;
import com.kk.kkyuwen.util.UrlBuilder;
import com.kk.kkyuwen.util.UserSession;
import com.kk.kkyuwen.view.ConfirmDialog;
import com.kk.kkyuwen.view.ImageLoader;
import com.kk.kkyuwen.view.MultiListView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BisaiRecordActivity extends BaseFragmentActivity implements View.OnClickListener,
		MediaPlayerManager.PlayerCallback {
	//联系方式
	public static final String EXTRA_ADDRESS = "address";
	public static final String EXTRA_CHINA_ID = "chinaid";
	public static final String EXTRA_EMAIL = "email";
	public static final String EXTRA_GENDER = "gender";
	public static final String EXTRA_NAME = "name";
	//民族
	public static final String EXTRA_NATION = "nation";
	//qq
	public static final String EXTRA_QQ = "qq";
	public static final String EXTRA_IS_BAOMING = "is_baoming";
	//邮政编码
	public static final String EXTRA_POSTCODE = "postcode";

	public static final String EXTRA_PHOTO_PATH = "photo_path";
	public static final String EXTRA_VID = "vid";
	private final int firstPage = 1;
	private final int pageSize = 10;
	/**
	 * Highest page asked for so far; it never drops below firstPage, because every rollback uses
	 * Math.max(firstPage, page - 1).
	 */
	private int currentPage = firstPage;

	/**
	 * Filled from Intent extras in onCreate; the same object is sent by submitBaoming and written
	 * by saveBisaiInfo.
	 */
	BisaiInfoActivity.FormData bisaiInfo;
	/**
	 * Records of all loaded pages, appended in page order, so a list row's position minus the
	 * header count is its index here.
	 */
	List< MyReleaseRecordInfo> records = new ArrayList<MyReleaseRecordInfo>();
	/**
	 * Lesson info keyed by lesson id, filled only from successful database query results.
	 */
	SparseArray<KewenInfo> kewenInfoCache = new SparseArray<KewenInfo>();
	/**
	 * Lesson ids already queried, so each id reaches the database at most once.
	 */
	private SparseArray<Integer> requestedKewenIds = new SparseArray<Integer>();
	/**
	 * already requested page
	 */
	SparseArray<Integer> requestedPages = new SparseArray<Integer>();
	MultiListView listView;
	RecordAdapter adapter;

	boolean loadingMore;
	private ImageLoader imageLoader;
	/**
	 * Set to an empty record here so onPlayerStateChanged has a non-null record to write before
	 * anything has been played.
	 */
	private MyReleaseRecordInfo currentRecord;
	/**
	 * Set on the first play, where the activity also registers as the player callback; resume,
	 * pause and stop fetch the instance directly instead.
	 */
	private MediaPlayerManager mediaPlayer;
	ImageView loadingImage;
	private ActivityHandler handler;
	private TextView headerTextView;
	TextView goNextButton;
	/**
	 * Tags every page request so onDestroy can cancel them together; the sign-up request is not
	 * tagged.
	 */
	private Object requestTag = new Object();
	/**
	 * 网络请求中
	 */
	View requestingView;
	/**
	 * 加载失败
	 */
	View loadFailView;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bisai_record);
		bisaiInfo = new BisaiInfoActivity.FormData();
		currentRecord = new MyReleaseRecordInfo();
		handler = new ActivityHandler(this);
		Intent intent = getIntent();
		bisaiInfo.name = intent.getStringExtra(EXTRA_NAME);
		bisaiInfo.address = intent.getStringExtra(EXTRA_ADDRESS);
		bisaiInfo.chinaId = intent.getStringExtra(EXTRA_CHINA_ID);
		bisaiInfo.email = intent.getStringExtra(EXTRA_EMAIL);
		bisaiInfo.gender = intent.getStringExtra(EXTRA_GENDER);
		bisaiInfo.nation = intent.getStringExtra(EXTRA_NATION);
		bisaiInfo.photoPath = intent.getStringExtra(EXTRA_PHOTO_PATH);
		bisaiInfo.postcode = intent.getStringExtra(EXTRA_POSTCODE);
		// The QQ number arrives as a long and defaults to 0 when the extra is missing.
		bisaiInfo.qq = intent.getLongExtra(EXTRA_QQ, 0l);
		bisaiInfo.vid = intent.getStringExtra(EXTRA_VID);
		listView = (MultiListView) findViewById(R.id.bisai_content_list);
		goNextButton = (TextView) findViewById(R.id.bisai_record_go_next);
		backButton = (Button) findViewById(R.id.bisai_record_back_button);
		requestingView = findViewById(R.id.bisai_record_requesting_image);
		loadFailView = findViewById(R.id.bisai_content_load_fail_view);
		imageLoader = ImageLoader.getInstance(this);
		loadingImage = (ImageView) findViewById(R.id.bisai_content_loading_view_img);
		((AnimationDrawable) loadingImage.getDrawable()).start();
		adapter = new RecordAdapter(this);
		listView.setAdapter(adapter);
		View header = LayoutInflater.from(this).inflate(R.layout.bisai_record_header_view, null);
		headerTextView = (TextView) header.findViewById(R.id.bisai_record_header_view);
		listView.addHeaderView(header);
		goNextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		headerTextView.setOnClickListener(this);

		// Returns true only when a page request can start; when offline it shows a toast and
		// returns false.
		listView.setOnLoadMoreListener(new MultiListView.OnLoadMoreListener() {

			@Override
			public boolean onLoadMore() {
				if (NetworkUtils.isConnected(BisaiRecordActivity.this)) {
					loadNextPage();
					return true;
				} else {
					showToast(R.string.trade_without_network);
					return false;
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header row, so with one header the row at position 1 is
				// records.get(0).
				MyReleaseRecordInfo record = records.get(position - listView.getHeaderViewsCount());
				if (record != null && !TextUtils.isEmpty(record.voiceUrl)) {
					handlePlayClick(record);
				} else {
					Logger.logNullInfo();
				}
			}
		});
		loadingImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtils.isConnected(this)) {
			// Runs on every resume. loadPage returns early if the current page is in flight or loaded.
			loadPage(currentPage, false);
		} else {
			// Offline: the list is redrawn with what it already holds and the failure view
			// replaces the loading animation.
			adapter.notifyDataSetChanged();
			loadingImage.setVisibility(View.GONE);
			loadFailView.setVisibility(View.VISIBLE);
		}
		
		AnalyticsTracker.onEvent(this, "bisai_record_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stopping playback and cancelling the tagged requests keep player updates and page
		// responses from reaching this activity after it is gone.
		stopPlayback();
		RequestQueueManager.getInstance(this).cancelAll(requestTag);
		super.onDestroy();
	}

	/**
	 * Stops playback and resets the counter before asking for page one; requestedPages is not
	 * cleared here, so loadPage sends a request only if page one is not already marked.
	 */
	final void reloadFirstPage() {
		stopPlayback();
		currentPage = firstPage;
		loadPage(currentPage, false);
	}

	private void resumePlayback(PoemPlayInfo info) {
		MediaPlayerManager.getInstance(this).resume(info);
	}

	private void pausePlayback(PoemPlayInfo info) {
		MediaPlayerManager.getInstance(this).pause(info);
	}

	public void stopPlayback() {
		MediaPlayerManager.getInstance(this).stop();
	}

	/**
	 * 
	 * 加载下一页
	 */
	final void loadNextPage() {
		if (NetworkUtils.isConnected(this)) {
			// The page number moves forward before the request is sent; a failed request moves it
			// back, so the next load-more asks for that page again.
			currentPage++;
			loadingMore = true;
			loadPage(currentPage, true);
		}
	}

	/**
	 * 
	 * 加载页，如果请求过了不再加载
	 */
	private void loadPage(int page, boolean cache) {
		// A page below firstPage, or one already marked, only ends the list's refresh and
		// load-more indicators and sends nothing.
		if (page < firstPage) {
			listView.finishRefresh();
			listView.finishLoadMore();
			return;
		}
		// Drops a second request for a page already in flight or loaded, for example a resume
		// while that page is loading.
		if (requestedPages.indexOfKey(page) >= 0) {
			listView.finishRefresh();
			listView.finishLoadMore();
			return;
		}
		// Marked before the request is sent, so a second call made while this one is in flight is
		// dropped too.
		requestedPages.put(page, page);

		String url = "http://api.example/voice/my_release.do";
		// The query carries an empty kewen value plus the page number and pageSize.
		url = UrlBuilder.appendParam(url, "kewen", "");
		url = UrlBuilder.appendParam(url, "page", page + "");
		url = UrlBuilder.appendParam(url, "size", pageSize + "");

		StringRequest request = new StringRequest(url, new OnResponseListener<String>() {
			@Override
			public void onResponse(String response, DataFrom from) {
				// Only responses delivered as DataFrom.FILE are parsed; a response from any other
				// source is ignored and leaves the page marked.
				if (DataFrom.FILE == from) {
					try {
						JSONObject obj = new JSONObject(response);
						// The object is decrypted in place before FormatUtils reads the records
						// out of it.
						API.decryptObject(obj);
						MyReleaseRecordInfo[] parsed = FormatUtils.formatMyReleaseRecords(obj);
						records.addAll(Arrays.asList(parsed));
						// A short page, for example 7 records when pageSize is 10, ends load-more;
						// a full page of 10 keeps it on with its click and loading texts.
						if (parsed.length < pageSize) {
							listView.setLoadMoreAble(false, null, null);
						} else {
							listView.setLoadMoreAble(true, getString(R.string.loading_click_to_refresh),
									getString(R.string.loading));
						}
						// Parsed records are appended, so a loaded page stays marked as requested
						// and is not loaded again.
						scheduleRefresh();
						loadingImage.setVisibility(View.GONE);
						requestingView.setVisibility(View.GONE);
						loadFailView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Only the first page invalidates the adapter, so every row is rebuilt;
						// later pages rely on the refresh posted above.
						if (page == firstPage) {
							adapter.notifyDataSetInvalidated();
						}
						listView.finishRefresh();
						listView.finishLoadMore();
					} catch (Exception e) {
						// A parse failure on page 3 unmarks it and sets currentPage to 2, so the
						// next load-more asks for page 3 again.
						requestedPages.remove(page);
						currentPage = Math.max(firstPage, page - 1);
						adapter.notifyDataSetChanged();
						loadingImage.setVisibility(View.GONE);
						loadFailView.setVisibility(View.VISIBLE);
						listView.finishRefresh();
						listView.finishLoadMore();
					}
				}
			}
		}, new OnErrorListener() {
			@Override
			public void onError(VolleyError error) {
				listView.finishRefresh();
				listView.finishLoadMore();
				requestedPages.remove(page);
				adapter.notifyDataSetChanged();
				// Checked before the rollback below, so the failure view appears only when the
				// first page failed; a failed later page just steps back one page.
				if (currentPage == firstPage) {
					loadingImage.setVisibility(View.GONE);
					loadFailView.setVisibility(View.VISIBLE);
				}
				currentPage = Math.max(firstPage, page - 1);
			}
		});
		if (!cache) {
			request.setShouldCache(false);
		}

		request.setTag(requestTag);
		RequestQueueManager.getInstance(this).add(request);
	}

	private void showToast(int resId) {
		// Ids of zero or below are ignored without a toast.
		if (resId > 0) {
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 更新界面
	 */
	final void scheduleRefresh() {
		// new Handler() binds to the calling thread's Looper, so notifyDataSetChanged runs on that
		// thread once the current callback has returned.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Linear scan that stops at the first match; vid must not be null, since equals is called on
	 * it.
	 */
	private boolean containsVid(List< MyReleaseRecordInfo> list, String vid) {
		for (MyReleaseRecordInfo info : list) {
			if (vid.equals(info.vid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * States 1 and 2 swap the button for the progress bar, 4 and 7 show the pause icon, and every
	 * other state shows the play icon.
	 */
	private void updatePlayButton(MyReleaseRecordInfo record, ViewHolder holder) {
		if (record.mPoemPlayInfo.state == 1) {
			holder.playButton.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.VISIBLE);
		} else if (record.mPoemPlayInfo.state == 2) {
			holder.playButton.setVisibility(View.GONE);
			holder.loadingBar.setVisibility(View.VISIBLE);
		} else if (record.mPoemPlayInfo.state == 4) {
			holder.playButton.setVisibility(View.VISIBLE);
			holder.playButton.setBackgroundResource(R.drawable.list_pause_button_selector);
			holder.loadingBar.setVisibility(View.GONE);
		} else if (record.mPoemPlayInfo.state == 7) {
			holder.playButton.setVisibility(View.VISIBLE);
			holder.playButton.setBackgroundResource(R.drawable.list_pause_button_selector);
			holder.loadingBar.setVisibility(View.GONE);
		} else {
			holder.playButton.setVisibility(View.VISIBLE);
			holder.playButton.setBackgroundResource(R.drawable.list_play_button_selector);
			holder.loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A single tag is stored on each row's play button; getView rewrites its type and position
	 * each time the row is reused.
	 */
	class ItemTag {
		public static final int TYPE_KEWEN = 11;
		int position;
		int type;

		public ItemTag(int type, int position) {
			this.type = type;
			this.position = position;
		}
	}

	private class ViewHolder {
		ImageView headIcon;
		TextView bookPressView;
		TextView classView;
		View headLayout;
		TextView kewenNameView;
		ImageButton playButton;
		ProgressBar loadingBar;
		TextView kewenUnitView;
		TextView kewenUnitNumView;
		TextView usernameView;
		TextView lineView;
	}

	class RecordAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public RecordAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		public MyReleaseRecordInfo getRecord(int position) {
			return records.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 
		 * 创建一个setTag用的对象
		 */
		private ItemTag createItemTag(int type, int position) {
			return new ItemTag(type, position);
		}

		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemTag tag = (ItemTag) v.getTag();
				if (tag != null && tag.type == ItemTag.TYPE_KEWEN) {
					handlePlayClick(getRecord(tag.position));
				}
			}
		};

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			MyReleaseRecordInfo myRecord = getRecord(position);
			if (convertView == null) {
				// A new row gets its holder, tag and listeners once; a reused row only has its
				// contents and tag rewritten below.
				convertView = inflater.inflate(R.layout.base_info_item_bisai, null);
				holder = new ViewHolder();
				holder.headLayout = convertView.findViewById(R.id.bisai_base_info_head_layout);
				holder.lineView = (TextView) convertView.findViewById(R.id.bisai_base_info_line);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.bisai_base_info_head);
				holder.usernameView = (TextView) convertView.findViewById(R.id.bisai_base_info_username);
				holder.playButton = (ImageButton) convertView.findViewById(R.id.bisai_base_info_play_btn);
				holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.bisai_base_info_loading_progressbar);
				holder.bookPressView = (TextView) convertView.findViewById(R.id.bisai_base_info_book_press);
				holder.classView = (TextView) convertView.findViewById(R.id.bisai_base_info_class);
				holder.kewenNameView = (TextView) convertView.findViewById(R.id.bisai_base_info_kewen_name);
				holder.kewenUnitView = (TextView) convertView.findViewById(R.id.bisai_base_info_kewen_unit);
				holder.kewenUnitNumView = (TextView) convertView.findViewById(R.id.bisai_base_info_kewen_unit_num);
				convertView.setTag(holder);
				// Only the play button carries an ItemTag; the other views share the same
				// listener, which does nothing when a view has no tag.
				ItemTag tag = createItemTag(ItemTag.TYPE_KEWEN, position);
				holder.playButton.setTag(tag);
				holder.headLayout.setOnClickListener(clickListener);
				holder.usernameView.setOnClickListener(clickListener);
				holder.playButton.setOnClickListener(clickListener);
				holder.kewenNameView.setOnClickListener(clickListener);
				holder.kewenUnitView.setOnClickListener(clickListener);
				holder.kewenUnitNumView.setOnClickListener(clickListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(myRecord.getUname())) {
				holder.usernameView.setText(myRecord.getUname());
			} else {
				holder.usernameView.setText("");
			}

			// The first call for an id returns null and starts a database query; the refresh
			// posted when the query completes redraws the row with the info.
			final KewenInfo info = getKewenInfo(myRecord.mKewenId);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			if (info != null) {
				String press = StringUtils.formatBookPress(BisaiRecordActivity.this, info.press);
				holder.bookPressView.setText(press);
				holder.classView.setText(StringUtils.formatClass(BisaiRecordActivity.this, info.grade, info.term));
				holder.kewenNameView.setText(info.name);
				holder.kewenUnitView.setText(info.unit);
				if (!TextUtils.isEmpty(info.unitNum)) {
					holder.kewenUnitNumView.setVisibility(View.VISIBLE);
					// A unit number longer than two characters is shown as it is; a shorter one,
					// such as "3", is put through the format_kewen_number string.
					if (info.unitNum.length() > 2) {
						holder.kewenUnitNumView.setText(info.unitNum);
					} else {
						String text = String.format(getResources().getString(R.string.format_kewen_number), info.unitNum);
						holder.kewenUnitNumView.setText(text);
					}
				} else {
					holder.kewenUnitNumView.setVisibility(View.GONE);
				}
			} else {
				// A recycled row shows none of the previous record's lesson until the info is loaded.
				holder.bookPressView.setText("");
				holder.classView.setText("");
				holder.kewenNameView.setText("");
				holder.kewenUnitView.setText("");
				holder.kewenUnitNumView.setText("");
			}

			// Every row shows the head image of the signed-in user; with nobody signed in the URL
			// stays empty and the placeholder drawable is passed instead.
			String headUrl = "";
			if (UserSession.currentUser != null) {
				headUrl = StringUtils.buildHeadUrl(UserSession.currentUser.getUid());
			}
			imageLoader.displayImage(headUrl, holder.headIcon, R.drawable.mine_header_portrait);
			// Updating the recycled tag makes a click on the play button act on the record this
			// row now shows.
			ItemTag tag = (ItemTag) holder.playButton.getTag();
			tag.type = ItemTag.TYPE_KEWEN;
			tag.position = position;
			// bisaiInfo.vid must not be null here. The row of the recording chosen for the contest
			// shows its line and enables the next button; no branch here disables the button
			// again.
			if (bisaiInfo.vid.equals(myRecord.getVid())) {
				holder.lineView.setVisibility(View.VISIBLE);
				goNextButton.setEnabled(true);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}
			updatePlayButton(myRecord, holder);
			return convertView;
		}
	}

	private void handlePlayClick(MyReleaseRecordInfo info) {
		// Records without a voice URL are ignored without any feedback.
		if (info == null || TextUtils.isEmpty(info.voiceUrl)) {
			return;
		}
		final boolean connected = NetworkUtils.isConnected(this);
		// States 0 and 6 start a new playback when online; 4 and 7 resume; 5 pauses; 3 changes
		// nothing but still posts a redraw; any other state stops the current playback and starts
		// this one.
		if (info.mPoemPlayInfo.state == 0 || info.mPoemPlayInfo.state == 6) {
			if (connected) {
				currentRecord = info;
				playRemoteVoice(info);
			} else {
				showToast(R.string.kewen_without_network);
			}
		} else if (info.mPoemPlayInfo.state == 4) {
			resumePlayback(info.mPoemPlayInfo);// 继续播放
		} else if (info.mPoemPlayInfo.state == 7) {
			resumePlayback(info.mPoemPlayInfo);// 继续播放
		} else if (info.mPoemPlayInfo.state == 5) {
			pausePlayback(info.mPoemPlayInfo);
		} else if (info.mPoemPlayInfo.state != 3) {
			Logger.logPlayState(info.mPoemPlayInfo.state);
			stopPlayback();
			if (connected) {
				currentRecord = info;
				playRemoteVoice(info);
			} else {
				showToast(R.string.kewen_without_network);
				// Offline in the restart case the method returns before the redraw; the earlier
				// offline case in states 0 and 6 still posts it.
				return;
			}
		}
		sendUpdateMessage(info);
	}

	private void playRemoteVoice(MyReleaseRecordInfo info) {
		// This checks the play info's own url field, not the record's voiceUrl that callers test.
		if (info == null || info.mPoemPlayInfo == null || TextUtils.isEmpty(info.mPoemPlayInfo.url)) {
			return;
		}
		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayerManager.getInstance(this);
			mediaPlayer.setCallback(this);
		}
		mediaPlayer.play(info.mPoemPlayInfo);
	}

	/**
	 * Ids of zero or below return null without a query; a cache miss starts a query and returns
	 * null for now.
	 */
	private KewenInfo getKewenInfo(int kewenId) {
		KewenInfo info = null;
		if (kewenId > 0) {
			if (kewenInfoCache.indexOfKey(kewenId) < 0) {
				requestKewenInfo(kewenId);
			} else {
				info = kewenInfoCache.get(kewenId);
			}
		}
		return info;
	}

	private void requestKewenInfo(int kewenId) {
		if (kewenId > 0 && requestedKewenIds.indexOfKey(kewenId) < 0) {
			// Marked before the asynchronous query starts, so rows drawn while it runs do not
			// query the same id again.
			requestedKewenIds.put(kewenId, kewenId);
			// look up this kewen in the local database
			DbHelper.getInstance().query(DbHelper.QUERY_KEWEN_BY_ID, kewenId, 32641L, new DbHelper.OnQueryListener() {
				@Override
				public void onQueryComplete(int resultCode, int type, boolean end, List<EntityBase> objects) {
					// Only successful results of the kewen query fill the cache. A failed query
					// leaves the id in requestedKewenIds, so it is not asked again.
					if (resultCode == DbHelper.RESULT_SUCCESS && type == DbHelper.QUERY_KEWEN_BY_ID) {
						if (objects != null) {
							for (EntityBase entity : objects) {
								if (entity instanceof KewenInfo) {
									KewenInfo info = (KewenInfo) entity;
									// Results are cached under the id each result carries, not
									// under the id that was asked for.
									kewenInfoCache.put(info.id, info);
								}
							}
						}
						// One redraw per successful query, so rows drawn before the info arrived
						// pick it up.
						scheduleRefresh();
					}
				}
			});
		}
	}

	/**
	 * Holds the activity only weakly; a message that arrives after the activity has been collected
	 * is dropped.
	 */
	private class ActivityHandler extends Handler {

		WeakReference<BisaiRecordActivity> activityRef;

		public ActivityHandler(BisaiRecordActivity activity) {
			activityRef = new WeakReference<BisaiRecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BisaiRecordActivity activity = activityRef.get();
			if (activity != null) {
				activity.updateItemView((MyReleaseRecordInfo) msg.obj);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(headerTextView)) {
			// The header opens MainActivity at index 3, and CLEAR_TOP removes any activities
			// stacked above an existing MainActivity.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("index", 3);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v.equals(goNextButton)) {
			if (bisaiInfo != null) {
				// A sign-up needs a chosen recording; without a vid only a toast is shown.
				if (TextUtils.isEmpty(bisaiInfo.vid)) {
					showToast(R.string.bisai_baoming_no_record);
				} else {
					showBaomingConfirm(bisaiInfo.extraInfo);
				}
			}
		} else if (v.equals(backButton)) {
			finish();
		}
	}

	private void updateItemView(MyReleaseRecordInfo info) {
		if (info == null) {
			Logger.logNullInfo();
		} else {
			// The record's position is turned into a child index: with one header, first visible
			// position 3 and record position 4, first is 2 and the row is getChildAt(2).
			int position = info.mPoemPlayInfo.position;
			int first = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
			int last = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
			int index = position - first;
			if (position >= first && position <= last) {
				View itemView = listView.getChildAt(index);
				ViewHolder holder = (ViewHolder) itemView.getTag();
				if (holder != null) {
					updatePlayButton(info, holder);
				} else {
					Logger.logNullInfo();
				}
			}
		}
	}

	@Override
	public void onPlayerStateChanged(PoemPlayInfo info, int oldState, int newState, int duration) {
		MyReleaseRecordInfo recordInfo;
		try {
			// info.position indexes records; a position out of range ends the callback silently.
			recordInfo = records.get(info.position);
		} catch (Exception e) {
			return;
		}
		if (recordInfo == null || recordInfo.mPoemPlayInfo == null) {
			return;
		}
		boolean needUpdateUi = true;
		switch (info.state) {
		// States -1 and 6 reset both the current record and this row to state 0, then fall through
		// so the row is redrawn as idle.
		case -1:
		case 6:
			currentRecord.mPoemPlayInfo.state = 0;
			recordInfo.mPoemPlayInfo.state = 0;
		case 0:
		case 1:
		case 2:
			break;
		case 3:
		case 4:
		case 5:
		case 7:
			break;
		default:
			// Any state not listed leaves the row as it is.
			needUpdateUi = false;
			break;
		}
		if (needUpdateUi) {
			sendUpdateMessage(recordInfo);
		}
	}

	private void showBaomingConfirm(String info) {
		// The given info is inserted into the confirmation text through String.format.
		String hint = String.format(getResources().getString(R.string.bisai_baoming_confirm_dialog), info);
		final ConfirmDialog dialog  = new ConfirmDialog(this);
		dialog.setMessage(hint);
		dialog.setCancelText(R.string.look_again);
		dialog.setOkText(R.string.confirm_baoming);
		dialog.setOkListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The dialog closes before the network check, so going offline only leaves a toast
				// and the user must confirm again.
				dialog.dismiss();
				if (bisaiInfo != null) {
					if (NetworkUtils.isConnected(BisaiRecordActivity.this)) {
						submitBaoming(bisaiInfo);
					} else {
						Toast.makeText(BisaiRecordActivity.this, R.string.trade_without_network, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		dialog.setCancelListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void submitBaoming(BisaiInfoActivity.FormData data) {
		if (!checkNetwork()) {
			return;
		} else {
			// Parameters mirror the form fields; qq is sent as decimal text, 0 when no QQ extra
			// was supplied.
			Map<String, String> params = new HashMap<String, String>();
			params.put("realname", data.name);
			params.put("chinaid", data.chinaId);
			params.put("vid", data.vid);
			params.put("gender", data.gender);
			params.put("photo", data.photoPath);
			params.put("email", data.email);
			params.put("qq", data.qq + "");
			params.put("minzu", data.nation);
			params.put("postcode", data.postcode);
			params.put("address", data.address);
			MapPostRequest request = new MapPostRequest("http://api.example/activity/joinActivity.do", params, new OnResponseListener<String>() {

				@Override
				public void onResponse(String response, DataFrom dataFrom) {
					JSONObject rs;
					try {
						rs = new JSONObject(response);
					} catch (JSONException e) {
						requestingView.setVisibility(View.GONE);
						Toast.makeText(BisaiRecordActivity.this, R.string.baoming_fail, Toast.LENGTH_SHORT).show();
						return;
					}
					// optInt returns 0 when code is absent, so a body with no code is taken as
					// success.
					if (rs.optInt("code") == 0) {
						// 成功
						saveBisaiInfo(bisaiInfo);
						saveBaomingStatus(true);
						goNextButton.setText(R.string.baoming_already);
						goNextButton.setTextColor(getResources().getColor(R.color.GREY1));
					} else {
						Toast.makeText(BisaiRecordActivity.this, R.string.baoming_fail, Toast.LENGTH_SHORT).show();
					}
					requestingView.setVisibility(View.GONE);
				}
			}, new OnErrorListener() {
				@Override
				public void onError(VolleyError error) {
					requestingView.setVisibility(View.GONE);
					Toast.makeText(BisaiRecordActivity.this, R.string.baoming_fail, Toast.LENGTH_SHORT).show();
				}
			});
			RequestQueueManager.getInstance(this).add(request);
			// The progress view is shown once the request is queued; each response and error path
			// hides it again.
			requestingView.setVisibility(View.VISIBLE);
		}

	}

	private boolean checkNetwork() {
		if (NetworkUtils.isConnected(this)) {
			return true;
		} else {
			Toast.makeText(this, R.string.trade_without_network, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	private void saveBisaiInfo(BisaiInfoActivity.FormData data) {
		// Keys match the Intent extra names, so the stored form can be read back with the same
		// keys that were used to launch this screen.
		SharedPreferences config = getSharedPreferences("bisai_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putString("address", data.address);
		editor.putString("chinaid", data.chinaId);
		editor.putString("email", data.email);
		editor.putString("gender", data.gender);
		editor.putString("name", data.name);
		editor.putString("nation", data.nation);
		editor.putString("photo_path", data.photoPath);
		editor.putString("postcode", data.postcode);
		editor.putLong("qq", data.qq);
		editor.putString("vid", data.vid);
		// commit writes synchronously; the clear afterwards only empties the editor's pending
		// changes and does not touch the stored values.
		editor.commit();
		editor.clear();
	}

	private void saveBaomingStatus(boolean baoming) {
		SharedPreferences config = getSharedPreferences("bisai_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		editor.putBoolean("is_baoming", baoming);
		editor.commit();
		editor.clear();
	}

	private void sendUpdateMessage(MyReleaseRecordInfo info) {
		// The handler was created on the main thread in onCreate, so the row redraw runs there
		// even when the player callback comes from another thread.
		Message message = handler.obtainMessage();
		message.obj = info;
		message.sendToTarget();
	}
}
