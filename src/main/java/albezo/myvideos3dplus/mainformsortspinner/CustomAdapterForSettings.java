/*
 * Builds spinner rows from a list of SpinnerModel entries, inflating a new spinner_rows_settings3
 * layout for every row. getView and getDropDownView both use getCustomView; the drop-down passes
 * true and also sets a selector background. The flag does not change the label; it controls the
 * checked icon. In the closed view, rows whose URL equals "YES" show neither icon, while the other
 * rows still show the unchecked icon. The image is looked up by drawable name in the app package
 * through the constructor's Resources.
 */
package albezo.myvideos3dplus.mainformsortspinner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import albezo.myvideos3dplus.R;

public class CustomAdapterForSettings extends ArrayAdapter<String> {

    Context context;
    public Resources res;
    /**
     * Overwritten on every getCustomView call, so it only refers to the row being built.
     */
    SpinnerModel tempValues = null;
    LayoutInflater inflater;
    /**
     * Read by position and cast to SpinnerModel, so it must hold only SpinnerModel objects.
     */
    private ArrayList data;
    private Activity activity;

    public CustomAdapterForSettings(final Context context, int textViewResourceId, ArrayList objects, Resources resLocal) {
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
        row.setBackgroundResource(R.drawable.list_item_selector);
        return row;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent, false);
    }

    // Builds the view for a single row
    public View getCustomView(int position, View convertView, ViewGroup parent, Boolean ShowImage) {

        /********** Inflate spinner_rows_settings3 layout for each row ************/
        final View row = inflater.inflate(R.layout.spinner_rows_settings3, parent, false);

        /***** Get each Model object from Arraylist ********/
        tempValues = null;
        // A position outside the list throws IndexOutOfBoundsException.
        tempValues = (SpinnerModel) data.get(position);

        final TextView label = (TextView) row.findViewById(R.id.company);
        final TextView sub = (TextView) row.findViewById(R.id.sub);
        final ImageView companyLogo = (ImageView) row.findViewById(R.id.image);
        final ImageView ToIconChecked = (ImageView) row.findViewById(R.id.checkedyes);
        final ImageView ToIconUnChecked = (ImageView) row.findViewById(R.id.checkedno);

        // Set values for spinner each row

        if ("YES".equals(tempValues.getUrl())) {
            ToIconChecked.setVisibility(View.VISIBLE);
            ToIconUnChecked.setVisibility(View.INVISIBLE);
        } else {
            ToIconChecked.setVisibility(View.INVISIBLE);
            ToIconUnChecked.setVisibility(View.VISIBLE);
        }

        // Runs after the YES check, so in the closed view a "YES" row ends up with both icons
        // invisible.
        if (!ShowImage) {
            ToIconChecked.setVisibility(View.INVISIBLE);
        }

        label.setText(tempValues.getCompanyName());
        sub.setText(tempValues.getUrl());


        // E.g. image "logo" gives "albezo.myvideos3dplus:drawable/logo"; getIdentifier returns 0
        // if that drawable is missing.
        final String companyIcon = "albezo.myvideos3dplus:drawable/" + tempValues.getImage();
        companyLogo.setImageResource(res.getIdentifier(companyIcon, null, null));
        return row;
    }
}
