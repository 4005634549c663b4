package com.up3.castroneves;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.up3.castroneves.modal.Race;
import com.up3.castroneves.util.DataManager;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter for rendering the calendar items.
 *
 */
public class CalendarAdapter extends ArrayAdapter<Race> {
	
    /* ########## CONSTANTS ########## */
    
	public enum ROW_TYPE {
		NEXT_RACE,
		REGULAR
	}

    /* ########## MEMBERS ########## */
    private Context context;
    
    private List<Race> races;
    
    private int nextRaceIndex;
    
    /* ########## CONSTRUCTORS ########## */
    public CalendarAdapter(Context context, int textViewResourceId, List<Race> races) {
        super(context, textViewResourceId, races);
        this.context = context;
        this.races = races;
        
        // The race here is matched with equals() against the list items, so it must compare equal
        // to one of them to be found.
        Race nextRace = DataManager.INSTANCE.getNextRaceInfo(context, true);
        
        // If no race matches, nextRaceIndex stays at 0, so the first row gets the next-race
        // layout.
        for (int i=0; i<races.size(); i++) {
        	if (races.get(i).equals(nextRace)) {
        		this.nextRaceIndex = i;
        		break;
        	}
        }
    }
    
    /* ########## BUILT-IN OVERIDING METHODS ########## */
    
    @Override
    public int getViewTypeCount() {
    	// This must match the number of ROW_TYPE values, because getItemViewType returns their
    	// ordinals (0 or 1).
    	return 2;
    }
    
	@Override
    public int getItemViewType(int position) {
		// Exactly one position gets NEXT_RACE. The list recycles views only within the same type,
		// so a convertView always has the layout for its position.
		return position == nextRaceIndex ? ROW_TYPE.NEXT_RACE.ordinal() : ROW_TYPE.REGULAR.ordinal();
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        
        // A new row is inflated only when there is nothing to recycle. A reused row already has
        // the layout matching this position's view type.
        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            if (getItemViewType(position) == ROW_TYPE.REGULAR.ordinal()) {
            	rowView = inflater.inflate(R.layout.calendar_row, parent, false);
           } else {
        	   rowView = inflater.inflate(R.layout.calendar_row_next_race, parent, false);
           }
        }
        
        try {
        	// The date is parsed before any field is written. If parsing fails, a recycled row
        	// keeps its previous race's text, and the row is still returned.
        	updateRaceStats(context, rowView, races.get(position));
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return rowView;
    }
    
    /* ########## PUBLIC METHODS ########## */
    
    public int getNextRaceIndex() {
    	return nextRaceIndex;
    }
    
    /**
     * Compares adapters by identity, as the base implementation does.
     */
    @Override
    public boolean equals(Object another) {
        return super.equals(another);
    }
    
    /* ########## PAGE FUNCTIONS ########## */
    
    /**
     * 
     * Stateless function for updating image components.
     * 
     * @param context   The current application context.
     * @param rowView The current row view where the image component is
     * @param resource  The component's resource.
     * @param url       The component's URL source
     */
    public static void updateImage(Context context, View rowView, int resource, String url) {
        ImageView img = (ImageView) rowView.findViewById(resource);
        
        /* Special Case: render the map in plain white */
        if (resource == R.id.racedetails_track_map) {
            // The add color is full white, so every pixel of the map becomes white while its alpha
            // is kept.
            ColorFilter filter = new LightingColorFilter(Color.WHITE, Color.WHITE);
            img.setColorFilter(filter);
        }
        
        // This runs after the filter is set, so the loaded image is drawn through it.
        UrlImageViewHelper.setUrlDrawable(img, url);
    }
    
    /**
     * 
     * Stateless function for updating a race details box with the selected race
     * information.
     * 
     * @param context   The current application context.
     * @param rowView The current row view where the textview component is
     * @param race    The selected race (can't be null).
     * 
     * @throws Exception if the race date can't be parsed.
     */
    public static void updateRaceStats(Context context, View rowView, Race race) throws Exception {
        // Select the date format that parses the server's date strings.
        DateFormat df = DataManager.INSTANCE.getDateFormat(context);
        
        // Format the day.
        Date date = df.parse(race.getRaceDate());
        // Calendar uses the default time zone, so the day, month and time shown depend on the
        // device's zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        TextView dayTv = (TextView) rowView.findViewById(R.id.racedetails_day);
        // Prefixing the empty string turns the int into text. Passing the int alone would be
        // treated as a resource id.
        dayTv.setText("" + cal.get(Calendar.DAY_OF_MONTH));
        
        // Format the month.
        TextView monthTv = (TextView) rowView.findViewById(R.id.racedetails_month);
        // Short month names follow the resource configuration's locale, so they may differ from
        // the default locale.
        monthTv.setText(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, context.getResources().getConfiguration().locale));
        
        // Format the hour.
        TextView timeTv = (TextView) rowView.findViewById(R.id.racedetails_time);
        // HOUR_OF_DAY is the 24-hour field, so 14:05 shows as "14:05" and 12:30 as "12:30".
        timeTv.setText(String.format("%d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
        
        // Fill in the race name
        TextView raceNameTv = (TextView) rowView.findViewById(R.id.racedetails_race_name);
        raceNameTv.setText(race.getName());

        // Fill in the network logo image
        updateImage(context, rowView, R.id.racedetails_tv_logo, race.getTvNetworkLogoURL());
        
        // Fill in the flag image
        updateImage(context, rowView, R.id.racedetails_flag, race.getFlagURL());
        
        // Fill in the location
        TextView locationTv = (TextView) rowView.findViewById(R.id.racedetails_location);
        locationTv.setText(race.getLocation());
        
        // Fill in the track logo
        updateImage(context, rowView, R.id.racedetails_track_logo, race.getTrackLogoURL());
    }
    
    /**
     * 
     * Stateless function for updating a race details box with the selected race
     * information, including track name, distance, last winner and track map.
     * 
     * @param context   The current application context.
     * @param rowView The current row view where the textview component is
     * @param race    The selected race (can't be null).
     * 
     * @throws Exception if the race date can't be parsed.
     */
    public static void updateRaceDetails(Context context, View rowView, Race race) throws Exception {
        // Fills all the calendar-row fields first, so the details view needs every id that
        // updateRaceStats looks up.
        updateRaceStats(context, rowView, race);
        
        // Fill in the track name
        TextView trackTv = (TextView) rowView.findViewById(R.id.racedetails_track_value);
        trackTv.setText(race.getTrackName());
        
        // Fill in the track distance
        TextView distanceTv = (TextView) rowView.findViewById(R.id.racedetails_distance_value);
        distanceTv.setText(race.getTrackDistance());
        
        // Fill in the last winner
        TextView winnerTv = (TextView) rowView.findViewById(R.id.racedetails_lastwinner_value);
        winnerTv.setText(race.getLastWinner());
        
        // Fill in the track map
        updateImage(context, rowView, R.id.racedetails_track_map, race.getTrackImageURL());
    }
}
