/*
 * Shows one card per message thread in a RecyclerView, with its description, reference id, total
 * count and unread count. Tapping the unread count or its button opens the chat screen.
 * onBindViewHolder fills the card, tints the button and wires both click targets to
 * OpenMessageList. OpenMessageList reads the reference id and subject back from the card's text
 * views and hands them to ChatActivity as extras.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import dorneno.mobileapp.ChatActivity;
import dorneno.mobileapp.Data.MessageCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.R;

import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageCardAdapter extends RecyclerView.Adapter<MessageCardAdapter.ViewHolder>{

    private Context context;
    private ArrayList<MessageCard> messageCardArrayList;
    public final FlipProgressDialog flip = new FlipProgressDialog();
    private String json;

    public MessageCardAdapter(Context context, ArrayList<MessageCard> messageCardArrayList) {
        this.context = context;
        this.messageCardArrayList = messageCardArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_card_view,parent,false); // inflating the custome design
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final MessageCard messageCard = messageCardArrayList.get(position);
        // Each bind writes the same settings onto the shared dialog: a single logo frame flipped
        // around the Y axis, a fully opaque background and the screen dimmed to 0.8.
        List<Integer> dlgList = new ArrayList<>();
        dlgList.add(R.drawable.logo);
        flip.setImageList(dlgList);
        flip.setOrientation("rotationY");
        flip.setBackgroundAlpha(1.0f);
        flip.setDimAmount(0.8f);
        flip.setDuration(950);

        // Keeps this holder out of the reuse pool, so every position gets its own freshly bound
        // card.
        holder.setIsRecyclable(false);
        holder.txtMsgDesc.setText(messageCard.getName());
        holder.txtRefId.setText(String.valueOf(messageCard.getRefID()));
        holder.txtReadMsg.setText(String.valueOf(messageCard.getCountMsgs()));
        holder.txtUnReadMsg.setText(String.valueOf(messageCard.getUnreadMsgs()));

        // SRC_IN replaces the background's colors with the theme color while keeping the
        // background's own alpha, so the button keeps its shape.
        holder.btnUnReadMsg.getBackground().setColorFilter(context.getResources().getColor(Common.getThemeColor()), PorterDuff.Mode.SRC_IN);

         holder.btnUnReadMsg.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               OpenMessageList(v,holder);
           }
       });
        holder.txtUnReadMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenMessageList(v,holder);
            }
        });
    }
    /**
     * Takes its values from the holder's text views rather than the card data, so the extras RefId
     * and RefSubject carry the CharSequence text shown on screen. The intent is built from the
     * clicked view's context but started with the adapter's context.
     */
    public void OpenMessageList(View view,ViewHolder holder)
    {
        Intent intent = new Intent(view.getContext(), ChatActivity.class);
        intent.putExtra("RefId", holder.txtRefId.getText());
        intent.putExtra("RefSubject", holder.txtMsgDesc.getText());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return messageCardArrayList.size();
    }

    /**
     * Caches the card's views once per inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtMsgDesc,txtRefId,txtReadMsg,txtUnReadMsg;
        Button btnUnReadMsg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtMsgDesc = itemView.findViewById(R.id.txtMsgDesc);
            txtRefId = itemView.findViewById(R.id.txtRefId);
            txtReadMsg = itemView.findViewById(R.id.txtReadMsg);
            txtUnReadMsg = itemView.findViewById(R.id.txtUnReadMsg);
            btnUnReadMsg = itemView.findViewById(R.id.btnUnReadMsg);

        }
    }
}
