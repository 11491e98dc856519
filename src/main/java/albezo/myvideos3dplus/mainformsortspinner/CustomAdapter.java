/*
 * Builds spinner rows from a list of SpinnerModel entries, inflating a new spinner_rows3 layout
 * for every row. The closed spinner (getView) and its drop-down list (getDropDownView) both go
 * through getCustomView and differ only by its flag. Drop-down rows show the label in opaque white
 * and get a selector background, while the closed view paints the label fully transparent. Each
 * row shows the checked or unchecked icon depending on whether the entry's URL equals "YES", and
 * loads its image by drawable name through the Resources given to the constructor.
 */
package albezo.myvideos3dplus.mainformsortspinner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import albezo.myvideos3dplus.R;

public class CustomAdapter extends ArrayAdapter<String> {

    Context context;
    public Resources res;
    /**
     * Overwritten on every getCustomView call, so it only describes the row currently being built.
     */
    SpinnerModel tempValues = null;
    LayoutInflater inflater;
    /**
     * The list also given to super; items are read by position and cast to SpinnerModel, so it
     * must hold only SpinnerModel objects.
     */
    private ArrayList data;
    private Activity activity;

    public CustomAdapter(final Context context, int textViewResourceId, ArrayList objects, Resources resLocal) {
        /************ Take constructor Argument values **********/
        super(context, textViewResourceId, objects);
        this.context = context;
        this.data = objects;
        res = resLocal;

        /***********  Layout inflater used to inflate the row layout **********************/
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View row = getCustomView(position, convertView, parent, true);
        // Only drop-down rows get the selector background.
        row.setBackgroundResource(R.drawable.list_item_selector);
        return row;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent, false);
    }

    // Builds the view for a single row
    public View getCustomView(int position, View convertView, ViewGroup parent, Boolean ShowText) {

        /********** Inflate spinner_rows3 layout for each row ************/
        final View row = inflater.inflate(R.layout.spinner_rows3, parent, false);

        /***** Get each Model object from Arraylist ********/
        tempValues = null;
        // A position outside the list throws IndexOutOfBoundsException.
        tempValues = (SpinnerModel) data.get(position);

        final TextView label = (TextView) row.findViewById(R.id.company);
        final TextView sub = (TextView) row.findViewById(R.id.sub);
        final ImageView companyLogo = (ImageView) row.findViewById(R.id.image);
        final ImageView ToIconChecked = (ImageView) row.findViewById(R.id.checkedyes);
        final ImageView ToIconUnChecked = (ImageView) row.findViewById(R.id.checkedno);

        final int visibleTextColor = Color.argb(255, 255, 255, 255);
        // Alpha 0 keeps the label's layout space but draws nothing.
        final int hiddenTextColor = Color.argb(0, 0, 0, 0);
        // Set values for spinner each row
        if (ShowText) {
            label.setTextColor(visibleTextColor);
        } else {
            label.setTextColor(hiddenTextColor);
        }

        // A null URL compares false here, so it shows the unchecked icon.
        if ("YES".equals(tempValues.getUrl())) {
            ToIconChecked.setVisibility(View.VISIBLE);
            ToIconUnChecked.setVisibility(View.INVISIBLE);
        } else {
            ToIconChecked.setVisibility(View.INVISIBLE);
            ToIconUnChecked.setVisibility(View.VISIBLE);
        }

        label.setText(tempValues.getCompanyName());
        // The sub text shows the same value that chose the icon, e.g. "YES".
        sub.setText(tempValues.getUrl());

        // E.g. image "logo" gives "albezo.myvideos3dplus:drawable/logo"; a fully qualified name
        // needs no type or package arguments, and getIdentifier returns 0 when no such drawable
        // exists.
        String companyIcon = "albezo.myvideos3dplus:drawable/" + tempValues.getImage();
        companyLogo.setImageResource(res.getIdentifier(companyIcon, null, null));
        return row;
    }
}
