/*
 * Lists messages as rows of sender, date and text, drawing unread messages in bold and reporting a
 * tap on a row to the hosting Activity. For each bind, getView opens MessageTableDAO to check the
 * read state and closes it again. It then fills the fields and attaches a listener that holds that
 * row's message ID. The Activity receives the ID through OnItemClickResponce.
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
import bd.com.cslsoft.aaa1bd.db.dao.MessageTableDAO;
import bd.com.cslsoft.aaa1bd.model.MessageInfo;

import java.util.List;

/**
 * A custom array adapter used for populating MESSAGE.
 *
 */
public class CustomArrayAdapterForMessage extends ArrayAdapter<MessageInfo>
{

    private LayoutInflater inflater;
    private MessageTableDAO messageDAO;

    public interface OnItemClickResponce
    {
        public void onClickResponce(int messageID);
    }

    private OnItemClickResponce onItemClickResponce;
    private Activity context;

    private List<MessageInfo> messageList;
    /**
     * The context is cast to both OnItemClickResponce and Activity, so it must be an Activity that
     * implements the interface, or a ClassCastException is thrown.
     */
    public CustomArrayAdapterForMessage(Context context, List<MessageInfo> messages)
    {
        super(context, R.layout.custom_layout_for_message_activity, messages);

        onItemClickResponce = (OnItemClickResponce) context;

        this.context = (Activity) context;

        messageList = messages;

        messageDAO = new MessageTableDAO(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            inflater = context.getLayoutInflater();
            v = inflater.inflate(R.layout.custom_layout_for_message_activity, null);

        }

        TextView tvMessageFrom = (TextView) v.findViewById(R.id.tv_message_from);

        TextView tvDate = (TextView) v.findViewById(R.id.tv_date_time);

        TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);

        messageDAO.open();
        // Every branch sets all three typefaces because a recycled row keeps the style of the
        // message it showed last.
        if (messageDAO.isReadMessage(messageList.get(position).getMessageID()))
        {
            tvMessageFrom.setTypeface(null, Typeface.NORMAL);
            tvDate.setTypeface(null, Typeface.NORMAL);
            tvMessage.setTypeface(null, Typeface.NORMAL);
        } else
        {
            tvMessageFrom.setTypeface(null, Typeface.BOLD);
            tvDate.setTypeface(null, Typeface.BOLD);
            tvMessage.setTypeface(null, Typeface.BOLD);
        }
        messageDAO.close();

        String messageFrom = messageList.get(position).getMessageFrom();

        // A null or empty sender falls back to the fixed label, so the row never shows a blank
        // sender.
        if (messageFrom != null
                && !messageFrom.isEmpty()
                && !messageFrom.equals(""))
        {
            tvMessageFrom.setText(messageFrom);
        } else
        {
            tvMessageFrom.setText("(No department)");
        }


        tvDate.setText(messageList.get(position).getDate() + "");
        tvMessage.setText(messageList.get(position).getMessage() + "");

        // The ID is copied into the listener at bind time, so a tap reports the message this row
        // was last bound to.
        v.setOnClickListener(new OnItemClickListener(messageList.get(position).getMessageID()));

        return v;
    }

    /**
     * Binds one message ID to a click, so nothing has to be looked up by position when the tap
     * arrives.
     */
    private class OnItemClickListener implements View.OnClickListener
    {
        private int messageID;

        public OnItemClickListener(int messageID)
        {
            this.messageID = messageID;
        }

        @Override
        public void onClick(View view)
        {
            onItemClickResponce.onClickResponce(messageID);
        }
    }

}
