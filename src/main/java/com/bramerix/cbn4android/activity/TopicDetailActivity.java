/*
 * Shows one topic's detail page: a header with the topic's title, cover, introduction, counts and
 * a follow button, above a paged list of the topic's content. getContentHeadData loads the topic
 * detail, fills the header, and only then calls getData for the first list page. Follow and
 * unfollow requests update the button, the top bar icon and the local fan count. When opened with
 * jumpType 1, each change is also posted on EventBus as a NewsMode. A scroll listener shows the
 * compact title in the top bar once the list has scrolled past a threshold.
 */
package com.bramerix.cbn4android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.adapter.ContentListAttentionAdapter;
import com.bramerix.cbn4android.base.BaseContentActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.NewsMode;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.view.TopView;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

public class TopicDetailActivity extends BaseContentActivity<ContentDto> {
	private TopView topDetailTop;
	private TextView TTitle, TFollow, TVideoNumber, TFunsNumber, TIntroduction;
	private ImageView TImage;
	private RecyclerViewHeader TRecyclerHead;
	/**
	 * Stays null until the header request succeeds; the share and fans handlers check for null so
	 * that taps before then do nothing.
	 */
	private TopicDetailDto topicDetailDto;
	private String topicId;
	/**
	 * 1 means the user follows this topic and 0 means not; both follow handlers read it to choose
	 * between following and unfollowing.
	 */
	private int isAttention;
	/**
	 * A follow change is broadcast only when jumpType is 1, and fromType then picks the NewsMode
	 * status: 5 when fromType is 1, otherwise 4.
	 */
	private int jumpType, fromType;
	private int pos; //jumpType == 1的时候用到
	private LinearLayout topicFanLinear;

	@Override
	protected void findViews() {
		topDetailTop = (TopView) findViewById(R.id.topDetailTop);
		topDetailTop.setTopTitleGone();
		topDetailTop.setTopImage1Gone();
		TTitle = (TextView) findViewById(R.id.TTitle);
		TImage = (ImageView) findViewById(R.id.TImage);
		TFollow = (TextView) findViewById(R.id.TFollow);
		TVideoNumber = (TextView) findViewById(R.id.TVideoNumber);
		topicFanLinear = (LinearLayout) findViewById(R.id.topicFanLinear);
		TFunsNumber = (TextView) findViewById(R.id.TFunsNumber);
		TIntroduction = (TextView) findViewById(R.id.TIntroduction);
		TRecyclerHead = (RecyclerViewHeader) findViewById(R.id.TRecyclerHead);
		// Attaches the header view to the inherited list so the header scrolls with the rows.
		TRecyclerHead.attachTo(recycler_attention);
		initLister();
		recycler_attention.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Shows the top bar title and icon when the computed scroll distance is above -20
				// and hides them otherwise. For example, position 0 with its top at 150 gives
				// -150, which hides them; position 2 with rows 300 high and top -50 gives 650,
				// which shows them.
				if (getScollYDistance() > -20) {
					if (isFrist) {
						topDetailTop.setTopTitleVisible();
						topDetailTop.setTopImage1Visible();
					}
				} else {
					if (isFrist) {
						topDetailTop.setTopTitleGone();
						topDetailTop.setTopImage1Gone();
					}
				}
				// The toggle above acts only if isFrist was already true when this callback began,
				// so a callback that runs while it is still false changes nothing.
				isFrist = true;
			}
		});
		// Uses objectId, which getIntents sets to the topic id.
		EventUtils.createTypeFive(objectId, "", getPageName());
	}

	@Override
	protected void getData(final int cPage) {
		// Requests page cPage of the topic's content, 20 items per page; the inherited subscriber
		// handles the result.
		RetrofitManager
				.getInstance()
				.createReq(HttpService.class)
				.getTopicList(AppSharePreferences.getCheckType(), topicId,cPage, 20)
				.compose(TransformUtils.defaultSchedulers())
				.subscribe(new GetActivityHttpResultSubscriber());

	}

	@Override
	protected void getContentHeadData() {
		RetrofitManager
				.getInstance()
				.createReq(HttpService.class)
				.getTopicDetail(AppSharePreferences.getCheckType(), topicId)
				.compose(TransformUtils.<BaseData<TopicDetailDto>>defaultSchedulers())
				.subscribe(new HttpResultSubscriber<TopicDetailDto>() {
					@Override
					public void onSuccess(BaseData<TopicDetailDto> data) {
						topicDetailDto = data.getData();
						// Keeps the server's follow state so the follow handlers start from the
						// right branch.
						isAttention = topicDetailDto.getIsAttention();
						if (!TextUtils.isEmpty(topicDetailDto.getTitle())) {
							// The header title gets a "#" prefix, while the top bar shows the bare
							// title; an empty title leaves both unchanged.
							TTitle.setText("#" +topicDetailDto.getTitle());
							topDetailTop.setTitleText(topicDetailDto.getTitle());
						}
						if (!TextUtils.isEmpty(topicDetailDto.getIntroduction())) {
							TIntroduction.setText(topicDetailDto.getIntroduction());
						}
						// The counts are shown with two leading spaces, and the follow and
						// unfollow handlers write the fan count in the same form.
						TVideoNumber.setText("  " + topicDetailDto.getDiscussTotal());
						TFunsNumber.setText("  " + topicDetailDto.getFansTotal());
						ImageUtils.showRoundImage(topicDetailDto.getImg(), ImageUtils.getTopicDetailImage(), TImage, R.mipmap.topic_holder, 4);
						// Styles the button and top bar icon as followed or not followed, matching
						// the value stored in isAttention.
						if (topicDetailDto.getIsAttention() == 1) {
							TFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
							TFollow.setText("已关注");
							TFollow.setTextColor(getResources().getColor(R.color.color_999999));
							topDetailTop.setImageView1Values(true);
						} else {
							TFollow.setBackgroundResource(R.drawable.attention_false);
							TFollow.setText("十  关注");
							TFollow.setTextColor(getResources().getColor(R.color.color_CC1042));
							topDetailTop.setImageView1Values(false);
						}
						topDetailTop.setImageView2(R.mipmap.top_share);
						// The list is loaded only after the header succeeds, so the header is
						// filled before any rows arrive.
						getData(cPage);
					}

					@Override
					public void onHttpError(Throwable e) {
						// On failure only the refresh spinner stops; getData is not called, so no
						// list page is requested.
						swipeRefreshLayout.setRefreshing(false);
					}
				});
	}

	private void initLister() {
		TFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A user who is not logged in is sent to RegisterActivity instead of sending a
				// request.
				if (AppSharePreferences.isLogined()) {
					if (isAttention == 0) {
						getTopicAttention();
					} else {
						deleteTopicAttention();
					}
				} else {
					startActivity(new Intent(TopicDetailActivity.this, RegisterActivity.class));
				}
			}
		});
		// The top bar icon uses the same follow toggle as the header button, so both stay in step
		// through isAttention.
		topDetailTop.setLeftImage1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppSharePreferences.isLogined()) {
					if (isAttention == 0) {
						getTopicAttention();
					} else {
						deleteTopicAttention();
					}
				} else {
					startActivity(new Intent(TopicDetailActivity.this, RegisterActivity.class));
				}
			}
		});
		topDetailTop.setLeftImage2Listener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares the topic's URL, a cropped cover image URL, the title and the
				// introduction, but only after the header data has loaded.
				if (topicDetailDto != null) {
					onShareData(topicDetailDto.getShareUrl(), ImageUtils.getImageUrl(topicDetailDto.getImg(), ImageUtils.getShareClipParam()),
							topicDetailDto.getTitle(), topicDetailDto.getIntroduction(),1);
				}
			}
		});
		topicFanLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (topicDetailDto != null) {
					FansActivity.jumpFansActivity(TopicDetailActivity.this,topicId,1);
				}
			}
		});
	}

	/**
	 * Estimates how far the list has scrolled as firstVisiblePosition × height of that row − its
	 * top. The estimate assumes every row has the same height as the first visible one.
	 */
	public int getScollYDistance() {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_attention.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		View firstVisiableChildView = layoutManager.findViewByPosition(position);
		// With no visible row view, returns the negative header height, which is below -20 for any
		// header taller than 20 pixels, so the title stays hidden.
		if (firstVisiableChildView == null) return -TRecyclerHead.getHeight();
		int itemHeight = firstVisiableChildView.getHeight();

		return (position) * itemHeight - firstVisiableChildView.getTop();
	}


	/**
	 * Unfollows the topic. On success it sets the button to "not followed", sets isAttention to 0
	 * and lowers the shown fan count by one; on error nothing changes.
	 */
	private void deleteTopicAttention() {
		RetrofitManager
				.getInstance()
				.createReq(HttpService.class)
				.deleteAttention(1,topicId)
				.compose(TransformUtils.<BaseData>defaultSchedulers())
				.subscribe(new HttpBaseResultSubscriber() {
					@Override
					public void onSuccess(BaseData data) {
						TFollow.setBackgroundResource(R.drawable.attention_false);
						TFollow.setText("十  关注");
						TFollow.setTextColor(getResources().getColor(R.color.color_CC1042));
						isAttention = 0;
						topDetailTop.setImageView1Values(false);
						if (topicDetailDto != null) {
							// The count is changed only on the client, with no fresh read from the
							// server, so repeated toggles can drift from the server's real total.
							topicDetailDto.setFansTotal(topicDetailDto.getFansTotal() - 1);
							TFunsNumber.setText("  " + topicDetailDto.getFansTotal());
						}
						// Sends the new follow state, the list position and the topic id to
						// EventBus subscribers, but only when the page was opened with jumpType 1.
						if (jumpType == 1) {
							NewsMode mode = new NewsMode();
							if (fromType == 1) {
								mode.setStatus(5);
							} else {
								mode.setStatus(4);
							}
							mode.setPos(pos);
							mode.setIsStart(isAttention);
							mode.setContentId(topicId);
							EventBus.getDefault().post(mode);
						}
					}

					@Override
					public void onHttpError(Throwable e) {

					}
				});
	}

	/**
	 * Follows the topic, mirroring deleteTopicAttention: on success it sets the followed style,
	 * sets isAttention to 1, raises the fan count by one and posts the same EventBus message.
	 */
	private void getTopicAttention() {
		RetrofitManager
				.getInstance()
				.createReq(HttpService.class)
				.getAttention(1,topicId)
				.compose(TransformUtils.<BaseData>defaultSchedulers())
				.subscribe(new HttpBaseResultSubscriber() {
					@Override
					public void onSuccess(BaseData data) {
						TFollow.setBackgroundResource(R.drawable.login_rect_bg_enable_false);
						TFollow.setText("已关注");
						TFollow.setTextColor(getResources().getColor(R.color.color_999999));
						isAttention = 1;
						topDetailTop.setImageView1Values(true);
						if (topicDetailDto != null) {
							topicDetailDto.setFansTotal(topicDetailDto.getFansTotal() + 1);
							TFunsNumber.setText("  " + topicDetailDto.getFansTotal());
						}
						if (jumpType == 1) {
							NewsMode mode = new NewsMode();
							if (fromType == 1) {
								mode.setStatus(5);
							} else {
								mode.setStatus(4);
							}
							mode.setPos(pos);
							mode.setIsStart(isAttention);
							mode.setContentId(topicId);
							EventBus.getDefault().post(mode);
						}
					}

					@Override
					public void onHttpError(Throwable e) {

					}
				});
	}

	@Override
	protected void getIntents() {
		// With no intent the fields keep their defaults: a null topic id and 0 for the int extras.
		if (getIntent() == null) return;
		topicId = getIntent().getStringExtra("topicId");
		jumpType = getIntent().getIntExtra("jumpType", 0);
		pos = getIntent().getIntExtra("pos", 0);
		fromType = getIntent().getIntExtra("fromType", 0);
		// objectId is the inherited id that the statistics call in findViews uses.
		objectId = topicId;
	}

	@Override
	protected String getPageName() {
		return "话题详情页";
	}

	@Override
	protected String getPageNumberName() {
		return "8";
	}

	@Override
	protected RecyclerView.Adapter newAdapter() {
		ContentListAttentionAdapter contentListAdapter = new ContentListAttentionAdapter(dataList, this, 3, 0, getPageName(), getPageNumberName());
		contentListAdapter.setOnShareClickLister(this);
		return contentListAdapter;
	}

	@Override
	protected void initEmptyView() {

	}

	@Override
	protected int setContentViewId() {
		return R.layout.activity_topic_detail;
	}

	/**
	 * Writes the extras under the same keys that getIntents reads back.
	 */
	public static void jumpTopicDetailActivity(Context context, String topicId,int jumpType,int pos,int fromType) {
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("jumpType", jumpType);
		intent.putExtra("pos", pos);
		intent.putExtra("fromType",fromType);
		context.startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the video player whenever the page is no longer visible.
		NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
	}

	@Override
	public void onBackPressed() {
		// The video player handles the back press first, for example to leave full screen; the
		// page closes only if the player did not use it.
		if (NiceVideoPlayerManager.instance().onBackPressd()) return;
		super.onBackPressed();
	}

}
