/*
 * Binds a RecyclerView list of column operation rows, where each ColumnOperationBean carries a
 * view type and a JSON payload read through getData(). The constructor maps each type to a layout,
 * and convert sends each row to one builder per type; type -1 and any unknown type keep their
 * layout unbound. Each builder parses the row's JSON with GsonUtil into beans and fills views or
 * nested adapters. It then wires click handlers that log an event through EventUtils and open the
 * matching activity for that entry. The adapter shares some state between calls: the last bound
 * Banner and MarqueeTextView for the host, the follow state pushed in from outside, and the group
 * list and expand flag used by the group row and its child rows.
 */
package com.bramerix.cbn4android.adapter.column;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.LookBackCoulmnActivity;
import com.bramerix.cbn4android.activity.VideoDetailActivity;
import com.bramerix.cbn4android.activity.advert.ActivityListActivity;
import com.bramerix.cbn4android.activity.chat.GroupChatActivity;
import com.bramerix.cbn4android.activity.chat.GroupMessageActivity;
import com.bramerix.cbn4android.activity.column.OperationDetailsActivity;
import com.bramerix.cbn4android.activity.column.ShopActivity;
import com.bramerix.cbn4android.activity.my.UserAlbumActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.BannerLinkTitleBean;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.GroupMsgDataBean;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.bean.column.ColumnBannerBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.ColumnOperationBean;
import com.bramerix.cbn4android.bean.column.MySection;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.localStatistics.EventUtils;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.utils.GridSectionAverageGapItemDecoration;
import com.bramerix.cbn4android.view.MarqueeTextView;
import com.bramerix.cbn4android.view.banner.Banner;
import com.bramerix.cbn4android.view.banner.loader.GlideImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ColumnOperationAdapter extends BaseMultiItemQuickAdapter<ColumnOperationBean, BaseViewHolder> {
	/**
	 * Replaced each time a banner row binds, and returned by getBanner so the host can reach the
	 * current carousel.
	 */
	private Banner banner;
	/**
	 * Follow state pushed in through setAttentionFollowBean and read by getHotView; while it is
	 * null, a non-owner follow button keeps whatever look it already had.
	 */
	private AttentionFollowBean attentionFollowBean;
	/**
	 * Replaced each time the hot row binds, and returned by getMarqueeTextView.
	 */
	private MarqueeTextView marqueeTextView;
	/**
	 * Host activity; it shows and hides the loading dialog around the join-group request.
	 */
	UMBaseActivity activity;
	/**
	 * Group list parsed by the latest group-row bind; getGroupChildView reads it by index, and a
	 * successful join writes the joined flag back into it.
	 */
	List<HomeGroupBean> connectGroupBeans;
	/**
	 * Whether the group row shows every group instead of the first three. It is kept across
	 * rebinds, so a row scrolled back into view keeps its state; it is cleared by collapsing or by
	 * a non-append setNewData.
	 */
	private boolean isShowing = false;
	/**
	 * Inflater created once from the activity and reused for every group child row.
	 */
	private final LayoutInflater from;
	/**
	 * Id of the user whose column is shown. getHotView compares it with the logged-in user,
	 * getFwView uses it to skip self-navigation, and it is passed to the activity list and shop
	 * screens.
	 */
	private String uId;

	public ColumnOperationAdapter(List<ColumnOperationBean> data, UMBaseActivity activity, String uId) {
		super(data);
		// Each item's type selects its layout from these registrations; convert binds nothing for
		// type -1.
		addItemType(-1, R.layout.item_column_operation_default);
		addItemType(0, R.layout.item_column_operation_banner);
		addItemType(1, R.layout.item_column_operation_hot);
		addItemType(2, R.layout.item_column_operation_fw);
		addItemType(3, R.layout.item_column_operation_function);
		addItemType(4, R.layout.item_column_operation_group);
		addItemType(5, R.layout.item_column_operation_section);
		this.activity = activity;
		from = LayoutInflater.from(activity);
		this.uId = uId;

	}


	/**
	 * The expand flag is reset only when the list is replaced, not appended, so a fresh list
	 * starts collapsed at three groups. Both paths hand the whole list to the base setNewData.
	 */
	public void setNewData(List<ColumnOperationBean> data, boolean isAppend) {
		if (!isAppend) {
			isShowing = false;
		}
		super.setNewData(data);
	}

	/**
	 * Stores the follow state, then redraws only the first row of view type 1, the hot row that
	 * shows the follow button. For example, with row types [0, 1, 2] only position 1 is notified;
	 * with no items or no type-1 row nothing is redrawn.
	 */
	public void setAttentionFollowBean(AttentionFollowBean attentionFollowBean) {
		this.attentionFollowBean = attentionFollowBean;
		int count = getItemCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				if (getItemViewType(i) == 1) {
					notifyItemChanged(i);
					break;
				}
			}
		}
	}

	public Banner getBanner() {
		return banner;
	}

	public MarqueeTextView getMarqueeTextView() {
		return marqueeTextView;
	}

	@Override
	protected void convert(BaseViewHolder helper, ColumnOperationBean item) {

		switch (helper.getItemViewType()) {

			case 0:
				getBannerView(helper, item);
				break;
			case 1:
				getHotView(helper, item);
				break;
			case 2:
				getFwView(helper, item);
				break;
			case 3:
				getFunctionView(helper, item);
				break;
			case 4:
				getGroupView(helper, item);
				break;
			case 5:
				getSectionView(helper, item);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a two-column grid from a header MySection holding the row name plus one MySection per
	 * parsed ColumnBannerBean. A new ColumnSectionAdapter is created on every bind.
	 */
	private void getSectionView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		List<ColumnBannerBean> list = GsonUtil.jsonToList(ColumnBannerBean.class, json);
		RecyclerView rvColumnSection = helper.getView(R.id.rv_column_section);
		List<MySection> data = new ArrayList<>();
		data.add(new MySection(true, item.getName()));
		for (int i = 0; i < list.size(); i++) {

			data.add(new MySection(list.get(i)));
		}
		ColumnSectionAdapter adapter = new ColumnSectionAdapter(data, item.getOperateId());
		// The RecyclerView is reused across binds, so the gap decoration is added only once;
		// adding it on each bind would stack the spacing.
		if (rvColumnSection.getItemDecorationCount() == 0) {
			rvColumnSection.addItemDecoration(new GridSectionAverageGapItemDecoration(8, 16, 14, 16));
		}

		adapter.setOnItemChildClickListener(
				new BaseQuickAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
						// AntiShake drops rapid repeat clicks on the same view id.
						if (AntiShake.check(view.getId())) {
							return;
						}
						// The header holds position 0, so position - 1 is the entry's index in the
						// parsed list: the first card, at position 1, logs 0. The lookup on the
						// next line uses position unchanged because data includes the header.
						EventUtils.createTypeTwentyFour(item.getOperateId(), item.getTag(), position - 1);
						MySection mySection = data.get(position);
						ColumnBannerBean columnBannerBean = mySection.t;
						if (columnBannerBean.getResType() == 3) {

							ContentDto contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), ContentDto.class);

							VideoDetailActivity.jumpVideoDetailActivity(mContext, contentDto.getContentId(),
									0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
						} else if (columnBannerBean.getResType() == 5) {
							ColumnListBean columnListBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), ColumnListBean.class);

							// endTime is compared in seconds. With endTime 1000, a clock of 1001 s
							// takes the look-back branch, while 1000 s or less opens the live
							// screen.
							if (System.currentTimeMillis() / 1000 > columnListBean.getEndTime()) {
								// The fast double-click guard applies only to the ended branch;
								// the live branch opens on every accepted click.
								if (DoubleUtils.isFastDoubleClick()) {
									// 双击时的操作
									return;
								}

								// Look-back opens only when the network is available; otherwise a
								// short toast is shown and nothing opens.
								if (Utils.isNetAvailable()) {
									LookBackCoulmnActivity.jumpLookBackCoulmnActivity(mContext, String.valueOf(columnListBean.getColumnItemId()), 0, 0, "", AppSharePreferences.getCheckType());
								} else {
									TipToast.shortTip("网络不给力,请检查网络");
								}
							} else {
								ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnListBean.getIsNotLive(), columnListBean.getColumnId(), null, 1);
							}


						} else if (columnBannerBean.getResType() == 18) {
							// resType 18 opens the live screen with the theme's column id and
							// stream id; entries of any other resType do nothing when clicked.
							UserLiveThemeBean userLiveThemeBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), UserLiveThemeBean.class);

							ColumnLiveActivity.jumpColumnLiveActivity(mContext, "0", userLiveThemeBean.getColumnObj().getColumnId(), null, 1, 13, userLiveThemeBean.getLiveStreamId());
						}
					}
				});
		rvColumnSection.setLayoutManager(new GridLayoutManager(mContext, 2));

		rvColumnSection.setAdapter(adapter);


	}

	/**
	 * Parses the group list into the shared field and shows the total count. It then fills the
	 * container with all groups, or with only three when there are more than three and the row is
	 * not expanded.
	 */
	private void getGroupView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		connectGroupBeans = GsonUtil.jsonToList(HomeGroupBean.class, json);

		LinearLayout direction = helper.getView(R.id.direction);
		LinearLayout container = helper.getView(R.id.container);
		TextView directionType = helper.getView(R.id.direction_type);
		ImageView directionIv = helper.getView(R.id.direction_iv);
		TextView groupNum = helper.getView(R.id.group_num);
		int count = connectGroupBeans.size();

		groupNum.setText(String.valueOf(count));
		// 超过三个群时默认只显示三个
		AtomicInteger integer = new AtomicInteger();
		// Example: five groups, not expanded, gives three child rows and a visible expand control;
		// two groups gives both rows and a hidden control.
		if (count > 3) {


			if (isShowing) {
				integer.set(count);
				directionType.setText("收起");
				directionIv.setImageResource(R.mipmap.icon_pack_up);
			} else {
				integer.set(3);
				directionType.setText("展开");
				directionIv.setImageResource(R.mipmap.icon_unfold);
			}

			direction.setVisibility(View.VISIBLE);
		} else {
			integer.set(count);
			direction.setVisibility(View.GONE);
		}
		// The container is reused on rebind, so its old children are removed first; otherwise rows
		// would be duplicated.
		container.removeAllViews();
		for (int i = 0; i < integer.get(); i++) {
			container.addView(getGroupChildView(container, i));
		}
		// The toggle picks its direction from the label text rather than from isShowing, so the
		// label and the flag must stay in step. It writes isShowing so that later rebinds keep the
		// user's choice.
		direction.setOnClickListener(view -> {
			if (AntiShake.check(view.getId())) {
				return;
			}

			if ("展开".equals(directionType.getText().toString().trim())) {
				isShowing = true;
				integer.set(count);
				directionType.setText("收起");
				directionIv.setImageResource(R.mipmap.icon_pack_up);
			} else {
				isShowing = false;
				integer.set(3);
				directionType.setText("展开");
				directionIv.setImageResource(R.mipmap.icon_unfold);
			}
			container.removeAllViews();
			for (int i = 0; i < integer.get(); i++) {
				container.addView(getGroupChildView(container, i));
			}
		});


	}

	/**
	 * Inflates one group row for index i of connectGroupBeans, so i must be below the size of that
	 * list.
	 */
	private View getGroupChildView(ViewGroup viewGroup, int i) {
		HomeGroupBean homeGroupBean = connectGroupBeans.get(i);
		ConnectGroupBean info = homeGroupBean.getInfo();
		View inflate = from.inflate(R.layout.adapter_column_operation_group, viewGroup, false);
		TextView name = inflate.findViewById(R.id.name);
		TextView join = inflate.findViewById(R.id.join);
		TextView signatureTv = inflate.findViewById(R.id.signature);
		TextView numberTv = inflate.findViewById(R.id.number);
		ImageView headImg = inflate.findViewById(R.id.head_img);
		name.setText(info.getTitle());
		String signature = info.getSignature();
		// The signature line is hidden when the signature is empty or null.
		if (!TextUtils.isEmpty(signature)) {
			signatureTv.setVisibility(View.VISIBLE);
			signatureTv.setText(signature);
		} else {
			signatureTv.setVisibility(View.GONE);
		}
		numberTv.setText(info.getChatObj().getTotalNum() + "人");
		ImageUtils.showRoundImage(info.getHeadImg(), ImageUtils.getMiddleImage(), headImg, 4);
		// isJoin 1 gives the grey joined style; any other value gives the active join button.
		if (homeGroupBean.getIsJoin() == 1) {
			join.setBackground(mContext.getDrawable(R.drawable.shape_attention_unselect));
			join.setText("已加群");
			join.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
		} else {
			join.setBackground(mContext.getDrawable(R.drawable.shape_attention_select));
			join.setText("加入群");
			join.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
		}
		// A click on an already joined group is ignored. Otherwise the handler shows the loading
		// dialog and sends addGroup with the group id, 2 and the logged-in user's id.
		join.setOnClickListener(v -> {
			if (AntiShake.check(v.getId())) {
				return;
			}
			if (homeGroupBean.getIsJoin() == 1) {
				return;
			}

			activity.showLoadingDialog();
			RetrofitManager.getInstance().createReq(HttpService.class).addGroup(info.getColumnGroupId(), 2, AppSharePreferences.getUser().getUserId())
					.compose(TransformUtils.defaultSchedulers()).subscribe(new HttpBaseResultSubscriber() {
				@Override
				public void onSuccess(BaseData baseData) {
					activity.dismissLoadingDialog();
					// On success the handler reloads the friend data, sends a system chat message
					// naming the current user as both inviter and invitee, and then opens the
					// group chat.
					FriendListDBController.getInstance(viewGroup.getContext()).initData();
					JSONObject jsonObject = new JSONObject();
					String userName = AppSharePreferences.getUser().getNickname();

					try {
						jsonObject.put("type", 2);
						jsonObject.put("inviterName", userName);  //邀请人用户名
						jsonObject.put("inviterId", AppSharePreferences.getUserId());
						jsonObject.put("inviteeName", userName);
						jsonObject.put("inviteeId", AppSharePreferences.getUserId());
					} catch (JSONException e) {
					}
					GroupMsgDataBean groupMsgDataBean = new GroupMsgDataBean(info.getTitle(), "" + info.getColumnGroupId(), "" + info.getChatId(), "0", "");
					EmUtils.sendSystemChatMsg(info.getChatObj().getChatRoomId(),
							jsonObject,
							userName,
							groupMsgDataBean,
							1,
							new EmUtils.SendColumnChatMsgResultListener() {
								@Override
								public void onSuccess(EMMessage message) {
								}

								@Override
								public void sendChatMsgError(List<EMMessage> errorList) {
								}
							});
					// The chat screen opens right after the send call is issued, without waiting
					// for its callbacks, and before statusCode is checked.
					GroupChatActivity.jumpGroupChatActivity(mContext, info.getColumnGroupId());


					// Only status code 0 marks the group as joined and restyles the button. The
					// flag is stored back into the shared list, so child rows rebuilt by the
					// toggle keep the joined style.
					if (baseData.getStatusCode() == 0) {
						homeGroupBean.setIsJoin(1);
						connectGroupBeans.set(i, homeGroupBean);
						join.setBackground(mContext.getDrawable(R.drawable.shape_attention_unselect));
						join.setText("已加群");
						join.setTextColor(mContext.getResources().getColor(R.color.color_9296A8));
					}
					// The join event is logged on every onSuccess, whatever the status code.
					EventUtils.createTypeTwentyOne(info.getColumnGroupId(), 1, 2, 1);

				}

				@Override
				public void onHttpError(Throwable error) {
					// A request error only hides the loading dialog; the button keeps its join
					// state, so the user can try again.
					activity.dismissLoadingDialog();
				}
			});

		});
		// A row click opens the group chat if the user has joined, and the group info screen
		// otherwise.
		inflate.setOnClickListener(view -> {
			if (AntiShake.check(view.getId())) {
				return;
			}
			if (homeGroupBean.getIsJoin() == 1) {
				GroupChatActivity.jumpGroupChatActivity(mContext, homeGroupBean.getInfo().getColumnGroupId());

			} else {
				GroupMessageActivity.actionStart(mContext, homeGroupBean.getInfo().getColumnGroupId(), 2);
			}
		});
		return inflate;
	}

	/**
	 * Keeps only resType 16 entries, parsed as BannerLinkTitleBean. Click positions therefore
	 * index this filtered list, not the raw payload.
	 */
	private void getFunctionView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		List<ColumnBannerBean> list = GsonUtil.jsonToList(ColumnBannerBean.class, json);
		List<BannerLinkTitleBean> data = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ColumnBannerBean columnBannerBean = list.get(i);
			if (columnBannerBean.getResType() == 16) {
				BannerLinkTitleBean bannerLinkTitleBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), BannerLinkTitleBean.class);
				data.add(bannerLinkTitleBean);
			}
		}

		RecyclerView rvColumnOperation = helper.getView(R.id.rv_column_operation);
		rvColumnOperation.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		FunctionColumnOperationAdapter adapter = new FunctionColumnOperationAdapter(data);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (AntiShake.check(view.getId())) {
					return;
				}
				EventUtils.createTypeTwentyFour(item.getOperateId(), item.getTag(), position);
				// The entry's link string picks the destination; album, activity and shop screens
				// each take a different user id.
				if ("albumLists".equals(data.get(position).getLink())) {
					UserAlbumActivity.actionStart(mContext, item.getUserId());
				} else if ("activityLists".equals(data.get(position).getLink())) {
					ActivityListActivity.actionStart(mContext, uId);

				} else if ("shopping".equals(data.get(position).getLink())) {
					//商城
					ShopActivity.Companion.actionStart(mContext, uId, 2);
				} else {
					// Any other link, including null, only shows a toast.
					TipToast.tip("正在建设中...");
				}

			}
		});
		rvColumnOperation.setAdapter(adapter);
	}

	/**
	 * Shows listed users in a horizontal strip. A click on the user whose column this is does
	 * nothing and logs nothing.
	 */
	private void getFwView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		List<User> list = GsonUtil.jsonToList(User.class, json);
		RecyclerView rvColumnOperation = helper.getView(R.id.rv_column_operation);
		rvColumnOperation.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		FwColumnOperationAdapter adapter = new FwColumnOperationAdapter(list, uId);
		rvColumnOperation.setAdapter(adapter);
		adapter.setOnItemClickListener((adapter1, view, position) -> {
			if (AntiShake.check(view.getId())) {
				return;
			}
			// uId must not be null here, since equals is called on it.
			if (!uId.equals(list.get(position).getUserId())) {
				EventUtils.createTypeTwentyFour(item.getOperateId(), item.getTag(), position);

				OperationDetailsActivity.actionStart(mContext, list.get(position).getUserId(), list.get(position).getNickname());
			}
		});
	}

	private void getHotView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		List<ColumnBannerBean> list = GsonUtil.jsonToList(ColumnBannerBean.class, json);

		TextView attention = helper.getView(R.id.attention);

		marqueeTextView = helper.getView(R.id.textBannerView);
		// When the column belongs to the logged-in user, the button always shows the followed
		// style and attentionFollowBean is ignored.
		if (uId.equals(AppSharePreferences.getUserId())) {
			attention.setBackground(mContext.getDrawable(R.drawable.shape_attention_unselect));
			attention.setText("已关注");
			attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
		} else {
			if (attentionFollowBean != null) {
				if (attentionFollowBean.getStatus() == 1) {
					attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention_unselect));
					attention.setText("已关注");
					attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_9296A8));
				} else {
					attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_attention_select));
					attention.setText("关注");
					attention.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
				}
			}
		}
		// Clicks on the follow button go to the item-child listener the host sets on this adapter,
		// not to a handler here.
		helper.addOnClickListener(R.id.attention);
		StringBuilder titleBuilder = new StringBuilder();
		// Only titles of resType 14 or 15 are joined. The eight-space separator follows each title
		// whenever the list has more than one entry, including the last: titles A and B give "A",
		// eight spaces, "B", eight spaces.
		for (int i = 0; i < list.size(); i++) {
			ColumnBannerBean columnBannerBean = list.get(i);
			if (columnBannerBean.getResType() == 14 || columnBannerBean.getResType() == 15) {
				BannerLinkTitleBean bannerLinkTitleBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), BannerLinkTitleBean.class);
				titleBuilder.append(bannerLinkTitleBean.getTitle());
				if (list.size() > 1) {
					titleBuilder.append("        ");
				}
			}
		}
		// Scrolling starts after the text is set, so the marquee moves the new titles.
		marqueeTextView.setText(titleBuilder.toString());
		marqueeTextView.startScroll();

	}

	/**
	 * Builds parallel image and title lists with one entry per parsed bean, so a banner position
	 * maps directly to the same index in list.
	 */
	private void getBannerView(BaseViewHolder helper, ColumnOperationBean item) {
		String json = item.getData().toString();
		List<ColumnBannerBean> list = GsonUtil.jsonToList(ColumnBannerBean.class, json);

		banner = helper.getView(R.id.banner);
//设置图片集合
		List<String> stringImages = new ArrayList<>();
		List<String> stringTitles = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ColumnBannerBean columnBannerBean = list.get(i);
			// An entry of an unmatched resType keeps an empty title and url but is still added,
			// which keeps the two lists aligned with list.
			String bannerTitle = "";
			String bannerUrl = "";
			if (columnBannerBean.getResType() == 3) {
				ContentDto contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), ContentDto.class);
				bannerTitle = contentDto.getTitle();
				bannerUrl = contentDto.getContentImg();
			} else if (columnBannerBean.getResType() == 5) {
				ColumnListBean columnListBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), ColumnListBean.class);
				bannerTitle = columnListBean.getTitle();
				// The broad image is preferred and the tall one is the fallback; if both are empty
				// the url stays empty.
				if (!TextUtils.isEmpty(columnListBean.getImgBroad())) {
					bannerUrl = columnListBean.getImgBroad();

				} else if (!TextUtils.isEmpty(columnListBean.getImgTall())) {
					bannerUrl = columnListBean.getImgTall();
				}
			} else if (columnBannerBean.getResType() == 8) {
				ColumnBean columnDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), ColumnBean.class);
				// When the column has a current item, that item's title and broad image are shown
				// instead of the column's own.
				if (columnDto.getCurItem() != null) {
					bannerTitle = columnDto.getCurItem().getTitle();
					bannerUrl = columnDto.getCurItem().getImgBroad();
				} else {
					bannerTitle = columnDto.getName();
					bannerUrl = columnDto.getImgBroad();
				}
			} else if (columnBannerBean.getResType() == 14) {
				BannerLinkTitleBean contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), BannerLinkTitleBean.class);
				bannerTitle = contentDto.getTitle();
				bannerUrl = contentDto.getImg();
			} else if (columnBannerBean.getResType() == 15) {
				BannerLinkTitleBean contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), BannerLinkTitleBean.class);
				bannerTitle = contentDto.getTitle();
				bannerUrl = contentDto.getImg();
			} else if (columnBannerBean.getResType() == 18) {
				UserLiveThemeBean userLiveThemeBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), UserLiveThemeBean.class);
				bannerTitle = userLiveThemeBean.getTitle();
				bannerUrl = userLiveThemeBean.getCover();

			}

			stringImages.add(ImageUtils.getImageUrl(bannerUrl));
			stringTitles.add(bannerTitle);

		}
		//设置轮播样式
		banner.setBannerStyle(4);

		// Images, titles and the loader are all set before start().
		banner.setImages(stringImages)
				.setBannerTitles(stringTitles)
				.setImageLoader(new GlideImageLoader())
				.start();

		banner.setOnBannerListener((view, position1) -> {

			// Fast double clicks on the carousel are dropped before any event is logged.
			if (DoubleUtils.isFastDoubleClick()) {

				return;

			}

			EventUtils.createTypeTwentyFour(item.getOperateId(), item.getTag(), position1);
			// position1 indexes list directly, because every bean produced exactly one banner
			// entry.
			ColumnBannerBean columnBannerBean = list.get(position1);
			//点播列表
			if (columnBannerBean.getResType() == 3) {
				ContentDto contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), ContentDto.class);
				VideoDetailActivity.jumpVideoDetailActivity(mContext, contentDto.getContentId(),
						0, 0, "", AppSharePreferences.getCheckType(), AppSharePreferences.getCurrentColumnId());
			} else if (columnBannerBean.getResType() == 5) {
				ColumnListBean columnListBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), ColumnListBean.class);
				// Same seconds comparison as in the section grid: past endTime opens look-back,
				// which requires the network; otherwise the live screen opens.
				if (System.currentTimeMillis() / 1000 > columnListBean.getEndTime()) {
					if (Utils.isNetAvailable()) {
						LookBackCoulmnActivity.jumpLookBackCoulmnActivity(mContext,
								String.valueOf(columnListBean.getColumnItemId()), 0, 0, "", AppSharePreferences.getCheckType());
					} else {
						TipToast.shortTip("网络不给力,请检查网络");
					}
				} else {
					ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnListBean.getIsNotLive(), columnListBean.getColumnId(), null, 1);
				}
			} else if (columnBannerBean.getResType() == 8) {
				ColumnBean columnBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), ColumnBean.class);
				ColumnLiveActivity.jumpColumnLiveActivity(mContext, columnBean.getIsNotLive(), columnBean.getColumnId(), null, 1);
			} else if (columnBannerBean.getResType() == 14 || columnBannerBean.getResType() == 15) {
				BannerLinkTitleBean contentDto = GsonUtil.fromJson(columnBannerBean.getData().toString(), BannerLinkTitleBean.class);
				// An entry with an empty link does nothing when clicked.
				if (!TextUtils.isEmpty(contentDto.getLink())) {
					ActivitiesActivity.jumpActivitiesActivity(mContext, contentDto.getLink(), contentDto.getTitle());
				}

			} else if (columnBannerBean.getResType() == 18) {
				UserLiveThemeBean userLiveThemeBean = GsonUtil.fromJson(columnBannerBean.getData().toString(), UserLiveThemeBean.class);

				ColumnLiveActivity.jumpColumnLiveActivity(mContext, "0", userLiveThemeBean.getColumnObj().getColumnId()
						, null, 1, 13, userLiveThemeBean.getLiveStreamId());
			}

		});
	}
}
