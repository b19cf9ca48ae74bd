/*
 * Lists poems of one subcategory and plays each poem's audio from the item's img_head_url through
 * one shared MediaPlayer. The adapter calls play or read through PoemAdapter.PoemListener.
 * selection holds the row currently loaded in the player, or -1 when none is loaded, and the
 * completion listener resets it. While playing, the fragment puts the audio system into
 * communication mode with the speakerphone on; onDestroy releases the player and turns both back.
 * List data comes from NewsModel into news_list, and net4getNewsListSuccess updates the loading
 * state and adapter.
 */
package com.quabetix.yiyangtv.fragment.literature;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.PoemAdapter;
import com.quabetix.yiyangtv.popup.ReadPopup;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LiteraturePoemFragment extends BaseFragment implements View.OnClickListener, PoemAdapter.PoemListener,INewsModelDelegate{
	
	private LoadingPager loadingPager;
	private XListView lv_content;
	
	private NewsModel newsModel;

	private PoemAdapter adapter;
	
	// 音乐播放
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	
	/**
	 * Index into news_list of the row loaded in the player; -1 means nothing is loaded, so the
	 * next play call resets the player and loads from the start.
	 */
	private int selection = -1;
	
	private ReadPopup popView_read;//阅读弹出框

	public LiteraturePoemFragment(TAB_CATE tab_cate) {
		super();
		// Only the first child category is kept, so every load uses childList entry 0's class id.
		this.tab_cate = tab_cate.childList.get(0);
	}

	// 获取数据
	private void getData(boolean isMore) {
		if (isMore) {
			newsModel.getMoreNewsList(1, "", tab_cate.app_news_class_id, "", this);
		} else {
			newsModel.getNewsList(1, "", tab_cate.app_news_class_id, "", this);
		}
	}
	
	private void initModel() {
		newsModel = new NewsModel();
		getData(false);
	}
	
	private void initView(View view) {
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		loadingPager.showState(2);
		
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		lv_content.setPullRefreshEnable(true);
		lv_content.setPullLoadEnable(false);
		
		
		lv_content.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh(int id) {
				getData(false);
			}
			
			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);
		
		mediaPlayer = new MediaPlayer();
		// Audio goes to the voice-call stream, while onCreate points the volume keys at the music
		// stream.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		
		audioManager = (AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE);
		
		popView_read = new ReadPopup(getActivity());
		
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// When a track ends, both the fragment's and the adapter's selection are cleared,
				// so the next tap on any row reloads from the start.
				selection = -1;
				adapter.selectedPosition = selection;
				setAdapter();
			}
		});
	}
	
	private void setAdapter() {
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new PoemAdapter(getActivity(), newsModel.news_list);
			adapter.setListener(this);
			lv_content.setAdapter(adapter);
		}
	}

	public LiteraturePoemFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_literature_poem, null);
		initView(view);
		initModel();
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing the fragment pauses audio but keeps selection, so a later tap on the same row
		// resumes it.
		mediaPlayer.pause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// Speakerphone and the audio mode are turned back only when the player is released here.
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void play(int p) {
		// 播放
		setAdapter();
		// A row with an empty audio url leaves the player untouched, but the audio mode and
		// speakerphone below are still switched.
		if (!TextUtils.isEmpty(newsModel.news_list.get(p).img_head_url)) {
			if (selection == -1) {
				selection = p;
				// back to the idle state, also after a finished playback
				mediaPlayer.reset();
				playUrl(newsModel.news_list.get(p).img_head_url);
			} else {
				// The same row toggles pause and resume. On pause, the adapter's highlight is
				// cleared while selection stays set, which is what makes the next tap resume
				// instead of reload.
				if (p == selection) {
					if (mediaPlayer.isPlaying()) {
						adapter.selectedPosition = -1;
						mediaPlayer.pause();
					} else {
						mediaPlayer.start();
					}
				} else {
					// The player is reset before the new source is set, because MediaPlayer
					// accepts setDataSource only in the idle state.
					if (mediaPlayer != null) {
						mediaPlayer.reset();
					}
					selection = p;
					playUrl(newsModel.news_list.get(p).img_head_url);
				}
			}
		}
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audioManager.setSpeakerphoneOn(true);
	}

	/**
	 * Resumes the current player without touching selection or the adapter.
	 */
	public void play() {
		mediaPlayer.start();
	}

	/**
	 * Loading is started on the calling thread and prepared asynchronously, so the player is only
	 * touched from one thread.
	 */
	public void playUrl(final String url) {
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer player) {
							// Playback starts as soon as asynchronous preparation completes.
							player.start();
						}
					});
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void read(int p) {
		// Shows the tapped row's content in the single popup built in initView.
		popView_read.loadNews(newsModel.news_list.get(p));
		popView_read.show();
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> mGoodsList) {
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		lv_content.setPullLoadEnable(newsModel.hasNext);
		if (news_list == null || news_list.size() <= 0) {
			loadingPager.showState(4);
		} else {
			loadingPager.showState(5);
		}
		setAdapter();
	}

	@Override
	public void net4getAboutNewsSuccess(ArrayList<NEWS> news_list) {
		
	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {
		
	}

	@Override
	public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {
		
	}
}
