/*
 * Adapts a list of RowItem objects to list rows, drawing each row's title and icon in one of four
 * layouts chosen once in the constructor. getView inflates a row only when no recycled view is
 * passed in. It caches that row's three child views in a ViewHolder stored as the view's tag, then
 * restyles the row on every call. The row whose position equals ToLastSelection shows its selected
 * icon, and in layout mode 1 its title also takes a different color.
 */
package albezo.myvideos3dplus;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<RowItem> {
	
    Context context;
    
    private int ToView = 0; 	//0: list_item - 1: effectslist_item - 2: list_item_small_effects - 3: list_item_red
    
    /**
     * Position of the highlighted row. As an int field it starts at 0, so the first row is
     * highlighted until the setter is called. The setter only stores the value, so rows already on
     * screen keep their old look until they are drawn again.
     */
    private int ToLastSelection;
    public int getToLastSelection() {
		return ToLastSelection;
	}

	public void setToLastSelection(int toLastSelection) {
		ToLastSelection = toLastSelection;
	}

    
    public CustomListViewAdapter(Context context, int resourceId,
            List<RowItem> items, int toviewin) {
        super(context, resourceId, items);
        this.context = context;
        ToView = toviewin;
    }

    /*private view holder class*/
    private class ViewHolder {
        ImageView imageView;
        TextView txtTitle;
        ImageView einaiSelected;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem rowItem = getItem(position);
     
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view was built by this same adapter, so its layout already matches ToView and
        // its tag already holds the ViewHolder.
        if (convertView == null) {
        	if (ToView == 0) convertView = mInflater.inflate(R.layout.list_item, null);
        	else if (ToView == 1) convertView = mInflater.inflate(R.layout.effectslist_item, null);
        	else if (ToView == 2) convertView = mInflater.inflate(R.layout.list_item_small_effects, null);
        	else if (ToView == 3) convertView = mInflater.inflate(R.layout.list_item_red, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.einaiSelected= (ImageView) convertView.findViewById(R.id.iconselected);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        
   
        // Both branches set the icon visibility and the text color, because a recycled row keeps
        // whatever styling its previous position left on it. Outside mode 1, both branches use the
        // same title color.
        if (position == ToLastSelection) {
        	holder.einaiSelected.setVisibility(View.VISIBLE);
        	if (ToView == 1) holder.txtTitle.setTextColor(Color.argb(255, 0, 79, 151));
        	else holder.txtTitle.setTextColor(Color.argb(255, 245, 245, 245));
        }
        else {
        	holder.einaiSelected.setVisibility(View.INVISIBLE);
        	if (ToView == 1) holder.txtTitle.setTextColor(Color.argb(255, 255, 146, 82));
        	else holder.txtTitle.setTextColor(Color.argb(255,245,245,245));
    	}
     
        holder.txtTitle.setText(rowItem.getTitle());
        holder.imageView.setImageResource(rowItem.getImageId());
         
        return convertView;
    }
}
