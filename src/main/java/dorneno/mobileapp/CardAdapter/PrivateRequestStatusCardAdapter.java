/*
 * Binds a list of private request status cards to RecyclerView rows inflated from the private
 * status card layout. Each bind looks up one card by position and copies its name, status,
 * confirmation date, account event id and participant names into the holder's text views. The
 * staff line is filled by a shared helper that also receives the adapter's stored context.
 */
package dorneno.mobileapp.CardAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorneno.mobileapp.Data.PrivateRequestStatusCard;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.R;

import java.util.ArrayList;

public class PrivateRequestStatusCardAdapter extends RecyclerView.Adapter<PrivateRequestStatusCardAdapter.ViewHolder> {


    private static final String TAG = "Tag";
    private Context context;
    private ArrayList<PrivateRequestStatusCard> cardArrayList;

    /**
     * Only the caller's list reference is stored, so item counts and binds reflect whatever that
     * list holds when the RecyclerView asks; any change to the list needs a matching notify call
     * on the adapter.
     */
    public PrivateRequestStatusCardAdapter(Context c, ArrayList<PrivateRequestStatusCard> list){
        context = c;
        cardArrayList = list;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so its layout params apply, but attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.private_status_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PrivateRequestStatusCard card = cardArrayList.get(position);
        holder.name.setText(card.getName());
        holder.status.setText(card.getStatus());
        holder.condate.setText(card.getConfirmDate());
        holder.id.setText(card.getAcctEventID());
        holder.priPar.setText(card.getPartNames());
        // The staff text is set through the helper rather than a plain setText, and it needs the
        // context this adapter was built with.
        Common.setStaffTextViewWithEmailAndPhone(context,holder.priStaff,card.getStaffWithIdEmailPhone());
    }

    @Override
    public int getItemCount() {
        return cardArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,status,prefdate,condate, id, priPar,priStaff;



        /**
         * Each view is looked up once per inflated row so that later binds only set text.
         */
        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.privateName);
            status = view.findViewById(R.id.privatestatus);
            condate = view.findViewById(R.id.privatecondate);
            id = view.findViewById(R.id.privateid);
            priPar = view.findViewById(R.id.privateparticipants);
            priStaff = view.findViewById(R.id.privatestaff);



        }
    }

}
