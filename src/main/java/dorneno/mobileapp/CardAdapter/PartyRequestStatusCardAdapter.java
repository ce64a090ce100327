/*
 * Adapts a list of party request status cards for an AdapterView. getView inflates a status row
 * only when no recycled one is passed in. It then fills the row's name, first preferred date,
 * status, confirmation date, account event id and room names from the card at that position.
 */
package dorneno.mobileapp.CardAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorneno.mobileapp.Data.PartyRequestStatusCard;
import dorneno.mobileapp.R;

import java.util.ArrayList;

public class PartyRequestStatusCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PartyRequestStatusCard> cardArrayList;

    public PartyRequestStatusCardAdapter(Context context, ArrayList<PartyRequestStatusCard> cardArrayList){
        this.context = context;
        this.cardArrayList = cardArrayList;
    }

    @Override
    public int getCount() {
        return cardArrayList.size();
    }

    @Override
    public Object getItem(int pos) {
        return cardArrayList.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // The position is used as the item id, so ids shift if the list changes.
        return pos;
    }
    /**
     * Looks up the six text views on every call instead of caching them in a holder, which is why
     * the lint check is suppressed.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows the previous card's text until every field below is
        // overwritten.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.party_status_card, null);
        }

        TextView name = convertView.findViewById(R.id.partyStatusName);
        TextView prefdate1 = convertView.findViewById(R.id.partyStatusPrefdate);
        TextView status = convertView.findViewById(R.id.partyStatusStatus);
        TextView condate = convertView.findViewById(R.id.partyStatusCondate);
        TextView accountid = convertView.findViewById(R.id.partyStatusId);
        TextView room = convertView.findViewById(R.id.partyStatusRoom);
        PartyRequestStatusCard partyStatusCard = cardArrayList.get(position);

        name.setText(partyStatusCard.getPartyName());
        prefdate1.setText(partyStatusCard.getPartyPref1());
        status.setText(partyStatusCard.getPartyStatus());
        condate.setText(partyStatusCard.getPartyConfirmDate());
        accountid.setText(partyStatusCard.getPartyAcctEventID());
        room.setText(partyStatusCard.getRoomNames());

        return convertView;
    }
}
