/*
 * Base for list screens backed by the protected list of ListItem entries, supplying count and
 * items to CommonListAct. Each row shows the item's name, its description when present, its icon
 * when set, and a green background when highlighted. Each item's tag must be an
 * Enums.CollectionType, and items whose type reports isSystem have their settings and delete
 * buttons hidden.
 */
package ru.zenrenix.www.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.zenrenix.www.R;
import ru.zenrenix.www.misc.Enums;
import ru.zenrenix.www.misc.TMDriverClasses;

public abstract class CollectionListAct extends CommonListAct {

	protected ArrayList<TMDriverClasses.ListItem> list = new ArrayList<TMDriverClasses.ListItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected int getListCount() {
		return list.size();
	}

	@Override
	protected TMDriverClasses.ListItem getListItem(int position) {
		return list.get(position);
	}
	
	@Override
	protected boolean isSettingsBtnVisibility(int position) {
		TMDriverClasses.ListItem item = getListItem(position);
		// The parent's check runs first; a null entry stops the chain before the cast, and a tag
		// of any other type throws ClassCastException.
		return super.isSettingsBtnVisibility(position) && item!=null && !((Enums.CollectionType) item.tag).isSystem();
	}

	@Override
	protected boolean isDeleteBtnVisibility(int position) {
		TMDriverClasses.ListItem item = getListItem(position);
		return super.isDeleteBtnVisibility(position) && item!=null && !((Enums.CollectionType) item.tag).isSystem();
	}

	@Override
	protected void configureView(final int position, final View row) {
		
		TMDriverClasses.ListItem item = getListItem(position);

		if (item != null) {

			TextView tv = (TextView) row.findViewById(R.id.tv_text);
			tv.setText(item.name);

			tv = (TextView) row.findViewById(R.id.tv_info);
			if (TextUtils.isEmpty(item.description)) {
				tv.setVisibility(View.GONE);
			}
			else {
				tv.setText(item.description);
				tv.setVisibility(View.VISIBLE);
			}

			ImageView iv = (ImageView) row.findViewById(R.id.iv_add);
			// An icon of 0 or less means none and hides the image; rows with no iv_add view are
			// left unchanged.
			if (iv != null && item.icon > 0) {
				iv.setImageResource(item.icon);
				iv.setVisibility(View.VISIBLE);
			}
			else if (iv != null)
				iv.setVisibility(View.GONE);
			
			row.setBackgroundResource(item.highlighted ? R.drawable.sel_row_green : R.drawable.sel_row_day);
			
		}
		else
			update();
		
	}
	
}
