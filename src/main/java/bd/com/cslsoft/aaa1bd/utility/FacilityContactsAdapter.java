/*
 * Backs a grid of facility contacts. Each cell shows the contact value of the FacilityInfo at its
 * position, and a tap passes that value to the hosting context through
 * OnItemClickResponceFacilityContact. The count comes from the list size, while getItem and
 * getItemId both return the position itself.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.model.FacilityInfo;

import java.util.List;

public class FacilityContactsAdapter extends BaseAdapter
{
    private Context context;
    private final List<FacilityInfo> facilityContacts;
    private OnItemClickResponceFacilityContact onItemClickResponce;


    /**
     * The context is cast to the callback interface, so a context that does not implement it
     * throws ClassCastException.
     */
    public FacilityContactsAdapter(Context context, List<FacilityInfo> facilityContacts)
    {
        this.context = context;
        this.facilityContacts = facilityContacts;
        onItemClickResponce = (OnItemClickResponceFacilityContact) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // A recycled cell is reused as it is; only a new cell is inflated from the layout.
        if (convertView == null)
        {

            gridView = new View(context);

            // get layout from facility_contacts.xml
            gridView = inflater.inflate(R.layout.facility_contacts, null);

        } else
        {
            gridView = convertView;
        }

        TextView textView = (TextView) gridView
                .findViewById(R.id.tv_contact_value);

        textView.setText(facilityContacts.get(position).getContactValue());

        gridView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The list is read again at tap time using the captured position, so the value
                // passed is whatever that index holds at that moment.
                onItemClickResponce.getExtensionForFacilityContact(facilityContacts.get(position).getContactValue());
            }
        });

        return gridView;
    }

    public interface OnItemClickResponceFacilityContact
    {
        void getExtensionForFacilityContact(String strContactValue);
    }

    @Override
    public int getCount()
    {
        return facilityContacts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}
