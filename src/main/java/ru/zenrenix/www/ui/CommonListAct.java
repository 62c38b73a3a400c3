/*
 * Base activity that shows data in a ListView whose rows are filled through subclass hooks,
 * optionally followed by one trailing add row. onCreate sets the layout from getContentView, then
 * fills the no-data text, the caption and the adapter in that order. The adapter's count is
 * getListCount plus one when an add listener is set. Each normal row stores its position as a tag
 * on itself and on its settings and delete buttons, so the shared click listeners can recover it
 * later. Delete clicks pass through a confirmation dialog before the subclass listener runs, and
 * update, called from onResume, refreshes the list and the no-data view.
 */
package ru.zenrenix.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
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

public abstract class CommonListAct extends CommonAct implements UpdateListener {
	
	/**
	 * Created in setListView, and only when the layout has a list view with id linearLayout;
	 * update relies on it being set.
	 */
	private ListAdapter listAdapter;
	
	/**
	 * Shared by every normal row: reads back the Integer position that configureItem stored as the
	 * row tag, falling back to -1 when the tag is not an Integer.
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
	 * Supplied by subclasses; a null value doubles as hidden: no add row, no settings button and,
	 * under the default check, no delete button.
	 */
	private View.OnClickListener addBtnOnClickListener = null;
	private View.OnClickListener settingsBtnOnClickListener = null;
	private View.OnClickListener deleteBtnOnClickListener = null;
	
	/**
	 * Set on every delete button so the click goes through delete's confirmation step instead of
	 * reaching deleteBtnOnClickListener directly.
	 */
	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			delete(v);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be in place first because the three following steps look up views by id
		// in it.
		setContentView(getContentView());
		
		setViewNotDataText();
		
		setCaption();
		
		setListView();
	}	
	
	private void setViewNotDataText() {
		TextView textView = (TextView) findViewById(R.id.tv_no_data);
		if (textView != null) {
			textView.setText(getTextNotDataResource());
		}		
	}
	
	private void setCaption() {
		setCaption(getCaptionResource());
	}
	
	protected void setCaption(int caption) {
		// Zero, the default from getCaptionResource, means no caption, so the layout's own caption
		// text stays as is.
		if (caption > 0) {
			setCaption(getString(caption));
		}
	}
	
	protected void setCaption(String caption) {
		TextView textView = (TextView) findViewById(R.id.tv_caption);
		if (textView != null) {
			// Null or empty text leaves the existing caption unchanged rather than clearing it.
			if (!TextUtils.isEmpty(caption)) {
				textView.setText(caption);
			}
		}
	}	
	
	private void setListView() {
		ListView listView = (ListView) findViewById(R.id.linearLayout);
		if (listView != null) {
			// The assignment keeps the adapter so update can notify it later.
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
	 * getCount and getView both consult this, so an override changes the count and which position
	 * becomes the add row together.
	 */
	protected boolean isAddBtnVisibility() {
		return addBtnOnClickListener != null;
	}
	
	/**
	 * The default ignores position; an override can hide the button on chosen rows, but
	 * configureItem still also requires a non-null listener.
	 */
	protected boolean isSettingsBtnVisibility(final int position) {
		return settingsBtnOnClickListener != null;
	}
	
	/**
	 * Also ignores position by default; unlike the settings case, configureItem uses this result
	 * alone to show the delete button.
	 */
	protected boolean isDeleteBtnVisibility(final int position) {
		return deleteBtnOnClickListener != null;
	}
	
	protected void setTranscriptMode() {
		((ListView) findViewById(R.id.linearLayout)).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing on every resume picks up data that changed while the activity was in the
		// background.
		update();
	}

	@Override
	public void update() {
		listAdapter.notifyDataSetChanged();

		// With an add row the count is at least one, so the no-data view stays hidden even when
		// getListCount is zero.
		setViewVisibility(findViewById(R.id.tv_no_data), listAdapter.getCount() <= 0);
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
	 * Loads the shared anim_layout layout animation and swaps in animId as each row's animation,
	 * so rows animate as the list lays them out.
	 */
	private void setAnimationInList(int animId) {
		final ListView listView = (ListView) findViewById(R.id.linearLayout);
		if (listView != null) {
			LayoutAnimationController controller = 
					AnimationUtils.loadLayoutAnimation(this, R.anim.anim_layout);
			controller.setAnimation(this, animId);
			listView.setLayoutAnimation(controller);
		}
	}
	
	/**
	 * Row views are recycled, so every part a normal row may have shown is hidden explicitly
	 * before the add button is shown.
	 */
	private void configureAddBtn(final View row) {
		setViewVisibility(row.findViewById(R.id.iv_add), false);
		setViewVisibility(row.findViewById(R.id.tv_info), false);
		setViewVisibility(row.findViewById(R.id.btn_setting), false);
		setViewVisibility(row.findViewById(R.id.btn_del), false);
		setViewVisibility(row.findViewById(R.id.tv_text), false);

		setViewVisibility(row.findViewById(R.id.simpleButtonAdd), true);
		row.findViewById(R.id.simpleButtonAdd).setOnClickListener(addBtnOnClickListener);
		
		// Clearing the tag and row listener stops a recycled row from still reacting as the item
		// it last showed.
		row.setTag(null);
		row.setOnClickListener(null);
	}
	
	/**
	 * Mirror of configureAddBtn: hides the add controls a recycled add row may carry, then shows
	 * the item views and buttons.
	 */
	private void configureItem(final int position, final View row) {
		setViewVisibility(row.findViewById(R.id.iv_add), false);
		setViewVisibility(row.findViewById(R.id.simpleButtonAdd), false);
		
		setViewVisibility(row.findViewById(R.id.tv_info), true);
		setViewVisibility(row.findViewById(R.id.tv_text), true);
		setViewVisibility(row.findViewById(R.id.btn_setting), settingsBtnOnClickListener != null && isSettingsBtnVisibility(position));
		setButton(row.findViewById(R.id.btn_setting), position, settingsBtnOnClickListener);
		setViewVisibility(row.findViewById(R.id.btn_del), isDeleteBtnVisibility(position));
		// Both buttons get the position as tag so delete and the subclass settings listener can
		// tell which row was clicked.
		setButton(row.findViewById(R.id.btn_del), position, deleteOnClickListener);
		
		row.setTag(position);
		row.setOnClickListener(itemOnClickListener);
		row.setBackgroundResource(R.drawable.sel_row_day);
		
		// Called last so the subclass can override anything set above, such as the background.
		configureView(position, row);		
	}
	
	private void setButton(final View button, final Object tag, final View.OnClickListener onClickListener) {
		if (button != null) {
			button.setTag(tag);
			button.setOnClickListener(onClickListener);
		}
	}
	
	/**
	 * For a tagged position whose getListItem result is non-null, a dialog shows
	 * s_deletion_question formatted with that item's toString, and only OK forwards the original
	 * button view to deleteBtnOnClickListener. When the item is null the listener runs at once
	 * without asking.
	 */
	private void delete(final View view) {
		int position = -1;
		if (view.getTag() instanceof Integer) {
			position = (Integer) view.getTag();
		}

		if (getListItem(position) != null) {
			String message = String.format(getString(R.string.s_deletion_question),
					getListItem(position).toString());

			new DialogMsg(CommonListAct.this).showMessageWithOkAndCancel(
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
	 * Fills the item views of a normal row; configureItem calls it on every bind of such a row.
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
	 * Called by the adapter's getItem and by delete, where position is -1 when a button's tag was
	 * not an Integer.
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
	 * With 3 items and an add listener getCount is 4: positions 0 to 2 go to configureItem and
	 * position 3 becomes the add row.
	 */
	private class ListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return getListCount() + (isAddBtnVisibility() ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			return CommonListAct.this.getListItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			
			if (row == null) {
				// Inflated without a parent, so layout params on the row layout's root are not
				// applied.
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
