/*
 * An ArrayAdapter of ListItem rows, each drawn from the billing_list_item layout with its title,
 * description and price. addAll adds the elements one at a time through add.
 */
package at.increase.wakeonlan.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.increase.wakeonlan.R;

import at.increase.wakeonlan.model.ListItem;

import java.util.Collection;
import java.util.Iterator;

public final class ListItemAdapter extends ArrayAdapter {

    private LayoutInflater inflater;

    public ListItemAdapter(Context context) {
        super(context, R.layout.billing_list_item, R.id.title);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each element is cast to ListItem. An element of another type throws part way through, and
     * the elements before it stay added.
     */
    public final void addAll(Collection collection) {
        Iterator i = collection.iterator();

        while (i.hasNext()) {
            add((ListItem) i.next());
        }

    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three texts are overwritten below, so no old text
        // remains.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.billing_list_item, parent, false);
        }

        ListItem item = (ListItem) this.getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.description)).setText(item.getDescription());
        ((TextView) convertView.findViewById(R.id.price)).setText(item.getPrice());

        return convertView;
    }

}
