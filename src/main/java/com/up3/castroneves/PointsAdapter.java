/*
 * Fills a non-clickable standings list, one points_row view per racer, writing position, name and
 * total into three text views. Rows whose name matches a fixed constant are drawn in a highlight
 * color, and all others in white. Recycled rows are refilled and recolored on every call, so none
 * keeps a previous racer's data. Adapters compare equal when their racer lists match in order.
 */
package com.up3.castroneves;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.up3.castroneves.modal.RacerPosition;

import java.util.List;

public class PointsAdapter extends ArrayAdapter<RacerPosition> {
    private final Context context;
    private final List<RacerPosition> values;
    
    private static final String HELIO_CASTRONEVES = "Marco Ventura";

    public PointsAdapter(Context context, int resourceId, List<RacerPosition> values) {
        super(context, resourceId, values);
        this.context = context;
        this.values = values;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes no row selectable, so taps on the standings do
        // nothing.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A new row is inflated only when the list offers none to reuse; a reused row still holds
        // the old text and color until the steps below overwrite them.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.points_row, parent, false);
        }
        
        RacerPosition currentRacer = values.get(position);

        TextView textView = (TextView) rowView.findViewById(R.id.position);
        textView.setText(currentRacer.getPosition());
        
        TextView name = (TextView) rowView.findViewById(R.id.name);
        name.setText(currentRacer.getName());
        
        TextView total = (TextView) rowView.findViewById(R.id.total);
        total.setText(currentRacer.getTotal());
        
        // Highlight the featured driver's row
        int textColor = Color.WHITE;
        // The name is matched ignoring case, and any other name keeps white.
        if (currentRacer.getName().equalsIgnoreCase(HELIO_CASTRONEVES)) {
            textColor = 0xFFE8C512;
        }
        
        // Setting the color every time, white included, stops a reused highlighted row from
        // staying highlighted for another racer.
        textView.setTextColor(textColor);
        name.setTextColor(textColor);
        total.setTextColor(textColor);

        return rowView;
    }
    
    /**
     * Compares both adapters' racer lists element by element.
     */
    @Override
    public boolean equals(Object another) {
        PointsAdapter adapter2 = (PointsAdapter) another;
        // Lists of different length are unequal at once; otherwise racers are compared pairwise
        // with their own equals, stopping at the first mismatch.
        boolean areEqual = values.size() == adapter2.values.size();
        if (areEqual) {
            for (int i=0; i<values.size(); i++) {
                if (!values.get(i).equals(adapter2.values.get(i))) {
                    areEqual = false;
                    break;
                }
            }
        }
        return areEqual;
    }
}
