/*
 * Feeds a ListView with chat messages from a caller-supplied list, inflating
 * list_item_chat_message rows and caching their subviews in a ViewHolder kept as each row's tag.
 * For each position, getView fills the message body and a multi-line info block, then setAlignment
 * restyles the bubble according to who sent it. The list is held by reference, so the add methods
 * change what the ListView will show, but the ListView must still be told the data changed before
 * it redraws.
 */
package dorneno.mobileapp.CardAdapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorneno.mobileapp.Data.ChatMessage;
import dorneno.mobileapp.Helpers.DateParser;
import dorneno.mobileapp.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Held as given, not copied. It may be null, in which case the adapter reports no rows, but
     * the add methods then need a non-null list that supports adding.
     */
    private final List<ChatMessage> chatMessages;

    public ChatAdapter(Activity context, List<ChatMessage> values) {
        this.context = context;
        this.chatMessages = values;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView requests no row views.
        if (chatMessages != null)
            return chatMessages.size();
        else
            return 0;
    }

    @Override
    public ChatMessage getItem(int position) {
        if (chatMessages != null)
            return chatMessages.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted ahead of a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMessage chatMessage = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // Only a fresh row is inflated and scanned with findViewById. A recycled row reuses the
        // holder stored in its tag, so every field set below must be reset on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chat_message, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Alignment is reapplied on every bind because a recycled row may still carry the other
        // sender's side and background.
        setAlignment(holder, chatMessage.isMe());
        holder.txtMessage.setText(chatMessage.getMessageBody());
        String orgDate = chatMessage.getCreatedDate();
        // The stored timestamp is read with the pattern yyyy-MM-dd'T'HH:mm:ss, and the output
        // pattern MMM d, yyyy hh:mma is handed to DateParser along with it.
        String date = DateParser.FormatToYesterdayOrToday(orgDate, "yyyy-MM-dd'T'HH:mm:ss","MMM d, yyyy hh:mma");
        // setText replaces whatever a recycled row showed. The appends then build four lines: the
        // formatted date, From, To and Sent by, joined by the platform line separator.
        holder.txtInfo.setText(date);
        holder.txtInfo.append(System.getProperty("line.separator"));
        holder.txtInfo.append("From: " +chatMessage.getFromUser());
        holder.txtInfo.append(System.getProperty("line.separator"));
        holder.txtInfo.append("To: " +chatMessage.getToUsers());
        holder.txtInfo.append(System.getProperty("line.separator"));
        holder.txtInfo.append("Sent by " +chatMessage.getSentModes());
        return convertView;
    }

    public void add(ChatMessage message) {
        chatMessages.add(message);
    }

    public void add(List<ChatMessage> messages) {
        chatMessages.addAll(messages);
    }

    /**
     * When isMe is false the row gets in_message_bg and everything is pushed right; when it is
     * true the row gets out_message_bg and the left side. The content view's parent must be a
     * RelativeLayout and the bubble and texts must sit in LinearLayouts, or these casts fail.
     */
    private void setAlignment(ViewHolder holder, boolean isMe) {
        if (!isMe) {
            holder.contentWithBG.setBackgroundResource(R.drawable.in_message_bg);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // Passing 0 removes the opposite rule a recycled row may carry. Without it, both
            // ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT would be set and the content would stretch
            // across the parent.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            holder.txtInfo.setLayoutParams(layoutParams);
        } else {
            holder.contentWithBG.setBackgroundResource(R.drawable.out_message_bg);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // Same clearing as in the other branch, mirrored to the left.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(lp);
            layoutParams = (LinearLayout.LayoutParams) holder.txtMessage.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtMessage.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) holder.txtInfo.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            holder.txtInfo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the four views once per inflated row; each id must exist in list_item_chat_message.
     */
    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.txtMessage = v.findViewById(R.id.txtMessage);
        holder.content = v.findViewById(R.id.content);
        holder.contentWithBG = v.findViewById(R.id.contentWithBackground);
        holder.txtInfo = v.findViewById(R.id.txtInfo);

        return holder;
    }

    private static class ViewHolder {
        public TextView txtMessage;
        public LinearLayout content;
        public LinearLayout contentWithBG;
        public TextView txtInfo;
    }
}
