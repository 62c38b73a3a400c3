package ru.zenrenix.www.ui.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ru.zenrenix.www.interfaces.UpdateListener;

/**
 * Base of the older screens' fragments: they refresh through update() and handle their buttons'
 * clicks in onClick; the helpers mirror those of CommonAct.
 */
public abstract class CommonFragment extends Fragment implements View.OnClickListener, UpdateListener {

    /**
     * Handed along with an order that is shown from a list, for the screen that shows it.
     */
    public interface BackKeyListener {
        void onBackKeyDown();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back pressed while this screen is shown; true when the screen has handled it.
     */
    public boolean backKeyDown() {
        return false;
    }

    protected void setViewVisibility(int resourceId, boolean visible) {
        View root = getView();
        if (root != null)
            setViewVisibility(root.findViewById(resourceId), visible);
    }

    protected void setViewVisibility(View v, boolean visible) {
        if (v != null)
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setViewEnabled(int resourceId, boolean enabled) {
        View root = getView();
        View view = root != null ? root.findViewById(resourceId) : null;
        if (view != null)
            view.setEnabled(enabled);
    }

    protected void setCheckBoxChecked(int resourceId, boolean checked) {
        View root = getView();
        View view = root != null ? root.findViewById(resourceId) : null;
        if (view instanceof CompoundButton)
            ((CompoundButton) view).setChecked(checked);
    }

    protected void setTextInTextView(int resourceId, CharSequence text) {
        View root = getView();
        View view = root != null ? root.findViewById(resourceId) : null;
        if (view instanceof TextView)
            ((TextView) view).setText(text);
    }
}
