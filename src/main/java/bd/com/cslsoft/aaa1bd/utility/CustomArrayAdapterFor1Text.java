/*
 * Lists facilities by name, one TextView per row, with no click handling; getView reads the name
 * from the FacilityInfo at each position of the list passed in.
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
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;

import java.util.List;

/**
 * A custom array adapter used for populating 1 TextViews.
 *
 */
public class CustomArrayAdapterFor1Text extends ArrayAdapter<FacilityInfo>
{

    private LayoutInflater inflater;

    private Activity context;

    private List<FacilityInfo> facilityInfo;
    /**
     * The context is cast to Activity, so a context that is not an Activity throws
     * ClassCastException.
     */
    public CustomArrayAdapterFor1Text(Context context, List<FacilityInfo> facilities)
    {
        super(context, R.layout.custom_array_adapter_for_facilities, facilities);

        this.context = (Activity) context;

        facilityInfo = facilities;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        // The inflater is fetched once and kept, and it is used only when no recycled row is
        // supplied.
        if(inflater == null)
        {
            inflater = context.getLayoutInflater();
        }

        if (v == null)
        {
            v = inflater.inflate(R.layout.custom_array_adapter_for_facilities, null);

        }

        TextView oneField = (TextView) v.findViewById(R.id.text1);

        oneField.setText(facilityInfo.get(position).getFacilityName());


        return v;
    }

}
