/*
 * Feeds the overflow menu's list: each row is inflated once and then reused, and is bound to the
 * item at its position, always showing the title and showing the counter only when it is positive.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Privivel.R;

import java.util.List;

/**
 * The rows of the main screen's overflow menu: each item's title and, when above 0, its counter.
 */
public class PopupMenuAdapter extends BaseAdapter {

    public final Context context;
    public final List<PopupMenuItem> items;

    public PopupMenuAdapter(Context context, List<PopupMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PopupMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's action id is also the row id, so the id a click reports carries the action;
        // two items with the same action id get the same row id.
        return items.get(position).actionId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_popup_menu, parent, false);
        }
        PopupMenuItem item = items.get(position);
        TextView titleView = (TextView) view.findViewById(R.id.popupMenuItemTitle);
        titleView.setText(item.title);
        TextView counterView = (TextView) view.findViewById(R.id.popupMenuItemCounter);
        // A zero or negative counter hides the view with GONE, so a recycled row never keeps the
        // previous item's number and the title can use the space.
        if (item.counter > 0) {
            counterView.setText(Integer.toString(item.counter));
            counterView.setVisibility(View.VISIBLE);
        } else {
            counterView.setVisibility(View.GONE);
        }
        return view;
    }
}
