/*
 * Fragment counterpart of the list activity base, with the same adapter, trailing add row,
 * position-tagged rows and delete confirmation. Views are found through getView, so lookups only
 * work once onViewCreated has been reached and while the view exists. onCreateView inflates
 * getContentView, and onViewCreated then sets the no-data text, the caption and the adapter in
 * that order. onResume calls update, which refreshes the adapter and, when the view still exists,
 * shows the no-data view for an empty count.
 */
package ru.zenrenix.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ru.zenrenix.www.R;
import ru.zenrenix.www.interfaces.UpdateListener;
import ru.zenrenix.www.utils.DialogMsg;

@Deprecated
public abstract class CommonListFragment extends ru.zenrenix.www.ui.fragments.CommonFragment implements UpdateListener {

	/**
	 * Assigned in setListView during onViewCreated; update, reached from onResume after that,
	 * relies on it.
	 */
	private ListAdapter listAdapter;
	
	/**
	 * Recovers the row position from the Integer tag set in configureItem, or -1 otherwise, and
	 * hands it to onClickItem.
	 */
	private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			int position = -1;
			if (view.getTag() instanceof Integer) {
				position = (Integer) view.getTag();
			}
			onClickItem(position, view);
		}
	};

	/**
	 * A null value doubles as hidden: no add row, no settings button and, under the default check,
	 * no delete button.
	 */
	private View.OnClickListener addBtnOnClickListener = null;
	private View.OnClickListener settingsBtnOnClickListener = null;
	private View.OnClickListener deleteBtnOnClickListener = null;
	
	/**
	 * Routes delete-button clicks through delete, which may ask for confirmation first.
	 */
	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			delete(v);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses container only for layout params and does not attach, since the fragment manager
		// adds the returned view itself; the passed inflater is not used.
		return LayoutInflater.from(requireContext()).inflate(getContentView(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// These run here rather than in onCreateView because they read getView, which is only set
		// after onCreateView returns.
		setViewNotDataText();

		setCaption();

		setListView();
	}

	private void setViewNotDataText() {
		TextView textView = (TextView) getView().findViewById(R.id.tv_no_data);
		if (textView != null) {
			textView.setText(getTextNotDataResource());
		}		
	}
	
	private void setCaption() {
		setCaption(getCaptionResource());
	}
	
	protected void setCaption(int caption) {
		// Zero, getCaptionResource's default, skips setting a caption.
		if (caption > 0) {
			setCaption(getString(caption));
		}
	}
	
	protected void setCaption(String caption) {
		TextView textView = (TextView) getView().findViewById(R.id.tv_caption);
		if (textView != null) {
			// Null or empty text leaves the current caption text in place.
			if (!TextUtils.isEmpty(caption)) {
				textView.setText(caption);
			}
		}
	}	
	
	private void setListView() {
		ListView listView = (ListView) getView().findViewById(R.id.linearLayout);
		if (listView != null) {
			listView.setAdapter(listAdapter = new ListAdapter());
		}
	}
	
	protected void setAddBtnOnClickListener(View.OnClickListener onClickListener) {
		this.addBtnOnClickListener = onClickListener;
	}
	
	protected void setSettingBtnOnClickListener(View.OnClickListener onClickListener) {
		this.settingsBtnOnClickListener = onClickListener;
	}
	
	protected void setDeleteBtnOnClickListener(View.OnClickListener onClickListener) {
		this.deleteBtnOnClickListener = onClickListener;
	}
	
	/**
	 * Read by getCount and getView, so an override moves the count and the add-row position
	 * together.
	 */
	protected boolean isAddBtnVisibility() {
		return addBtnOnClickListener != null;
	}
	
	/**
	 * Position is ignored by default; configureItem also requires a non-null listener before
	 * showing the button.
	 */
	protected boolean isSettingsBtnVisibility(final int position) {
		return settingsBtnOnClickListener != null;
	}
	
	/**
	 * configureItem uses only this result to decide whether the delete button shows.
	 */
	protected boolean isDeleteBtnVisibility(final int position) {
		return deleteBtnOnClickListener != null;
	}
	
	/**
	 * Requires the view to exist and to contain the linearLayout list view; there is no null
	 * check.
	 */
	protected void setTranscriptMode() {
		((ListView) getView().findViewById(R.id.linearLayout)).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}

	@Override
	public void onResume() {
		super.onResume();

		update();
	}

	@Override
	public void update() {
		listAdapter.notifyDataSetChanged();

		// update is public through UpdateListener and can run when the view no longer exists; then
		// only the adapter is refreshed.
		if (getView() != null) {
			setViewVisibility(getView().findViewById(R.id.tv_no_data), listAdapter.getCount() <= 0);
		}
	}
	
	protected void setAnimInRight() {
		setAnimationInList(R.anim.anim_translate_right);
	}
	
	protected void setAnimInLeft() {
		setAnimationInList(R.anim.anim_translate_left);
	}
	
	protected void setAnimBlink() {
		setAnimationInList(R.anim.anim_blink);
	}
	
	/**
	 * Builds a layout animation from anim_layout with animId as each item's animation and sets it
	 * on the list.
	 */
	private void setAnimationInList(int animId) {
		final ListView listView = (ListView) getView().findViewById(R.id.linearLayout);
		if (listView != null) {
			LayoutAnimationController controller = 
					AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.anim_layout);
			controller.setAnimation(requireContext(), animId);
			listView.setLayoutAnimation(controller);
		}
	}
	
	/**
	 * Hides every item control a recycled row may still show before revealing the add button.
	 */
	private void configureAddBtn(final View row) {
		setViewVisibility(row.findViewById(R.id.iv_add), false);
		setViewVisibility(row.findViewById(R.id.tv_info), false);
		setViewVisibility(row.findViewById(R.id.btn_setting), false);
		setViewVisibility(row.findViewById(R.id.btn_del), false);
		setViewVisibility(row.findViewById(R.id.tv_text), false);

		setViewVisibility(row.findViewById(R.id.simpleButtonAdd), true);
		row.findViewById(R.id.simpleButtonAdd).setOnClickListener(addBtnOnClickListener);
		
		// Removes the previous position tag and row click so the add row does not act as an item.
		row.setTag(null);
		row.setOnClickListener(null);
	}
	
	/**
	 * Undoes configureAddBtn on a recycled row, then shows the item views and the buttons tagged
	 * with position.
	 */
	private void configureItem(final int position, final View row) {
		setViewVisibility(row.findViewById(R.id.iv_add), false);
		setViewVisibility(row.findViewById(R.id.simpleButtonAdd), false);
		
		setViewVisibility(row.findViewById(R.id.tv_info), true);
		setViewVisibility(row.findViewById(R.id.tv_text), true);
		// The settings button shows only when a listener exists and the hook agrees for this
		// position.
		setViewVisibility(row.findViewById(R.id.btn_setting), settingsBtnOnClickListener != null && isSettingsBtnVisibility(position));
		setButton(row.findViewById(R.id.btn_setting), position, settingsBtnOnClickListener);
		setViewVisibility(row.findViewById(R.id.btn_del), isDeleteBtnVisibility(position));
		setButton(row.findViewById(R.id.btn_del), position, deleteOnClickListener);
		
		row.setTag(position);
		row.setOnClickListener(itemOnClickListener);
		row.setBackgroundResource(R.drawable.sel_row_day);
		
		// Runs last so the subclass's changes win over the defaults set above.
		configureView(position, row);		
	}
	
	private void setButton(final View button, final Object tag, final View.OnClickListener onClickListener) {
		if (button != null) {
			button.setTag(tag);
			button.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * For a tagged position with a non-null item a confirmation dialog names the item through
	 * toString, and the listener receives the original button view only on OK; when the item is
	 * null the listener is called at once.
	 */
	private void delete(final View view) {
		int position = -1;
		if (view.getTag() instanceof Integer) {
			position = (Integer) view.getTag();
		}

		if (getListItem(position) != null) {
			String message = String.format(getString(R.string.s_deletion_question),
					getListItem(position).toString());

			// requireContext ties the dialog to the host context and throws if the fragment is no
			// longer attached.
			new DialogMsg(requireContext()).showMessageWithOkAndCancel(
					R.string.s_deletion_title,
					message,
					new DialogMsg.IDialogQuestionListener() {
						@Override
						public void onResult(boolean res) {
							if (res) {
								deleteBtnOnClickListener.onClick(view);
							}
						}
					});
		} else {
			deleteBtnOnClickListener.onClick(view);
		}
	}
	
	/**
	 * Fills a normal row for position; configureItem calls it on every bind of such a row.
	 */
	protected abstract void configureView(final int position, final View row);
	/**
	 * 
	 * @return
	 * Return <code>R.layout.complex_list_item</code> by default.
	 */
	protected int getRowLayoutResource(){return R.layout.complex_list_item;}
	protected int getCaptionResource(){return 0;}
	/**
	 * 
	 * @return
	 * Return <code>R.layout.simple_list</code> by default.
	 */
	protected int getContentView(){return R.layout.simple_list;}
	/**
	 * Called by getItem and by delete; delete passes -1 when the button's tag was not an Integer.
	 */
	protected abstract Object getListItem(final int position);
	protected abstract int getListCount();
	protected abstract void onClickItem(int position, View view);
	/**
	 * 
	 * @return
	 * Return <code>R.string.s_no_data</code> by default.
	 */
	protected int getTextNotDataResource(){return R.string.s_no_data;}

	/**
	 * With 5 items and an add listener getCount is 6 and position 5 is the add row; without the
	 * listener the count is 5.
	 */
	private class ListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return getListCount() + (isAddBtnVisibility() ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return CommonListFragment.this.getListItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			
			if (row == null) {
				// Uses the fragment's layout inflater and inflates without a parent, so the row
				// root's layout params are not applied.
				row = getLayoutInflater().inflate(getRowLayoutResource(), null);
			}
			
			if (isAddBtnVisibility() && position >= getListCount()) {
				configureAddBtn(row);
			}
			else {			
				configureItem(position, row);
			}
			
			return row;
		}
	}
	
}
