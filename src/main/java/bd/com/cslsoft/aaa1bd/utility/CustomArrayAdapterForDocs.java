/*
 * Lists documents in two-line rows, with the description in the first TextView and the document
 * type in the second, both read from the Docs object at each position.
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
import bd.com.cslsoft.aaa1bd.model.Docs;

import java.util.List;

/**
 * A custom array adapter used for populating DOCS.
 *
 */
public class CustomArrayAdapterForDocs extends ArrayAdapter<Docs>
{

    private LayoutInflater inflater;

    private Activity context;

    private List<Docs> docList;
    /**
     * Requires an Activity context, because the cast throws ClassCastException for any other kind.
     */
    public CustomArrayAdapterForDocs(Context context, List<Docs> docs)
    {
        super(context, R.layout.custom_array_adapter_for_docs, docs);

        this.context = (Activity) context;

        docList = docs;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        // A layout is inflated only for a new row; a recycled row is reused and only receives new
        // text.
        if (v == null)
        {
            inflater = context.getLayoutInflater();
            v = inflater.inflate(R.layout.custom_array_adapter_for_docs, null);

        }

        TextView tvDocDesc = (TextView) v.findViewById(R.id.text1);

        TextView tvDocType = (TextView) v.findViewById(R.id.text2);

        tvDocDesc.setText(docList.get(position).getDocDescription());
        tvDocType.setText(docList.get(position).getDocType());

        return v;
    }

}
