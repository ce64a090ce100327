/*
 * Feeds room cards to an AdapterView through BaseAdapter. getView reuses the recycled row view
 * when one is passed in, looks up its fields and fills them from the PartyCard at that position.
 * It loads the room logo through Volley unless the logo equals the sentinel "Tag". Items are
 * identified by their position.
 */
package dorneno.mobileapp.CardAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dorneno.mobileapp.Data.PartyCard;
import dorneno.mobileapp.R;
import dorneno.mobileapp.RequestHandler;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.Objects;

public class PartyCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PartyCard> cardArrayList;

    /**
     * Sentinel logo value meaning there is no image. A null logo counts as different from it and
     * is handed to the loader.
     */
    private static final String TAG = "Tag";

    public PartyCardAdapter(Context context, ArrayList<PartyCard> cardArrayList){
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return pos;
    }

    private ImageLoader imageLoader;


    /**
     * Views are found with findViewById on every call instead of being cached in a holder tag, and
     * the lint warning for that is suppressed.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when there is no row to reuse. A reused row keeps its
            // old values until each field below is set again.
            convertView = View.inflate(context, R.layout.party_card_view, null);
        }

        TextView name = convertView.findViewById(R.id.party);
        TextView request = convertView.findViewById(R.id.partyrequest);
        TextView status = convertView.findViewById(R.id.partystatus);
        TextView summary = convertView.findViewById(R.id.partysummary);
        TextView id = convertView.findViewById(R.id.partyid);
        NetworkImageView logoImage = convertView.findViewById(R.id.partydspImg);
        PartyCard partyCard = cardArrayList.get(position);

        name.setText(partyCard.getRoomName());
        request.setText(partyCard.getReqCount());
        status.setText(partyCard.getEventStatusText());
        summary.setText(partyCard.getSummary());
        id.setText(partyCard.getRoomID());
        if(!Objects.equals(partyCard.getEventLogo(), TAG))
        {
            // Takes the shared Volley loader from RequestHandler. Resource ids 0 in
            // getImageListener mean no default or error image is set.
            imageLoader = RequestHandler.getInstance(context).getImageLoader();
            imageLoader.get(partyCard.getEventLogo(), ImageLoader.getImageListener(logoImage,0,0));
            logoImage.setImageUrl(partyCard.getEventLogo(),imageLoader);
        }
        else {
            // Clears the logo a recycled row showed for another room.
            logoImage.setImageUrl(null, imageLoader);
        }
        return convertView;
    }

}
