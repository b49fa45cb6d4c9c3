/*
 * Editable tag list built on TagFlowLayout, where the last cell is always a shared control panel
 * with add, delete, text-entry and confirm views. mTextList keeps an empty sentinel entry at its
 * end, and the adapter turns that entry into the control panel. New tags are appended and then
 * swapped before the sentinel. Every data change goes through notifyData, which clears
 * deleteIconsList so that getView can refill it as the adapter rebuilds its views. The sentinel
 * counts toward a limit of six entries, which allows at most five real tags.
 */
package com.bramerix.cbn4android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlowTagView extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {
	private static final String TAG = FlowTagView.class.getSimpleName();

	private Context context;
	private TagFlowLayout tagFlowLayout;
	private TagAdapter<String> tagAdapter;
	private RelativeLayout extraFlowTagLayout;

	private LinearLayout add_or_delete_layout;
	private ImageView add_button, delete_button;
	private EditText editText;
	private TextView ensure;

	/**
	 * Once setContent has run, the list always ends with "", and getmTextList exposes that entry
	 * to callers too.
	 */
	private List<String> mTextList = null;
	/**
	 * Holds the delete icons of the views currently built. It is cleared on each notifyData so
	 * that icons from discarded views are dropped.
	 */
	private List<ImageView> deleteIconsList = null;

	/**
	 * Counts clicks on the add button; only the first click leaves the edit field's margins
	 * unchanged.
	 */
	private int isFrist = 0;

	public FlowTagView(Context context) {
		super(context);
		initView(context);
	}

	public FlowTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FlowTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mTextList = new ArrayList<>();
		deleteIconsList = new ArrayList<>();
		this.context = context;
		tagFlowLayout = new TagFlowLayout(context);
		tagFlowLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(tagFlowLayout);
		findExtraView(context);
		initLayout();
	}

	/**
	 * Replaces the tags and appends the sentinel. An empty input list leaves only the control
	 * panel on screen.
	 */
	public void setContent(List<String> strings) {
		mTextList.clear();
		mTextList.addAll(strings);
		mTextList.add("");
		notifyData();
	}


	private void findExtraView(Context context) {
		// Inflated once and reused across every rebuild, because getView returns this same
		// instance for the last position.
		extraFlowTagLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.extra_flow_tag_layout, null);

		add_or_delete_layout = extraFlowTagLayout.findViewById(R.id.add_or_delete_layout);

		add_button = extraFlowTagLayout.findViewById(R.id.add_button);
		add_button.setOnClickListener(this);

		delete_button = extraFlowTagLayout.findViewById(R.id.delete_button);
		delete_button.setOnClickListener(this);

		editText = extraFlowTagLayout.findViewById(R.id.edit_text);
		editText.setOnEditorActionListener(this);

		ensure = extraFlowTagLayout.findViewById(R.id.ensure);
		ensure.setOnClickListener(this);
	}

	private void initLayout() {
		tagAdapter = new TagAdapter<String>(mTextList) {

			@Override
			public View getView(FlowLayout parent, int position, String s) {
				// 最后一项是添加/删除操作区
				if (position == (mTextList.size() - 1)) {
					// A view can have only one parent, so the shared panel is removed from the
					// TagView that held it on the previous rebuild before it is returned again.
					TagView tagView = (TagView) extraFlowTagLayout.getParent();
					if (tagView != null) {
						tagView.removeView(extraFlowTagLayout);
					}
					return extraFlowTagLayout;
				}

				// The position is captured at bind time. This stays correct because every removal
				// calls notifyData, which rebuilds all views with fresh indices.
				final int index = position;
				View tagLayout = LayoutInflater.from(context).inflate(R.layout.flow_tag_text_view, null);
				TextView text = tagLayout.findViewById(R.id.text);
				ImageView deleteIcon = tagLayout.findViewById(R.id.delete_icon);
				text.setText(s);

				deleteIconsList.add(deleteIcon);

				deleteIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The view and the list entry are removed at the same index. The delete
						// icons are shown again because the rebuild creates new icons, and the
						// list is still in delete mode.
						tagFlowLayout.removeViewAt(index);
						mTextList.remove(index);
						notifyData();
						showDeleteIcon();
					}
				});

				TagView tagView = (TagView) tagLayout.getParent();
				if (tagView != null) {
					tagView.removeView(tagLayout);
				}
				return tagLayout;

			}

		};

		tagFlowLayout.setAdapter(tagAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.add_button:
				add_or_delete_layout.setVisibility(GONE);
				editText.setVisibility(VISIBLE);
				// setMargins takes pixels, so the edit field gets a 5 px left and 12 px top margin
				// from the second add click onward.
				if (isFrist != 0) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(editText.getLayoutParams());
					layoutParams.setMargins(5, 12, 0, 0);
					editText.setLayoutParams(layoutParams);
				}
				isFrist++;
				break;
			case R.id.delete_button:
				add_or_delete_layout.setVisibility(GONE);
				// Size includes the sentinel. For example, four tags plus "" is 5, so add stays
				// visible, while five tags plus "" is 6, so it is hidden.
				add_button.setVisibility(mTextList.size() < 6 ? VISIBLE : GONE);
				ensure.setVisibility(VISIBLE);
				showDeleteIcon();
				break;
			case R.id.ensure:
				// Leaves delete mode: restores the add/delete row, hides confirm and hides every
				// current delete icon.
				add_or_delete_layout.setVisibility(VISIBLE);
				add_button.setVisibility(mTextList.size() < 6 ? VISIBLE : GONE);
				ensure.setVisibility(GONE);
				for (ImageView imageView : deleteIconsList) {
					imageView.setVisibility(GONE);
				}
				break;
		}
	}

	private void showDeleteIcon() {
		for (ImageView imageView : deleteIconsList) {
			imageView.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// SEND, DONE and NONE all commit the text. The method returns true even for empty input,
		// so the action is consumed in every case.
		if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NONE) {
			String content = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				mTextList.add(content);
				// Moves the new text before the sentinel; for example, ["a","b",""] plus "c"
				// becomes ["a","b","c",""]. With no sentinel (setContent never called) the single
				// entry is not swapped.
				if (mTextList.size() > 1)
					Collections.swap(mTextList, mTextList.size() - 2, mTextList.size() - 1);
				editText.setText("");
				editText.setVisibility(GONE);
				add_or_delete_layout.setVisibility(VISIBLE);
				// Reaching 6 entries (five tags) hides the add button.
				if (mTextList.size() == 6) {
					add_button.setVisibility(GONE);
				} else if (mTextList.size() < 6) {
					add_button.setVisibility(VISIBLE);
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(add_or_delete_layout.getLayoutParams());
				layoutParams.setMargins(5, 12, 0, 0);
				add_or_delete_layout.setLayoutParams(layoutParams);
				notifyData();
			}
		}
		return true;
	}


	/**
	 * Applies the same commit as the editor action, but only when the edit field is visible. This
	 * lets a caller save text that was typed but not yet submitted before it reads the tags.
	 */
	public void notifyTags() {
		if (editText.getVisibility() == VISIBLE && mTextList != null) {
			String content = editText.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				mTextList.add(content);
				if (mTextList.size() > 1)
					Collections.swap(mTextList, mTextList.size() - 2, mTextList.size() - 1);
				editText.setText("");
				editText.setVisibility(GONE);
				add_or_delete_layout.setVisibility(VISIBLE);
				if (mTextList.size() == 6) {
					add_button.setVisibility(GONE);
				} else if (mTextList.size() < 6) {
					add_button.setVisibility(VISIBLE);
				}
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(add_or_delete_layout.getLayoutParams());
				layoutParams.setMargins(5, 12, 0, 0);
				add_or_delete_layout.setLayoutParams(layoutParams);
				notifyData();
			}
		}
	}

	/**
	 * Returns the live backing list, including the trailing "" sentinel; changing it bypasses
	 * notifyData.
	 */
	public List<String> getmTextList() {
		return mTextList;
	}

	private void notifyData() {
		// The clear must come before notifyDataChanged, because getView adds each rebuilt icon to
		// this list.
		deleteIconsList.clear();
		tagAdapter.notifyDataChanged();
	}

}
