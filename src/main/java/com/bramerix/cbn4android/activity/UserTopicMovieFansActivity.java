/*
 * Hosts four content tabs (follow, topic, movie, fans) in a ViewPager and keeps the underlined
 * labels in step with the visible page. The starting tab comes from the "pos" extra. Both the back
 * icon and the back key post a UserDataDto on RxBus when leaving.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.FragmentViewPagerAdapter;
import com.bramerix.cbn4android.base.BaseContentFragment;
import com.bramerix.cbn4android.base.UMFragmentBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.RxBus;
import com.bramerix.cbn4android.view.UnderlineTextView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

//跳转分别是关注--0  、话题--1 、电影--2 、 粉丝--3
public class UserTopicMovieFansActivity extends UMFragmentBaseActivity implements View.OnClickListener{

	private ImageView icBack;
	private UnderlineTextView tvFollow,tvMovie,tvTopic,tvFans;
	private ViewPager viewPager;
	private int pos;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		// icBack is looked up in initView before initLister sets its click listener; calling them
		// in the other order would give a null pointer exception.
		getIntents();
		initView();
		initLister();
		tvFollow = (UnderlineTextView) findViewById(R.id.tvFollow);
		tvTopic = (UnderlineTextView) findViewById(R.id.tvTopic);
		tvMovie = (UnderlineTextView) findViewById(R.id.tvMovie);
		tvFans = (UnderlineTextView) findViewById(R.id.tvFans);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The fragment order must match the label indexes: 0 follow, 1 topic, 2 movie, 3 fans.
		// Only the first fragment is given the current user id.
		fragments = new ArrayList<>();
		fragments.add(BaseContentFragment.newInstance(6, AppSharePreferences.getUserId(),this));
		fragments.add(BaseContentFragment.newInstance(9, this));
		fragments.add(BaseContentFragment.newInstance(8,this));
		fragments.add(BaseContentFragment.newInstance(7, this));

		FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(viewPagerAdapter);
		// The labels must be found before this call, because initSelectPosition changes them.
		initSelectPosition(pos);
		viewPager.setCurrentItem(pos);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping updates the label underline; tapping a label updates both the underline
				// and the page.
				initSelectPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelectPosition(0);
				viewPager.setCurrentItem(0);

			}
		});

		tvTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelectPosition(1);
				viewPager.setCurrentItem(1);
			}
		});

		tvMovie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelectPosition(2);
				viewPager.setCurrentItem(2);
			}
		});

		tvFans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSelectPosition(3);
				viewPager.setCurrentItem(3);
			}
		});

	}

	/**
	 * Clears every label, then underlines the one for the given index. An index outside 0–3 leaves
	 * the labels as they are.
	 */
	private void initSelectPosition(int position) {
		if(position == 0){
			setAllUnSelect();
			tvFollow.setSelect(true);
		}else if(position == 1){
			setAllUnSelect();
			tvTopic.setSelect(true);
		}else if(position == 2){
			setAllUnSelect();
			tvMovie.setSelect(true);
		}else if(position == 3){
			setAllUnSelect();
			tvFans.setSelect(true);
		}
	}

	private void getIntents() {
		if (getIntent() == null) return;
		pos = getIntent().getIntExtra("pos",0);
	}

	private void initLister() {
		icBack.setOnClickListener(this);
	}

	private void initView() {
		icBack = (ImageView) findViewById(R.id.icBack);
	}

	public void setAllUnSelect(){
		tvFollow.setSelect(false);
		tvMovie.setSelect(false);
		tvTopic.setSelect(false);
		tvFans.setSelect(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.icBack:
				// The RxBus post is sent before finishing, so subscribers are told the page is
				// closing.
				RxBus.getInstance().post(new UserDataDto(1,"",0));
				this.finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The video player handles the back press first; if it does not use it, the page finishes
		// and then posts the same RxBus message as the back icon.
		if (NiceVideoPlayerManager.instance().onBackPressd()) return;
		super.onBackPressed();
		RxBus.getInstance().post(new UserDataDto(1,"",0));
	}

	public static void jumpUserTopicMovieFansActivity(Context context,int pos){
		Intent intent = new Intent(context,UserTopicMovieFansActivity.class);
		intent.putExtra("pos",pos);
		context.startActivity(intent);
	}

}
