/*
 * Lists events in two-line rows: the event type, then the event date and time reformatted by
 * DateUtilities. For each row getView opens EventInfoTableDAO, asks whether the event has been
 * read, and closes the DAO again. Unread events are drawn in bold.
 */
package bd.com.cslsoft.aaa1bd.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bd.com.cslsoft.aaa1bd.R;
import bd.com.cslsoft.aaa1bd.db.dao.EventInfoTableDAO;
import bd.com.cslsoft.aaa1bd.model.EventInfo;

import java.util.List;

/**
 * A custom array adapter used for populating 2 TextViews.
 *
 */
public class CustomArrayAdapterFor2Texts extends ArrayAdapter<EventInfo>
{

    private LayoutInflater inflater;
    private EventInfoTableDAO eventDAO;

    private Activity context;

    private List<EventInfo> eventInfoList;
    public CustomArrayAdapterFor2Texts(Context context, List<EventInfo> events)
    {
        super(context, R.layout.custom_array_adapter_for_2_texts, events);

        this.context = (Activity) context;

        eventInfoList = events;

        // One DAO serves all rows; getView opens it and closes it around every lookup.
        eventDAO = new EventInfoTableDAO(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            inflater = context.getLayoutInflater();
            v = inflater.inflate(R.layout.custom_array_adapter_for_2_texts, null);

        }

        TextView oneField = (TextView) v.findViewById(R.id.text1);

        TextView twoField = (TextView) v.findViewById(R.id.text2);

        eventDAO.open();
        // Both branches set a typeface because a recycled row may still carry the style of the
        // event it showed before.
        if (eventDAO.isReadEvent(eventInfoList.get(position).getEventID()))
        {
            oneField.setTypeface(null, Typeface.NORMAL);
            twoField.setTypeface(null, Typeface.NORMAL);
        } else
        {
            oneField.setTypeface(null, Typeface.BOLD);
            twoField.setTypeface(null, Typeface.BOLD);
        }
        eventDAO.close();

        oneField.setText(eventInfoList.get(position).getEventType());
        // Example: date "05-03-21" and time "09:05:30 PM" give "05 Mar 2021 , 09:05 PM". If either
        // part fails to parse, its null is joined in as the word null.
        twoField.setText(DateUtilities.getDFddMMMyyy(eventInfoList.get(position).getEventDate())
                + " , " + DateUtilities.getDFhhmma(eventInfoList.get(position).getEventTime()));

        return v;
    }

}
