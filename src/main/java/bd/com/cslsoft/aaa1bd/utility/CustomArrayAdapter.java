/*
 * Shows each string of a list as a single TextView row, and reports a tap on that text back to the
 * hosting Activity through OnClickItemResponce, passing the tapped string. getView reuses a
 * recycled row when one is given and writes the string into both the text and the tag. A new click
 * listener reads the tag back when the text is tapped.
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

import java.util.List;

/**
 * A custom array adapter used for populating 1 TextViews.
 *
 */
public class CustomArrayAdapter extends ArrayAdapter<String>
{

    private LayoutInflater inflater;

    public interface OnClickItemResponce
    {
        public void onClickResponce(String str);
    }

    private OnClickItemResponce onClickItemResponce;
    private Activity context;

    private List<String> items;
    /**
     * The context is cast to both OnClickItemResponce and Activity, so it must be an Activity that
     * implements the interface; any other context throws ClassCastException.
     */
    public CustomArrayAdapter(Context context, List<String> string_list)
    {
        super(context, R.layout.custom_array_adapter_for_1_text, string_list);
        //the context must implement OnClickItemResponce to override the onClickResponce method.
        onClickItemResponce = (OnClickItemResponce) context;
        this.context = (Activity) context;

        items = string_list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            inflater = context.getLayoutInflater();
            v = inflater.inflate(R.layout.custom_array_adapter_for_1_text, null);
        }

        TextView oneField = (TextView) v.findViewById(R.id.text1);

        oneField.setText(items.get(position));
        // The string is stored as the tag so the listener reports the value the row was last bound
        // to, even after the view is recycled for another position.
        oneField.setTag(items.get(position));

        oneField.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                /*
                * the tag holds the item text
                * */
                String tag = (String) v.getTag();
                onClickItemResponce.onClickResponce(tag);
            }
        });

        return v;
    }

}
