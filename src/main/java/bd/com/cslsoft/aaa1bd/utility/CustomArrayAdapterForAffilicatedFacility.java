/*
 * Lists affiliated clubs as rows of facility name, rate and terms, each taken from the ClubInfo at
 * that position. A row is inflated only when no recycled view is supplied, and every bind rewrites
 * all three fields.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.ClubInfo;

import java.util.List;

/**
 * A custom array adapter used for populating affiliated facility.
 *
 */
public class CustomArrayAdapterForAffilicatedFacility extends ArrayAdapter<ClubInfo>
{

    private LayoutInflater inflater;

    private Activity context;

    private List<ClubInfo> facilityList;
    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise.
     */
    public CustomArrayAdapterForAffilicatedFacility(Context context, List<ClubInfo> facilities)
    {
        super(context, R.layout.custom_layout_for_affiliated_facilities, facilities);

        this.context = (Activity) context;

        facilityList = facilities;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            inflater = context.getLayoutInflater();
            v = inflater.inflate(R.layout.custom_layout_for_affiliated_facilities, null);

        }

        TextView tvFacilityName = (TextView) v.findViewById(R.id.tv_facility_name);
        // Appending an empty string turns any value into text, so a null field shows as the word
        // null.
        tvFacilityName.setText(facilityList.get(position).getFacilityName() + "");

        TextView tvRate = (TextView) v.findViewById(R.id.tv_rate);
        // The same concatenation lets a rate of any type be displayed as text.
        tvRate.setText(facilityList.get(position).getFacilityRate() + "");

        TextView tvTandC = (TextView) v.findViewById(R.id.tv_t_c);
        tvTandC.setText(facilityList.get(position).getTC() + "");


        return v;
    }

}
