/*
 * Shows a flat list of strings in which some entries are section headers. addSeparator records the
 * index each header lands on, and getItemViewType checks those indices to pick one of two row
 * layouts. Both add methods append, so a recorded index keeps pointing at its header as long as
 * items changes only through them.
 */
package app.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class SectionListAdapter extends BaseAdapter
{


    public ArrayList<String> items = new ArrayList<String>();
    /**
     * Indices of header rows; the set ignores duplicates and makes contains quick for every bind.
     */
    public TreeSet<Integer> separatorPositions = new TreeSet<>();
    public static class ViewHolder {
        public TextView text;
    }
    public LayoutInflater inflater;
    public SectionListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void addItem(final String item) {
        items.add(item);
        notifyDataSetChanged();
    }
    public void addSeparator(final String item) {
        items.add(item);
        // The header was just appended, so its index is size minus one: the third entry added is
        // recorded as 2.
        separatorPositions.add(items.size() - 1);
        notifyDataSetChanged();
    }
    @Override
    public String getItem(final int position) {
        return items.get(position);
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public long getItemId(final int position) {
        return position;
    }
    @Override
    public int getItemViewType(final int position) {
        // 1 marks a header and 0 a plain row; these must stay below getViewTypeCount, which is 2.
        return separatorPositions.contains(position)? 1 : 0;
    }
    @Override
    public boolean isEnabled(final int position) {
        // separators are table headers, not meetings, so they take no taps
        return !separatorPositions.contains(position);
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final int type = getItemViewType(position);
        // A recycled view always comes from the same view type, so the tag holds the TextView of
        // the matching layout. Only fresh views are inflated and tagged.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.snippet_item2, null); holder.text = (TextView)convertView.findViewById(R.id.textSeparator);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.snippet_item1, null); holder.text = (TextView)convertView.findViewById(R.id.text);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Headers and plain rows both show their text from items through the holder's one
        // TextView.
        holder.text.setText(items.get(position));
        return convertView;
    }

}
